// Stand-in for the selnolix TV pay SDK's logger: writes to android.util.Log under one tag.
package com.selnolix.tvpay.utils;

import android.util.Log;

public class Logger {
    private static final String TAG = "TvPay";

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }
}
