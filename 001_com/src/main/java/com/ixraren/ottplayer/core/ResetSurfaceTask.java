/*
 * Resets the view's surface on the thread that runs the view's posted tasks, then hands the stop
 * type and program to an EngineSwitchTask on the control thread, so engine shutdown and preload
 * only happen after the reset.
 */
package com.ixraren.ottplayer.core;

import com.ixraren.protocols.iplayer.IPlayer;
import com.ixraren.protocols.iplayer.MediaPlayInfo;

/**
 * 重置 surface 后再在控制线程上切换引擎
 */
class ResetSurfaceTask implements Runnable {

    final ProgramController programController;
    final IPlayer.StopType type;
    final MediaPlayInfo info;

    ResetSurfaceTask(ProgramController controller, IPlayer.StopType type, MediaPlayInfo info) {
        this.programController = controller;
        this.type = type;
        this.info = info;
    }

    @Override public void run() {
        this.programController.videoView.resetSurface();
        this.programController.controlHandler.post(new EngineSwitchTask(this));
    }
}
