package com.ixraren.base.util.thread;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * One background thread per process for short jobs posted through its Handler.
 */
public class WorkThread {
    private static HandlerThread sThread;
    private static Handler sHandler;

    public static synchronized Handler getHandler() {
        if (sHandler == null) {
            sThread = new HandlerThread("WorkThread");
            sThread.start();
            sHandler = new Handler(sThread.getLooper());
        }
        return sHandler;
    }

    private WorkThread() {
    }
}
