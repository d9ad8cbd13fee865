/*
 * Runs jobs on a fixed pool of named worker threads and delivers Call results back on the Android
 * main thread. A Call goes through onBegin on the calling thread and onAsyncTask on a worker. Its
 * result then travels in an AsyncResult message to the lazily created main-looper handler, which
 * invokes onFinish. Plain Runnables skip the callback path.
 */
package com.mivaro.fpinterface.utils.thread;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPool {
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * The pool size is clamped to 3 or 4: with 2 CPUs, min(1, 4)=1 is raised to 3, and with 8
     * CPUs, min(7, 4)=4 stays 4.
     */
    private static final int CORE_POOL_SIZE = Math.max(3, Math.min(CPU_COUNT - 1, 4));
    private static final int HANDLER_MSG_RESULT = 100;
    private static InternalHandler sHandler = null;
    private static final ThreadFactory sThreadFactory = new ThreadFactory() {
        private final AtomicInteger mCount = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            // Threads are numbered from 1 in creation order, e.g. ThreadPool #1, ThreadPool #2.
            return new Thread(r, "ThreadPool #" + this.mCount.getAndIncrement());
        }
    };
    private static ExecutorService sThreadPool = Executors.newFixedThreadPool(CORE_POOL_SIZE, sThreadFactory);

    private static class InternalHandler extends Handler {
        public InternalHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            AsyncResult result = (AsyncResult) msg.obj;
            switch (msg.what) {
                case ThreadPool.HANDLER_MSG_RESULT /*100*/:
                    result.mCall.onFinish(result.mResult);
                    return;
                default:
                    return;
            }
        }
    }

    private static class AsyncResult<Result> {
        private Call mCall;
        private Result mResult;

        public AsyncResult(Call call, Result result) {
            this.mCall = call;
            this.mResult = result;
        }
    }

    /**
     * Creates the main-looper handler once under the class lock, so concurrent workers share one
     * instance.
     */
    private static Handler getHandler() {
        Handler handler;
        synchronized (ThreadPool.class) {
            if (sHandler == null) {
                sHandler = new InternalHandler();
            }
            handler = sHandler;
        }
        return handler;
    }

    public static void execute(Runnable command) {
        sThreadPool.execute(command);
    }

    public static void execute(final Call call) {
        if (call != null) {
            call.onBegin();
            sThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    // If onAsyncTask throws, no message is posted and onFinish is not called for
                    // this job.
                    Object result = call.onAsyncTask(call.getParams());
                    ThreadPool.getHandler().obtainMessage(ThreadPool.HANDLER_MSG_RESULT, new AsyncResult(call, result)).sendToTarget();
                }
            });
        }
    }
}
