package com.ixraren.tvsports.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work off the main thread on a shared pool of background threads.
 */
public class BackgroundExecutor {
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(4);

    public static void execute(Runnable task) {
        EXECUTOR.execute(task);
    }
}
