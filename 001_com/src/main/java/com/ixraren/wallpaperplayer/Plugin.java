package com.ixraren.wallpaperplayer;

import com.ixraren.player.plugin.PluginBase;

/**
 * Template of the wallpaper player's plugins: a plugin apk's main class extends this, and the
 * PluginManager made with this class loads only such classes and calls their init.
 */
public abstract class Plugin extends PluginBase {
}
