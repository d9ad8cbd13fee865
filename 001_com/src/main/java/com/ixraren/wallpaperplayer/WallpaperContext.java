/*
 * Wraps a Context and classifies the running mode from the host application's package and the
 * process uid.
 */
package com.ixraren.wallpaperplayer;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Process;

public class WallpaperContext extends ContextWrapper {

	public WallpaperContext(Context base) {
		super(base);
	}

	/**
	 * For any context exactly one of the three checks holds: app mode when the packages differ,
	 * otherwise demo or service mode depending on the uid.
	 */
	public static boolean isAppMode(Context context) {
		return !WallpaperContext.class.getPackage().getName().equals(context.getApplicationInfo().packageName);
	}

	public static boolean isDemoMode(Context context) {
		return Process.myUid() != Process.SYSTEM_UID && WallpaperContext.class.getPackage().getName().equals(context.getApplicationInfo().packageName);
	}

	public static boolean isServiceMode(Context context) {
		return Process.myUid() == Process.SYSTEM_UID && WallpaperContext.class.getPackage().getName().equals(context.getApplicationInfo().packageName);
	}

}
