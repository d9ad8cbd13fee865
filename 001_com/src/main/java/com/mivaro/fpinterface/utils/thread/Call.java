/*
 * Describes a job for ThreadPool: onBegin runs on the caller, onAsyncTask runs on a worker with
 * the stored params, and onFinish runs on the main thread.
 */
package com.mivaro.fpinterface.utils.thread;

public abstract class Call<Params, Result> {
    private Params[] mParams;

    public abstract Result onAsyncTask(Params... paramsArr);

    public abstract void onFinish(Result result);

    public void onBegin() {
    }

    public Call() {
        this.mParams = null;
    }

    public Call(Params... params) {
        this.mParams = params;
    }

    public Params[] getParams() {
        return this.mParams;
    }
}
