/*
 * Declares what a pause ad listener is told: the image loaded as a Bitmap, a request in progress,
 * a request error, ad info received, and tracking requests that carry AdStatisticsFields.
 */
package com.ixraren.ottplayer.ad.listener;

import android.graphics.Bitmap;

import com.ixraren.ottplayer.ad.entity.AdStatisticsFields;

public interface IPauseAdListener {
    /**
     * 暂停广告图片下载成功
     *
     * @param bitmap
     */
    void onPauseAdLoaded(Bitmap bitmap);
    /**
     * 暂停广告正在请求
     */
    void onPauseAdLoading();
    /**
     * 暂停广告请求错误
     */
    void onPauseAdLoadingError();
    /**
     * 获取到广告信息
     */
    void onAdinfoloaded();

    /**
     * 监播请求
     *
     * @param statistics 包含点击url和监播的VastAdinfo和错误码
     */
    void onTrackingSend(AdStatisticsFields statistics);
}
