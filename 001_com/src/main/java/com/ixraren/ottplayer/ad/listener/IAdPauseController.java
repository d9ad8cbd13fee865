/*
 * Declares the callbacks for a pause ad controller: a downloaded Bitmap or a failed URL, whether
 * an ad exists, loading state, request errors and tracking.
 */
package com.ixraren.ottplayer.ad.listener;

import android.graphics.Bitmap;

import com.ixraren.ottplayer.ad.entity.AdStatisticsFields;

public interface IAdPauseController {

    void downloadFail(String url);

    void onAdloaded(Bitmap bitmap);

    void isAdExist(boolean isAdExist);

    void onAdLoading();

    void onAdLoadError();

    void onAdInfoLoaded();

    void adRequestError(AdStatisticsFields statistics);

    void sendTracking(AdStatisticsFields tracking);
}
