/*
 * Static helpers that read identifiers and settings from Android on each call, with no caching.
 * Most of them turn a missing value into an empty string.
 */
package com.ixraren.ottplayer.ad.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.util.Locale;

/**
 * Device facts the ad requests carry.
 */
public class DeviceInfo {

    /**
     * ANDROID_ID may be absent; null becomes an empty string so callers never get null.
     */
    public static String getAndroidID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getAppVersionName(Context context) {
        try {
            // versionName can itself be null. Only a missing package is mapped to an empty string.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Screen size as "widthxheight".
     */
    public static String getDisplayResolution(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Example: 1920 by 1080 pixels gives "1920x1080". The values follow the current display
        // metrics, so a change of orientation can swap them.
        return dm.widthPixels + "x" + dm.heightPixels;
    }

    /**
     * The network operator code (MCC+MNC), empty when there is none.
     */
    public static String getISP(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A missing telephony service and a null operator both give an empty string.
        String op = tm == null ? null : tm.getSimOperator();
        return op == null ? "" : op;
    }

    public static String getLanguage() {
        // Only the language code of the default locale, such as "en", without the country.
        return Locale.getDefault().getLanguage();
    }

    public static String getSerialNumber() {
        return Build.SERIAL;
    }
}
