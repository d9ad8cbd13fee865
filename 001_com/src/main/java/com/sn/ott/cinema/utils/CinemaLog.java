/*
 * Routes error lines to a custom logger when one has been registered, and otherwise to logcat. The
 * registration is static and shared by every caller.
 */
package com.sn.ott.cinema.utils;

import android.util.Log;

/**
 * The cinema's log; a registered {@link CustomLog} takes the lines instead of logcat.
 */
public final class CinemaLog {

    private static final String TAG = "Cinema";
    private static CustomLog sCustomLog;

    private CinemaLog() {
    }

    public interface CustomLog {
        void e(String TAG, String message);

        void d(String TAG, String message);
    }

    public static void initCustomLog(CustomLog customLog) {
        sCustomLog = customLog;
    }

    public static void e(String message) {
        e(TAG, message);
    }

    /**
     * The tag is the string itself, or the simple class name of any other object.
     */
    public static void e(Object tag, String message) {
        // A null tag falls back to "Cinema".
        String t = tag instanceof String ? (String) tag : tag == null ? TAG : tag.getClass().getSimpleName();
        if (sCustomLog != null) {
            sCustomLog.e(t, message);
        } else {
            // String.valueOf turns a null message into "null" for logcat; a custom logger receives
            // the message as given.
            Log.e(t, String.valueOf(message));
        }
    }
}
