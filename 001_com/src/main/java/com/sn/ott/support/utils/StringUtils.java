/*
 * Provides null-safe emptiness checks for char sequences; only null or length zero counts as
 * empty, not whitespace.
 */
package com.sn.ott.support.utils;

public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence s) {
        return !isEmpty(s);
    }
}
