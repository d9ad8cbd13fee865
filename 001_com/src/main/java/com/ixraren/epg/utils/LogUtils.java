/*
 * Wraps android.util.Log: d and i obey the debug flag, which starts on, while e always logs.
 */
package com.ixraren.epg.utils;

import android.util.Log;

/**
 * Log output of the EPG library, switched off with setDebug(false).
 */
public class LogUtils {
	private static boolean debug = true;

	public static void setDebug(boolean on) {
		debug = on;
	}

	public static void d(String tag, String msg) {
		if (debug) {
			// String.valueOf turns a null msg into "null" instead of passing null to Log.
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void i(String tag, String msg) {
		if (debug) {
			Log.i(tag, String.valueOf(msg));
		}
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg, Throwable t) {
		Log.e(tag, String.valueOf(msg), t);
	}
}
