/*
 * Static logging helpers in which every shorter overload and short alias ends at a three-argument
 * level method, passing a null tag or throwable. Only the error level produces output. It writes
 * to logcat under a prefixed tag, then passes a timestamped line, with any stack trace appended,
 * to the shared AppLogManager instance. Verbose, debug and info calls reach methods with empty
 * bodies.
 */
package com.ixraren.tvsports.common.utils;


import android.text.TextUtils;
import android.util.Log;

import com.ixraren.tvsports.feedback.AppLogManager;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class AppLogger {

    public static void logVerbose(String msg) {
        logVerbose(null, msg);
    }

    public static void logVerbose(String tag, String msg) {
        logVerbose(tag, msg, null);
    }

    public static void logVerbose(String tag, String msg, Throwable tr) {
    }


    public static void logDebug(String msg) {
        logDebug(null, msg);
    }

    public static void logDebug(String tag, String msg) {
        logDebug(tag, msg, null);
    }

    public static void logDebug(String tag, String msg, Throwable tr) {
    }


    public static void logInfo(String msg) {
        logInfo(null, msg);
    }

    public static void logInfo(String tag, String msg) {
        logInfo(tag, msg, null);
    }

    public static void logInfo(String tag, String msg, Throwable tr) {
    }


    public static void logError(String msg) {
        logError(null, msg);
    }

    public static void logError(String tag, String msg) {
        logError(tag, msg, null);
    }

    public static void logError(String tag, String msg, Throwable tr) {
        // The logcat tag comes from buildTag, but the content line below uses the raw tag, so a
        // null tag shows as the text null; e.g. tag Net and msg fail give [time][Net]fail.
        Log.e(buildTag(tag), msg, tr);
        final StringBuilder contentBuilder = new StringBuilder();
        contentBuilder.append('[').append(formatTimestamp(System.currentTimeMillis())).append(']').append('[').append(tag).append(']').append(msg);
        if (tr != null) {
            final StringWriter sw = new StringWriter();
            // Auto-flush is on, so the writer's buffer holds the whole trace once printStackTrace
            // returns; the trace follows msg with no separator.
            final PrintWriter pw = new PrintWriter(sw, true);
            tr.printStackTrace(pw);
            contentBuilder.append(sw.getBuffer().toString());
        }

        final String content = contentBuilder.toString();
        AppLogManager.INSTANCE.log(content);

    }

    private static String formatTimestamp(long timestamp) {
        // A new formatter per call avoids sharing one SimpleDateFormat across threads, which that
        // class does not support; the device's default time zone applies.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(timestamp));
    }

    public static String buildTag(String tag) {
        // Null or empty tags give the bare prefix; tag Net gives TVSPORTS_TAG:Net.
        return TextUtils.isEmpty(tag) ? "TVSPORTS_TAG" : "TVSPORTS_TAG:" + tag;
    }


    /** Short names used by the detail and update pages. */
    public static void v(String msg) {
        logVerbose(msg);
    }

    public static void v(String tag, String msg) {
        logVerbose(tag, msg);
    }

    public static void d(String msg) {
        logDebug(msg);
    }

    public static void d(String tag, String msg) {
        logDebug(tag, msg);
    }

    public static void d(String tag, String msg, Throwable tr) {
        logDebug(tag, msg, tr);
    }

    public static void i(String msg) {
        logInfo(msg);
    }

    public static void i(String tag, String msg) {
        logInfo(tag, msg);
    }

    public static void e(String msg) {
        logError(msg);
    }

    public static void e(String tag, String msg) {
        logError(tag, msg);
    }

    public static void log(String msg) {
        // Both log and logMessage map to the debug level.
        logDebug(msg);
    }

    public static void logMessage(String msg) {
        logDebug(msg);
    }
}
