/*
 * Checks for a connected network and reads the device's MAC and IP addresses directly from its
 * network interfaces. A MAC comes from eth0, then from wlan0, then from the first interface that
 * has one; the device id is that MAC with its colons removed. Every IP lookup ends in getLocalIp.
 * Failures give an empty list or string rather than an exception.
 */
package com.ixraren.tvsports.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ixraren.tvsports.common.CommonApplication;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Network state, addresses and the MAC-based device id.
 */
public class NetworkUtils2 {

    public static boolean isNetworkAvailable(Context context) {
        // A null context counts as no network instead of throwing.
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * isNetworkConnected, isConnected and isNetworkUnavailable all depend on this one check, so
     * changing it changes all four.
     */
    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isNetworkUnavailable(Context context) {
        return !isNetworkAvailable(context);
    }

    public static String getMacAddress() {
        return getMacAddress(CommonApplication.mContext);
    }

    /** MAC of the wired interface, else of the wireless one, upper case with colons. */
    public static String getMacAddress(Context context) {
        // An eth0 with bytes 00 1A 2B 3C 4D 5E gives "00:1A:2B:3C:4D:5E", and wlan0 is then never
        // checked.
        String mac = macOf("eth0");
        if (mac == null) {
            mac = macOf("wlan0");
        }
        if (mac == null) {
            List<String> all = getMacAddresses(context);
            // Empty, never null, when no interface has a hardware address.
            mac = all.isEmpty() ? "" : all.get(0);
        }
        return mac;
    }

    public static List<String> getMacAddresses(Context context) {
        List<String> macs = new ArrayList<>();
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                String mac = format(ni.getHardwareAddress());
                // Interfaces without a hardware address (format gives null) are skipped, and an
                // address shared by two interfaces is listed only once.
                if (mac != null && !macs.contains(mac)) {
                    macs.add(mac);
                }
            }
        } catch (Exception e) {
            // Returns whatever was collected before the failure, which may be an empty list.
            AppLogger.logError("NetworkUtils2", "getMacAddresses: " + e);
        }
        return macs;
    }

    /** The MAC without colons, used as the device id in requests. */
    public static String getDeviceId(Context context) {
        // "00:1A:2B:3C:4D:5E" becomes "001A2B3C4D5E"; when there is no MAC the id is empty.
        return getMacAddress(context).replace(":", "").toUpperCase();
    }

    public static void putDeviceId(String key, Map<String, String> params) {
        params.put(key, getDeviceId(CommonApplication.mContext));
    }

    public static String getIpAddress(boolean useIPv4) {
        return getLocalIp(useIPv4);
    }

    /**
     * The address this device is reached by. No outside address lookup service is used, so it is
     * the device's own first non-loopback IPv4 address; retryTimes is kept for the callers.
     */
    public static String getIpAddress(int retryTimes) {
        return getLocalIp(true);
    }

    public static String getOutIp(int retryTimes) {
        return getIpAddress(retryTimes);
    }

    public static String getAddress(boolean useIPv4) {
        return getLocalIp(useIPv4);
    }

    public static String getLocalIp(boolean useIPv4) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress addr : Collections.list(ni.getInetAddresses())) {
                    if (addr.isLoopbackAddress()) {
                        continue;
                    }
                    boolean isIPv4 = addr instanceof Inet4Address;
                    if (useIPv4 == isIPv4) {
                        String host = addr.getHostAddress();
                        // IPv6 text may carry a zone after '%': "fe80::1%wlan0" becomes "fe80::1".
                        int zone = host.indexOf('%');
                        return zone < 0 ? host : host.substring(0, zone);
                    }
                }
            }
        } catch (Exception e) {
            AppLogger.logError("NetworkUtils2", "getLocalIp: " + e);
        }
        // Reached when no address of the wanted family exists or the walk over interfaces fails.
        return "";
    }

    private static String macOf(String name) {
        try {
            NetworkInterface ni = NetworkInterface.getByName(name);
            return ni == null ? null : format(ni.getHardwareAddress());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Null for a missing or empty address, so callers can tell "none" apart from a real MAC.
     */
    private static String format(byte[] hw) {
        if (hw == null || hw.length == 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : hw) {
            if (sb.length() > 0) {
                sb.append(':');
            }
            // %02X prints a negative byte as its unsigned value in two upper-case hex digits, so
            // (byte) -1 becomes "FF".
            sb.append(String.format("%02X", b));
        }
        return sb.toString();
    }
}
