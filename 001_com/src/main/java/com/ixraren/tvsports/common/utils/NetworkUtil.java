/*
 * Adds a lookup of the active network's details to NetworkUtils2's helpers.
 */
package com.ixraren.tvsports.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * NetworkUtils2's network helpers, with the active network's info.
 */
public class NetworkUtil extends NetworkUtils2 {

    public static NetworkInfo getNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when the system has no connectivity service or there is no active network; context
        // must not be null.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
