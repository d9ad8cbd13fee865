/*
 * Reads the MAC address from the sysfs files of the wired and then the wireless interface, and
 * builds the one-line header of a log file from an ApplogInfo. ApplogInfo takes model,
 * manufacturer and Android version from Build when it is created. init adds package name, version
 * name, MAC and serial number before the object goes to getFormattedAppLogInfo.
 */
package com.ixraren.protocols.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * Device information: the box's MAC address, and the header written at the top of each log file.
 */
public class InfoUtils {
    /**
     * Order matters: eth0 is tried first, so a box with both interfaces reports its wired address.
     */
    private static final String[] MAC_FILES = {"/sys/class/net/eth0/address", "/sys/class/net/wlan0/address"};

    /** MAC address of the wired interface, else of the wireless one; "" if neither can be read. */
    public static String MacAddress() {
        for (String path : MAC_FILES) {
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new FileReader(path));
                String mac = reader.readLine();
                // An empty first line counts as unreadable and moves on to the next file. The
                // reader is closed in finally either way.
                if (!TextUtils.isEmpty(mac)) {
                    return mac.trim();
                }
            } catch (Exception ignored) {
                // try the next interface
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (Exception ignored) {
                    }
                }
            }
        }
        return "";
    }

    /** The log file header made from the collected facts. */
    public static String getFormattedAppLogInfo(ApplogInfo info) {
        // A null info gives "" rather than a partial header.
        if (info == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append("[BASE_INFO]");
        sb.append(" package:").append(info.packageName);
        sb.append(" version:").append(info.versionName);
        sb.append(" model:").append(info.model);
        sb.append(" manufacturer:").append(info.manufacturer);
        // Example: osVersion "9" with sdkInt 28 appends " android:9(28)".
        sb.append(" android:").append(info.osVersion).append("(").append(info.sdkInt).append(")");
        sb.append(" mac:").append(info.mac);
        sb.append(" sn:").append(info.serialNumber);
        return sb.toString();
    }

    /** Facts about the app and device for the log header. */
    public static class ApplogInfo {
        public String packageName = "";
        public String versionName = "";
        public String model = Build.MODEL;
        public String manufacturer = Build.MANUFACTURER;
        public String osVersion = Build.VERSION.RELEASE;
        public int sdkInt = Build.VERSION.SDK_INT;
        public String mac = "";
        public String serialNumber = "";

        public ApplogInfo init(Context context) {
            // Without a context, packageName and versionName keep their "" defaults. MAC and
            // serial number are read either way.
            if (context != null) {
                packageName = context.getPackageName();
                versionName = PackageUtils.getVersionName(context);
            }
            mac = MacAddress();
            serialNumber = SystemUtil.getSerialNumber();
            // Returns this so creation and init can be chained, as in new
            // ApplogInfo().init(context).
            return this;
        }
    }
}
