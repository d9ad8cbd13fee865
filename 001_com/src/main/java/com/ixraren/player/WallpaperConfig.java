/*
 * Declares the wallpaper property keys, five configurable ones and one plain PropKey, and a
 * property set that starts with only the version string filled in.
 */
package com.ixraren.player;

import com.ixraren.base.prop.PropConfigurableKey;
import com.ixraren.base.prop.PropKey;
import com.ixraren.base.prop.PropertySet;

public class WallpaperConfig extends PropertySet {

	public static final PropConfigurableKey<Boolean> PROP_STANDALONE_PROVIDER = new PropConfigurableKey<Boolean>(
			"内容独立进程");
	public static final PropConfigurableKey<Boolean> PROP_STANDALONE_PLAYER = new PropConfigurableKey<Boolean>(
			"引擎独立进程");
	public static final PropConfigurableKey<Integer> PROP_DELAY_LOAD_PLUGIN = new PropConfigurableKey<Integer>(
			"延迟加载插件");
	public static final PropConfigurableKey<String> PROP_UPGRADE_URL = new PropConfigurableKey<String>(
			"版本更新地址");
	public static final PropConfigurableKey<String> PROP_WORK_PATH = new PropConfigurableKey<String>(
			"工作目录");
	public static final PropKey<String> PROP_VERSION_STRING = new PropKey<String>(
			"版本串");

	WallpaperConfig() {
		// Set at construction, so each new config carries the string from
		// WallpaperVersion.simple_string.
		setProp(PROP_VERSION_STRING, WallpaperVersion.simple_string());
	}
}
