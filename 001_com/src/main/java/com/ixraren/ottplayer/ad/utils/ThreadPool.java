/*
 * Runs the ad module's tasks on one shared pool that is created when the class loads.
 */
package com.ixraren.ottplayer.ad.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Background threads of the ad module (requests, reports).
 */
public class ThreadPool {
    /**
     * At most three tasks run at once; further tasks wait in the pool's unbounded queue.
     */
    private static final ExecutorService POOL = Executors.newFixedThreadPool(3);

    public static void add(Runnable task) {
        POOL.execute(task);
    }
}
