package com.ixraren.tvsports.common.utils;

import android.util.Log;

/**
 * Logcat output with the default tag, or a given one.
 */
public class LogUtils2 {
    private static final String TAG = "TVSports";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg, Throwable tr) {
        Log.d(tag, String.valueOf(msg), tr);
    }
}
