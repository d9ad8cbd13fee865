package com.selterel.chat.executor;

import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Runs a task and cancels its {@link Future} once the task is done.
 */
public class FutureTaskRunnable extends AtomicReference<Thread> implements Cancelable,Runnable {
    private Runnable runnable;
    private Future future;
    public FutureTaskRunnable(Runnable runnable){
        this.runnable=runnable;
    }

    public final void setFuture(Future future) {
        this.future=future;
    }

    @Override
    public void run() {
        try {
             // Records the running thread so cancel() can tell whether it is called from inside run().
             lazySet(Thread.currentThread());
            runnable.run();
        } catch (Throwable ignored) {
            // errors thrown by the task are swallowed
        } finally {
            // Runs even if the task throws, so the future is always released.
            cancel();
        }
    }

    @Override
    public final void cancel(){
        if(future!=null&&!future.isCancelled()){
            // Interrupts only when called from another thread, so finishing run() never interrupts
            // itself.
            future.cancel(Thread.currentThread()!=get());
        }
    }
}
