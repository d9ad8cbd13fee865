/*
 * Logs under one tag: info only while isDebug is true, and errors always.
 */
package com.mivaro.newstatistics.tools;

import android.util.Log;

/**
 * The statistics tools' log; info only while {@link #isDebug}.
 */
public final class StatisticLog {

    private static final String TAG = "StatisticsTools";

    /**
     * A plain static field, so any code can turn info logging on or off at any time.
     */
    public static boolean isDebug = false;

    private StatisticLog() {
    }

    public static void info(String msg) {
        if (isDebug) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
