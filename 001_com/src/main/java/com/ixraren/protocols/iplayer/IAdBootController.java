/*
 * Callbacks the boot ad loader makes to its controller: whether an ad exists, its start,
 * countdown, skip, finish and errors. The video or image to play is handed over through its own
 * prepare call, and statistics are reported through the tracking calls.
 */
package com.ixraren.protocols.iplayer;

import android.graphics.Bitmap;
import android.os.Handler;

import com.ixraren.ottplayer.ad.entity.AdStatisticsFields;

/**
 * What the ad loader tells the boot ad controller while it loads and plays the boot ad.
 */
public interface IAdBootController {
    void isBootAdExist(boolean exist);

    void bootAdStarted();

    void bootAdFinished();

    void bootAdcountDown(int currentCount, int totalCount);

    void bootAdSkip();

    void bootAdError();

    void bootDownloadFail(String reason);

    /**
     * Gives the video url and its duration, plus the handler that receives the ad status messages.
     */
    void prepareBootPlayVideoAd(Handler adStatusHandler, String url, int duration);

    void prepareBootPlayImageAd(Bitmap bitmap);

    void sendTracking(AdStatisticsFields data);

    void sendAdPlayTimeOut(AdStatisticsFields data);

    void adRequestError(AdStatisticsFields data);
}
