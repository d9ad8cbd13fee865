package com.ixraren.base.plugin;

import android.content.Context;

/**
 * Entry point implemented by every plugin class.
 */
public interface PluginBase {
	/**
	 * start plugin
	 * @param context
	 * context of main application plugin using
	 * @return
	 * 0 if start ok
	 */
	int start(Context context);
	
	/**
	 * stop plugin
	 */
	void stop();
}
