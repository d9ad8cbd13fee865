/*
 * Installs a process-wide handler for uncaught exceptions. init saves the previous default handler
 * and registers this singleton in its place. On a crash it records the uptime, logs the throwable,
 * waits three seconds and kills the process.
 */
package com.ixraren.epg.logcat;

import android.os.SystemClock;

import com.ixraren.epg.model.bip.utils.LogConfig;
import com.ixraren.epg.utils.LogUtils;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static CrashHandler INSTANCE;
    public static final String TAG = "CrashHandler";
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private CrashHandler() {

    }

    public static CrashHandler getInstance() {
        if (INSTANCE == null) {
            synchronized (CrashHandler.class) {
                if (INSTANCE == null){
                    INSTANCE = new CrashHandler();
                }
            }
        }
        return INSTANCE;
    }


    /**
     * Returns true for every input, including null, so uncaughtException always takes the
     * sleep-and-kill branch.
     */
    private boolean handleException(Throwable ex) {
        if (ex != null) {
            LogUtils.e(TAG, ex.getLocalizedMessage(), ex);
        }
        return true;
    }

    public void init() {
        // Must run before any crash is to be handled; the previous handler is kept for the
        // delegation branch in uncaughtException.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Saved before anything else, since the process is killed at the end of this method.
        LogConfig.saveAppUTime(SystemClock.uptimeMillis());
        if (!handleException(ex) && mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        } else {
            try {
                // Waits 3 seconds (3 * 1000 ms) before killing; an interrupt only cuts the wait
                // short and is logged.
                Thread.sleep(3 * 1000);
            } catch (InterruptedException e) {
                LogUtils.e(TAG, e.getLocalizedMessage(), e);
            }
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

}
