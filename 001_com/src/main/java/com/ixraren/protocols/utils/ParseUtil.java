/*
 * Converts strings to numbers, booleans and dates, and dates back to strings, without letting
 * parse exceptions escape. Each one-argument method passes a zero or false default to its
 * two-argument form, and every failure is logged through LogUtils and answered with that default,
 * or with null for dates. forMatVersionCode separately cuts a string at a chosen occurrence of a
 * character.
 */
package com.ixraren.protocols.utils;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 类型转换工具类
 * 
 */
public class ParseUtil {
    private static String TAG = "ParseUtil";

    public static int parseInt(String str) {
        return parseInt(str, 0);
    }

    /**
     * A null or empty string returns defValue without logging; text that Integer.parseInt rejects,
     * such as "12a" or "3000000000", is logged at info level and also returns defValue.
     */
    public static int parseInt(String str, int defValue) {
        if (str != null && !str.isEmpty()) {
            try {
                defValue = Integer.parseInt(str);
            } catch (Exception e) {
                LogUtils.i(TAG, "parseInt Exception: " + e.toString());
            }
        }
        return defValue;
    }

    public static long parseLong(String str) {
        return parseLong(str, 0l);
    }

    /**
     * There is no empty check here: null and "" both make Long.parseLong throw
     * NumberFormatException, which is caught, logged at error level and answered with defValue.
     */
    public static long parseLong(String str, long defValue) {
        try {
            defValue = Long.parseLong(str);
        } catch (Exception e) {
            LogUtils.e(TAG, "parseLong Exception: " + e.toString());
        }
        return defValue;
    }

    public static float parseFloat(String str) {
        return parseFloat(str, 0f);
    }

    public static float parseFloat(String str, float defValue) {
        if (!TextUtils.isEmpty(str)) {
            try {
                defValue = Float.parseFloat(str);
            } catch (Exception e) {
                LogUtils.e(TAG, "parseFloat Exception: " + e.toString());
            }
        }
        return defValue;
    }

    public static double parseDouble(String str) {
        return parseDouble(str, 0d);
    }

    /**
     * Double.parseDouble(null) throws NullPointerException rather than NumberFormatException;
     * catching Exception covers both, so null input also returns defValue.
     */
    public static double parseDouble(String str, double defValue) {
        try {
            defValue = Double.parseDouble(str);
        } catch (Exception e) {
            LogUtils.e(TAG, "parseDouble Exception: " + e.toString());
        }
        return defValue;
    }

    public static boolean parseBoolean(String str) {
        return parseBoolean(str, false);
    }

    public static boolean parseBoolean(String str, boolean defValue) {
        try {
            defValue = Boolean.parseBoolean(str);
        } catch (Exception e) {
            LogUtils.e(TAG, "parseBoolean Exception: " + e.toString());
        }
        return defValue;
    }

    /**
     * A new SimpleDateFormat is built on each call, so no formatter state is shared between calls;
     * an invalid pattern or unparseable text is logged and gives null, so callers must check the
     * result.
     */
    @SuppressLint("SimpleDateFormat")
    public static Date parseDate(String str, String format) {
        Date date = null;
        try {
            date = new SimpleDateFormat(format).parse(str);
        } catch (Exception e) {
            LogUtils.e(TAG, "parseDate Exception: " + e.toString());
        }
        return date;
    }

    @SuppressLint("SimpleDateFormat")
    public static String parseDateToString(Date date, String format) {
        String dateStr = null;
        try {
            DateFormat formatter = new SimpleDateFormat(format);
            dateStr = formatter.format(date);
        } catch (Exception e) {
            LogUtils.e(TAG, "parseDateToString Exception: " + e.toString());
        }
        return dateStr;
    }
    
    public static  String forMatVersionCode(String versionCode, char c,int times) {
        String remoteString = versionCode;
        if (versionCode == null) { return null; }
        char[] arr = versionCode.toCharArray();
        int count = 0;
        int lastIndex = 0;
        for (int i = 0; i < arr.length; i++) {
            if (arr[i] == c) {
                count++;
                if (count == times) lastIndex = i;
            }
        }
        if (count >= times) remoteString = versionCode.substring(0, lastIndex);
        return remoteString;
    }
}
