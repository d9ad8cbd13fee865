package com.ixraren.ottplayer.external;

import android.graphics.Bitmap;

import com.ixraren.protocols.databean.MediaPlayInfo;
import com.ixraren.protocols.error.NetError;

/**
 * What the app is told while a program and its ads play: status and events, progress, and the ad
 * life cycle.
 */
public interface IPlayerStatusCallback {
    void onStatus(int status, String message);

    default void onStatus(int status, MediaPlayInfo info) {
        onStatus(status, (String) null);
    }

    void onEvent(int what, Object extra);

    void onProgressUpdate(int curTime, int duration);

    void onAdStarted(int duration);

    void onAdSizeChanged(int width, int height);

    void onAdWebViewVisibleChanged(int visibility);

    void onAdCountDown(int time);

    void onAdFinished();

    void onAdLoading();

    void onAdError(int errCode, int extra);

    default void onAdLoadError(int adPosition, int errCode) {
        onAdError(errCode, adPosition);
    }

    default void onDataPreparingError(NetError error) {
        onEvent(1, error);
    }

    /**
     * The ads are over (or there were none): the app may start the program.
     */
    default void preparePlayVideo() {
    }

    /**
     * A video ad is ready to play.
     */
    default void preparePlayVideoAd() {
    }

    /**
     * An image ad of the given position is ready to show.
     */
    default void preparePlayImageAd(String adPosition, Bitmap bitmap) {
    }
}
