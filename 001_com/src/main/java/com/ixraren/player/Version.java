/*
 * Holds fixed build identity constants and logs or formats them; NAME joins PRODUCT and BUILD with
 * a dot.
 */
package com.ixraren.player;

import android.util.Log;

import java.util.Date;

public class Version {
	public static final String PRODUCT = "1.0.8";
	public static final String BUILD = "79";
	public static final String NAME = PRODUCT + "." + BUILD;
	public static final long TIME = 1483434762L;
	/**
	 * TIME counts seconds, so it is multiplied by 1000 for the millisecond Date constructor.
	 */
	public static final Date DATE = new Date(TIME * 1000);
	
	public static final void dump() {
		Log.d("WallpaperPlayerVersion", "NAME: " + NAME);
		Log.d("WallpaperPlayerVersion", "DATE: " + DATE);
	}
	
	public static final String string() {
		return "WallpaperPlayerVersion NAME: " + NAME + ", DATE: " + DATE;
	}
}
