/*
 * Sends play-count debug lines to logcat at debug level.
 */
package com.ixraren.medialib.service.bip.util;

import android.util.Log;

/**
 * The play-count log's debug output.
 */
public class L {
	public static void log(String tag, String msg) {
		Log.d(tag, msg);
	}
}
