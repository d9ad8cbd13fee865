/*
 * Holds the application context and the box's MAC address, read through InfoUtils at init.
 */
package com.ixraren.protocols.utils;

import android.content.Context;

/**
 * Network identity of the box for reports.
 */
public class ProtocolNetworkUtils {
    private static Context appContext;
    private static String macAddress;

    public static void init(Context context) {
        appContext = context == null ? null : context.getApplicationContext();
        macAddress = InfoUtils.MacAddress();
    }

    /** The box's MAC address (read once at init, or on first use). */
    public static String getFxMacAddress() {
        // MacAddress returns "" rather than null on failure, so a failed read is kept and not
        // retried later.
        if (macAddress == null) {
            macAddress = InfoUtils.MacAddress();
        }
        return macAddress;
    }
}
