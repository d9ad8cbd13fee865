/*
 * Declares the callbacks for a playing ad controller. It prepares a video ad from a Handler, URL,
 * expire string, duration and statistics, or an image ad from a Bitmap, and reports failures,
 * timeouts, whether an ad exists, and tracking.
 */
package com.ixraren.ottplayer.ad.listener;

import android.graphics.Bitmap;
import android.os.Handler;

import com.ixraren.ottplayer.ad.entity.AdStatisticsFields;

public interface IAdPlayController {

    void prepareToPlayVideoAd(Handler counthandler, String url, String expire, int duration, AdStatisticsFields statistics);
    void prepareToPlayImageAd(Bitmap img, String url);
    void downloadFail(String url);
    void sendAdPlayTimeOut(AdStatisticsFields statistics);
    void isAdExist(boolean isAdExist);
    void pleasePlayVideo();
    void adRequestError(AdStatisticsFields tracking);
    void sendTracking(AdStatisticsFields tracking);
}
