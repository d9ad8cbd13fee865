/*
 * Reads system properties and package info to build device identity strings for logging.
 * getSystemVersion joins model id, product version, launcher package version, channel, market,
 * build date and build type into one underscore-separated string. getChannel falls back from the
 * ROM channel property to the product channel property, and then to a default picked by
 * getRomType. getRomType classifies ro.build.id by prefix and caches any match in the static
 * romType. Other helpers return the wlan0 MAC address and Build.ID.
 */
package com.ixraren.tvsports.bip;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.ixraren.tvsports.common.utils.LogUtils;
import com.ixraren.tvsports.common.utils.TVSportsUtils;

import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class BipLogUtil {
    public static final int ROM_TYPE_M3 = 0x01;
    public static final int ROM_TYPE_MX = 0x02;
    public static final int ROM_TYPE_M8 = 0x03;
    public static final int ROM_TYPE_MINI = 0x04;
    private static int romType = 0;


    /**
     * 获取版本信息
     *
     * @param context
     * @return
     */
    public static String getSystemVersion(Context context) {
        // Example: model M1, version 1.2.3, launcher 2.0, channel ppbox_1001 and market cn give
        // M1_V1.2.3_P2.0_ppbox_1001_CN_B followed by the build date and the upper-cased build
        // type. If the launcher package is absent, getPackageVersion returns null and the text
        // "null" follows _P.
        String sb = getModelId() +
                "_V" + TVSportsUtils.getSystemPropString("ro.product.version", "0.0.0") +
                "_P" + getPackageVersion("com.ixraren.launcher", context) +
                "_" + getChannel() +
                "_" + TVSportsUtils.getSystemPropString("ro.product.market", "CN").toUpperCase() +
                "_B" + getBuildDate() +
                "_" + TVSportsUtils.getSystemPropString("ro.build.type").toUpperCase();
        return sb;
    }

    private static String getModelId() {
        String model = TVSportsUtils.getSystemPropString("persist.sys.ModelID");
        // "unknown" is matched in any letter case; both it and an empty value fall back to
        // ro.build.id.
        if (TextUtils.isEmpty(model) || model.toLowerCase().equals("unknown")) {
            model = TVSportsUtils.getSystemPropString("ro.build.id");
        }
        return model;
    }

    private static String getBuildDate() {
        String str = TVSportsUtils.getSystemPropString("ro.build.date.utc");
        String date = "";
        // The property holds seconds since the epoch. A non-numeric value makes Long.parseLong
        // throw NumberFormatException, which reaches the caller.
        if (str == null) {
            return date;
        }
        // Seconds become milliseconds, so 1500000000 becomes 1500000000000.
        Date d = new Date(Long.parseLong(str) * 1000);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        return d != null ? sdf.format(d) : date;
    }

    public static String getChannel() {
        String channel = TVSportsUtils.getSystemPropString("persist.sys.ChannelROM");
        if (TextUtils.isEmpty(channel) || channel.toLowerCase().equals("unknown")) {
            channel = TVSportsUtils.getSystemPropString("ro.product.channel");
            if (TextUtils.isEmpty(channel) || channel.toLowerCase().equals("unknown")) {
                // M3 builds and unrecognised builds both end up with ppbox_1001. MINI gets 4001,
                // with no ppbox_ prefix.
                int romType = getRomType();
                if (romType == ROM_TYPE_MX) {
                    channel = "ppbox_2001";
                } else if (romType == ROM_TYPE_M8) {
                    channel = "ppbox_3001";
                } else if (romType == ROM_TYPE_MINI) {
                    channel = "4001";
                } else {
                    channel = "ppbox_1001";
                }
            }
        }
        return channel;
    }

    public static int getRomType() {
        // Only a matched prefix is cached. If nothing matched, romType stays 0 and the property is
        // read again on every call.
        if (romType > 0) {
            return romType;
        }
        String build_id = TVSportsUtils.getSystemPropString("ro.build.id");
        if (build_id == null)
            build_id = "";

        // Example: a build id of ppbox2s_r123 gives ROM_TYPE_M8, which is 3.
        if (build_id.startsWith("ppbox_r")) {
            romType = ROM_TYPE_M3;
        } else if (build_id.startsWith("ppbox1s_r")) {
            romType = ROM_TYPE_MX;
        } else if (build_id.startsWith("ppbox2s_r")) {
            romType = ROM_TYPE_M8;
        } else if (build_id.startsWith("ppboxmini_r")) {
            romType = ROM_TYPE_MINI;
        }
        return romType;
    }

    /**
     * 获取版本号
     *
     * @param packagename
     * @return
     */
    public static String getPackageVersion(String packagename, Context context) {
        PackageInfo packageInfo;
        String versionName = null;
        try {
            // If the package is not installed, the exception is logged and null is returned.
            packageInfo = context.getPackageManager().getPackageInfo(packagename, 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.d(packagename + " not found");
        }
        return versionName;
    }

    /**
     * Returns MAC address of the wlan0 interface.
     *
     * @return mac address or 02:00:00:00:00:00 if unavailable
     */
    public static String getMacAddressByNetworkInterface() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (nif.getName().equalsIgnoreCase("wlan0")) {
                    byte[] macBytes = nif.getHardwareAddress();
                    // getHardwareAddress can return null, for example without permission. The loop
                    // then moves on to the next interface.
                    if (macBytes != null && macBytes.length > 0) {
                        StringBuilder res1 = new StringBuilder();
                        for (byte b : macBytes) {
                            // Each byte becomes two lowercase hex digits and a colon; a negative
                            // byte is formatted unsigned, so -1 gives ff:.
                            res1.append(String.format("%02x:", b));
                        }
                        // Deletes the colon after the last byte.
                        return res1.deleteCharAt(res1.length() - 1).toString();
                    }
                }
            }
        } catch (Exception e1) {
            // Any failure while listing interfaces is printed, and the fixed default address is
            // returned.
            e1.printStackTrace();
        }
        return "02:00:00:00:00:00";
    }


    public static String getDeviceType() {
        String deviceType = Build.ID;
        return deviceType;
    }
}
