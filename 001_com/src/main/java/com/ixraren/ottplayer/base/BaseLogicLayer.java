/*
 * Abstract base for the player's logic layer. It holds the player instance, weak references to the
 * context and view, listener slots and request parameter maps, and it declares the data-loading,
 * episode-switching and playback steps that subclasses implement. init must run first, because it
 * creates the player that getCurrentStatus and getCurrentPosition read; until then both return -1.
 * The logic-control flag set by disableLogicControll decides full-screen display: it is applied at
 * once when a view exists, and setView reapplies it to a newly attached view when control is
 * disabled and playType is not 5.
 */
package com.ixraren.ottplayer.base;

import android.content.Context;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.widget.ImageView;

import com.ixraren.ottplayer.app.AppConfig;
import com.ixraren.protocols.databean.epg.bean.SimpleVideoBean;
import com.ixraren.ottplayer.data.bean.VideoBean;
import com.ixraren.ottplayer.external.IAdBootListener;
import com.ixraren.ottplayer.external.IAdControlListener;
import com.ixraren.ottplayer.external.IAutoPlayNextListener;
import com.ixraren.ottplayer.external.ICarouselPlayerContract;
import com.ixraren.ottplayer.external.IPlayInfoChangeListener;
import com.ixraren.ottplayer.external.IPlayerStatusCallback;
import com.ixraren.ottplayer.util.LogUtils;
import com.ixraren.ottplayer.videoview.playerinstance.PPTVPlayerImp;
import com.ixraren.playerservice.iplayer.IPlayer;
import com.ixraren.playerservice.iplayer.BaseStatusListener;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Observable;

/**
 * Extends java.util.Observable, so observers registered on an instance are reached through its
 * setChanged and notifyObservers methods.
 */
public abstract class BaseLogicLayer extends Observable implements IVideoPresenter {
    public static final int HEAD_AD = 0;
    public static final int HEAD_VIDEO = 1;
    /**
     * Play mode set through setPlayType, default 0; setView skips forcing the full-screen state
     * when this is 5.
     */
    public int playType = 0;
    private IPlayerStatusCallback playerStatusCallback;

    public IPlayerStatusCallback getPlayerStatusCallback() {
        return playerStatusCallback;
    }

    public void setPlayerStatusCallback(IPlayerStatusCallback playerStatusCallback) {
        this.playerStatusCallback = playerStatusCallback;
    }

    public void setPlayType(int playType) {
        this.playType = playType;
    }

    public void setCarouseToVod(boolean fromCarouse) {
        isCarouseToVod = fromCarouse;
    }

    /**
     * Weak reference set by init, so this layer does not keep the Context alive; get() may return
     * null later.
     */
    public WeakReference<Context> contextRef;
    public boolean isCarouseToVod = false;
    /**
     * Set by init; null until then.
     */
    public ImageView pasterAdImageView = null;

    /**
     * 是否禁用逻辑层控制
     */
    private boolean disableLogicContoll = false;

    /**
     * 禁用逻辑层控制，并据此切换全屏显示
     *
     * @param disable
     */
    public void disableLogicControll(boolean disable) {
        disableLogicContoll = disable;
        LogUtils.d("KeyEvent", "disable logic controll:" + disable);
        // Full screen is shown only while logic control is enabled; nothing happens when no view
        // is attached or the view has been collected.
        if (getView() != null) {
            getView().showFullScreen(!disableLogicContoll);
        }
    }

    /**
     * is logic controll disable
     */
    public boolean isLogicControllDisable() {
        return disableLogicContoll;
    }

    /**
     * Request parameter maps; getPlayMap exposes playParamMap and may return null if it was never
     * assigned.
     */
    public HashMap<String, String> playParamMap;
    public HashMap<String, String> openParamMap;

    public HashMap<String, String> getPlayMap() {
        return playParamMap;
    }

    /**
     * 请求启动前贴广告
     *
     * @param map
     * @param mBootAdListener
     */
    public abstract void requestStartAd(HashMap<String, String> map, IAdBootListener mBootAdListener);

    public abstract void parseUrl(final HashMap<String, String> parameMap);

    public abstract void getLiveShelterInfo();

    public abstract void getEpgVideoInfo();

    public abstract void getCarouseInfo();

    public abstract int getCurrentEpisodeIndex();

    /**
     * 切换下一个剧集
     */
    public abstract int switchNextEpisode();


    /**
     * 切换上一个剧集
     */
    public abstract int switchPreEpisode();


    /**
     * 切换剧集
     *
     * @param index
     */
    public abstract int switchEpisode(int index);

    public IBaseView getView() {
        // Returns null both before setView and after the weakly held view has been garbage
        // collected, so every caller must null-check.
        return viewSoft == null ? null : viewSoft.get();
    }

    private WeakReference<IBaseView> viewSoft;

    public void setView(IBaseView iview) {
        viewSoft = new WeakReference<IBaseView>(iview);
        // Only a disabled control state is pushed to a newly attached view, which here means
        // showFullScreen(false); with control enabled the view keeps its own state, and playType 5
        // skips this step.
        if (this.playType != 5 && disableLogicContoll && getView() != null) {
            getView().showFullScreen(!disableLogicContoll);
        }
    }

    public IPlayInfoChangeListener mPlayInfoChangeListener;

    /**
     * Created in init and null until then; the status and position getters below guard against
     * that.
     */
    public IPlayer mPlayer;

    public IAdControlListener adControlListener;


    public void addAdControlListener(IAdControlListener adControlListener) {
        this.adControlListener = adControlListener;
    }


    /**
     * The natant ad hooks are no-ops in this base class; subclasses override them as needed.
     */
    public void loadNatantAd(String content, int showTimes) {

    }

    public void startNatantAd() {

    }

    public void hideNatantAd() {

    }

    /**
     * 播放事件监听
     *
     * @param event
     */
    public abstract BaseStatusListener addLaiedListener(String event);


    /**
     * 开播
     */
    public abstract void playAfterGetData(boolean openLoading);

    /**
     * 初始化数据 需要子类传入子类的必须数据
     */
    public abstract void initPlayingData(VideoBean oldEpgvideoInfoBean, int mCurrentPlayingFt,
                                         SimpleVideoBean simpleVideoBean, boolean isPlaySynch);


    /**
     * 初始化播放器
     */
    public boolean init(Context context, SurfaceHolder surfaceHolder, ImageView pasterAdImageView) {
        contextRef = new WeakReference(context);
        // Builds the concrete player on the given surface holder and then initialises it with the
        // global config callback and engine index; this must happen before any status or position
        // query.
        mPlayer = new PPTVPlayerImp(context, surfaceHolder);
        mPlayer.init(context, AppConfig.config.callback, AppConfig.config.engIndex);
        this.pasterAdImageView = pasterAdImageView;
        // Always returns true.
        return true;
    }

    public abstract int getCurrentFt();

    public abstract void sendLoading();

    public abstract void pauseOrResume(boolean play);

    public abstract boolean dispatchKeyEvent(KeyEvent event);

    /**
     * No-op by default.
     */
    public void sendPauseDac(int isForemost) {

    }

    /**
     * Returns -1 while no player exists; otherwise it delegates to the player's status.
     */
    public int getCurrentStatus() {
        if (mPlayer != null) {
            return mPlayer.getCurrentStatus();
        }
        return -1;
    }

    /**
     * Same -1 sentinel before init; otherwise it returns the player's current position.
     */
    public int getCurrentPosition() {
        if (mPlayer != null) {
            return mPlayer.getPostion();
        }
        return -1;
    }

    public abstract ICarouselPlayerContract.IPresenter getCarouselPresenter();

    public IAutoPlayNextListener mAutoPlayNextListener;

    public IAdBootListener mBootAdListener;


    /**
     * Returns an empty string unless a subclass overrides it.
     */
    public String requestWebViewUrl() {
        return "";
    }

}
