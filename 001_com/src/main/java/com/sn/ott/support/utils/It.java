/*
 * Provides static null-safe checks: emptiness over char sequences, collections, maps and arrays,
 * equality that allows nulls, and whether an activity is gone. The constructor is protected, so
 * the class can be subclassed.
 */
package com.sn.ott.support.utils;

import android.app.Activity;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

/**
 * Null-safe checks on a single value.
 */
public class It {

    protected It() {
    }

    /**
     * True for null, an empty char sequence, collection, map or array.
     */
    public static boolean isEmpty(Object o) {
        if (o == null) {
            return true;
        }
        if (o instanceof CharSequence) {
            return ((CharSequence) o).length() == 0;
        }
        if (o instanceof Collection) {
            return ((Collection<?>) o).isEmpty();
        }
        if (o instanceof Map) {
            return ((Map<?, ?>) o).isEmpty();
        }
        if (o.getClass().isArray()) {
            return Array.getLength(o) == 0;
        }
        // Any other non-null object, such as a number, counts as not empty.
        return false;
    }

    public static boolean isNotEmpty(Object o) {
        return !isEmpty(o);
    }

    public static boolean isEquals(Object a, Object b) {
        // Two nulls are equal; null and non-null are not.
        return a == b || (a != null && a.equals(b));
    }

    public static boolean isDestroyed(Activity activity) {
        // Null counts as gone, as does an activity that is finishing but not yet destroyed.
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}
