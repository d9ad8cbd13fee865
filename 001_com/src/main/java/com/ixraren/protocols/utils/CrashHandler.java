/*
 * Installs itself once as the process's default uncaught-exception handler and keeps whatever
 * handler was there before. init must run before a crash can be caught. On a crash it passes the
 * thread name and stack trace to ApplogManager, flushes, and then lets the earlier handler finish.
 */
package com.ixraren.protocols.utils;

import android.content.Context;
import android.util.Log;

/**
 * Writes uncaught throwables of the process to the SDK's crash log, then hands them on to the
 * handler that was set before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static CrashHandler instance;
    /**
     * The handler found at init. It is null when none was set, and then nothing runs after the
     * crash is logged.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;
    private Context context;

    private CrashHandler() {
    }

    /**
     * Lazily created singleton, synchronized so two threads cannot create two instances.
     */
    public static synchronized CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Skipping when this handler is already installed stops a second init from storing itself
        // as defaultHandler, which would make uncaughtException call itself without end.
        if (current != this) {
            defaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        ApplogManager.getInstance().invokeMethod(ApplogManager.ACTION_CRASH,
                "thread:" + thread.getName() + "\n" + Log.getStackTraceString(ex), ApplogManager.TAG_CRASH);
        // Flush before delegating, because the earlier handler may end the process and the
        // buffered lines would then never reach the file.
        ApplogManager.getInstance().flush();
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
