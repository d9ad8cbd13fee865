/*
 * Writes debug, info and error lines to the Android log under one fixed tag, so the SDK's output
 * can be filtered by it.
 */
package com.zalnera.android.util;

import android.util.Log;

/**
 * The ad SDK's log, under one tag.
 */
public final class LogUtils {

    private static final String TAG = "zalnera_ad";

    private LogUtils() {
    }

    public static void debug(String msg) {
        // String.valueOf turns a null message into the text "null" before it reaches Log.
        Log.d(TAG, String.valueOf(msg));
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void error(String msg, Throwable t) {
        Log.e(TAG, String.valueOf(msg), t);
    }
}
