package com.ixraren.tvsports.common.utils;

import android.content.Context;
import android.os.Build;

import java.net.NetworkInterface;

/**
 * Device facts reported with the playback quality logs and shown in feedback.
 */
public class DeviceUtils {

    /** The installed version name of the package, or "" when it is not installed. */
    public static String getAppVersionName(Context context, String packageName) {
        try {
            String name = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getBuildVersionRelease() {
        return Build.VERSION.RELEASE;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    /** Total memory as read from /proc/meminfo (see DeviceInfo2.getMemTotal). */
    public static String getTotalMemory() {
        return String.valueOf(DeviceInfo2.getMemTotal());
    }

    /** The MAC of the wired interface, or "" without one. */
    public static String getWiredAddress() {
        return macOf("eth0");
    }

    /** The MAC of the wireless interface, or "" without one. */
    public static String getWirelessAddress(Context context) {
        return macOf("wlan0");
    }

    private static String macOf(String name) {
        try {
            NetworkInterface ni = NetworkInterface.getByName(name);
            byte[] hw = ni == null ? null : ni.getHardwareAddress();
            if (hw == null) {
                return "";
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : hw) {
                if (sb.length() > 0) {
                    sb.append(':');
                }
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
