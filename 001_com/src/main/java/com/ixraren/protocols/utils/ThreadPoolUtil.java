/*
 * Runs tasks on one shared cached pool, which makes threads as tasks arrive and reuses idle ones.
 * Null tasks are dropped without error.
 */
package com.ixraren.protocols.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shared pool for ad loading, downloads and reports.
 */
public class ThreadPoolUtil {
    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    public static void execute(Runnable runnable) {
        if (runnable != null) {
            POOL.execute(runnable);
        }
    }
}
