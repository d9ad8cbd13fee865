/*
 * Extends TvSportsUtils so its static helpers, such as hasFile and verifyFileMd5, can be called
 * through this class, and adds a seconds-based toast and a string lookup. deviceType and deviceId
 * are computed once, when the class loads.
 */
package com.ixraren.tvsports.common.utils;

import android.content.Context;
import android.os.Build;
import android.widget.Toast;

import com.ixraren.tvsports.common.CommonApplication;

/**
 * TvSportsUtils' helpers (QR codes, the disk cache) with toasts, file checks and the device's
 * type and id, under the name some callers use.
 */
public class ToastUtil extends TvSportsUtils {
    public static String deviceType = Build.MODEL == null ? "" : Build.MODEL;
    /**
     * This is read once at class load. If CommonApplication.mContext is still null at that point,
     * deviceId stays empty for the rest of the run unless something reassigns it.
     */
    public static String deviceId = CommonApplication.mContext == null ? ""
            : NetworkUtils2.getDeviceId(CommonApplication.mContext);

    /** A duration above 3 (seconds) shows a long toast. */
    public static void showToast(Context context, String text, int duration) {
        Toast.makeText(context, text, duration > 3 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, String text, int duration) {
        showToast(context, text, duration);
    }

    public static String getString(Context context, int resId) {
        return context.getString(resId);
    }

    public static boolean fileExists(String fileName, String dir) {
        return hasFile(fileName, dir);
    }

    public static boolean checkMd5(String md5, String dir, String fileName) {
        return verifyFileMd5(md5, dir, fileName);
    }
}
