package com.ixraren.protocols.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class ThreadPoolUtils {

    /**
     * Lazily created by double-checked locking in getInstance; volatile makes the published
     * instance fully constructed for other threads.
     */
    public static volatile ThreadPoolUtils pool;

    /**
     * Creates a thread pool that reuses a fixed number of threads operating off a shared unbounded queue. At any
     * point, at most nThreads threads will be active processing tasks. If additional tasks are submitted when all
     * threads are active, they will wait in the queue until a thread is available. If any thread terminates due to a
     * failure during execution prior to shutdown, a new one will take its place if needed to execute subsequent tasks.
     * The threads in the pool will exist until it is explicitly shutdown
     */
    ExecutorService fixedThreadPoolSingle = Executors.newFixedThreadPool(1);
    /**
     * Created with every instance and never shut down here.
     */
    ExecutorService fixedThreadPool = Executors.newFixedThreadPool(15);

    ExecutorService cacheThreadPool = Executors.newCachedThreadPool();

    ExecutorService singleOrderedThread = Executors.newSingleThreadExecutor();

    Future fixFuture;
    Future cacheFuture;
    Future sigleFuture;

    public static ThreadPoolUtils getInstance() {

        if (pool == null) {
            synchronized (ThreadPoolUtils.class) {
                if (pool == null) {
                    pool = new ThreadPoolUtils();

                }
            }
        }
        return pool;
    }

    public void runSingleThread(Runnable r) {
        // Cancels only the last task submitted through this method; cancel(true) interrupts it if
        // it is already running.
        if (sigleFuture != null && !sigleFuture.isCancelled()) {
            sigleFuture.cancel(true);
        }
        // One worker thread, so a later task waits until the interrupted one actually exits.
        sigleFuture = fixedThreadPoolSingle.submit(r);
    }

    public void runSingleOrderedThread(Runnable r) {
        // Tasks queue in submission order and are not cancelled by either single-thread method.
        singleOrderedThread.submit(r);
    }

    public void runCacheThread(Runnable r) {
        // Only the latest task is tracked, so cacelCacheThread cannot reach earlier ones.
        cacheFuture = cacheThreadPool.submit(r);

    }

    /**
     * Fields are not synchronized, so calls from several threads can miss a future.
     */
    public void cacelCacheThread() {
        if (cacheFuture != null && !cacheFuture.isCancelled()) {
            cacheFuture.cancel(true);
        }
    }

    public String getThreadInfo() {
        Thread ct = Thread.currentThread();
        StringBuffer sb = new StringBuffer();
        String str = "[info:" + ct.toString() + "]\n ";
        sb.append(str);
        if (ct.getThreadGroup() != null) {
            // No separator comes before "activeCount:", so it directly follows the group count.
            str = "[GroupInfo:" + ct.getThreadGroup().getName() + "," + "activeGroupCount:"
                    + ct.getThreadGroup().activeGroupCount() + "activeCount:" + ct.getThreadGroup().activeCount() + "] ";
            sb.append(str);
        }
        return sb.toString();
    }

}
