/*
 * Speed-measure logging that stays off until enableLog and has no off switch; the flag is volatile
 * so every thread sees the change.
 */
package com.ixraren.measure.util;

import android.util.Log;

/**
 * The speed-measure log: once enabled, lines go to logcat and to the ApplogManager file.
 */
public class MSLogUtils {
    private static final String TAG = "MeasureSpeed";
    private static volatile boolean sEnabled;

    public static void enableLog() {
        sEnabled = true;
    }

    public static void error(String msg) {
        if (!sEnabled) {
            return;
        }
        Log.e(TAG, msg);
        ApplogManager.getInstance().write(TAG, msg);
    }

    public static void error(String msg, Throwable t) {
        // Appends the stack trace, then goes through error's enabled check.
        error(msg + "\n" + android.util.Log.getStackTraceString(t));
    }

    private MSLogUtils() {
    }
}
