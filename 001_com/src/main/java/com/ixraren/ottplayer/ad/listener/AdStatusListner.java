/*
 * Callbacks for one ad's playback: loading, start with an index, a new size, the seconds left, or
 * an error given as two ints.
 */
package com.ixraren.ottplayer.ad.listener;

/**
 * Status of the ad being played: loading, start, size, countdown, error.
 */
public interface AdStatusListner {
    void onAdLoading();

    void onAdStarted(int currentAd);

    void onAdSizeChanged(int width, int height);

    void onAdCountDown(int seconds);

    void onAdError(int what, int extra);
}
