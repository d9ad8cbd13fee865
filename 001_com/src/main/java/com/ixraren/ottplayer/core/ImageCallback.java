/*
 * Receives image load failures from BaseVideoView and hands each one to the controller's callback
 * thread as an ImageFailedTask, carrying the controller and the program the failure belongs to.
 */
package com.ixraren.ottplayer.core;

import com.ixraren.ottplayer.videoview.BaseVideoView;
import com.ixraren.protocols.iplayer.MediaPlayInfo;

/**
 * 图片加载失败时在回调线程上通知状态监听器
 */
class ImageCallback implements BaseVideoView.ImageLoadCallback {

    final ProgramController programController;
    final MediaPlayInfo info;

    ImageCallback(ProgramController controller, MediaPlayInfo info) {
        this.programController = controller;
        this.info = info;
    }

    @Override public void onLoadFailed() {
        programController.callbackHandler.post(new ImageFailedTask(this));
    }
}
