/*
 * Holds one root LinkedTask and, on each execute call, runs it on a newly started thread. execute
 * does nothing if no task has been set.
 */
package com.ixraren.ottplayer.task;

import com.ixraren.ottplayer.task.instance.LinkedTask;

/**
 * <p>执行唯一的一个root task</p>
 */
public class TaskBox {

    LinkedTask pendingTask;

    public void setPendingTasks(LinkedTask pendingTasks) {
        this.pendingTask = pendingTasks;
    }

    public void execute(){
        if(pendingTask!=null){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    pendingTask.run();
                }
            }).start();
        }
    }
}
