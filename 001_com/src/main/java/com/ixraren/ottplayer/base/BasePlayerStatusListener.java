package com.ixraren.ottplayer.base;

/**
 * 简述:播放状态监听接口
 */
public interface BasePlayerStatusListener {
    /**
     * Event codes passed as the first argument of onEvent. Interface fields are implicitly static
     * and final, so these cannot be reassigned.
     */
    public static int EVENT_LOADING_DATA = 1;
    public static int EVENT_RESOLUTION_CHANGED = 2;

    /**
     * on events
     *
     * @param event
     * @param obj
     */
    void onEvent(int event, Object obj);

    /**
     * on position update
     *
     * @param newPosition
     * @param totalDuration
     */
    void onProgressUpdate(int newPosition, int totalDuration);

    /**
     * 状态改变
     *
     * @param currentStatus
     */
    void onStatus(int currentStatus, String obj);


    /**
     * The ad callbacks below report the ad phase separately from the main playback status.
     */
    public void onAdWebViewVisibleChanged(int visible);

    /**
     * 广告错误
     *
     * @param what
     * @param extra
     */
    public void onAdError(int what, int extra);


    public void onAdStarted(int totalDuration);

    public void onAdLoading();

    public void onAdFinished();

    public void onAdCountDown(int mCountDown);

    /**
     * Reports the ad video's own width and height, not the view size.
     */
    public void onAdSizeChanged(int adVodwidth, int adVodheight);
}
