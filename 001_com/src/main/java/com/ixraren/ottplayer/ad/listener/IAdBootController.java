/*
 * Narrows the protocol's boot controller by giving its material and reporting methods empty
 * defaults, so an implementer has to supply only the remaining methods.
 */
package com.ixraren.ottplayer.ad.listener;

import android.graphics.Bitmap;
import android.os.Handler;

import com.ixraren.ottplayer.ad.entity.AdStatisticsFields;

/**
 * The boot (open) ad controller as a player's logic layer sees it: it follows the ad's life cycle
 * only; showing the material and the reports are left to the full controller.
 */
public interface IAdBootController extends com.ixraren.protocols.iplayer.IAdBootController {
    /**
     * Every default here does nothing. A caller gets no download handling, playback or report from
     * an implementation that keeps these defaults.
     */
    @Override
    default void bootDownloadFail(String reason) {
    }

    @Override
    default void prepareBootPlayVideoAd(Handler adStatusHandler, String url, int duration) {
    }

    @Override
    default void prepareBootPlayImageAd(Bitmap bitmap) {
    }

    @Override
    default void sendTracking(AdStatisticsFields data) {
    }

    @Override
    default void sendAdPlayTimeOut(AdStatisticsFields data) {
    }

    @Override
    default void adRequestError(AdStatisticsFields data) {
    }
}
