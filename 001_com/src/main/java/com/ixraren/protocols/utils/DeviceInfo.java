/*
 * Collects device facts as strings: app version, mobile operator name, locale, screen size and
 * serial number. Each method reads its value when called, and getAppVersionName and
 * getSerialNumber hand the work to PackageUtils and SystemUtil.
 */
package com.ixraren.protocols.utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.util.Locale;

/**
 * Device facts sent with ad and report requests.
 */
public class DeviceInfo {

    public static String getAppVersionName(Context context) {
        return PackageUtils.getVersionName(context);
    }

    /** Name of the mobile network operator, "" when there is none. */
    public static String getISP(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A missing TelephonyManager, or any exception from the system service, ends in "".
            String name = tm == null ? null : tm.getNetworkOperatorName();
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    /** Language and country, such as "zh_CN". */
    public static String getLanguage() {
        Locale locale = Locale.getDefault();
        // The country part may be empty, giving for example "en_".
        return locale.getLanguage() + "_" + locale.getCountry();
    }

    /** Screen size as "width*height" in pixels. */
    public static String getDisplayResolution(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Example: a 1920 by 1080 display gives "1920*1080".
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    public static String getSerialNumber() {
        return SystemUtil.getSerialNumber();
    }
}
