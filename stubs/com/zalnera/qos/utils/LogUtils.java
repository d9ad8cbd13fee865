// Stand-in for the closed QoS SDK's log (part of the play-quality reporting SDK): logcat.
package com.zalnera.qos.utils;

import android.util.Log;

public final class LogUtils {

    private LogUtils() {
    }

    public static void error(String msg) {
        Log.e("ZalneraQos", String.valueOf(msg));
    }
}
