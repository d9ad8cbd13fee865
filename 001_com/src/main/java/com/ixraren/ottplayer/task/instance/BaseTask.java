/*
 * Base for tasks that keep an integer status and an optional CallableListener; subclasses supply
 * run. Status starts at STATUS_INIT (-1) and moves through START, ERROR and SUCCESS. setStatus
 * here only stores the value, and LinkedTask overrides it to chain tasks.
 */
package com.ixraren.ottplayer.task.instance;

import com.ixraren.ottplayer.task.CallableListener;

public abstract class BaseTask implements Task{

    public static int STATUS_INIT = -1;
    public static int STATUS_START = 0;
    public static int STATUS_ERROR = 1;
    public static int STATUS_SUCCESS = 2;

    int mStatus = STATUS_INIT;


    @Override
    public int getStatus() {
        return mStatus;
    }

    @Override
    public void setStatus(int status){
        this.mStatus = status;
    }

    CallableListener listener;

    @Override
    public abstract void run();

    public CallableListener getListener() {
        return listener;
    }

    public void setListener(CallableListener v) {
        this.listener = v;
    }
}
