/*
 * Wraps one VastAdController per slot and forwards the player's ad lifecycle calls to it one to
 * one. loadAd picks the controller method from the runtime type of the controller object and sets
 * the loaded flag. hasAd combines that flag with the controller's ad count. stopAd and release
 * call destoryAdControll and clear the flag.
 */
package com.ixraren.ottplayer.ad;

import com.ixraren.ottplayer.ad.entity.AdParam;
import com.ixraren.ottplayer.ad.listener.AdStatusListner;
import com.ixraren.ottplayer.ad.listener.IAdMarqueeController;
import com.ixraren.ottplayer.ad.listener.IAdNatantController;
import com.ixraren.ottplayer.ad.listener.IAdPauseController;
import com.ixraren.ottplayer.ad.listener.IAdPlayController;
import com.ixraren.protocols.iplayer.IAdBootController;

/**
 * One ad slot of a player (pre-roll, mid-roll, pause, boot, natant, marquee, carousel): loads the
 * slot's ads through a VastAdController and hands it the player's ad events.
 */
public class AdSlotControl {
    /**
     * Created with the slot and never replaced; after stopAd calls destoryAdControll on it, a
     * later loadAd reuses this same instance.
     */
    private final VastAdController adController = new VastAdController();
    private boolean loaded;

    public void setAdCallback(AdStatusListner callback) {
        adController.setPlayStatusListener(callback);
    }

    /**
     * Loads the slot's ads; the kind of controller tells the slot.
     */
    public void loadAd(AdParam param, Object controller) {
        // loaded is set before dispatch, so an object matching none of the types still leaves it
        // true, and hasAd then rests on the ad count alone. The order of the checks decides the
        // slot of an object that implements several of these interfaces: IAdPlayController is
        // checked first and wins over the others.
        loaded = true;
        if (controller instanceof IAdPlayController) {
            adController.loadVastAd(param, (IAdPlayController) controller);
        } else if (controller instanceof IAdBootController) {
            adController.loadOpenAd(param, (IAdBootController) controller);
        } else if (controller instanceof IAdPauseController) {
            adController.loadPauseAd(param, (IAdPauseController) controller);
        } else if (controller instanceof IAdNatantController) {
            adController.loadNatantAd(param, (IAdNatantController) controller);
        } else if (controller instanceof IAdMarqueeController) {
            // no marquee ads are served through the VAST controller
            loaded = false;
            ((IAdMarqueeController) controller).onAdLoadError();
        }
    }

    public boolean hasAd() {
        return loaded && adController.getAdCount() > 0;
    }

    public void onAdStarted(int adIndexCount) {
        adController.onAdStarted(adIndexCount);
    }

    public void onAdPaused() {
        adController.onAdPaused();
    }

    public void onAdShown() {
        adController.onAdPlayed();
    }

    public void onAdCompleted() {
        adController.onAdFinished();
    }

    public void onAdError() {
        // This method takes no error details from the player, so both codes are passed as 0.
        adController.onAdError(0, 0);
    }

    public void onAdBufferStart() {
        adController.onAdBuffering(true);
    }

    public void onAdBufferEnd() {
        adController.onAdBuffering(false);
    }

    public void sendPauseAdStartDac() {
        adController.sendPauseStartDac();
    }

    public void sendPauseAdEndDac() {
        adController.sendPauseCompleteDac();
    }

    public void hideAd() {
        adController.finishAdCountDown();
    }

    public void stopAd() {
        adController.destoryAdControll();
        loaded = false;
    }

    public void release() {
        stopAd();
    }
}
