/*
 * Static helpers that query ConnectivityManager, the network interfaces and WifiManager on each
 * call; nothing is cached. The connection checks share activeNetwork. The MAC helpers rely on
 * interfaceMac and fall back from the wired interface to Wi-Fi.
 */
package com.ixraren.ottplayer.ad.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Network facts the ad requests carry: connection type, MAC address, maker.
 */
public class NetworkUtils {
    /**
     * Built once when the class loads, from the release string and model of the device.
     */
    public static final String USER_AGENT = "Mozilla/5.0 (Linux; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";

    /** Values of getConnectionType. */
    public static final int CONNECTION_UNKNOWN = 0;
    public static final int CONNECTION_ETHERNET = 1;
    public static final int CONNECTION_WIFI = 2;
    public static final int CONNECTION_MOBILE = 3;

    /**
     * Null when there is no ConnectivityManager or no active network, so every caller checks for
     * null.
     */
    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static int getConnectionType(Context context) {
        NetworkInfo info = activeNetwork(context);
        // An active network that is present but not connected counts as unknown.
        if (info == null || !info.isConnected()) {
            return CONNECTION_UNKNOWN;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_ETHERNET:
                return CONNECTION_ETHERNET;
            case ConnectivityManager.TYPE_WIFI:
                return CONNECTION_WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return CONNECTION_MOBILE;
            // Any other type, such as VPN or Bluetooth, is also reported as unknown.
            default:
                return CONNECTION_UNKNOWN;
        }
    }

    /**
     * The name of the active network type ("WIFI", "ETHERNET", "MOBILE"), empty when offline.
     */
    public static String getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info == null ? "" : info.getTypeName();
    }

    /**
     * The MAC address of the wired interface, else of Wi-Fi, as "aa:bb:cc:dd:ee:ff"; empty when
     * unknown.
     */
    public static String getFxMacAddress(Context context) {
        // The interfaces are tried in order, eth0 then wlan0, and the WifiManager is asked only
        // when both give an empty string.
        String mac = interfaceMac("eth0");
        if (mac.isEmpty()) {
            mac = interfaceMac("wlan0");
        }
        if (mac.isEmpty()) {
            // The application context is used for the Wi-Fi service rather than the caller's
            // context.
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm == null ? null : wm.getConnectionInfo();
            if (info != null && info.getMacAddress() != null) {
                mac = info.getMacAddress();
            }
        }
        return mac;
    }

    /**
     * The MAC address without separators, upper case.
     */
    public static String getMacAddressPure(Context context) {
        // For example, "aa:bb:cc:dd:ee:ff" becomes "AABBCCDDEEFF". An unknown address stays empty.
        return getFxMacAddress(context).replace(":", "").toUpperCase();
    }

    public static String getMake() {
        return Build.MANUFACTURER;
    }

    /**
     * Takes the first interface whose name matches, ignoring case, and which has a hardware
     * address. Any exception, including a failure to list the interfaces, is logged and gives an
     * empty string.
     */
    private static String interfaceMac(String name) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (name.equalsIgnoreCase(ni.getName()) && ni.getHardwareAddress() != null) {
                    StringBuilder sb = new StringBuilder();
                    for (byte b : ni.getHardwareAddress()) {
                        // Puts a colon before every byte except the first, so six bytes give five
                        // colons.
                        if (sb.length() > 0) {
                            sb.append(':');
                        }
                        // The mask keeps negative bytes as two hex digits, for example -1 gives
                        // "ff".
                        sb.append(String.format("%02x", b & 0xff));
                    }
                    return sb.toString();
                }
            }
        } catch (Exception e) {
            com.ixraren.ottplayer.util.LogUtils.e("NetworkUtils", "read mac of " + name + " failed: " + e);
        }
        return "";
    }
}
