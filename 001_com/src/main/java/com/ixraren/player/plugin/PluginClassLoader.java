/*
 * Class loader for one plugin apk, using the plugin's own dex and library folders.
 */
package com.ixraren.player.plugin;

import dalvik.system.DexClassLoader;

/** Loads the classes of one plugin apk, with its dex and native library folders. */
public class PluginClassLoader extends DexClassLoader {

    PluginClassLoader(PluginInfo plugin) {
        // The parent is the host's loader, so shared types resolve to the host's own classes.
        super(plugin.mApkPath.getAbsolutePath(), plugin.mDexPath.getAbsolutePath(),
                plugin.mLibPath.getAbsolutePath(), PluginClassLoader.class.getClassLoader());
    }
}
