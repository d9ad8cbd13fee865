/*
 * Parses ints without throwing; the one-argument form defaults to 0.
 */
package com.sn.ott.support.utils;

public final class MathUtils {

    private MathUtils() {
    }

    public static int str2Int(String value) {
        return str2Int(value, 0);
    }

    /**
     * Parses a decimal int; null, blank or not a number gives the default.
     */
    public static int str2Int(String value, int defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            // Example: " 42 " gives 42 after trimming, while "4.2" or "" gives the default.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
