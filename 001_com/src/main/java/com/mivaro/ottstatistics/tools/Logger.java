/*
 * Static log methods under one tag. debug controls the debug, verbose and info output, and the
 * single-letter and long-named methods are aliases for each other. Warnings and errors are always
 * logged.
 */
package com.mivaro.ottstatistics.tools;

import android.content.Context;
import android.util.Log;

/**
 * The statistics SDK's log. Errors always go out; the rest only while {@link #debug} is on.
 */
public final class Logger {

    private static final String TAG = "OttStatistics";

    /** Set from the builder's debug flag. */
    public static boolean debug = false;

    private Logger() {
    }

    public static void log(String msg) {
        if (debug) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void d(String msg) {
        log(msg);
    }

    public static void debug(String msg) {
        log(msg);
    }

    public static void verbose(String msg) {
        if (debug) {
            Log.v(TAG, String.valueOf(msg));
        }
    }

    public static void i(String msg) {
        if (debug) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void info(String msg) {
        i(msg);
    }

    /**
     * Not gated by debug, so upload failures always show in the log.
     */
    public static void warn(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void error(Context context, String msg) {
        // Prefixes the message with the package name when a context is given.
        Log.e(TAG, (context == null ? "" : context.getPackageName() + ": ") + msg);
    }
}
