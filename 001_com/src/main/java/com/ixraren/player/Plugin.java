package com.ixraren.player;

import com.ixraren.player.plugin.PluginBase;

/**
 * Template of the player's plugins: a plugin apk's main class &lt;package&gt;.Plugin extends this,
 * and the player's PluginManager loads only such classes and calls their init.
 */
public abstract class Plugin extends PluginBase {
}
