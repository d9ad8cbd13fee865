/*
 * Chains tasks. Setting STATUS_SUCCESS runs tailTask synchronously on the calling thread.
 * setParams lets a predecessor pass its output to the next task before that happens.
 */
package com.ixraren.ottplayer.task.instance;

import com.ixraren.protocols.utils.LogUtils;

public abstract class LinkedTask extends BaseTask {

    private Object[] params;

    public LinkedTask tailTask;

    public void setParams(Object[] p) {
        this.params = p;
    }

    public Object[] getParams() {
        return this.params;
    }

    @Override
    public void setStatus(int status) {
        this.mStatus = status;
        if(mStatus==STATUS_SUCCESS){
            if(tailTask!=null){
                tailTask.run();
            }else{
                LogUtils.d("Task--","tail task is null,task executing ending");
            }
        }
    }


}
