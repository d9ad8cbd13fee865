/*
 * Declares the callbacks a marquee ad controller receives: a strategy for preparing playback,
 * loading progress, loaded ad info, request errors, tracking statistics and the end of play.
 */
package com.ixraren.ottplayer.ad.listener;

import com.ixraren.ottplayer.ad.entity.AdStatisticsFields;
import com.ixraren.ottplayer.ad.entity.MarqueeStrategyInfo;

import java.util.ArrayList;

public interface IAdMarqueeController {

    void prepareToPlayMarqueeAd(MarqueeStrategyInfo bundle);

    void adRequestError(AdStatisticsFields statistics);

    void onAdInfoloaded(ArrayList loadedInfos);

    void onAdLoading();

    void onAdLoadError();

    void sendTracking(AdStatisticsFields tracking);

    void onAdPlayEnd();
}
