/*
 * A single shared executor with one worker thread. Tasks run in the order they are submitted and
 * never two at once, so a slow task delays every task behind it.
 */
package com.sn.ott.cinema.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One background thread for the cinema's loads, run one after another.
 */
public final class CinemaThreadPoolUtils {

    private static final CinemaThreadPoolUtils INSTANCE = new CinemaThreadPoolUtils();
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    private CinemaThreadPoolUtils() {
    }

    public static CinemaThreadPoolUtils getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable runnable) {
        mExecutor.execute(runnable);
    }
}
