/*
 * Runs tasks on one process-wide fixed pool whose size is the CPU count, but never fewer than two
 * threads.
 */
package com.ixraren.protocols.sender;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shared pool for work that must stay off the main thread, such as parsing answers.
 */
public class ThreadPoolManager {
    /**
     * Size example: a one-core box gets 2 threads and an eight-core box gets 8. Tasks beyond that
     * wait in the pool's unbounded queue until a thread is free.
     */
    private static final ExecutorService POOL = Executors.newFixedThreadPool(
            Math.max(2, Runtime.getRuntime().availableProcessors()));

    public static void execute(Runnable runnable) {
        POOL.execute(runnable);
    }
}
