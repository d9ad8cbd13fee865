/*
 * Adapter for the player's status callbacks: onStatus and onEvent receive integer codes and route
 * them to hook methods, mostly empty, that subclasses override for the cases they care about.
 * onStatus first drops any callback whose program does not match the program currently held by
 * Cinema.getCinemaStaff(). Start and completion are further split by the program's source type
 * into ad, other and main-video hooks. The ready event unpacks the media source's
 * definition-to-URL map into onFtShow.
 */
package com.sn.ott.cinema.hall;

import android.support.v4.app.LoaderManager;

import com.ixraren.ottplayer.ad.entity.AdStatisticsFields;
import com.ixraren.ottplayer.ad.entity.FreshAdBean;
import com.ixraren.ottplayer.app.IFreshPlayStatusListener;
import com.ixraren.ottplayer.entity.play.PPMediaSourceBean;
import com.ixraren.ottplayer.error.SdkError;
import com.ixraren.protocols.iplayer.IPlayer;
import com.ixraren.protocols.iplayer.MediaPlayInfo;
import com.ixraren.protocols.iplayer.PlayURL;
import com.ixraren.protocols.iplayer.Program;
import com.sn.ott.cinema.Cinema;
import com.sn.ott.cinema.utils.CinemaLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OnHallListener implements IFreshPlayStatusListener {

    public void onInitialized(MediaPlayInfo mediaPlayInfo) { //初始状态
    }

    public void onPrepared(MediaPlayInfo mediaPlayInfo) {
    }

    public void onIDLE(MediaPlayInfo mediaPlayInfo) {
    }

    
    public void onReady(MediaPlayInfo mediaPlayInfo) {
        // Without both the info and its media source nothing is reported, so onFtShow never
        // receives null lists.
        if(mediaPlayInfo != null && mediaPlayInfo.ppMediaSourceBean != null){
            PPMediaSourceBean ppMediaSourceBean = (PPMediaSourceBean) mediaPlayInfo.ppMediaSourceBean;
            // Keys and values come from the same unchanged map, so the two lists line up by
            // position: the URL at index i belongs to the definition at index i.
            List<IPlayer.Definition> ftsList = new ArrayList<>(ppMediaSourceBean.urls.keySet());
            List<PlayURL> urlList = new ArrayList<>(ppMediaSourceBean.urls.values());
            onFtShow(ftsList, urlList);
        }
    }

    public void onFtShow(List<IPlayer.Definition> list, List<PlayURL> urls) {

    }

    /**
     * Reached from onStatus state 5; source type 1 goes to the ad hook, 2 to the other hook, and
     * any other value, such as 0, to onVideoStarted.
     */
    public void onStarted(MediaPlayInfo mediaPlayInfo) {
        // 1 广告, 2 其他, 其余为正片
        if(mediaPlayInfo.program.getSourceType() == 1){
            onAdStarted(mediaPlayInfo);
        } else if(mediaPlayInfo.program.getSourceType() == 2) {
            onOtherStarted(mediaPlayInfo);
        } else {
            onVideoStarted(mediaPlayInfo);
        }
    }

    public void onPaused(MediaPlayInfo mediaPlayInfo) {
    }

    public void onStopped(MediaPlayInfo mediaPlayInfo) {
    }

    public void onCompleted(MediaPlayInfo mediaPlayInfo) {
    }

    /**
     * Private, so a completed ad reaches no overridable hook; subclasses see it only through
     * onStopped.
     */
    private void onAdCompleted(MediaPlayInfo mediaPlayInfo) {
    }

    /**
     * Status-code error (state 2); the two-argument onError below is the separate SDK error
     * callback.
     */
    public void onError(MediaPlayInfo mediaPlayInfo) {
    }

    public void onReleased(MediaPlayInfo mediaPlayInfo) {
    }

    public void onAdStarted(MediaPlayInfo mediaPlayInfo) {
    }

    public void onVideoStarted(MediaPlayInfo mediaPlayInfo) {
    }

    public void onOtherStarted(MediaPlayInfo mediaPlayInfo){

    }

    public void onStartBuffer(MediaPlayInfo mediaPlayInfo) {
    }

    public void onFinishBuffer(MediaPlayInfo mediaPlayInfo) {
    }

    public void onStartSeek(MediaPlayInfo mediaPlayInfo) {
    }

    public void onFinishSeek(MediaPlayInfo mediaPlayInfo) {
    }


    @Override
    public void onError(MediaPlayInfo mediaPlayInfo, SdkError sdkError) {

    }

    @Override
    public void onDataPrepared(MediaPlayInfo mediaPlayInfo) {

    }

    @Override
    public void adRequestBegin() {

    }

    @Override
    public void adRequestError(AdStatisticsFields adStatisticsFields) {

    }

    @Override
    public void adRequestSuccess(String s, HashMap<Program, FreshAdBean> hashMap) {

    }

    @Override
    public void adNonExistent() {

    }

    @Override
    public void adCountDown(int i) {

    }

    @Override
    public void adCountDownFinish() {

    }

    public void setLoaderManager(LoaderManager loaderManager) {

    }

    /**
     * Event codes: 0 ready, 4 and 5 buffering start and finish, 6 and 7 seek start and finish;
     * other codes are ignored. Unlike onStatus, no stale-callback check runs here.
     */
    @Override
    public void onEvent(int what, MediaPlayInfo mediaPlayInfo) {
        switch (what) {
            case 0:
                onReady(mediaPlayInfo);
                break;

            case 4:
                onStartBuffer(mediaPlayInfo);
                break;

            case 5:
                onFinishBuffer(mediaPlayInfo);
                break;

            case 6:
                onStartSeek(mediaPlayInfo);
                break;

            case 7:
                onFinishSeek(mediaPlayInfo);
                break;

            default:
                break;
        }
    }

    /**
     * 判断是不是不合法的状态回调
     */
    public boolean isInvalidCallback(MediaPlayInfo info) {
        // Stale only when both a current program and the info exist and the current program's
        // hashCode differs from info.program.sourceHashcode; if either one is null the callback is
        // accepted.
        Program currentProgram = Cinema.getCinemaStaff().getCurrentProgram();

        if (currentProgram != null && info != null && currentProgram.hashCode() != info.program.sourceHashcode) {
            CinemaLog.e("onStatus", "invalidCallback");
            return true;
        }
        return false;
    }

    @Override
    public void onStatus(int state, MediaPlayInfo mediaPlayInfo) {
        if (isInvalidCallback(mediaPlayInfo)) {
            return;
        }
        // State codes: 3 initialized, 0 idle, 4 prepared, 5 started, 7 paused, 6 stopped, 1
        // released, 2 error; anything else is dropped.
        switch (state) {
            case 3:
                onInitialized(mediaPlayInfo);
                break;

            case 0:
                onIDLE(mediaPlayInfo);
                break;

            case 4:
                onPrepared(mediaPlayInfo);
                break;

            case 5:
                onStarted(mediaPlayInfo);
                break;

            case 7:
                onPaused(mediaPlayInfo);
                break;

            case 6:
                onStopped(mediaPlayInfo);
                // onStopped fires for every stop; a completion hook follows only when the stop
                // type is COMPLETED, with source type 1 going to onAdCompleted and all others to
                // onCompleted.
                if (mediaPlayInfo != null
                        && mediaPlayInfo.stopType == IPlayer.StopType.COMPLETED) {
                    switch (mediaPlayInfo.program.getSourceType()) {
                        case 1:
                            onAdCompleted(mediaPlayInfo);
                            break;

                        default:
                            onCompleted(mediaPlayInfo);
                            break;
                    }
                }
                break;

            case 1:
                onReleased(mediaPlayInfo);
                break;

            case 2:
                onError(mediaPlayInfo);
                break;

            default:
                break;
        }
    }


    /**
     * Null info yields false; otherwise true only for source type 1.
     */
    public static final boolean isAd(MediaPlayInfo mediaPlayInfo) {
        return mediaPlayInfo != null && mediaPlayInfo.program.getSourceType() == 1;
    }
}
