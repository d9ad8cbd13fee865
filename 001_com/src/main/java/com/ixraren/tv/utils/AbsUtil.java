package com.ixraren.tv.utils;

import android.content.Context;

public abstract class AbsUtil {
	/**
	 * Shared by every UtilsXXX class; stays null until init() runs, so calls that use it before
	 * then throw NullPointerException.
	 */
	protected static Context mCtx;
	/**
	 * You need invoke this method before using UtilsXXX classes.
	 * @param context Context of your application
	 */
	public static void init(Context context){
		mCtx = context;
	}
}
