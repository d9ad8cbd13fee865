/*
 * Reads device facts from Android system services and settings, turning each missing value into ""
 * rather than null. getIMEI falls back on getAndroidID, so callers always get an id string and
 * never have to check for null.
 */
package com.zalnera.android.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.util.Locale;

/**
 * Device facts sent with ad requests.
 */
public final class DeviceInfo {

    private DeviceInfo() {
    }

    public static String getAndroidID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Settings.Secure.getString can return null; mapping it to "" keeps callers free of null
        // checks.
        return id == null ? "" : id;
    }

    /**
     * The phone's IMEI where there is one and it may be read; the android id otherwise.
     */
    public static String getIMEI(Context context) {
        // Reading the device id without the phone-state permission throws SecurityException. It is
        // only logged at debug, and control falls through to the android id, as it does for a null
        // or empty IMEI.
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getDeviceId();
            if (imei != null && !imei.isEmpty()) {
                return imei;
            }
        } catch (SecurityException e) {
            LogUtils.debug(e.toString());
        }
        return getAndroidID(context);
    }

    /**
     * The SIM operator's name, "" without one.
     */
    public static String getISP(Context context) {
        // A missing telephony service or operator name gives "", e.g. on a device without a SIM
        // slot.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String name = tm == null ? null : tm.getSimOperatorName();
        return name == null ? "" : name;
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static int getDisplayWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getDisplayHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package name gives "" instead of an exception.
            return "";
        }
    }
}
