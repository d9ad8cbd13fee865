/*
 * Maps the active connection to the SDK's own type codes and reads the device MAC address. It
 * tries named network interfaces first and WifiManager last. getMacAddressPure reduces that
 * address to bare upper-case hex for use as an id. USER_AGENT is built once, at class load, from
 * the OS release and device model.
 */
package com.zalnera.android.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import java.net.NetworkInterface;
import java.util.Collections;

public final class NetworkUtils {

    public static final String USER_AGENT = "Mozilla/5.0 (Linux; Android " + Build.VERSION.RELEASE + "; "
            + Build.MODEL + ") zalnera-android-sdk";

    /** Connection types sent with ad requests. */
    public static final int TYPE_NONE = 0;
    /**
     * These codes are the SDK's own; they differ from ConnectivityManager's type numbers, so
     * getConnectionType translates between them.
     */
    public static final int TYPE_WIFI = 1;
    public static final int TYPE_MOBILE = 2;
    public static final int TYPE_ETHERNET = 3;
    public static final int TYPE_OTHER = 4;

    private NetworkUtils() {
    }

    public static int getConnectionType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // No service, no active network, or a network not yet connected all count as TYPE_NONE.
        if (info == null || !info.isConnected()) {
            return TYPE_NONE;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return TYPE_WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return TYPE_MOBILE;
            case ConnectivityManager.TYPE_ETHERNET:
                return TYPE_ETHERNET;
            // Any other ConnectivityManager type, such as bluetooth or VPN, becomes TYPE_OTHER.
            default:
                return TYPE_OTHER;
        }
    }

    /**
     * The device's MAC as "aa:bb:cc:dd:ee:ff": the wired one first, else the wifi one; "" when
     * none can be read.
     */
    public static String getMacAddress(Context context) {
        // Trying eth0 first means a device with both wired and wifi reports the wired address.
        String mac = interfaceMac("eth0");
        if (mac.isEmpty()) {
            mac = interfaceMac("wlan0");
        }
        // WifiManager is the last resort; with a null context it is skipped and "" is returned.
        if (mac.isEmpty() && context != null) {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wi = wm == null ? null : wm.getConnectionInfo();
            if (wi != null && wi.getMacAddress() != null) {
                // Lower-cased to match the %02x output of interfaceMac.
                mac = wi.getMacAddress().toLowerCase();
            }
        }
        return mac;
    }

    /**
     * The MAC's hex digits alone, upper case.
     */
    public static String getMacAddressPure(Context context) {
        // For example, "aa:bb:cc:dd:ee:ff" becomes "AABBCCDDEEFF", and "" stays "".
        return getMacAddress(context).replace(":", "").toUpperCase();
    }

    /**
     * Hex-formats the hardware address of the first interface whose name matches, ignoring case.
     * No match, no hardware address, or any exception gives "".
     */
    private static String interfaceMac(String name) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (name.equalsIgnoreCase(ni.getName())) {
                    byte[] bytes = ni.getHardwareAddress();
                    if (bytes == null) {
                        return "";
                    }
                    StringBuilder sb = new StringBuilder();
                    for (byte b : bytes) {
                        if (sb.length() > 0) {
                            sb.append(':');
                        }
                        // For a Byte argument, %02x prints the two hex digits of its bits, so -1
                        // gives "ff" and 10 gives "0a".
                        sb.append(String.format("%02x", b));
                    }
                    return sb.toString();
                }
            }
        } catch (Exception e) {
            LogUtils.error(e.toString());
        }
        return "";
    }
}
