/*
 * Funnels the v, d, i, w, e and error helpers into one log method. That method prints to logcat
 * under the public logOn and LOG_LEVEL settings, which can be changed at any time. It always
 * forwards the line to ApplogManager, whatever those settings are.
 */
package com.ixraren.protocols.utils;

import android.util.Log;

/**
 * Log output of the player SDK: goes to logcat when logOn is set and the level allows it, and every
 * line is also handed to ApplogManager, which keeps the log files.
 */
public class LogUtils {

    public static final int VERBOSE = Log.VERBOSE;
    public static final int DEBUG = Log.DEBUG;
    public static final int INFO = Log.INFO;
    public static final int WARN = Log.WARN;
    public static final int ERROR = Log.ERROR;

    /** Lowest level printed to logcat. */
    public static int LOG_LEVEL = VERBOSE;
    public static boolean logOn = true;

    private static void log(int level, String tag, String msg, Throwable t) {
        // Only logcat output is gated here. The ApplogManager call below runs even with logOn
        // false or the level below LOG_LEVEL.
        if (logOn && level >= LOG_LEVEL) {
            if (t != null) {
                // Logcat gets the full stack trace, while ApplogManager below gets only the
                // throwable's toString after the message.
                Log.println(level, tag, msg + '\n' + Log.getStackTraceString(t));
            } else {
                // String.valueOf turns a null msg into "null" for logcat.
                Log.println(level, tag, String.valueOf(msg));
            }
        }
        ApplogManager.getInstance().onLog(level, tag, t == null ? msg : msg + " " + t);
    }

    public static void v(String tag, String msg) {
        log(VERBOSE, tag, msg, null);
    }

    public static void d(String tag, String msg) {
        log(DEBUG, tag, msg, null);
    }

    public static void i(String tag, String msg) {
        log(INFO, tag, msg, null);
    }

    public static void w(String tag, String msg) {
        log(WARN, tag, msg, null);
    }

    public static void e(String tag, String msg) {
        log(ERROR, tag, msg, null);
    }

    public static void e(String tag, String msg, Throwable t) {
        log(ERROR, tag, msg, t);
    }

    /** Error without a tag: the caller's class name is used. */
    public static void error(String msg, Throwable t) {
        // Index 0 of this trace is error itself and index 1 is its caller, whose class becomes the
        // tag. The fallback covers a trace too short to have a caller.
        StackTraceElement[] st = new Throwable().getStackTrace();
        String tag = st.length > 1 ? st[1].getClassName() : "LogUtils";
        log(ERROR, tag, msg, t);
    }

    /** Writes the buffered log lines to their files. */
    public static void flush() {
        ApplogManager.getInstance().flush();
    }
}
