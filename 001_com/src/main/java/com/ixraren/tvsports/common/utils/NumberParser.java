/*
 * Turns server strings into int, long, float and boolean values, trimming spaces first and falling
 * back to a fixed value. Only parseInt accepts a caller's default; the long and float forms always
 * fall back to zero.
 */
package com.ixraren.tvsports.common.utils;

import android.text.TextUtils;

/**
 * Lenient number parsing for server strings: a missing or malformed value gives 0 (or the given
 * default) instead of an exception.
 */
public class NumberParser {

    public static int parseInt(String value) {
        return parseInt(value, 0);
    }

    public static int parseInt(String value, int defaultValue) {
        // Only null or "" skips parsing; a blank " " trims to "" and fails inside the try, so it
        // also gives the default.
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        try {
            // " 42 " gives 42, while "4.2" or "99999999999" (beyond int range) throws and gives
            // the default.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static int parseIntOrDefault(String value, int defaultValue) {
        return parseInt(value, defaultValue);
    }

    public static long parseLong(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0L;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public static float parseFloat(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0f;
        }
        try {
            return Float.parseFloat(value.trim());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    /** The number at the start of a value such as "55%" or "12.5km"; 0 when there is none. */
    public static float parseNumber(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0f;
        }
        String v = value.trim();
        int end = 0;
        // Keeps digits and dots, and a minus sign only as the first character: "-3.5km" keeps
        // "-3.5", and "abc" keeps "" and gives 0.
        while (end < v.length() && (Character.isDigit(v.charAt(end)) || v.charAt(end) == '.'
                || (end == 0 && v.charAt(end) == '-'))) {
            end++;
        }
        // A prefix such as "1.2.3" or a lone "-" still fails parseFloat and gives 0.
        return parseFloat(v.substring(0, end));
    }

    /** "1" or "true" (any case) is true. */
    public static boolean parseBoolean(String value) {
        if (value == null) {
            return false;
        }
        String v = value.trim();
        // " TRUE " is true; "yes", "2" and "" are false.
        return "1".equals(v) || "true".equalsIgnoreCase(v);
    }

    public static boolean toBoolean(String value) {
        return parseBoolean(value);
    }
}
