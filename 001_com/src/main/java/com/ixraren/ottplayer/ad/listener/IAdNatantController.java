/*
 * Declares the callbacks for a natant ad controller. Unlike the marquee variant, it is prepared
 * from a URL string; it otherwise reports loading, errors, tracking and the end of play.
 */
package com.ixraren.ottplayer.ad.listener;

import com.ixraren.ottplayer.ad.entity.AdStatisticsFields;

import java.util.ArrayList;

public interface IAdNatantController {

    void prepareToPlayNatantAd(String url);

    void onAdInfoloaded(ArrayList loadedInfos);

    void onAdLoading();

    void onAdLoadError();

    void adRequestError(AdStatisticsFields statistics);

    void sendTracking(AdStatisticsFields tracking);

    void onAdPlayEnd();
}
