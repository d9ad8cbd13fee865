/*
 * Runs one playback session as the hub of an observer network: it publishes Msg objects to the
 * data managers, the ad manager and the statistics messengers that registerModule attaches, and it
 * gets their replies back through update. A typical path: setDataSource(map) publishes
 * DATA_VIDEO_BEAN_GET, the DATA_VIDEOBAEN_SUCCESS reply leads to DATA_GET_EPGBUILDER_BY_ID, and
 * DATA_BUILDER_SUCCESS then goes either through requestProEpgAd (pre-roll first) or straight to
 * the private setDataSource(builder), which hands the builder to IPlayer.play. Replies are handled
 * on a private HandlerThread, while player calls and ad requests are posted to a main-looper
 * handler. init must run first because it creates the handler, the player and that thread.
 * Carousel playback (PLAY_TYPE 1) moves on through changeToNext, which CarouselLiveNextThread also
 * calls when a live program's time window is reached.
 */
package com.ixraren.ottplayer.player.control;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import com.ixraren.dataservice.EpgDataManager;
import com.ixraren.dataservice.ShopDataManager;
import com.ixraren.dataservice.api.auth.ThirdProofUtils;
import com.ixraren.ottplayer.entity.transaction.QueryResultBean;
import com.ixraren.ottplayer.data.VideoUtil;
import com.ixraren.ottplayer.ad.AdControlManager;
import com.ixraren.ottplayer.ad.entity.MidrollStrategyInfo;
import com.ixraren.ottplayer.ad.entity.NatantStrategyInfo;
import com.ixraren.ottplayer.app.AppConfig;
import com.ixraren.ottplayer.base.IBaseView;
import com.ixraren.ottplayer.base.IVideoPresenter;
import com.ixraren.ottplayer.external.IAdControlListener;
import com.ixraren.ottplayer.external.IAutoPlayNextListener;
import com.ixraren.ottplayer.external.IControlProgress;
import com.ixraren.ottplayer.external.IGetCarouseProgramListener;
import com.ixraren.ottplayer.external.IGetChannelListListener;
import com.ixraren.ottplayer.external.IPlayInfoChangeListener;
import com.ixraren.ottplayer.external.IPlayerStatusCallback;
import com.ixraren.ottplayer.player.control.publisher.AdStatusPublisher;
import com.ixraren.ottplayer.player.control.publisher.VideoStatusPublisher;
import com.ixraren.ottplayer.third.IProof;
import com.ixraren.ottplayer.third.ProofController;
import com.ixraren.ottplayer.ad.utils.MidStrategyUtil;
import com.ixraren.ottplayer.ad.utils.NatantStrategyUtil;
import com.ixraren.ottplayer.util.TimeUtil;
import com.ixraren.protocols.Constants;
import com.ixraren.protocols.DataConfig;
import com.ixraren.protocols.Msg;
import com.ixraren.protocols.MsgCode;
import com.ixraren.protocols.databean.EndPos;
import com.ixraren.protocols.databean.StartPos;
import com.ixraren.protocols.databean.VideoProps;
import com.ixraren.protocols.databean.epg.bean.CarouselProgramListBean;
import com.ixraren.protocols.databean.epg.bean.ListVideoBean;
import com.ixraren.protocols.databean.epg.bean.LoadingVideoInfo;
import com.ixraren.protocols.databean.epg.bean.OTTCarouselChannelListBean;
import com.ixraren.protocols.databean.epg.bean.OTTCarouselProgramListBean;
import com.ixraren.protocols.databean.epg.bean.SNCarouselProgramListBean;
import com.ixraren.protocols.databean.epg.bean.ShopLiveBean;
import com.ixraren.protocols.databean.epg.bean.ShopVodBean;
import com.ixraren.protocols.databean.epg.bean.SimpleVideoBean;
import com.ixraren.protocols.databean.epg.bean.VideoBean;
import com.ixraren.protocols.datasource.AbstractDataBuilder;
import com.ixraren.protocols.datasource.impl.EpgDataSourceBuilderImpl;
import com.ixraren.protocols.datasource.impl.ShopDataSourceBuilderImpl;
import com.ixraren.protocols.datasource.impl.StandardUrlBuilderImpl;
import com.ixraren.protocols.error.NetError;
import com.ixraren.protocols.exception.PlayErrorException;
import com.ixraren.protocols.iplayer.IAdBootListener;
import com.ixraren.protocols.iplayer.IPlayer;
import com.ixraren.protocols.msgmodle.BaseObserverManager;
import com.ixraren.protocols.msgmodle.IObserver;
import com.ixraren.protocols.msgmodle.Observable;
import com.ixraren.protocols.storage.AdPosition;
import com.ixraren.protocols.utils.LogUtils;
import com.ixraren.protocols.utils.SettingPreferenceUtils;
import com.ixraren.statistic.bip.BipModuleMessenger;
import com.ixraren.statistic.errorlog.ErrorLogModuleMessenger;
import com.ixraren.statistic.play.PlayModuleMessenger;
import com.ixraren.statistic.qos.QoSModuleMessenger;
import com.ixraren.videoview.playerinstance.PPTVPlayerImp;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * Extends Observable, so every outgoing message is sent with setChanged followed by
 * notifyObservers. Implements IObserver<Msg>, so the managers and publishers it registers with can
 * call update on it.
 */
public class CommonMsgController extends Observable implements IVideoPresenter, IObserver<Msg> {
    public static final String TAG = "PLAYER--";
    /**
     * Held weakly, so the controller does not keep the caller's Context alive; get() can return
     * null once that Context is gone, and many requests pass contextRef.get() along as obj1
     * exactly as they find it.
     */
    public WeakReference<Context> contextRef;
    /**
     * Main-looper handler created in init, whatever thread init is called from; player operations
     * and ad requests that come from the update thread are posted here.
     */
    public Handler handler;
    /**
     * Set in init: either the built-in PPTVPlayerImp or the player the caller supplied. Its
     * taskType field carries the pending control state that setControlTaskType and doControlTask
     * share.
     */
    public IPlayer mPlayer;
    public IAdControlListener mAdContolListener;
    public IPlayInfoChangeListener mPlayInfoChangeListener;
    /**
     * 0 selects the built-in player. It also gates requestPauseAd and is sent as arg2 with
     * VIEW_PROGRESS_WORK_START.
     */
    public int playerType;
    /**
     * Epg builder remembered from DATA_BUILDER_SUCCESS while the pre-roll decision or ad runs; the
     * ad-end and ad-failure paths replay it through setDataSource(videoBuilder). It is volatile
     * because the update thread writes it and the main thread reads it.
     */
    volatile AbstractDataBuilder videoBuilder;
    /**
     * Statistics properties sent as obj4 with ad, QoS and watch-record messages;
     * playVideoViaSimpleVideoBean replaces it for each new episode.
     */
    VideoProps videoProps;
    HashMap<String, String> playParams;
    /**
     * Mid-roll schedule from AD_MIDSTRATEGY_SUCCESS, kept sorted by MidStrategyUtil;
     * currentStrategy is the entry MidStrategyUtil picked for the current position.
     */
    ArrayList<MidrollStrategyInfo> midrollStrategyInfos;
    MidrollStrategyInfo currentStrategy;
    IAutoPlayNextListener mAutoPlayNextListener;
    /**
     * Live-schedule watcher started by carsouseLiveNext; a new one replaces the old one after the
     * old one's isRun is cleared.
     */
    CarouselLiveNextThread mCarouselLiveNextThread;
    long progress = 0;
    /**
     * liveEndTime and nextLiveStartTime are millisecond timestamps written by carsouseLiveNext.
     * Long.MAX_VALUE means no bound, so the watcher thread never fires on that value.
     */
    long liveEndTime;
    long nextLiveStartTime;
    long nextLiveEndTime;
    /**
     * Identity hash used in log lines to tell controller instances apart.
     */
    private final String CONTROLLER_TOKEN = "" + hashCode();
    /**
     * Weak reference to the handler that arrived with AD_PLEASE_PLAY_VIDEO_AD; it is passed to the
     * AdStatusPublisher when an ad builder is played.
     */
    private WeakReference<Handler> mOnLineAdhandlerReference;
    private WeakReference<IBaseView> viewRef;
    /**
     * Background looper that runs updateWithDataMsg and updateWithAdMsg in arrival order;
     * onDestroy quits it.
     */
    private HandlerThread updateThread;
    private Handler updateHandler;
    private EpgDataManager epgDataServiceMgr;
    private AdControlManager adControlManager;
    private ShopDataManager shopingDataServiceMgr;
    private ThirdProofUtils thirdProofUtils;
    private AdStatusPublisher adPublisher;
    private VideoStatusPublisher videoPublisher;
    private IPlayerStatusCallback iPlayerStatusCallback;
    private VideoBean videoBean = new VideoBean();
    private OTTCarouselProgramListBean ottCarouselProgramListBean;
    private IGetCarouseProgramListener carouseProgramListener;
    private IGetChannelListListener channelListListener;
    /**
     * Builder last handed to mPlayer.play, volatile for cross-thread reads. resetData sets it to
     * null until the next setDataSource, and pause, resume, onPause, onStop and restartPlay treat
     * null as nothing playing.
     */
    private volatile AbstractDataBuilder currentBuilder;
    private ArrayList<NatantStrategyInfo> natantStrategyInfos;
    private NatantStrategyInfo currentNatantStrategy;
    /**
     * Numeric ad position parsed from the last AD_PLEASE_PLAY_VIDEO_AD and copied onto the
     * AdStatusPublisher when the ad builder starts.
     */
    private int adPosition4;
    /**
     * Set when a mid-roll ad fails to load; setCurrentStrategy clears it before picking the next
     * mid-roll.
     */
    private boolean midAdloadFail = false;
    private boolean shouldResume = false;
    /**
     * True while an image ad other than a pause ad has replaced the video. pause, resume, onStop,
     * restartPlay and seekTo then take their ad branch even when currentBuilder is content.
     */
    private boolean imageAdShow = false;
    private Constants.SceneType sceneType = Constants.SceneType.NORMAL;
    /**
     * Records that AD_PREPARE_MID_AD has been sent, so the tip goes out once per approach and
     * AD_DISS_MID_AD_TIP is sent only after a tip.
     */
    private boolean sendMidTips = false;
    /**
     * Starts true and is cleared by the first PLAYER_FSM_STARTED or AD_PLAYER_FSM_STARTED. While
     * it is true, resume re-sets the source before calling mPlayer.resume.
     */
    boolean taskFlag = true;
    boolean adStarted = true;
    /**
     * Written by pause (the playing state at a non-ad pause, or true when nothing is loaded) and
     * cleared by resume.
     */
    private boolean shouldRePause = false;
    /**
     * Set when the request carries PLAY_CHANGE_TYPE 0. It makes carouselAutoResume send
     * EVENT_CAROUSEL_AUTO_RESUME once a VOD has no next item.
     */
    private boolean needBackToCarousel = false;
    /**
     * True when carsouseLiveNext found a usable time bound; only then is a watcher thread started.
     */
    private boolean needCarouselLiveNext = false;
    /**
     * Handed to VideoStatusPublisher. A pause request runs at once on the caller's thread, while a
     * forward request posts resume to the main handler; taskType marks the control in progress and
     * returns to UNKNOW when it is done.
     */
    private IControlProgress controlProgressCallback = new IControlProgress() {
        @Override
        public void controlProgress(boolean isPause, String forwardId) {
            LogUtils.v(TAG, "[controlProgress][" + (isPause ? "pause" : "forward") + "]");
            if (isPause) {
                int status = getStatus();
                setControlTaskType(IControlProgress.PAUSE);
                LogUtils.i("controlProgress", "[doControllTask][start::pause][controll:" + mPlayer.taskType + "][" + status + "]");
                // With no builder yet, the pause is only logged, and taskType is still reset
                // below.
                if (currentBuilder != null) {
                    pause(true);
                } else {
                    LogUtils.e("controlProgress", "[doControllTask][start::pause][currentBuilder is " + currentBuilder + "]");
                }
                setControlTaskType(IControlProgress.UNKNOW);
            } else {
                final int status = getStatus();
                setControlTaskType(IControlProgress.FORWARD);
                LogUtils.i("controlProgress", "[doControllTask][start::forward][controll:" + mPlayer.taskType + "][" + status + "]");
                // resume touches the player and publishes messages, so it runs on the main looper;
                // taskType is reset only after resume returns.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        resume();
                        setControlTaskType(IControlProgress.UNKNOW);
                    }
                });
            }
        }
    };

    public HashMap<String, String> getPlayParams() {
        return playParams;
    }

    /**
     * Logic control off (the view is shown small): the view leaves full screen and a paused play
     * resumes, since the small view has no control for it; on: the view shows full screen.
     */
    public void disableLogicControll(boolean disable) {
        // The view is told to leave full screen when control is disabled, and only if the weak
        // reference still holds it.
        if (viewRef != null && viewRef.get() != null) {
            viewRef.get().showFullScreen(!disable);
        }
        if (disable && getStatus() == 8) {
            resume();
        }
    }

    /** Protected here too, so this package's listeners (CommonMsgController$12) may mark a message. */
    @Override
    protected synchronized void setChanged() {
        super.setChanged();
    }

    /**
     * Returns -1 until the first non-ad setDataSource has created videoPublisher; otherwise it
     * returns the status that publisher tracks.
     */
    public int getStatus() {
        return videoPublisher != null ? videoPublisher.mStatus : -1;
    }

    /**
     * Order matters: context, main handler, player, observer registration, view reference, and
     * then the update thread that update posts to. It always returns true, even when no player
     * could be set.
     */
    public boolean init(Context mContext, SurfaceHolder holder, int playerType, IPlayer player, Constants.SceneType sceneType, IBaseView baseView) {
        this.contextRef = new WeakReference<Context>(mContext);
        this.sceneType = sceneType;
        // The main looper is used whatever thread init runs on, so posted player work runs on the
        // UI thread.
        handler = new Handler(mContext.getMainLooper());

        this.playerType = playerType;
        // Type 0 means the built-in PPTVPlayerImp player is used, built on the application context so it
        // does not hold the caller's context.
        if (playerType == 0) {
            LogUtils.e(TAG, "[CommonMsgController:" + CONTROLLER_TOKEN + "][int][msg:the user did not specify the play ,use wpp default player to play]");
            mPlayer = new PPTVPlayerImp();
            ((PPTVPlayerImp) mPlayer).init(contextRef.get().getApplicationContext(), holder);
        } else if (player == null) {
            LogUtils.e(TAG, "[CommonMsgController:" + CONTROLLER_TOKEN + "][int][msg:the userdefine player is null]");
        } else {
            LogUtils.e(TAG, "[CommonMsgController:" + CONTROLLER_TOKEN + "][int][msg:use user's player to play]");
            mPlayer = player;
        }

        // Called before viewRef is set; registerModule uses the baseView argument directly.
        registerModule(sceneType, baseView);
        viewRef = new WeakReference<IBaseView>(baseView);

        // update posts every reply here, so this thread must exist before any data or ad message
        // can arrive.
        updateThread = new HandlerThread("controlUpdateThread");
        updateThread.start();
        updateHandler = new Handler(updateThread.getLooper());
        return true;
    }

    /**
     * Builds the observer graph. clearObserver runs first, so calling init again does not add
     * duplicates. The statistics messengers observe both this controller and the data manager, so
     * they see requests and replies alike.
     */
    private void registerModule(Constants.SceneType sceneType, IBaseView baseView) {
        clearObserver();
        QoSModuleMessenger qoSModuleMessenger = new QoSModuleMessenger();
        BipModuleMessenger bipModuleMessenger = new BipModuleMessenger();
        ErrorLogModuleMessenger errorLogMessenger = new ErrorLogModuleMessenger();
        PlayModuleMessenger playModuleMessenger = new PlayModuleMessenger();
        // Only the QoS and BIP messengers are initialised here; the other two are only registered,
        // and only when their DataConfig flag is on.
        qoSModuleMessenger.init();
        bipModuleMessenger.init();
        addObserver(qoSModuleMessenger);
        addObserver(bipModuleMessenger);
        if (DataConfig.errorStatistics)
            addObserver(errorLogMessenger);
        if (DataConfig.suNStatistics)
            addObserver(playModuleMessenger);
        if (baseView != null)
            addObserver(baseView.getObservers());

        // A null scene is treated like SHOP. Only the EPG branch creates and registers an
        // AdControlManager, so in the shop scene AD_ messages from this controller reach only the
        // statistics and view observers.
        if (sceneType == null || sceneType == Constants.SceneType.SHOP) {//shop
            if (shopingDataServiceMgr == null)
                shopingDataServiceMgr = new ShopDataManager();
            addObserver(shopingDataServiceMgr);
            // The data manager gets this controller as its observer, which is how its replies come
            // back through update.
            shopingDataServiceMgr.addObserver(this);
            shopingDataServiceMgr.addObserver(qoSModuleMessenger);
            shopingDataServiceMgr.addObserver(bipModuleMessenger);
            if (DataConfig.suNStatistics)
                shopingDataServiceMgr.addObserver(playModuleMessenger);
            if (DataConfig.errorStatistics)
                shopingDataServiceMgr.addObserver(errorLogMessenger);
            if (baseView != null)
                shopingDataServiceMgr.addObserver(baseView.getObservers());
        } else {
            if (epgDataServiceMgr == null)
                epgDataServiceMgr = new EpgDataManager();
            if (adControlManager == null)
                adControlManager = new AdControlManager();
            addObserver(epgDataServiceMgr);
            addObserver(adControlManager);
            epgDataServiceMgr.addObserver(this);
            epgDataServiceMgr.addObserver(qoSModuleMessenger);
            epgDataServiceMgr.addObserver(bipModuleMessenger);
            if (DataConfig.suNStatistics) {
                epgDataServiceMgr.addObserver(playModuleMessenger);
                adControlManager.addObserver(playModuleMessenger);
            }
            if (DataConfig.errorStatistics) {
                epgDataServiceMgr.addObserver(errorLogMessenger);
                adControlManager.addObserver(errorLogMessenger);
            }
            if (baseView != null) {
                epgDataServiceMgr.addObserver(baseView.getObservers());
                adControlManager.addObserver(baseView.getObservers());
            }
            // The ad manager's results such as AD_LOAD_FAIL and AD_MIDSTRATEGY_SUCCESS come back
            // through this registration.
            adControlManager.addObserver(this);
        }
    }

    /**
     * Entry point for a new play request by parameters. It clears the mid-roll replay mark,
     * announces INIT_START, clears currentBuilder and then asks the data managers for the video
     * bean. The steps must run in this order so observers reset before the request goes out.
     */
    public void setDataSource(HashMap<String, String> playParams) throws PlayErrorException {
        resetMidFlag();
        LogUtils.i(TAG, "[CommonMsgController:" + CONTROLLER_TOKEN + "][setDataSource][with map:" + playParams.toString() + "]");
        sendInitMsg();
        resetData();
        this.playParams = playParams;
        getEpgData(playParams);
    }

    private void getEpgData(HashMap<String, String> params) {
        // needBackToCarousel is only ever set here, never cleared. PLAY_CHANGE_TYPE must be
        // numeric, otherwise Integer.valueOf throws NumberFormatException.
        if (params.containsKey("PLAY_CHANGE_TYPE") && Integer.valueOf(params.get("PLAY_CHANGE_TYPE")) == 0) {
            needBackToCarousel = true;
        }
        LogUtils.i(TAG, "[CommonMsgController:" + CONTROLLER_TOKEN + "][getEpgData][needBackToCarousel:" + needBackToCarousel + "]");
        Msg msg = new Msg();
        msg.msgCode = MsgCode.DATA_VIDEO_BEAN_GET;
        msg.obj = params;
        // isID for the data managers (they unbox obj2): the request's video_id names the channel
        msg.obj2 = true;
        msg.obj1 = contextRef.get();
        setChanged();
        notifyObservers(msg);
    }

    /**
     * Central launch step. It stops other music, announces EVENT_SET_DATASOURCE, chooses the ad
     * publisher for viewType 3 or the video publisher for everything else, sets that publisher as
     * the builder's listener so player states flow back to the same observers and to this
     * controller, and then plays.
     */
    private void setDataSource(AbstractDataBuilder dataSourceBuilder) {
        sendPauseBroadcast();
        sendDataMsg();
        LogUtils.i(TAG, "[CommonMsgController:" + CONTROLLER_TOKEN + "][setDataSource( AbstractDataBuilder dataSourceBuilder)][with mediaPlayInfo:" + dataSourceBuilder.mInfo.toString() + "]");
        if (dataSourceBuilder.mInfo.viewType == 3) {
            Handler onLineAdHandler = mOnLineAdhandlerReference != null ? mOnLineAdhandlerReference.get() : null;
            // The ad publisher is reused across ads; its observer list is replaced so it matches
            // the current registration, and its online-ad handler is refreshed.
            if (adPublisher == null) {
                adPublisher = new AdStatusPublisher(getObservers(), mPlayer, onLineAdHandler);
            } else {
                adPublisher.clearObserver();
                adPublisher.addObserverList(getObservers());
                adPublisher.setOnLineAdHandler(onLineAdHandler);
            }
            adPublisher.adPosition = adPosition4;
            // Added after the copied list, so AD_PLAYER_FSM_STARTED and AD_PLAYER_FSM_ERROR from
            // the ad player reach update.
            adPublisher.addObserver(this);
            adPublisher.setStatusCallback(iPlayerStatusCallback);
            dataSourceBuilder.listener = adPublisher;
        } else {
            if (videoPublisher == null) {
                videoPublisher = new VideoStatusPublisher(getObservers(), contextRef, mPlayer, controlProgressCallback);
            } else {
                videoPublisher.clearObserver();
                videoPublisher.addObserverList(getObservers());
            }
            videoPublisher.addObserver(this);
            videoPublisher.setPlayParamsMap(playParams);
            // Created lazily for the play(url) path, which never goes through updatePlayInfo.
            if (videoProps == null) {
                videoProps = new VideoProps();
            }
            videoPublisher.setVideoProps(videoProps);
            videoPublisher.setStatusCallback(iPlayerStatusCallback);
            dataSourceBuilder.listener = videoPublisher;
            // Loading UI and media info are sent only for content, never for viewType 3 ads.
            doProgressForUI(dataSourceBuilder, sceneType);
        }
        // Assigned before play, so callbacks the player fires during play already see this builder
        // as current.
        this.currentBuilder = dataSourceBuilder;
        // sourceType is 0 for Epg builders and 1 for every other builder type.
        if (this.currentBuilder instanceof EpgDataSourceBuilderImpl) {
            this.currentBuilder.mInfo.sourceType = 0;
        } else {
            this.currentBuilder.mInfo.sourceType = 1;
        }
        mPlayer.play(this.currentBuilder);
        initShopChangeToNextTimer();
    }

    private void sendDataMsg() {
        Msg msg = new Msg();
        msg.msgCode = MsgCode.EVENT_SET_DATASOURCE;
        setChanged();
        notifyObservers(msg);
    }

    /**
     * Only shop content with viewType 1 asks the shop manager to arm its switch-to-next timer; the
     * scale index and definition preferences go along so the next item starts with the same
     * settings.
     */
    private void initShopChangeToNextTimer() {
        if (sceneType == Constants.SceneType.SHOP && currentBuilder.mInfo.viewType == 1) {
            Msg msg = new Msg();
            msg.msgCode = MsgCode.DATA_SHOP_CHANGE_TO_NEXT_TIMER;
            msg.obj = videoBean;
            msg.obj1 = playParams;
            msg.obj2 = contextRef.get();
            msg.arg1 = SettingPreferenceUtils.getScaleIndexPreference(mPlayer.getClass().getSimpleName());
            msg.obj4 = SettingPreferenceUtils.getftReference();
            setChanged();
            notifyObservers(msg);
        }
    }

    /**
     * Plays episode index of an already loaded list without a network fetch; switchEpisode does
     * the release and reset that the map-based overload does through resetData.
     */
    public void setDataSource(HashMap<String, String> playParams, ListVideoBean listVideoBean, int index) {
        resetMidFlag();
        LogUtils.d(TAG, "[CommonMsgController:" + CONTROLLER_TOKEN + "][setDataSource(HashMap<String, String> parameters, ListVideoBean list, int child)][params,map:" + playParams.toString() + ",listVideoBean:" + listVideoBean.toString() + ",index:" + index);
        sendInitMsg();
        this.playParams = playParams;
        videoBean.setEpgVideoBean(listVideoBean);
        switchEpisode(index);
    }

    @Override
    public void update(final Observable observable, final Msg msg) {
        // Each content prepare re-evaluates the carousel live schedule for the program now
        // playing.
        if (msg.msgCode == MsgCode.PLAYER_FSM_PREPARED) {
            adStarted = false;
            carsouseLiveNext();
        }
        // A real content start clears the image-ad state and applies any pause that was requested
        // before playback began.
        if (msg.msgCode == MsgCode.PLAYER_FSM_STARTED) {
            taskFlag = false;
            adStarted = false;
            imageAdShow = false;
            doControlTask(false);
        } else if (msg.msgCode == MsgCode.AD_PLAYER_FSM_STARTED) {
            taskFlag = false;
            doControlTask(true);
        }
        updateHandler.post(new Runnable() {
            @Override
            public void run() {
                updateWithDataMsg(observable, msg);
                updateWithAdMsg(observable, msg);
            }
        });
    }

    final void updateWithDataMsg(Observable observable, Msg dataMsg) {
        switch (dataMsg.msgCode) {
            case PLAYER_FSM_PREPARED:
                // The natant request runs once per Epg video; DATA_BUILDER_SUCCESS clears
                // natantStrategyInfos for a new Epg builder so the next prepare requests it again.
                if (AppConfig.config.shouldShowNatantAd && natantStrategyInfos == null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            requestNatantEpgAd();
                        }
                    });
                }
                break;
            // An Epg builder is not played at once: it is kept in videoBuilder and requestProEpgAd
            // decides on a pre-roll first. Any other builder is played immediately; only builders
            // other than StandardUrlBuilderImpl clear the natant strategy.
            case DATA_BUILDER_SUCCESS:
                AbstractDataBuilder stdBuilder = (AbstractDataBuilder) dataMsg.obj;
                if (stdBuilder instanceof EpgDataSourceBuilderImpl) {
                    natantStrategyInfos = null;
                    currentNatantStrategy = null;
                    videoBuilder = stdBuilder;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            requestProEpgAd();
                        }
                    });
                } else {
                    if (!(stdBuilder instanceof StandardUrlBuilderImpl)) {
                        natantStrategyInfos = null;
                        currentNatantStrategy = null;
                    }
                    setDataSource(stdBuilder);
                    // After shop content starts, the superscript ad request is posted to the main
                    // thread.
                    if (stdBuilder instanceof ShopDataSourceBuilderImpl) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                requestSuperScriptAd();
                            }
                        });
                    }
                }
                break;
            // DataConfig.detail_api_epg selects which carousel data model supplies the
            // neighbouring program ids; arg1 is passed to prepareOTTCarouselAd as its type.
            case DATA_PREPARE_CAROUSE_AD:
                if (DataConfig.detail_api_epg) {
                    prepareCarouselAd();
                } else {
                    prepareOTTCarouselAd(dataMsg.arg1);
                }
                break;
            case DATA_OTT_CAROUSE_CHANNEL_CALLBACK:
                if (channelListListener != null) {
                    channelListListener.onSuccess((OTTCarouselChannelListBean) dataMsg.obj);
                }
                break;
            case DATA_OTT_CAROUSE_PROGRAM_CALLBACK:
                // Only arg1 0 replaces ottCarouselProgramListBean, the list that changeToNext and
                // carsouseLiveNext use for third-party channels; any other arg1 is only forwarded
                // to the listener.
                if (dataMsg.arg1 == 0) {
                    ottCarouselProgramListBean = (OTTCarouselProgramListBean) dataMsg.obj;
                }
                if (carouseProgramListener != null) {
                    carouseProgramListener.onSuccess((OTTCarouselProgramListBean) dataMsg.obj);
                }
                break;
            // The bean is merged into videoBean by its runtime type, and shop beans also mark the
            // session as shop. Then the builder for the chosen item is requested.
            case DATA_VIDEOBAEN_SUCCESS:
                if (dataMsg.obj instanceof ListVideoBean) {
                    videoBean.setEpgVideoBean((ListVideoBean) dataMsg.obj);
                }
                if (dataMsg.obj instanceof CarouselProgramListBean) {
                    videoBean.setCarsouProgramListBean((CarouselProgramListBean) dataMsg.obj);
                }
                if (dataMsg.obj instanceof SNCarouselProgramListBean) {
                    videoBean.setSNCarouselProgramListBean((SNCarouselProgramListBean) dataMsg.obj);
                }
                if (dataMsg.obj instanceof OTTCarouselChannelListBean) {
                    videoBean.setOTTCarsouChannelListBean((OTTCarouselChannelListBean) dataMsg.obj);
                }
                if (dataMsg.obj instanceof ShopLiveBean) {
                    videoBean.setShopLiveBean((ShopLiveBean) dataMsg.obj);
                    videoBean.isShopType = true;
                }
                if (dataMsg.obj instanceof ShopVodBean) {
                    videoBean.setShopVodBean((ShopVodBean) dataMsg.obj);
                    videoBean.isShopType = true;
                }
                Msg microMsg = new Msg();
                microMsg.msgCode = MsgCode.DATA_GET_EPGBUILDER_BY_ID;
                microMsg.obj = playParams;
                microMsg.obj1 = contextRef.get();
                // PLAY_TYPE must be present and numeric here. A specific child episode is looked
                // up only for VOD (PLAY_TYPE 0) with a cid; otherwise obj2 stays unset.
                if (Integer.valueOf(playParams.get("PLAY_TYPE")) == 0 && playParams.get("cid") != null)
                    microMsg.obj2 = VideoUtil.getChildBeanViaId(playParams.get("cid"), videoBean.getListVideoBean());

                microMsg.obj3 = videoBean;
                microMsg.arg1 = SettingPreferenceUtils.getScaleIndexPreference(mPlayer.getClass().getSimpleName());
                microMsg.obj4 = SettingPreferenceUtils.getftReference();
                setChanged();
                notifyObservers(microMsg);
                break;
            case DATA_LOAD_FAIL:
                // A failure without an error object is not reported. An SdkError is converted so
                // the callback always receives a NetError.
                if (iPlayerStatusCallback != null && dataMsg.obj != null)
                    iPlayerStatusCallback.onDataPreparingError(dataMsg.obj instanceof com.ixraren.protocols.error.SdkError
                            ? toNetError((com.ixraren.protocols.error.SdkError) dataMsg.obj) : (NetError) dataMsg.obj);
                break;
        }
    }

    /** The carousel readers report DATA_LOAD_FAIL with an SdkError, the detail readers with a NetError. */
    private static NetError toNetError(com.ixraren.protocols.error.SdkError sdkError) {
        // Field-by-field copy, so the callback sees the same codes, server code, message and
        // source URL as the SdkError.
        NetError error = new NetError();
        error.code_status = sdkError.code_status;
        error.code_type = sdkError.code_type;
        error.code_real = sdkError.code_real;
        error.urlEnum = sdkError.urlEnum;
        error.serverCode = sdkError.serverCode;
        error.msg = sdkError.msg;
        error.sourceUrl = sdkError.sourceUrl;
        return error;
    }

    /**
     * Sends a superscript ad request only while an Epg builder is current with viewType 0, play
     * parameters are set and the content is not a probation (EndPos.PROBATION) play.
     */
    public void requestSuperScriptAd() {
        if (currentBuilder instanceof EpgDataSourceBuilderImpl) {
            if (currentBuilder.mInfo.viewType == 0 && playParams != null
                    && currentBuilder.mInfo.endPos != EndPos.PROBATION) {
                Msg msg = new Msg();
                msg.msgCode = MsgCode.AD_REQUEST;
                msg.obj = playParams;
                msg.obj1 = AdPosition.SUPERSCRIPT_AD;
                msg.obj4 = videoProps;
                setChanged();
                notifyObservers(msg);
            }
        }
    }

    /**
     * Stops the current playback and ad first, then requests a carousel pre-roll with the ids of
     * the previous and next programs (an empty string when there is none) and extra[1] of the
     * current program as maxl.
     */
    private void prepareCarouselAd() {
        release();
        CarouselProgramListBean.DataBean programBean = videoBean.getCarsouProgramListBean().getCurrentChannel();
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("lastId", programBean.getLastProgram() == null ? "" : (String) programBean.getLastProgram().url);
        paramsMap.put("nextId", programBean.getAdNextProgram() == null ? "" : (String) programBean.getAdNextProgram().url);
        paramsMap.put("maxl", programBean.getCurrentProgram().extra[1]);
        Msg msg = new Msg();
        msg.msgCode = MsgCode.AD_REQUEST;
        msg.obj = playParams;
        msg.obj1 = AdPosition.CARSOUSE_PREROLL_AD;
        msg.obj2 = paramsMap;
        if (videoProps == null) {
            msg.obj4 = new VideoProps();
        } else {
            msg.obj4 = videoProps;
        }
        setChanged();
        notifyObservers(msg);
        if (iPlayerStatusCallback != null) {
            iPlayerStatusCallback.onAdLoading();
        }
    }

    /**
     * Type 1 reads the third-party program list and passes the neighbour ids through
     * ThirdProofUtils desToStr; any exception there abandons the request after release, so neither
     * ad nor content is started. When that list is null the request is sent with an empty
     * parameter map.
     */
    private void prepareOTTCarouselAd(int type) {
        release();
        HashMap<String, String> paramsMap = new HashMap<>();
        if (type == 1) {
            if (ottCarouselProgramListBean != null) {
                try {
                    paramsMap.put("lastId", ottCarouselProgramListBean.getData().getLastProgram() == null || TextUtils.isEmpty((String) ottCarouselProgramListBean.getData().getLastProgram().url) ? "" : ThirdProofUtils.getThirdProof().desToStr((String) ottCarouselProgramListBean.getData().getLastProgram().url));
                    paramsMap.put("nextId", ottCarouselProgramListBean.getData().getAdNextProgram() == null || TextUtils.isEmpty((String) ottCarouselProgramListBean.getData().getAdNextProgram().url) ? "" : ThirdProofUtils.getThirdProof().desToStr((String) ottCarouselProgramListBean.getData().getAdNextProgram().url));
                    paramsMap.put("maxl", ottCarouselProgramListBean.getData().getCurrentProgram().extra[2]);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
        } else {
            // Any type other than 1 walks the channel list down to the current channel's program
            // list; each step in the chain must be non-null.
            OTTCarouselProgramListBean.DataBean programBean = videoBean.getOTTCarsouChannelListBean().getData()
                    .getCurrentCategory().getCurrentChannel().getCarsoulProgramListBean().getData();
            paramsMap.put("lastId", programBean.getLastProgram() == null ? "" : (String) programBean.getLastProgram().url);
            paramsMap.put("nextId", programBean.getAdNextProgram() == null ? "" : (String) programBean.getAdNextProgram().url);
            paramsMap.put("maxl", programBean.getCurrentProgram().extra[2]);
        }
        Msg msg = new Msg();
        msg.msgCode = MsgCode.AD_REQUEST;
        msg.obj = playParams;
        msg.obj1 = AdPosition.CARSOUSE_PREROLL_AD;
        msg.obj2 = paramsMap;
        if (videoProps == null) {
            msg.obj4 = new VideoProps();
        } else {
            msg.obj4 = videoProps;
        }
        setChanged();
        notifyObservers(msg);
        if (iPlayerStatusCallback != null) {
            iPlayerStatusCallback.onAdLoading();
        }
    }

    /**
     * Turns ad outcomes into player and callback actions. obj1 carries the ad position as a
     * numeric string, which Integer.parseInt turns into the callback code.
     */
    final void updateWithAdMsg(Observable observable, Msg adMsg) {
        switch (adMsg.msgCode) {
            case AD_LOAD_FAIL:
                String adPosition = (String) adMsg.obj1;
                if (iPlayerStatusCallback != null)
                    iPlayerStatusCallback.onAdLoadError(Integer.parseInt(adPosition), 4001);
                // Pause and natant failures leave playback alone, and a mid-roll failure only sets
                // midAdloadFail. Any other failure (pre-roll or carousel) goes on to content: a
                // carousel (PLAY_TYPE 1) moves to its next program, anything else plays the
                // remembered videoBuilder.
                if (adPosition.equals(AdPosition.VAST_PAUSE_AD) || adPosition.equals(AdPosition.VAST_NATANT_AD)) {
                    // pause and natant ads failing do not affect playback
                } else if (adPosition.equals(AdPosition.VAST_MIDROLL_AD)) {
                    midAdloadFail = true;
                } else {
                    if (iPlayerStatusCallback != null) {
                        iPlayerStatusCallback.preparePlayVideo();
                    }
                    if (iPlayerStatusCallback != null)
                        iPlayerStatusCallback.onAdLoadError(Integer.parseInt(adPosition), 4001);
                    if (playParams != null) {
                        if (1 == Integer.parseInt(playParams.get("PLAY_TYPE"))) {
                            changeToNext();
                        } else {
                            setDataSource(videoBuilder);
                        }
                    } else {
                        LogUtils.e(TAG, "play params is null or playParams do not contains the key of PlayType");
                    }
                    if (iPlayerStatusCallback != null)
                        iPlayerStatusCallback.onAdFinished();
                }
                return;
            // A mid-roll image ad marks the current strategy as replayed so it is not triggered
            // again at the same point. Any non-pause image ad takes the video off screen and sets
            // imageAdShow.
            case AD_PLEASE_PLAY_IMG_AD:
                String adPositionImg = (String) adMsg.obj1;
                if (iPlayerStatusCallback != null) {
                    Bitmap bitmap = (Bitmap) adMsg.obj;
                    iPlayerStatusCallback.preparePlayImageAd(adPositionImg, bitmap);
                }
                if (adPositionImg.equals(AdPosition.VAST_MIDROLL_AD)) {
                    if (currentStrategy != null)
                        currentStrategy.isReplay = true;
                }
                if (!adPositionImg.equals(AdPosition.VAST_PAUSE_AD)) {
                    imageAdShow = true;
                    mPlayer.remove();
                }
                if (iPlayerStatusCallback != null) {
                    iPlayerStatusCallback.onAdStarted(Integer.valueOf(adPositionImg));
                }
                break;
            // No break: this case falls into AD_ERROR and then AD_PLAYER_FSM_ERROR, so all three
            // codes end in the same content restart.
            case AD_PLEASE_PLAY_VIDEO:
                if (iPlayerStatusCallback != null) {
                    iPlayerStatusCallback.preparePlayVideo();
                }
            case AD_ERROR:
                String adPositionV = (String) adMsg.obj1;
                if (iPlayerStatusCallback != null)
                    iPlayerStatusCallback.onAdLoadError(Integer.parseInt(adPositionV), 4001);
            case AD_PLAYER_FSM_ERROR:
                // The same choice as the load-failure branch: the next carousel program for
                // PLAY_TYPE 1, otherwise replay of videoBuilder, followed by onAdFinished.
                if (playParams != null) {
                    if (1 == Integer.parseInt(playParams.get("PLAY_TYPE"))) {
                        changeToNext();
                    } else {
                        setDataSource(videoBuilder);
                    }
                } else {
                    LogUtils.e(TAG, "play params is null or playParams do not contains the key of PlayType");
                }
                if (iPlayerStatusCallback != null)
                    iPlayerStatusCallback.onAdFinished();
                break;
            // A video ad takes over the player. The online-ad handler is kept weakly, and a
            // standard builder is requested for the ad URL in obj with the engine preference and
            // arg2 1.
            case AD_PLEASE_PLAY_VIDEO_AD:
                imageAdShow = false;
                mPlayer.remove();
                Handler handler = (Handler) adMsg.obj3;
                if (handler != null) {
                    mOnLineAdhandlerReference = new WeakReference<>(handler);
                } else {
                    mOnLineAdhandlerReference = null;
                }
                Msg engineMsg = new Msg();
                engineMsg.msgCode = MsgCode.DATA_GET_STANDARD_BUILDER;
                engineMsg.obj = adMsg.obj;
                engineMsg.arg1 = SettingPreferenceUtils.getEngPreference();
                engineMsg.arg2 = 1;
                setChanged();
                notifyObservers(engineMsg);
                String position = (String) adMsg.obj1;
                // Stored for the AdStatusPublisher that setDataSource configures when the ad
                // builder arrives.
                adPosition4 = Integer.valueOf(position);
                if (iPlayerStatusCallback != null) {
                    iPlayerStatusCallback.onAdStarted(adPosition4);
                }
                if (position != null && position.equals(AdPosition.VAST_MIDROLL_AD)) {
                    if (currentStrategy != null)
                        currentStrategy.isReplay = true;
                }
                if (iPlayerStatusCallback != null) {
                    iPlayerStatusCallback.preparePlayVideoAd();
                }
                break;
            // The unchecked cast relies on the ad manager sending an
            // ArrayList<MidrollStrategyInfo>. Once sorted, natant times are pushed clear of any
            // mid-roll.
            case AD_MIDSTRATEGY_SUCCESS:
                midrollStrategyInfos = (ArrayList<MidrollStrategyInfo>) adMsg.obj;
                midrollStrategyInfos = MidStrategyUtil.sortStrategy(midrollStrategyInfos);
                resetNatantStrategy();
                break;
            // resetNatantStrategy does nothing until both lists are present, so the adjustment
            // runs after whichever of the two arrives second.
            case AD_NATANT_STRATEGY_SUCCESS:
                natantStrategyInfos = (ArrayList<NatantStrategyInfo>) adMsg.obj;
                resetNatantStrategy();
                break;
            case AD_COUNT_DOWN:
                if (iPlayerStatusCallback != null) {
                    iPlayerStatusCallback.onAdCountDown(adMsg.arg1);
                }
                break;
        }
    }

    /**
     * Requests a boot ad outside the normal flow. video_id and channelId fill the statistics
     * props, the position key chooses the ad slot, and the listener travels as obj2 to whichever
     * manager answers.
     */
    public void startBootAd(HashMap<String, String> parametes, IAdBootListener adBootListener) {
        VideoProps bootProps = new VideoProps();
        bootProps.setBaseProps("", parametes.get("video_id"))
                .setAdProps("", "", parametes.get("channelId"), "");
        Msg msg = new Msg();
        msg.msgCode = MsgCode.AD_REQUEST;
        msg.obj = parametes;
        msg.obj1 = parametes.get("position");
        msg.obj2 = adBootListener;
        msg.obj4 = bootProps;
        setChanged();
        notifyObservers(msg);
        if (iPlayerStatusCallback != null) {
            iPlayerStatusCallback.onAdLoading();
        }
    }

    /**
     * arg1 1 asks the ad side to show the natant ad.
     */
    public void showNatantAd() {
        Msg msg = new Msg();
        msg.msgCode = MsgCode.AD_NATANT_SHOW_STATUS;
        msg.arg1 = 1;
        setChanged();
        notifyObservers(msg);
    }

    /**
     * Decides whether content needs a pre-roll. viewType 0 or 2 goes straight to content for
     * userType "3" or "5", for a listener veto or for a probation play, and otherwise sends the
     * VAST pre-roll request. viewType 1 always plays directly, and any other viewType does nothing
     * here.
     */
    public void requestProEpgAd() {
        switch (videoBuilder.mInfo.viewType) {
            case 0:
            case 2:
                if (videoBuilder == null
                        || playParams == null
                        || playParams.containsKey("userType") && (playParams.get("userType").equals("3") || playParams.get("userType").equals("5"))
                        || mAdContolListener != null && mAdContolListener.shouldExitAd(videoBuilder.mInfo.sourceUrl)
                        || videoBuilder.mInfo.endPos == EndPos.PROBATION) {
                    setDataSource(videoBuilder);
                } else {
                    // Marks that a pre-roll is pending; content then starts from the ad paths in
                    // updateWithAdMsg through videoBuilder.
                    adStarted = true;
                    Msg msg = new Msg();
                    msg.msgCode = MsgCode.AD_REQUEST;
                    msg.obj = playParams;
                    msg.obj1 = AdPosition.VAST_PREROLL_AD;
                    msg.obj4 = videoProps;
                    setChanged();
                    notifyObservers(msg);
                    if (iPlayerStatusCallback != null) {
                        iPlayerStatusCallback.onAdLoading();
                    }
                }
                break;
            case 1:
                setDataSource(videoBuilder);
                break;
        }
    }

    /**
     * Clears the old natant schedule first, so no stale entry fires even when the request is not
     * sent (non-zero viewType, missing params or a probation play).
     */
    public void requestNatantEpgAd() {
        natantStrategyInfos = null;
        currentNatantStrategy = null;
        if (videoBuilder != null && videoBuilder.mInfo.viewType == 0
                && playParams != null && videoBuilder.mInfo.endPos != EndPos.PROBATION) {
            Msg msg = new Msg();
            msg.msgCode = MsgCode.AD_REQUEST_NATANT;
            msg.obj = playParams;
            msg.obj1 = AdPosition.VAST_NATANT_AD;
            msg.obj4 = videoProps;
            setChanged();
            notifyObservers(msg);
            if (iPlayerStatusCallback != null) {
                iPlayerStatusCallback.onAdLoading();
            }
        }
    }

    /**
     * Pause ads are requested only for the built-in player (playerType 0).
     */
    public void requestPauseAd() {
        if (playerType == 0) {
            Msg msg = new Msg();
            msg.msgCode = MsgCode.AD_REQUEST;
            msg.obj = playParams;
            msg.obj1 = AdPosition.VAST_PAUSE_AD;
            msg.obj4 = videoProps;
            setChanged();
            notifyObservers(msg);
        }
    }

    /**
     * Requests the mid-roll ad for strategyInfo, sending its index as arg1 so the ad manager can
     * tell the breaks apart.
     */
    final void requestMidAd(MidrollStrategyInfo strategyInfo) {
        if (strategyInfo != null) {
            Msg msg = new Msg();
            msg.msgCode = MsgCode.AD_REQUEST;
            msg.obj = playParams;
            msg.obj1 = AdPosition.VAST_MIDROLL_AD;
            msg.arg1 = strategyInfo.index;
            msg.obj4 = videoProps;
            setChanged();
            notifyObservers(msg);
            if (iPlayerStatusCallback != null) {
                iPlayerStatusCallback.onAdLoading();
            }
        }
    }

    @Override
    public void start() {

    }

    @Override
    public void play(String url) {
        setDataSource(new StandardUrlBuilderImpl().init(new String[]{url}));
    }

    /**
     * Applies the definition, tells observers through EVENT_REFRESH_SETTING and saves it. arg1
     * tells settings apart: 0 definition, 1 scale (changeScaleType), 2 engine (setEngine).
     */
    @Override
    public void changeFt(IPlayer.Definition definition) {
        LogUtils.d(TAG, "[CommonMsgController:" + CONTROLLER_TOKEN + "][changeFt(" + definition.name() + ")]");
        mPlayer.changeFt(definition);
        Msg msg = new Msg();
        msg.msgCode = MsgCode.EVENT_REFRESH_SETTING;
        msg.arg1 = 0;
        msg.obj = definition;
        setChanged();
        notifyObservers(msg);
        SettingPreferenceUtils.saveFtReference(definition);
    }

    @Override
    public void pause(boolean shouldPause) {
        if (!shouldPause) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // isPlaying is read on the main looper, so shouldRePause is written after this
                    // method returns.
                    shouldRePause = mPlayer.isPlaying();
                }
            });
        }
        if (currentBuilder != null && currentBuilder.mInfo.viewType == 3 ||
                imageAdShow) {
            mPlayer.remove();
            Msg msg = new Msg();
            msg.msgCode = MsgCode.AD_PAUSE_AD;
            setChanged();
            notifyObservers(msg);
        } else if (currentBuilder != null) {
            // No pause ad is requested during a probation play.
            if (currentBuilder.mInfo.endPos == null || currentBuilder.mInfo.endPos != EndPos.PROBATION) {
                if (shouldPause)
                    requestPauseAd();
            }
            mPlayer.pause();
            Msg msg = new Msg();
            msg.msgCode = MsgCode.API_PAUSE_OR_RESUME;
            msg.arg1 = 0;
            setChanged();
            notifyObservers(msg);
        } else {
            shouldRePause = true;
        }
    }

    @Override
    public void resume() {
        setControlTaskType(12302);
        if (currentBuilder != null && currentBuilder.mInfo.viewType == 3 ||
                imageAdShow) {
            Msg msg = new Msg();
            msg.msgCode = MsgCode.AD_RESUME_AD;
            msg.arg1 = 1;
            setChanged();
            notifyObservers(msg);
        } else if (currentBuilder != null) {
            if (taskFlag) {
                setDataSource(currentBuilder);
            }
            mPlayer.resume();
            Msg msg = new Msg();
            msg.msgCode = MsgCode.API_PAUSE_OR_RESUME;
            msg.arg1 = 1;
            setChanged();
            notifyObservers(msg);
        }
        shouldRePause = false;
    }

    @Override
    public void changeScaleType(final String scale) {
        LogUtils.d(TAG, "[CommonMsgController:" + CONTROLLER_TOKEN + "][changeScaleType(" + scale + ")]");
        mPlayer.changeScale(scale);
        Msg msg = new Msg();
        msg.msgCode = MsgCode.EVENT_REFRESH_SETTING;
        msg.arg1 = 1;
        msg.obj = scale;
        setChanged();
        notifyObservers(msg);
        new Thread(new Runnable() {
            @Override
            public void run() {
                SettingPreferenceUtils.saveScalePreference(mPlayer.getClass().getSimpleName(), mPlayer.getScaleList().indexOf(scale));
            }
        }).start();
    }

    @Override
    public List<String> getScaleList() {
        return mPlayer.getScaleList();
    }

    @Override
    public void seekTo(int msec, int seekType) {
        if (!(imageAdShow) ||
                (currentBuilder != null && currentBuilder.mInfo.viewType != 3)) {
            mPlayer.seekTo(msec);
            if (natantStrategyInfos != null) {
                currentNatantStrategy = NatantStrategyUtil.getCurrentNatantStrategy(natantStrategyInfos, msec);
            }
            Msg msg = new Msg();
            msg.msgCode = MsgCode.API_SEEK;
            msg.arg1 = msec;
            msg.arg2 = seekType;
            setChanged();
            notifyObservers(msg);
        }
    }

    @Override
    public void onPause() {
        LogUtils.i(TAG, "[CommonMsgController:" + CONTROLLER_TOKEN + "][onPause()]");
        if (currentBuilder == null || currentBuilder.mInfo.viewType == 3 ||
                imageAdShow) {
            return;
        }
        saveWatchRecord();
        if (getStatus() == 6 || getStatus() == 8) {
            currentBuilder.mInfo.startPos = StartPos.WATCH_RECORD_START.setValue(getCurrentPosition());
        }
    }

    @Override
    public void onStop() {
        LogUtils.i(TAG, "[CommonMsgController:" + CONTROLLER_TOKEN + "][onStop()]");
        handler.post(new Runnable() {
            @Override
            public void run() {
                requestPauseAd();
            }
        });
        sendOnStop();
        if (currentBuilder != null && currentBuilder.mInfo.viewType == 3 ||
                imageAdShow) {
            mPlayer.remove();
            Msg msg = new Msg();
            msg.msgCode = MsgCode.AD_PAUSE_AD;
            setChanged();
            notifyObservers(msg);
        } else if (currentBuilder != null) {
            mPlayer.remove();
        }
    }

    private void sendOnStop() {
        Msg msg = new Msg();
        msg.msgCode = MsgCode.API_ON_STOP;
        setChanged();
        notifyObservers(msg);
    }

    @Override
    public void restartPlay() {
        setControlTaskType(12303);
        LogUtils.i(TAG, "[CommonMsgController:" + CONTROLLER_TOKEN + "][restartPlay()]");
        if (playParams != null && 1 == Integer.parseInt(playParams.get("PLAY_TYPE"))) {
            if (!playParams.containsKey("FIELD_TYPE") || !"Field_third_c".equals(playParams.get("FIELD_TYPE"))) {
                try {
                    setDataSource(playParams);
                } catch (PlayErrorException e) {
                    e.printStackTrace();
                }
            }
        } else if (currentBuilder != null && currentBuilder.mInfo.viewType == 3 ||
                imageAdShow) {
            Msg msg = new Msg();
            msg.msgCode = MsgCode.AD_RESUME_AD;
            msg.arg1 = 0;
            setChanged();
            notifyObservers(msg);
        } else if (currentBuilder != null) {
            sendInitMsg();
            setDataSource(currentBuilder);
        } else {
            LogUtils.i(TAG, "[CommonMsgController:" + CONTROLLER_TOKEN + "][]restartPlay][ fail because builder is null");
        }
    }

    @Override
    public void stop() {
        LogUtils.i(TAG, "[CommonMsgController:" + CONTROLLER_TOKEN + "][stop()]");
        mPlayer.stop();
    }

    @Override
    public int getDuration() {
        return mPlayer.getDuration();
    }

    @Override
    public void onDestroy() {
        LogUtils.i(TAG, "[CommonMsgController:" + CONTROLLER_TOKEN + "][onDestroy()]");
        mPlayer.remove();
        mPlayer.destroy();
        Msg msg = new Msg();
        msg.msgCode = MsgCode.EVENT_ACTIVITY_DESTROY;
        setChanged();
        notifyObservers(msg);
        if (videoPublisher != null)
            videoPublisher.destroy();
        // the statistics modules registerModule made end their threads with this controller
        for (IObserver observer : new ArrayList<IObserver>(getObservers())) {
            if (observer instanceof BaseObserverManager) ((BaseObserverManager) observer).destroy();
        }
        if (updateHandler != null) updateHandler.getLooper().quit();
    }

    /**
     * Stops playback and ads, then disconnects this controller and its managers from all
     * observers; nothing is received again until init registers the modules anew.
     */
    public void reset() {
        LogUtils.i(TAG, "[CommonMsgController:" + CONTROLLER_TOKEN + "][reset()]");
        release();
        deleteObservers();
        if (adControlManager != null)
            adControlManager.deleteObservers();
        if (epgDataServiceMgr != null)
            epgDataServiceMgr.clearObserver();
        if (shopingDataServiceMgr != null)
            shopingDataServiceMgr.clearObserver();
        imageAdShow = false;
    }

    final void saveWatchRecord() {
        // Ads are never recorded. The current position is stored in the builder, which is sent
        // with the refreshed props and the episode list as EVENT_SAVE_WATCH_RECORD.
        LogUtils.i(TAG, "[CommonMsgController:" + CONTROLLER_TOKEN + "][saveWatchRecord()]");
        if (currentBuilder != null && currentBuilder.mInfo != null && currentBuilder.mInfo.viewType != 3) {
            currentBuilder.mInfo.currentPos = getCurrentPosition();
            LogUtils.i(TAG, "[CommonMsgController:" + CONTROLLER_TOKEN + "][saveWatchRecord][stopPos:" + currentBuilder.mInfo.currentPos + "]");
            Msg msg = new Msg();
            msg.msgCode = MsgCode.EVENT_SAVE_WATCH_RECORD;
            msg.obj = currentBuilder;
            if (videoProps != null && currentBuilder.mInfo != null)
                msg.obj4 = videoProps.setMediaProps(currentBuilder.mInfo);
            msg.obj2 = videoBean.getListVideoBean();
            setChanged();
            notifyObservers(msg);
        }
    }

    @Override
    public void release() {
        LogUtils.i(TAG, "[CommonMsgController:" + CONTROLLER_TOKEN + "][release()]");
        destoryAd();
        mPlayer.remove();
    }

    @Override
    public void setEngine(int engine) {
        LogUtils.i(TAG, "[CommonMsgController:" + CONTROLLER_TOKEN + "][setEngine(" + engine + ")");
        mPlayer.setEngine(engine);
        Msg msg = new Msg();
        msg.msgCode = MsgCode.EVENT_REFRESH_SETTING;
        msg.arg1 = 2;
        msg.obj = engine;
        setChanged();
        notifyObservers(msg);
    }

    @Override
    public String[] getEngineNames() {
        String[] arr = mPlayer.getEngineName();
        LogUtils.i(TAG, "[CommonMsgController:" + CONTROLLER_TOKEN + "][getEngineNames()][size:" + (arr == null ? "0" : arr.length) + "]");
        return arr;
    }

    @Override
    public int getSpeed() {
        return mPlayer.getSpeed();
    }

    @Override
    public void sendPauseAdDAC(int pauseAdSource) {
        Msg msg = new Msg();
        msg.msgCode = MsgCode.AD_SEND_PAUSE_AD_DAC;
        msg.arg1 = pauseAdSource;
        setChanged();
        notifyObservers(msg);
    }

    /**
     * The callback receives the ad and data outcomes from updateWithDataMsg and updateWithAdMsg,
     * and both publishers get it at each setDataSource.
     */
    public void setPlayerStatusCallback(IPlayerStatusCallback iPlayerStatusCallback) {
        this.iPlayerStatusCallback = iPlayerStatusCallback;
        LogUtils.v(TAG, "[CommonMsgController][setPlayerStatusCallback]");
    }

    public int getCurrentPosition() {
        return mPlayer.getPosition();
    }

    /**
     * INIT_START opens every new play request so observers can reset per-session state.
     */
    private void sendInitMsg() {
        Msg msg = new Msg();
        msg.msgCode = MsgCode.INIT_START;
        setChanged();
        notifyObservers(msg);
    }

    private void resetData() {
        currentBuilder = null;
        LogUtils.v(TAG, "[CommonMsgController][resetData][reset currentBuilder = null]");
    }

    /**
     * Validates index against the loaded list; an out-of-range index (for example 5 in a five-item
     * list) passes null to VideoUtil, and the episode to play is whatever its targetBean returns.
     */
    public void switchEpisode(int index) {
        LogUtils.v(TAG, "[CommonMsgController][switchEpisode][index:" + index + "]");
        resetControlType();
        resetMidFlag();
        sendInitMsg();
        SimpleVideoBean simpleVideoBean = null;
        if (index >= 0 && index <= videoBean.getListVideoBean().list.size() - 1) {
            simpleVideoBean = videoBean.getListVideoBean().list.get(index);
        } else {
            LogUtils.e(TAG, "[CommonMsgController:" + CONTROLLER_TOKEN + "][setDataSource][index is invalid,the simpleVideoBean will be null]");
        }
        QueryResultBean third_video = VideoUtil.getVodWatchTimeAndId(videoBean.getListVideoBean(), simpleVideoBean);
        playVideoViaSimpleVideoBean(third_video.targetBean, third_video);
    }

    private void playVideoViaSimpleVideoBean(@NonNull SimpleVideoBean resultSimpleVideoBean, @Nullable QueryResultBean queryResultBean) {
        // Two paths: when the item's url already holds a builder, it is configured with the saved
        // scale and definition and played at once, with no pre-roll decision, then announced as
        // DATA_BUILDER_SUCCESS; otherwise the data managers are asked for a builder by id.
        LogUtils.i(TAG, "[CommonMsgController:" + CONTROLLER_TOKEN + "][playVideoViaSimpleVideoBean][index:" + (resultSimpleVideoBean == null ? " null" : resultSimpleVideoBean.url) + "]");
        // The old player and ad are stopped and currentBuilder is cleared before the new item is
        // set up.
        release();
        resetData();
        if (resultSimpleVideoBean.url instanceof AbstractDataBuilder) {
            VideoUtil.setThirdBuilderInfo(queryResultBean, resultSimpleVideoBean, playParams);
            ((AbstractDataBuilder) resultSimpleVideoBean.url).mInfo.currentScaleIndex = SettingPreferenceUtils.getScaleIndexPreference(mPlayer.getClass().getSimpleName());
            ((AbstractDataBuilder) resultSimpleVideoBean.url).mInfo.currentFt = SettingPreferenceUtils.getftReference();
            // A fresh UUID per play tags this play's statistics.
            String uuid = UUID.randomUUID().toString();
            videoProps = new VideoProps();
            videoProps.setBaseProps(uuid, ((AbstractDataBuilder) resultSimpleVideoBean.url).mInfo.sourceUrl)
                    .setCollection(VideoUtil.isCollection(videoBean.getListVideoBean()));
            // Runs before setDataSource so videoProps already holds this builder's media info when
            // playback messages go out.
            updatePlayInfo((AbstractDataBuilder) resultSimpleVideoBean.url);
            setDataSource((AbstractDataBuilder) resultSimpleVideoBean.url);
            Msg msg = new Msg();
            msg.msgCode = MsgCode.DATA_BUILDER_SUCCESS;
            msg.obj = resultSimpleVideoBean.url;
            msg.obj4 = videoProps;
            setChanged();
            notifyObservers(msg);
        } else {
            Msg microMsg = new Msg();
            microMsg.obj = playParams;
            microMsg.obj1 = contextRef.get();
            microMsg.obj2 = resultSimpleVideoBean;
            microMsg.obj3 = videoBean;
            microMsg.msgCode = MsgCode.DATA_GET_EPGBUILDER_BY_ID;
            microMsg.arg1 = SettingPreferenceUtils.getScaleIndexPreference(mPlayer.getClass().getSimpleName());
            microMsg.obj4 = SettingPreferenceUtils.getftReference();
            setChanged();
            notifyObservers(microMsg);
        }
    }

    /**
     * Clears the session the same way as a new request, then asks the data manager to switch to
     * carousel channel channelIndex, sending the scale and definition preferences along.
     */
    public void switchChannel(int channelIndex) {
        resetControlType();
        resetMidFlag();
        sendInitMsg();
        resetData();
        release();
        Msg msg = new Msg();
        msg.msgCode = MsgCode.DATA_SELECT_CAROUSE_CHANNEL;
        msg.arg1 = channelIndex;
        msg.obj1 = contextRef.get();
        msg.obj = videoBean;
        msg.obj2 = playParams;
        msg.arg2 = SettingPreferenceUtils.getScaleIndexPreference(mPlayer.getClass().getSimpleName());
        msg.obj4 = SettingPreferenceUtils.getftReference();
        setChanged();
        notifyObservers(msg);
    }

    /**
     * Starts a third-party carousel channel. Writing FIELD_TYPE Field_third_c into the caller's
     * map makes changeToNext and carsouseLiveNext use ottCarouselProgramListBean, and makes
     * restartPlay skip its refetch. arg1 0 marks a request that replaces playback.
     */
    public void playOTTCarouseChannel(String channelTitle, String channelId, String type, String channelData, String channelCode, HashMap<String, String> playParams, IGetCarouseProgramListener carouseProgramListener) throws PlayErrorException {
        resetControlType();
        resetMidFlag();
        sendInitMsg();
        resetData();
        release();
        this.carouseProgramListener = carouseProgramListener;
        this.playParams = playParams;
        this.playParams.put("FIELD_TYPE", "Field_third_c");
        Msg msg = new Msg();
        msg.msgCode = MsgCode.DATA_PLAY_CAROUSE_CHANNEL;
        msg.arg1 = 0;
        msg.obj1 = contextRef.get();
        msg.obj = channelData;
        msg.obj2 = this.playParams;
        msg.obj5 = channelTitle;
        msg.arg2 = SettingPreferenceUtils.getScaleIndexPreference(mPlayer.getClass().getSimpleName());
        msg.obj4 = SettingPreferenceUtils.getftReference();
        msg.obj3 = channelCode;
        msg.obj6 = channelId;
        msg.obj7 = type;
        setChanged();
        notifyObservers(msg);
    }

    /**
     * Fetches a channel's programs with arg1 1 and no reset or release, so current playback
     * continues; the result only goes to the listener.
     */
    public void getOTTChannelProgram(String channelTitle, String channelId, String type, String channelData, HashMap<String, String> playParams, IGetCarouseProgramListener carouseProgramListener) {
        this.carouseProgramListener = carouseProgramListener;
        this.playParams = playParams;
        Msg msg = new Msg();
        msg.msgCode = MsgCode.DATA_PLAY_CAROUSE_CHANNEL;
        msg.arg1 = 1;
        msg.obj1 = contextRef.get();
        msg.obj = channelData;
        msg.obj2 = this.playParams;
        msg.obj5 = channelTitle;
        msg.arg2 = SettingPreferenceUtils.getScaleIndexPreference(mPlayer.getClass().getSimpleName());
        msg.obj4 = SettingPreferenceUtils.getftReference();
        msg.obj6 = channelId;
        msg.obj7 = type;
        setChanged();
        notifyObservers(msg);
    }

    /**
     * @param aid         一级分类id
     * @param keyType     cid或tagid
     * @param keyValue    cid或tagid的id
     */
    public void getOTTChannelList(final String aid, final String keyType, final String keyValue, HashMap<String, String> playParams, final IGetChannelListListener listGetener) {
        this.channelListListener = listGetener;
        this.playParams = playParams;
        // The channel list is requested only after ProofController passes; on error the failure is
        // logged and the listener is not called.
        new ProofController(playParams, new IProof() {

            @Override
            public void pass(Object data) {
                Msg msg = new Msg();
                msg.msgCode = MsgCode.DATA_PLAY_OTT_CAROUSE_CHANNEL;
                msg.arg1 = 0;
                msg.obj1 = contextRef.get();
                msg.obj2 = CommonMsgController.this.playParams;
                msg.obj3 = aid;
                msg.obj6 = keyType;
                msg.obj7 = keyValue;
                msg.arg2 = SettingPreferenceUtils.getScaleIndexPreference(mPlayer.getClass().getSimpleName());
                msg.obj4 = SettingPreferenceUtils.getftReference();
                setChanged();
                notifyObservers(msg);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                LogUtils.e(TAG, "[CommonMsgController:" + CONTROLLER_TOKEN + "][getOTTChannelList][proof fail:" + errorCode + "," + errorMsg + "]");
            }
        }).proofAdControll(playParams);
    }

    private void destoryAd() {
        Msg msg = new Msg();
        msg.msgCode = MsgCode.AD_DESTORY;
        setChanged();
        notifyObservers(msg);
    }

    /**
     * For Epg and shop builders the previous progress indicator is closed first, and then the
     * loading info for this item is published. The media-info listener is called on a new thread.
     */
    private void doProgressForUI(AbstractDataBuilder player, Constants.SceneType sceneType) {
        if (player instanceof EpgDataSourceBuilderImpl || player instanceof ShopDataSourceBuilderImpl) {
            Msg msg = new Msg();
            msg.msgCode = MsgCode.VIEW_PROGRESS_WORK_FINISH;
            msg.arg1 = 0;
            setChanged();
            notifyObservers(msg);
        }
        Msg msg = new Msg();
        msg.msgCode = MsgCode.VIEW_PROGRESS_WORK_START;
        msg.arg1 = 1;
        final LoadingVideoInfo loadingInfo = VideoUtil.initLoadingInfo(videoBean, player.mInfo.videoBean, player.mInfo.viewType);
        msg.obj = loadingInfo;
        msg.obj1 = videoBean;
        msg.arg2 = playerType;
        setChanged();
        notifyObservers(msg);
        if (mPlayInfoChangeListener != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    mPlayInfoChangeListener.mediaInfoChange(loadingInfo);
                }
            }).start();
        }
    }

    /**
     * A null bean tells the listener there is no next item. The listener runs on a new thread, and
     * PLAY_TYPE must be numeric.
     */
    private void callBackNextListener(final SimpleVideoBean videoBean) {
        if (playParams != null && mAutoPlayNextListener != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    mAutoPlayNextListener.getCarouselNext(Integer.parseInt(playParams.get("PLAY_TYPE")), videoBean);
                }
            }).start();
        }
    }

    /**
     * Clears the old schedule first, then requests mid-roll strategy only for VOD Epg content
     * without a skip condition (userType "3" or "5", a listener veto or a probation play).
     */
    final void requestMidAdStrategy(AbstractDataBuilder builder) {
        midrollStrategyInfos = null;
        currentStrategy = null;
        if (builder instanceof EpgDataSourceBuilderImpl
                && playParams != null
                && Integer.parseInt(playParams.get("PLAY_TYPE")) == 0
                && (!playParams.containsKey("userType") || !playParams.get("userType").equals("3") && !playParams.get("userType").equals("5"))
                && (mAdContolListener == null || !mAdContolListener.shouldExitAd(videoBuilder.mInfo.sourceUrl))
                && videoBuilder.mInfo.endPos != EndPos.PROBATION) {
            Msg msg = new Msg();
            msg.msgCode = MsgCode.AD_REQUEST_MIDSTRATEGY;
            msg.obj = contextRef.get().getApplicationContext();
            msg.obj1 = builder.mInfo.sourceUrl;
            msg.obj2 = playParams;
            setChanged();
            notifyObservers(msg);
        }
    }

    /**
     * Re-picks the mid-roll when none is set or the current one has passed unplayed; for example
     * time 300 at second 301 with isReplay false calls setCurrentStrategy. The natant strategy is
     * re-picked the same way.
     */
    final void checkStrategy(long second) {
        if (midrollStrategyInfos != null && midrollStrategyInfos.size() > 0) {
            if (currentStrategy == null || currentStrategy.time < second && !currentStrategy.isReplay) {
                setCurrentStrategy();
            }
        }
        if (natantStrategyInfos != null && natantStrategyInfos.size() > 0) {
            if (currentNatantStrategy == null || currentNatantStrategy.time < second) {
                currentNatantStrategy = NatantStrategyUtil.getCurrentNatantStrategy(natantStrategyInfos, second);
            }
        }
    }

    final void setCurrentStrategy() {
        // The position is read on the main looper, so currentStrategy changes some time after this
        // call returns.
        midAdloadFail = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                long position = getCurrentPosition();
                currentStrategy = MidStrategyUtil.getCurrentStrategy(midrollStrategyInfos, position);
            }
        });
    }

    /**
     * Moves a natant point that falls in the 30 units up to and including a mid-roll to 10 after
     * it: mid-roll 600 moves natant 580 or 600 to 610, while 570 stays where it is.
     */
    public void resetNatantStrategy() {
        if (natantStrategyInfos != null && midrollStrategyInfos != null) {
            for (NatantStrategyInfo natantStrategyInfo : natantStrategyInfos) {
                for (MidrollStrategyInfo midrollStrategyInfo : midrollStrategyInfos) {
                    if (natantStrategyInfo != null && midrollStrategyInfo != null) {
                        if (natantStrategyInfo.time <= midrollStrategyInfo.time && natantStrategyInfo.time > midrollStrategyInfo.time - 30)
                            natantStrategyInfo.time = midrollStrategyInfo.time + 10;
                    }
                }
            }
        }
    }

    final void playMidAd(long position) {
        // An exact match starts the break, and content is set to restart one unit after the break
        // point. For time 300, the tip is sent once at positions 291 to 299, the break starts at
        // 300, and the tip is dismissed from 301 on or once the strategy is replayed.
        if (currentStrategy != null && currentStrategy.time == position && !currentStrategy.isReplay && currentBuilder != null && currentBuilder.mInfo != null) {
            videoBuilder.mInfo.startPos = StartPos.USER_SPECIFY.setValue((int) (position + 1));
            Msg msg = new Msg();
            msg.msgCode = MsgCode.AD_MIDSTRATEGY_START;
            setChanged();
            notifyObservers(msg);
        }
        if (currentStrategy != null && !currentStrategy.isReplay && currentStrategy.time < position + 10
                && currentStrategy.time > position && !sendMidTips) {
            sendMidTips = true;
            Msg msg = new Msg();
            msg.msgCode = MsgCode.AD_PREPARE_MID_AD;
            setChanged();
            notifyObservers(msg);
        } else if (currentStrategy == null
                || (currentStrategy != null)
                && (position > currentStrategy.time || position < currentStrategy.time - 10 || currentStrategy.isReplay)) {
            if (sendMidTips) {
                sendMidTips = false;
                Msg msg = new Msg();
                msg.msgCode = MsgCode.AD_DISS_MID_AD_TIP;
                setChanged();
                notifyObservers(msg);
            }
        }
    }

    final void playNatantAd(long position) {
        // Fires only on an exact position match and sends the strategy's index in the natant list
        // as arg1.
        if (currentNatantStrategy != null && currentNatantStrategy.time == position) {
            int index = natantStrategyInfos.indexOf(currentNatantStrategy);
            Msg msg = new Msg();
            msg.msgCode = MsgCode.AD_NATANTSTRATEGY_START;
            msg.arg1 = index;
            setChanged();
            notifyObservers(msg);
        }
    }

    final void updatePlayInfo(AbstractDataBuilder builder) {
        // Fills videoProps with context, app params, the bean and this builder's media info. The
        // listener thread reads currentBuilder when it runs, not the argument, and reports nothing
        // if it is null.
        if (videoProps == null) {
            videoProps = new VideoProps();
        }
        videoProps.setContext(contextRef)
                .setAppProps(playParams);
        videoProps.setVideoBean(videoBean);
        videoProps.setMediaProps(builder.mInfo);
        if (mPlayInfoChangeListener != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    AbstractDataBuilder playingBuilder = currentBuilder;
                    if (playingBuilder != null) {
                        LoadingVideoInfo loadingVideoInfo = VideoUtil.initLoadingInfo(videoBean, playingBuilder.mInfo.videoBean, playingBuilder.mInfo.viewType);
                        mPlayInfoChangeListener.mediaInfoChange(loadingVideoInfo);
                    }
                }
            }).start();
        }
    }

    /**
     * Advances to the next item. VOD (PLAY_TYPE 0) moves to the next episode of a collection; a
     * probation play, the last episode or a non-collection reports no next item, and the last two
     * also try carouselAutoResume. Carousel or ad sessions that are not shop move to the next
     * program.
     */
    final void changeToNext() {
        LogUtils.d(TAG, "[CommonMsgController:" + CONTROLLER_TOKEN + "][changeToNext]");
        resetControlType();
        resetMidFlag();
        sendInitMsg();
        LogUtils.v(TAG, "[changeToNext][playParams==" + playParams.toString() + "]");
        if (Integer.parseInt(playParams.get("PLAY_TYPE")) == 0) {
            if (VideoUtil.isCollection(videoBean.getListVideoBean())) {
                int index;
                // Finds the current episode by identity of its bean in the list; -1 (not found)
                // means the next index played is 0.
                index = videoBean.getListVideoBean().list.indexOf(currentBuilder.mInfo.videoBean);
                LogUtils.d(TAG, "[CommonMsgController:" + CONTROLLER_TOKEN + "][changeToNext][cureent index is " + index + ",curentBuilder.mInfo.videoBean id is:" + currentBuilder.mInfo.videoBean.url + "]");
                if (currentBuilder.mInfo.endPos != null && currentBuilder.mInfo.endPos == EndPos.PROBATION) {
                    callBackNextListener(null);
                } else if (index == videoBean.getListVideoBean().list.size() - 1) {
                    callBackNextListener(null);
                    carouselAutoResume();
                } else {
                    ++index;
                    callBackNextListener(videoBean.getListVideoBean().list.get(index));
                    playVideoViaSimpleVideoBean(videoBean.getListVideoBean().list.get(index), null);
                }
            } else {
                callBackNextListener(null);
                carouselAutoResume();
            }
        } else if (Integer.parseInt(playParams.get("PLAY_TYPE")) == 1
                || (currentBuilder != null && currentBuilder.mInfo.viewType == 3)) {
            if (videoBean == null
                    || videoBean != null && !videoBean.isShopType) {
                SimpleVideoBean simpleVideoBean;
                if (DataConfig.detail_api_epg) {
                    // The current channel's position is advanced; a program of videoType 3 gets a
                    // carousel pre-roll first instead of playing directly.
                    videoBean.getCarsouProgramListBean().getCurrentChannel().setCurrentProgramPosition(videoBean.getCarsouProgramListBean().getCurrentChannel().getNextProgramPosition());
                    simpleVideoBean = videoBean.getCarsouProgramListBean().getCurrentChannel().getCurrentProgram();
                    if (simpleVideoBean.videoType == 3) {
                        prepareCarouselAd();
                    } else {
                        playVideoViaSimpleVideoBean(simpleVideoBean, null);
                    }
                } else {
                    int nextPosition;
                    if (playParams != null && playParams.containsKey("FIELD_TYPE") && playParams.get("FIELD_TYPE").equals("Field_third_c")
                            && ottCarouselProgramListBean != null) {
                        nextPosition = ottCarouselProgramListBean.getData().getCurrentProgramPosition();
                        // The third-party list wraps around: with four programs, position 3 goes
                        // back to 0, position 1 goes to 2. The program is then requested by
                        // message, not played from a builder.
                        if (nextPosition + 1 > ottCarouselProgramListBean.getData().getList().size() - 1) {
                            ottCarouselProgramListBean.getData().setCurrentProgramPosition(0);
                        } else {
                            ottCarouselProgramListBean.getData().setCurrentProgramPosition(++nextPosition);
                        }
                        simpleVideoBean = ottCarouselProgramListBean.getData().getCurrentProgram();
                        release();
                        resetData();
                        Msg msg = new Msg();
                        msg.msgCode = MsgCode.DATA_PLAY_CAROUSE_PROGRAM;
                        msg.obj = playParams;
                        msg.obj1 = contextRef.get();
                        msg.obj2 = simpleVideoBean;
                        msg.obj3 = ottCarouselProgramListBean.channelId;
                        msg.arg1 = SettingPreferenceUtils.getScaleIndexPreference(mPlayer.getClass().getSimpleName());
                        msg.obj4 = SettingPreferenceUtils.getftReference();
                        msg.obj5 = ottCarouselProgramListBean.channelTitle;
                        setChanged();
                        notifyObservers(msg);
                    } else {
                        nextPosition = videoBean.getOTTCarsouChannelListBean().getData()
                                .getCurrentCategory().getCurrentChannel().getCarsoulProgramListBean().getData().getNextProgramPosition();
                        videoBean.getOTTCarsouChannelListBean().getData()
                                .getCurrentCategory().getCurrentChannel().getCarsoulProgramListBean().getData()
                                .setCurrentProgramPosition(nextPosition);
                        simpleVideoBean = videoBean.getOTTCarsouChannelListBean().getData()
                                .getCurrentCategory().getCurrentChannel().getCurrentProgram();
                        // On the channel-list path, a program of videoType 1 goes through
                        // prepareOTTCarouselAd(0) before it plays.
                        if (simpleVideoBean.videoType == 1) {
                            prepareOTTCarouselAd(0);
                        } else {
                            playVideoViaSimpleVideoBean(simpleVideoBean, null);
                        }
                    }
                    callBackNextListener(simpleVideoBean);
                }
            }
        }
    }

    /**
     * Stops any earlier watcher, then, for carousel sessions with a builder, resets the bounds to
     * no limit and reads the next live program's start and the current live program's end; an
     * empty end falls back to the next program's begin time.
     */
    private void carsouseLiveNext() {
        String nextStartTime = null;
        String nextEndTime = null;
        String currentEndTime = null;
        if (mCarouselLiveNextThread != null) {
            mCarouselLiveNextThread.isRun = false;
            mCarouselLiveNextThread = null;
        }
        if (playParams != null && Integer.parseInt(playParams.get("PLAY_TYPE")) == 1 &&
                currentBuilder != null && currentBuilder.mInfo != null) {
            needCarouselLiveNext = false;
            nextLiveStartTime = Long.MAX_VALUE;
            nextLiveEndTime = -1;
            liveEndTime = Long.MAX_VALUE;
            if (DataConfig.detail_api_epg && isLoopDataValid(videoBean)) {
                SimpleVideoBean nextSimpleVideoBean = videoBean.getCarsouProgramListBean().getCurrentChannel().getNextProgram();
                if (nextSimpleVideoBean.videoType == 1) {
                    nextStartTime = nextSimpleVideoBean.beginTime;
                    nextEndTime = nextSimpleVideoBean.endTime;
                }
                if (currentBuilder.mInfo.videoBean.videoType == 1) {
                    currentEndTime = videoBean.getCarsouProgramListBean().getCurrentChannel().getCurrentProgram().endTime;
                    if (TextUtils.isEmpty(currentEndTime)) {
                        currentEndTime = videoBean.getCarsouProgramListBean().getCurrentChannel().getNextProgram().beginTime;
                    }
                }
            } else {
                SimpleVideoBean nextSimpleVideoBean = null;
                if (playParams != null && playParams.containsKey("FIELD_TYPE") && playParams.get("FIELD_TYPE").equals("Field_third_c")
                        && ottCarouselProgramListBean != null) {
                    nextSimpleVideoBean = ottCarouselProgramListBean.getData().getNextProgram();
                    if (currentBuilder.mInfo.videoBean.videoType == 2) {
                        currentEndTime = ottCarouselProgramListBean.getData().getCurrentProgram().endTime;
                    }
                } else if (isOttLoopDataValid(videoBean)) {
                    nextSimpleVideoBean = videoBean.getOTTCarsouChannelListBean().getData()
                            .getCurrentCategory().getCurrentChannel().getNextProgram();
                    if (currentBuilder.mInfo.videoBean.videoType == 2) {
                        currentEndTime = videoBean.getOTTCarsouChannelListBean().getData()
                                .getCurrentCategory().getCurrentChannel().getCurrentProgram().endTime;
                        if (TextUtils.isEmpty(currentEndTime)) {
                            currentEndTime = videoBean.getOTTCarsouChannelListBean().getData()
                                    .getCurrentCategory().getCurrentChannel().getNextProgram().beginTime;
                        }
                    }
                }
                if (nextSimpleVideoBean != null && nextSimpleVideoBean.videoType == 2) {
                    nextStartTime = nextSimpleVideoBean.beginTime;
                    nextEndTime = nextSimpleVideoBean.endTime;
                }
            }
            // Unparsable times are skipped, and the bound keeps its no-limit value; a parsed next
            // start or current end turns the watcher on.
            if (!TextUtils.isEmpty(nextStartTime)) {
                try {
                    nextLiveStartTime = TimeUtil.getTimeStamp(nextStartTime);
                    needCarouselLiveNext = true;
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            if (!TextUtils.isEmpty(nextEndTime)) {
                try {
                    nextLiveEndTime = TimeUtil.getTimeStamp(nextEndTime);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            if (!TextUtils.isEmpty(currentEndTime)) {
                try {
                    liveEndTime = TimeUtil.getTimeStamp(currentEndTime);
                    needCarouselLiveNext = true;
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            // The watcher starts only when at least one usable bound was found.
            if (needCarouselLiveNext && mCarouselLiveNextThread == null) {
                mCarouselLiveNextThread = new CarouselLiveNextThread(this);
                mCarouselLiveNextThread.start();
            }
        }
    }

    /**
     * Sends EVENT_CAROUSEL_AUTO_RESUME only for requests that had PLAY_CHANGE_TYPE 0.
     */
    private void carouselAutoResume() {
        if (needBackToCarousel) {
            Msg msg = new Msg();
            msg.msgCode = MsgCode.EVENT_CAROUSEL_AUTO_RESUME;
            setChanged();
            notifyObservers(msg);
        }
    }

    /**
     * True only when the carousel program list exists and has at least one entry.
     */
    private boolean isLoopDataValid(VideoBean videoBean) {
        if (videoBean == null) {
            return false;
        } else if (videoBean.getCarsouProgramListBean() == null) {
            return false;
        } else if (videoBean.getCarsouProgramListBean().getData().size() <= 0) {
            return false;
        }
        return true;
    }

    /**
     * True only when the channel list and its data exist and the list is not empty.
     */
    private boolean isOttLoopDataValid(VideoBean videoBean) {
        if (videoBean == null) {
            return false;
        } else if (videoBean.getOTTCarsouChannelListBean() == null) {
            return false;
        } else if (videoBean.getOTTCarsouChannelListBean().getData() == null) {
            return false;
        } else if (videoBean.getOTTCarsouChannelListBean().getData().getList().size() <= 0) {
            return false;
        }
        return true;
    }

    /**
     * Asks music players through the music service command broadcast to pause, then takes audio
     * focus without a listener if music is still active, so content audio does not mix with it.
     */
    private void sendPauseBroadcast() {
        if (contextRef.get() != null) {
            LogUtils.i(TAG, "[[CommonMsgController][sendPauseBroadcast][send pause broadcast action]");
            Intent intent = new Intent("com.android.music.musicservicecommand");
            intent.putExtra("command", "pause");
            contextRef.get().sendBroadcast(intent);
            AudioManager aMgr = (AudioManager) contextRef.get().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
            if (aMgr.isMusicActive()) {
                aMgr.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            }
        }
    }

    /**
     * Starts QoS reporting with the current videoProps.
     */
    final void qosStart() {
        Msg msg = new Msg();
        msg.msgCode = MsgCode.QOS_START;
        msg.obj4 = videoProps;
        setChanged();
        notifyObservers(msg);
    }

    /**
     * 设置播放流程变化监听器
     *
     * @param listener 自动播放需要的监听器
     */
    public void setAutoPlayNextListener(IAutoPlayNextListener listener) {
        mAutoPlayNextListener = listener;
    }

    /**
     * taskType on the player is the shared marker that doControlTask and the control callback
     * read; without a player the change is only logged.
     */
    final void setControlTaskType(int type) {
        if (mPlayer != null) {
            LogUtils.v("taskType--", "set taskType = " + type + " mPlayer=" + mPlayer);
            mPlayer.taskType = type;
        } else {
            LogUtils.v("taskType--", "set taskType = " + type + " fail because mPlayer is " + mPlayer);
        }
    }

    /**
     * After a start, on the main looper: a PAUSE that was requested earlier is applied (isAD
     * passed as shouldPause), and 150 ms later taskType goes back to UNKNOW when a video publisher
     * exists.
     */
    private void doControlTask(final boolean isAD) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // a pause requested before playback started is applied now
                if (videoPublisher != null && mPlayer.taskType == IControlProgress.PAUSE) {
                    pause(isAD);
                }
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (videoPublisher != null) {
                            setControlTaskType(IControlProgress.UNKNOW);
                        } else {
                            handler.removeCallbacks(this);
                        }
                    }
                }, 150);
            }
        });
    }

    /** True while the builder being played is an ad (viewType 3). */
    public boolean isAdPlaying() {
        AbstractDataBuilder builder = currentBuilder;
        return builder != null && builder.mInfo != null && builder.mInfo.viewType == 3;
    }

    /**
     * Returns -1 for any player that is not the built-in one.
     */
    final int getPlayTaskType() {
        return mPlayer instanceof PPTVPlayerImp ? ((PPTVPlayerImp) mPlayer).taskType : -1;
    }

    /**
     * Allows the current mid-roll to trigger again for the new source.
     */
    private void resetMidFlag() {
        if (currentStrategy != null)
            currentStrategy.isReplay = false;
    }

    /**
     * Posted, so the reset runs on the main looper after work already queued there.
     */
    public void resetControlType() {
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    setControlTaskType(IControlProgress.UNKNOW);
                }
            });
        }
    }

    /**
     * Watches the carousel live schedule and switches to the next program when the
     * current live program ends or the next live program begins.
     */
    static class CarouselLiveNextThread extends Thread {
        volatile boolean isRun = true;
        private final WeakReference<CommonMsgController> controllerRef;

        CarouselLiveNextThread(CommonMsgController controller) {
            controllerRef = new WeakReference<>(controller);
        }

        @Override
        public void run() {
            while (isRun) {
                final CommonMsgController controller = controllerRef.get();
                if (controller == null) {
                    return;
                }
                long now = System.currentTimeMillis();
                // With both bounds at Long.MAX_VALUE this never fires and the loop runs until it
                // is stopped; isRun is cleared first, so changeToNext is posted only once.
                if (now >= controller.liveEndTime || now >= controller.nextLiveStartTime) {
                    isRun = false;
                    controller.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            controller.changeToNext();
                        }
                    });
                    return;
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }
}
