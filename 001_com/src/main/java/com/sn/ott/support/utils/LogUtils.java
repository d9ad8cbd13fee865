/*
 * Logs an error under the tag itself when it is a String, otherwise under the tag object's simple
 * class name.
 */
package com.sn.ott.support.utils;

import android.util.Log;

public final class LogUtils {

    private LogUtils() {
    }

    public static void e(Object tag, String msg) {
        Log.e(tag instanceof String ? (String) tag : tag.getClass().getSimpleName(), msg);
    }
}
