// Stand-in for the closed APM SDK's P2pProvider (passes the P2P engine's listen log to the SDK):
// writes the log to logcat.
package com.mivaro.statistics.p2p;

import android.util.Log;

public final class P2pProvider {

    private static final String TAG = "P2pProvider";

    private P2pProvider() {
    }

    public static void deliverListenResult(String log) {
        Log.d(TAG, String.valueOf(log));
    }
}
