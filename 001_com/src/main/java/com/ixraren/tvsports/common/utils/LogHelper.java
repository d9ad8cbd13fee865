/*
 * Writes messages to logcat at debug, info, warn and error level, each in three forms: under the
 * shared default tag, under a caller's tag, or under a caller's tag with a throwable whose stack
 * trace is logged as well. Every method passes the message through String.valueOf first, so a null
 * message is written as the text "null". log and logDefault give exactly the same output as debug,
 * and print gives exactly the same output as info.
 */
package com.ixraren.tvsports.common.utils;

import android.util.Log;

/**
 * Logcat output with the default tag, or a given one.
 */
public class LogHelper {
    /**
     * Tag of every single-argument method; in the other forms the caller's tag replaces it.
     */
    private static final String TAG = "TVSports";

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg, Throwable tr) {
        Log.d(tag, String.valueOf(msg), tr);
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg, Throwable tr) {
        Log.i(tag, String.valueOf(msg), tr);
    }

    /**
     * Same output as debug(msg): log("x") and debug("x") write identical debug lines.
     */
    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void log(String tag, String msg, Throwable tr) {
        Log.d(tag, String.valueOf(msg), tr);
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }

    /**
     * Same output as info(msg), so it writes at info level.
     */
    public static void print(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void print(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void print(String tag, String msg, Throwable tr) {
        Log.i(tag, String.valueOf(msg), tr);
    }

    public static void warn(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg, Throwable tr) {
        Log.w(tag, String.valueOf(msg), tr);
    }

    public static void logDefault(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void logDefault(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void logDefault(String tag, String msg, Throwable tr) {
        Log.d(tag, String.valueOf(msg), tr);
    }
}
