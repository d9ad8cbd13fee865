/*
 * Turns the player's numeric status and event codes into three overridable hooks: play over, play
 * paused and play blocked. Each hook is empty here. Progress and ad callbacks are ignored, so a
 * subclass overrides only the hooks it needs.
 */
package com.ixraren.tvsports.detail;

import com.ixraren.ottplayer.external.IPlayerStatusCallback;
import com.ixraren.tvsports.common.utils.LogUtils;

/**
 * 播放器状态回调
 */
public class PlayerStatusCallback implements IPlayerStatusCallback {
    public PlayerStatusCallback() {

    }

    @Override
    public void onStatus(int status, String message) {
        LogUtils.d("live_qos -> onStatus: status:" + status);
        // Status 2 ends play; statuses 7, 8 and 1 pause it. Any other status is only logged.
        if (status == 2) {
            onLivePlayOver();
        } else if (status == 7 || status == 8 || status == 1) {
            onLivePlayPaused();
        }
    }

    @Override
    public void onEvent(int what, Object extra) {
        // Comparing from the literal side means a null extra gives false. Only event 4 carrying
        // the string "true" counts.
        if (what == 4 && "true".equals(extra)) {
            onLivePlayBlocked();
        }
    }

    @Override
    public void onProgressUpdate(int curTime, int duration) {

    }

    @Override
    public void onAdStarted(int duration) {
    }

    @Override
    public void onAdSizeChanged(int width, int height) {

    }

    @Override
    public void onAdWebViewVisibleChanged(int visibility) {

    }

    @Override
    public void onAdCountDown(int time) {

    }

    @Override
    public void onAdFinished() {

    }

    @Override
    public void onAdLoading() {

    }

    @Override
    public void onAdError(int errCode, int extra) {//广告播放错误
    }

    /**
     * Each hook does nothing here, so a subclass that does not override it simply ignores that
     * state.
     */
    protected void onLivePlayBlocked() {

    }

    protected void onLivePlayPaused() {

    }

    protected void onLivePlayOver() {

    }

}
