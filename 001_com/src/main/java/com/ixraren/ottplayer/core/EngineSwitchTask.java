/*
 * Runs on the control thread after a surface reset: stops the engine with the saved stop type,
 * clears its player, then queues a preload of the new program.
 */
package com.ixraren.ottplayer.core;

/**
 * 停止当前播放并预加载新节目
 */
class EngineSwitchTask implements Runnable {

    final ResetSurfaceTask task;

    EngineSwitchTask(ResetSurfaceTask task) {
        this.task = task;
    }


    @Override public void run() {
        this.task.programController.playerEngine.shutdown2(task.type);
        this.task.programController.playerEngine.setPlayer2(null);

        this.task.programController.sendPreload(task.info);
    }
}
