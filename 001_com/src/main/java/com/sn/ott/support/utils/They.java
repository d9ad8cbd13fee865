/*
 * Static helpers that apply It's per-value checks to several values: areEquals passes one pair
 * through, and haveEmpty is true for a null array or at the first value It.isEmpty accepts.
 */
package com.sn.ott.support.utils;

/**
 * Null-safe checks on several values.
 */
public class They {

    protected They() {
    }

    public static boolean areEquals(Object a, Object b) {
        return It.isEquals(a, b);
    }

    public static boolean haveEmpty(Object... values) {
        if (values == null) {
            return true;
        }
        for (Object value : values) {
            if (It.isEmpty(value)) {
                return true;
            }
        }
        return false;
    }
}
