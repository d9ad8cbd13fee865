/*
 * Adds helpers to NetworkUtils2 that report the active connection type, put all of the device's
 * MAC addresses into a request map, and give the manufacturer name.
 */
package com.ixraren.tvsports.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.ixraren.tvsports.common.CommonApplication;

import java.util.Map;

/**
 * NetworkUtils2's network helpers, with the connection type and device make the logs report.
 */
public class NetworkUtils extends NetworkUtils2 {
    public static final int CONNECTION_NONE = -1;

    /** ConnectivityManager.TYPE_* of the active network, or -1 without one. */
    public static int getConnectionType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // An active network that is not yet connected also gives CONNECTION_NONE; context must not
        // be null here.
        return info != null && info.isConnected() ? info.getType() : CONNECTION_NONE;
    }

    /** Puts the device's MACs, joined with "|", under key. */
    public static void putJointMac(String key, Map<String, String> params) {
        // Two MACs m1 and m2 give "m1|m2"; when none are found the key is still written, with an
        // empty value.
        StringBuilder sb = new StringBuilder();
        for (String mac : getMacAddresses(CommonApplication.mContext)) {
            if (sb.length() > 0) {
                sb.append('|');
            }
            sb.append(mac);
        }
        params.put(key, sb.toString());
    }

    public static String getMake() {
        // Never null: a missing manufacturer gives an empty string.
        return Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
    }
}
