/*
 * Runs submitted tasks on one shared pool of three threads; extra tasks wait in its queue. The
 * pool is never shut down.
 */
package com.zalnera.android.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Background threads for the SDK's requests and logs.
 */
public final class ThreadPool {

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);

    private ThreadPool() {
    }

    public static void add(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
