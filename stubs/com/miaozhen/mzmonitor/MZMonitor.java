// Stand-in for the Miaozhen ad-monitoring SDK (MZMonitor, a closed third-party ad measurement
// service): records the monitoring request in logcat and sends nothing.
package com.miaozhen.mzmonitor;

import android.content.Context;
import android.util.Log;

public final class MZMonitor {

    private static final String TAG = "MZMonitor";

    private MZMonitor() {
    }

    public static void adTrack(Context context, String monitor) {
        Log.i(TAG, "ad track (not sent): " + monitor);
    }
}
