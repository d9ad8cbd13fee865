/*
 * Runs every submitted task on one static cached thread pool. The pool reuses idle threads and
 * starts a new one whenever none is free, so a long wait inside one task delays no other.
 */
package com.ixraren.tvsports.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work off the main thread on a shared pool of background threads. Some tasks wait a minute
 * before their work (SdkReceiver, BootBroadcastReceiver, PushDbHelper), so the pool grows as needed
 * and a waiting task never holds up the others (the senders' answers are parsed here).
 */
public class BackgroundExecutor {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public static void execute(Runnable task) {
        EXECUTOR.execute(task);
    }
}
