package com.ixraren.base.util.thread;

import java.util.ArrayDeque;
import java.util.Queue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The process's pool of work threads. The first getInstance call names and sizes it; post runs a
 * job on it, and a Strand runs its jobs one after another, in order, on it.
 */
public class WorkThreadPool {
    private static WorkThreadPool sInstance;

    private final ThreadPoolExecutor mExecutor;

    /**
     * Runs its jobs one at a time in the order given.
     */
    public static class Strand implements Executor {
        private final String mName;
        private final Queue<Runnable> mQueue = new ArrayDeque<Runnable>();
        private Runnable mActive;

        Strand(String name) {
            mName = name;
        }

        @Override
        public synchronized void execute(final Runnable r) {
            mQueue.offer(new Runnable() {
                @Override
                public void run() {
                    try {
                        r.run();
                    } finally {
                        scheduleNext();
                    }
                }
            });
            if (mActive == null) {
                scheduleNext();
            }
        }

        private synchronized void scheduleNext() {
            mActive = mQueue.poll();
            if (mActive != null) {
                getDefault().mExecutor.execute(mActive);
            }
        }

        @Override
        public String toString() {
            return "Strand(" + mName + ")";
        }
    }

    public static synchronized WorkThreadPool getInstance(String name, int coreSize, int maxSize) {
        if (sInstance == null) {
            sInstance = new WorkThreadPool(name, coreSize, maxSize);
        }
        return sInstance;
    }

    private static WorkThreadPool getDefault() {
        return getInstance("WorkThreadPool", 2, 4);
    }

    public static void post(Runnable r) {
        getDefault().mExecutor.execute(r);
    }

    public static Strand allocStrand(String name) {
        return new Strand(name);
    }

    private WorkThreadPool(final String name, int coreSize, int maxSize) {
        final AtomicInteger count = new AtomicInteger();
        // The queue is unbounded, so jobs wait for a core thread rather than growing the pool;
        // idle threads time out, so maxSize is never exceeded.
        mExecutor = new ThreadPoolExecutor(coreSize, Math.max(coreSize, maxSize), 30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
                    @Override
                    public Thread newThread(Runnable r) {
                        return new Thread(r, name + "-" + count.incrementAndGet());
                    }
                });
        mExecutor.allowCoreThreadTimeOut(true);
    }
}
