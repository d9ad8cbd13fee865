// Stand-in for the closed APM SDK's log: logcat.
package com.mivaro.statistics.tools;

import android.util.Log;

public final class SNLog {

    private static final String TAG = "SNStatistics";

    private SNLog() {
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void warn(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }
}
