/*
 * Number helpers for the cinema; string2Int hands the text to the shared MathUtils.str2Int with 0
 * as the fallback.
 */
package com.sn.ott.cinema.ui;

import com.sn.ott.support.utils.MathUtils;

public final class CinemaUtils {

    private CinemaUtils() {
    }

    /**
     * The string's int value, 0 for null or not a number.
     */
    public static int string2Int(String value) {
        return MathUtils.str2Int(value, 0);
    }
}
