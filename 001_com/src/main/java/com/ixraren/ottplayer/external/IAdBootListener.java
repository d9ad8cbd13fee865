package com.ixraren.ottplayer.external;

/**
 * 片头广告的播放回调
 */
public interface IAdBootListener {
    /**
     * 是否存在片头广告 {@code true}存在，{@code false}不存在
     */
    void isBootAdExist(boolean isAd);
    /**
     * 片头广告开始播放了,APP层控制显示广告
     */
    void bootAdStarted();
    /**
     * 片头广告播放结束, APP层控制关闭广告 ,视频准备播放
     */
    void bootAdFinished();
    /**
     * 片头广告跳过了,APP层控制关闭广告, 视频准备播放
     */
    void bootAdSkip();
    /**
     * 片头广告播放遇到错误, APP层控制关闭广告,视频准备播放
     */
    void bootAdError();
    /**
     * 片头广告proress
     * @param currentPosition
     * @param duration
     */
    void bootAdcountDown(int currentPosition , int duration);
    /**
     * 片头广告暂停
     */
    void bootAdPause();
}
