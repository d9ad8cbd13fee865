/*
 * Routes Tinker's log calls into AppLogger. Info and warning lines are also passed to
 * PPlogUploadManager as LogEntry objects; error lines and stack traces stay local. A static level
 * gates the three plain log methods.
 */
package com.ixraren.tvsports.update.tinker.logging;

import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.feedback.LogEntry;
import com.ixraren.tvsports.feedback.PPlogUploadManager;
import com.tencent.tinker.lib.util.TinkerLog;

import java.util.Locale;

public class TinkerLogAdapter implements TinkerLog.TinkerLogImp {

    /**
     * Level gate: i runs while this is at most 2, w at most 3 and e at most 4. printErrStackTrace
     * never checks it.
     */
    private static int logLevel = 0;

    @Override
    public void i(String tag, String s, Object... objects) {
        if (logLevel > 2) {
            return;
        }
        if (objects != null) {
            // A call with no extra arguments still passes an empty, non-null array, so this
            // formatting step runs for it too.
            s = String.format(s, objects);
        }
        AppLogger.logDebug(tag, s);
        uploadLog(tag, "I", s);
    }

    @Override
    public void w(String tag, String s, Object... objects) {
        if (logLevel > 3) {
            return;
        }
        if (objects != null) {
            s = String.format(s, objects);
        }
        AppLogger.logInfo(tag, s);
        uploadLog(tag, "W", s);
    }

    @Override
    public void e(String tag, String s, Object... objects) {
        if (logLevel > 4) {
            return;
        }
        if (objects != null) {
            s = String.format(s, objects);
        }
        AppLogger.logError(tag, s);
    }

    @Override
    public void printErrStackTrace(String tag, Throwable throwable, String s, Object... objects) {
        if (objects != null && objects.length != 0) {
            // Formats only when arguments are present, and a null message becomes empty so
            // AppLogger always receives text.
            s = String.format(s, objects);
        }
        if (s == null) {
            s = "";
        }
        AppLogger.logError(tag, s, throwable);
    }

    private void uploadLog(String tag, String i, String s) {
        LogEntry logEntry = new LogEntry(String.format(Locale.CHINA, "[%s][%s] %s", tag, i, s));
        PPlogUploadManager.INSTANCE.writeLogs(logEntry);
    }
}
