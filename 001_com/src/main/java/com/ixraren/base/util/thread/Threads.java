/*
 * Gives each thread a cached id: the first getCurrentThreadId call on a thread stores the value
 * from Os.gettid in a thread-local, and later calls on that thread reuse it.
 */
package com.ixraren.base.util.thread;

import com.ixraren.base.util.system.Os;

public class Threads {
    
    private static class PThread {
        private int tid;

        PThread() {
            tid = Os.gettid();
        }
    }
    
    private static ThreadLocal<PThread> sLocal = new ThreadLocal<PThread>() {
        @Override
        protected PThread initialValue() {
            return new PThread();
        }
    };

    public static int getCurrentThreadId() {
        return sLocal.get().tid;
    }

}
