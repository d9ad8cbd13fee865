/*
 * Drives the inherited IPlayer mPlayer and passes playback status to the view through
 * java.util.Observable. The constructor builds a VideoStatusListener and a KeyEventObseveble, then
 * init registers a StatusViewJob on both. play hands the status observable to the player as its
 * listener, so player callbacks reach the view job through it. pause, resume, changeScaleType,
 * seekTo, stop, onDestroy and release forward straight to mPlayer.
 */
package com.ixraren.ottplayer.player.control;

import android.view.KeyEvent;

import com.ixraren.ottplayer.base.BaseLogicLayer;
import com.ixraren.protocols.databean.epg.bean.SimpleVideoBean;
import com.ixraren.ottplayer.data.bean.VideoBean;
import com.ixraren.ottplayer.external.IAdBootListener;
import com.ixraren.ottplayer.external.ICarouselPlayerContract;
import com.ixraren.ottplayer.player.control.job.StatusViewJob;
import com.ixraren.ottplayer.player.control.obseverbles.KeyEventObseveble;
import com.ixraren.ottplayer.player.control.obseverbles.VideoStatusListener;
import com.ixraren.playerservice.iplayer.BaseStatusListener;
import com.ixraren.playerservice.iplayer.IPlayer;
import com.ixraren.playerservice.iplayer.MediaPlayInfo;

import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

public class StandardController extends BaseLogicLayer {

    /**
     * 视频播放观察者，在外部观察接口调用，并将更新事件广播给观察者队列
     */
    private Observable videoStatusListener;

    /**
     * Observable for key events; init also registers viewJob on it, though StatusViewJob.update
     * acts only on VIDEO_STATUS_WHAT messages.
     */
    private Observable keyEventObseveble;

    private Observer keyJob;
    private Observer viewJob;

    /**
     * Both observables must exist before init, because init registers observers on them; getView()
     * is read during construction and kept by the new StatusViewJob.
     */
    public StandardController() {
        videoStatusListener = new VideoStatusListener();
        keyEventObseveble = new KeyEventObseveble();
        init();
    }


    /**
     * Each call builds a new StatusViewJob and registers it, and an earlier job stays registered,
     * since Observable only skips an observer equal to one already held.
     */
    public void init() {
        viewJob = new StatusViewJob(getView());
        videoStatusListener.addObserver(viewJob);
        // keyJob is never assigned in this class, so it is registered only when it is set;
        // java.util.Observable throws NullPointerException on a null observer.
        if (keyJob != null) {
            keyEventObseveble.addObserver(keyJob);
        }
        keyEventObseveble.addObserver(viewJob);
    }

    @Override
    public void start() {

    }

    @Override
    public void play(String url) {
        // The status observable doubles as the player's listener, so status callbacks from mPlayer
        // reach every registered observer; the cast needs VideoStatusListener to be a
        // BaseStatusListener, otherwise it throws ClassCastException.
        MediaPlayInfo media = new MediaPlayInfo();
        media.url = url;
        media.lis = (BaseStatusListener) videoStatusListener;
        mPlayer.play(media);
    }

    @Override
    public void changeFt(int ft) {

    }

    @Override
    public void pause() {
        mPlayer.pause();
    }

    @Override
    public void resume() {
        mPlayer.resume();
    }

    @Override
    public void changeScaleType(IPlayer.Scale type) {
        mPlayer.changeScale(type);
    }

    /**
     * Only msec reaches the player; the vodPlayer argument is not used.
     */
    @Override
    public void seekTo(int msec, int vodPlayer) {
        mPlayer.seekTo(msec);
    }

    @Override
    public void resumePlay() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void stop() {
        mPlayer.stop();
    }

    @Override
    public int getDuration() {
        return 0;
    }

    @Override
    public int getCurrentFt() {
        return 0;
    }

    @Override
    public void onDestroy() {
        mPlayer.remove(false);
    }

    @Override
    public void release() {
        mPlayer.release();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return false;
    }

    @Override
    public void setEngine(String engine) {

    }

    @Override
    public String[] getEngineNames() {
        return new String[0];
    }

    @Override
    public int getSpeed() {
        return 0;
    }

    @Override
    public void pauseOrResume(boolean state) {

    }

    @Override
    public void parseUrl(HashMap<String, String> requestParms) {

    }

    @Override
    public void initPlayingData(VideoBean videoBean, int index, SimpleVideoBean sVideo, boolean needVerify) {

    }

    @Override
    public void switchEpisode(int currentSeq) {

    }

    @Override
    public void playAfterGetData(boolean adIsShowing) {

    }

    @Override
    public void getEpgVideoInfo() {

    }

    @Override
    public void getLiveShelterInfo() {

    }

    @Override
    public void getCarouseInfo() {

    }

    @Override
    public ICarouselPlayerContract.IPresenter getCarouselPresenter() {
        return null;
    }

    @Override
    public void requestStartAd(HashMap<String, String> parms, IAdBootListener bootListener) {

    }

    @Override
    public void sendLoading() {

    }

    @Override
    public BaseStatusListener addLaiedListener(String url) {
        return null;
    }
}
