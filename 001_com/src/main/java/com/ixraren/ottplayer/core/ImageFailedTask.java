/*
 * Runs on the callback thread: sets the program's what field to the failure code and reports
 * status 2 directly to the outside listener, skipping the controller's own handling.
 */
package com.ixraren.ottplayer.core;

/**
 * 以错误状态通知图片加载失败
 */
class ImageFailedTask implements Runnable {
final ImageCallback callback;

    ImageFailedTask(ImageCallback callback) {
        this.callback = callback;
    }

    @Override public void run() {
        this.callback.info.what = 0x8f;
        this.callback.programController.statusListener.onStatus(2, this.callback.info);
    }
}
