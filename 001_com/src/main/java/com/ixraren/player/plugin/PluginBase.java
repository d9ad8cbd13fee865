/*
 * Base type that each loaded plugin's Plugin class must extend; PluginInfo.load treats a non-zero
 * init result as failure.
 */
package com.ixraren.player.plugin;

import android.content.Context;

public abstract class PluginBase {
    
    protected void addDependency(String packageName) {
    }

	public abstract int init(Context context);

}
