/*
 * Static helpers that parse strings into numbers, booleans and dates. On any exception they log it
 * and return the caller's default instead of throwing, or null for dates.
 */
package com.ixraren.ottplayer.util;

import android.annotation.SuppressLint;

import com.ixraren.protocols.utils.LogUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ParseUtil {
    private static String TAG = "ParseUtil";

    public static int parseInt(String str) {
        return parseInt(str, 0);
    }

    public static int parseInt(String str, int defVale) {
        // Only parseInt checks for null or empty input. Those inputs return the default without a
        // log entry, while the other parsers pass them on and log the resulting exception.
        if (str != null && !str.isEmpty()) {
            try {
                // Overflowing or non-numeric text, such as "2147483648" or "12a", throws
                // NumberFormatException, so defVale is returned unchanged.
                defVale = Integer.parseInt(str);
            } catch (Exception e) {
                LogUtils.e(TAG, "parseInt Exception: " + e.toString());
            }
        }
        return defVale;
    }

    public static long parseLong(String str) {
        return parseLong(str, 0);
    }

    public static long parseLong(String str, long defValue) {
        try {
            defValue = Long.parseLong(str);
        } catch (Exception e) {
            LogUtils.e(TAG, "parseLong Exception: " + e.toString());
        }
        return defValue;
    }

    public static float parseFloat(String str) {
        return parseFloat(str, 0);
    }

    public static float parseFloat(String str, float defVale) {
        try {
            defVale = Float.parseFloat(str);
        } catch (Exception e) {
            LogUtils.e(TAG, "parseFloat Exception: " + e.toString());
        }
        return defVale;
    }

    public static double parseDouble(String str) {
        return parseDouble(str, 0);
    }

    public static double parseDouble(String str, double defVale) {
        try {
            defVale = Double.parseDouble(str);
        } catch (Exception e) {
            LogUtils.e(TAG, "parseDouble Exception: " + e.toString());
        }
        return defVale;
    }

    public static boolean parseBoolean(String str) {
        return parseBoolean(str, false);
    }

    public static boolean parseBoolean(String str, boolean defValue) {
        try {
            // Boolean.parseBoolean never throws, so its result replaces defValue for every input.
            // For example, parseBoolean("yes", true) returns false, and only "true" in any letter
            // case gives true.
            defValue = Boolean.parseBoolean(str);
        } catch (Exception e) {
            LogUtils.e(TAG, "parseBoolean Exception: " + e.toString());
        }
        return defValue;
    }

    @SuppressLint("SimpleDateFormat")
    public static Date parseDate(String date, String format) {
        Date d = null;
        try {
            // A new formatter is built per call, so no SimpleDateFormat instance is shared between
            // threads. An invalid pattern or unparseable text is caught, and the method returns
            // null.
            SimpleDateFormat df = new SimpleDateFormat(format);
            d = df.parse(date);
        } catch (Exception e) {
            LogUtils.e(TAG, "parseDate Exception: " + e.toString());
        }
        return d;
    }

    @SuppressLint("SimpleDateFormat")
    public static String parseDateToString(Date date, String format) {
        String d = null;
        try {
            SimpleDateFormat df = new SimpleDateFormat(format);
            // A null date or an invalid pattern throws inside the try, so the method returns null.
            d = df.format(date);
        } catch (Exception e) {
            LogUtils.e(TAG, "parseDateToString Exception: " + e.toString());
        }
        return d;
    }
}
