/*
 * Turns player, ad and data messages into UI changes, and turns remote-control keys into player
 * actions for the on-demand (viewType 0), carousel (1) and live (2) modes. Player-side Msg objects
 * reach ViewObserver.update, which reposts them to MsgHandler on the view's Looper; MsgHandler
 * changes the shared flags (abandonKeyEvent, hasError, onUserSeek, onPlayerSeeking, isAdTime,
 * isChangeFT) and swaps in each new mediaPlayInfo. Key events go from dispatchKeyEvent into
 * filterKeyEvent, which reads those same flags to decide what to consume. Single-thread executors
 * poll progress, ad countdown and buffering time in the background and post back to MHandler
 * (cHandler) for UI work. Keys stay blocked from INIT_START until EVENT_READY, an error or certain
 * ad messages clear abandonKeyEvent.
 */
package com.ixraren.ottplayer.standardui.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixraren.ottplayer.ad.entity.MarqueeStrategyInfo;
import com.ixraren.ottplayer.ad.utils.NetworkUtils;
import com.ixraren.ottplayer.app.AppConfig;
import com.ixraren.ottplayer.app.UserAppConfig;
import com.ixraren.ottplayer.data.VideoUtil;
import com.ixraren.ottplayer.external.IViewDissmissedListener;
import com.ixraren.ottplayer.external.OTTPlayerManager;
import com.ixraren.ottplayer.standardui.ui.interfaces.AdClickListener;
import com.ixraren.ottplayer.standardui.utils.Common;
import com.ixraren.ottplayer.standardui.utils.CommonUIUtil;
import com.ixraren.ottplayer.standardui.utils.TouchScreenConstants;
import com.ixraren.ottplayer.standardui.widget.springlistview.BaseFixedFocusRecyclerAdapter;
import com.ixraren.protocols.DataConfig;
import com.ixraren.protocols.Msg;
import com.ixraren.protocols.MsgCode;
import com.ixraren.protocols.databean.EndPos;
import com.ixraren.protocols.databean.MediaPlayInfo;
import com.ixraren.protocols.iplayer.IPlayer;
import com.ixraren.protocols.databean.epg.bean.LiveShelterBean;
import com.ixraren.protocols.databean.epg.bean.LoadingVideoInfo;
import com.ixraren.protocols.databean.epg.bean.VideoBean;
import com.ixraren.protocols.datasource.AbstractDataBuilder;
import com.ixraren.protocols.error.SdkError;
import com.ixraren.protocols.iplayer.MediaType;
import com.ixraren.protocols.msgmodle.IObserver;
import com.ixraren.protocols.msgmodle.Observable;
import com.ixraren.protocols.storage.AdPosition;
import com.ixraren.protocols.utils.CollectionUtils;
import com.ixraren.protocols.utils.LogUtils;
import com.ixraren.protocols.utils.SettingPreferenceUtils;
import com.ixraren.ottplayer.util.TimeUtil;
import com.ixraren.statistic.bip.StatisticsManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The view is also the IViewDissmissedListener it registers elsewhere, so closing an overlay can
 * bring the control view back while playback sits in status 7.
 */
public class StandBaseCommonMsgVideoView extends StandCarouseVideoView implements IViewDissmissedListener {
    /**
     * Gap between the live duration and the current position above which MHandler treats live
     * playback as time-shifted. It uses the same units as those two values: duration 3600 and
     * position 3580 give a gap of 20, which is over 10 and counts as shifted.
     */
    private static final int LIVE_DEFAULT_DELAYED_TIME = 10;
    /**
     * Message codes handled only by MHandler through cHandler. MsgHandler uses MsgCode values
     * instead, so these codes only need to be distinct from each other.
     */
    private static final int MSG_HIDE_ACTIVEVIEW = 1008;
    private static final int MSG_ON_UPDATE_PROGRESS = 1009;
    private static final int MSG_ON_UPDATE_SPEED = 1010;
    private static final int MSG_ON_UPDATE_AD_PROGRESS = 1011;
    private static final int MSG_ON_BUFFREING_STUCK = 1006;
    private static final int MSG_ON_NETWORK_UN_AVAILABLE = 1013;
    /**
     * Created lazily and shared by the progress poller and the ad countdown poller. Because it has
     * a single thread, an ad runnable queued while a progress loop is still running waits until
     * that loop exits.
     */
    private ExecutorService updateProgressThreadPool;
    /**
     * Created lazily for the buffering timer. Each buffer start queues the same runnable, and the
     * single thread runs the queued copies one after another, never two at once.
     */
    private ExecutorService computeStuckSingleExecutors;

    /**
     * Set at EVENT_CHANGE_ENG_END when the previous or current status is 2. UpdateProgressRunable
     * then keeps looping through status 2 instead of stopping.
     */
    private boolean isErrorChangeEng = false;

    /**
     * Created on first use and reused for every later progress run.
     */
    private Runnable updateProgressbarRunable;

    /**
     * Holds the ad countdown poller that is currently running. Stopping it clears the poller's
     * running flag and drops this reference, so the next start always builds a new instance.
     */
    private UpdateAdProgressRunable updateAdProgressbarRunable;
    /**
     * Starts true and is set true again by INIT_START. EVENT_READY, errors, data load failure and
     * some ad messages clear it. Besides keys, it also suppresses the control bar, toasts and the
     * stuck toast.
     */
    private boolean abandonKeyEvent = true; // 是否屏蔽遥控器按键 刚启动应用在初始化信息时不应该响应遥控器按键
    /**
     * Set from outside through setInterceptKeyEvent. While true, most key paths return false so
     * the event passes on, and readiness toasts and the control view stay hidden.
     */
    private boolean interceptKeyEvent;
    /**
     * While true, AD_PLAYER_FSM_STARTED is ignored. AD_PLEASE_PLAY_VIDEO_AD clears it;
     * AD_PLEASE_PLAY_VIDEO and image ads set it again.
     */
    private boolean isNotVideoAdTime = true;
    /**
     * Target computed while a seek key is held and committed on key up. EVENT_READY resets it to
     * 0.
     */
    private volatile int seekto;// 网络播放时的视频seek值
    /**
     * Seek-bar progress captured on the first press (repeat count 0). Every later repeat is offset
     * from this base, not from the previous target.
     */
    private volatile int firstRepeatTime; // 第一次按住快进/快退所获取的当前时间
    /**
     * Set by DATA_LOAD_FAIL and cleared only by INIT_START; isDataError exposes it.
     */
    private boolean dataError;
    /**
     * Set by a player error or a data load failure and cleared by PLAYER_FSM_STARTED and
     * EVENT_READY. While set, it blocks seeking, the buffering animation and the control bar.
     */
    private boolean hasError;
    /**
     * Built once, then polls until bufferingEndForOnce is set.
     */
    private Runnable bufferingTimerRunable;
    /**
     * Wall-clock time of the latest buffer start. The timer thread reads it as the timestamp for
     * the stuck toast.
     */
    private volatile long bufferingStartTime;
    /**
     * Exit flag for the buffering timer loop and for the speed-update chain. Buffer end, stop,
     * error, live seek end and the timer itself set it; EVENT_BUFFER_START clears it.
     */
    private boolean bufferingEndForOnce;
    private AdClickListener adClickListener;
    /**
     * Sliding window of at most 5 recent buffer-start times. A stuck toast clears it;
     * PLAYER_FSM_STOPPED clears it together with the toast history.
     */
    private CopyOnWriteArrayList<Long> bufferList = new CopyOnWriteArrayList<>(); //缓冲次数list
    /**
     * Times a stuck toast was shown. executeBufferingStuckTimer stops counting once this holds 2
     * entries, and only PLAYER_FSM_STOPPED empties it.
     */
    private CopyOnWriteArrayList<Long> bufferStuckToastList = new CopyOnWriteArrayList<>();
    /**
     * Set by PLAYER_FSM_COMPLETED and cleared by EVENT_READY. While set, key seeks are ignored.
     */
    private boolean onCompletion;
    /**
     * Comes from AD_PLEASE_PLAY_VIDEO_AD (0 when no countdown is sent). MSG_ON_UPDATE_AD_PROGRESS
     * subtracts the ad position from it.
     */
    private int totalAdCountDownTime; //广告总时间
    /**
     * Last in-range remaining time. It is shown again when a computed remaining time exceeds the
     * total.
     */
    private int lastAdCountDownTime; //上一次广告时间
    /**
     * Passed to the ad click listener and matched against label keys in getAdCountDownLable. VAST
     * preroll messages set it; AD_PLEASE_PLAY_VIDEO clears it to an empty string.
     */
    private String adClickTrace;

    /**
     * Plays two roles: its update method receives player messages, and as an Observable it
     * notifies listeners added through addObservers about view events such as channel clicks.
     */
    public StandBaseCommonMsgVideoView.ViewObserver comObserver = new StandBaseCommonMsgVideoView.ViewObserver(this);

    /**
     * Processes the Msg objects that comObserver reposts. Both handlers use the no-argument
     * Handler constructor in field initialisers, so they bind to the Looper of the thread that
     * constructs the view.
     */
    private StandBaseCommonMsgVideoView.MsgHandler msgHandler = new StandBaseCommonMsgVideoView.MsgHandler(this);
    /**
     * Carries the internal timer messages: hiding the bar, progress, speed, ad countdown, stuck
     * and no-network toasts.
     */
    private StandBaseCommonMsgVideoView.MHandler cHandler = new StandBaseCommonMsgVideoView.MHandler(this);
    /**
     * True during preroll ads. It enables the OK-key ad click while keys are blocked, hides the
     * speed in MSG_ON_UPDATE_SPEED, and blocks the carousel menu key.
     */
    public boolean isAdTime;
    /**
     * Set by EVENT_CHANGE_FT_START and cleared at the end of EVENT_READY. While set, EVENT_READY
     * skips refreshing the preview adapter and skips onReady.
     */
    public boolean isChangeFT = false; // 是否是在切换FT
    /**
     * Set at engine-change start and cleared early in EVENT_READY, where it only stops the preview
     * adapter refresh.
     */
    private boolean isChangeEng = false;

    public boolean isDataError() {
        return dataError;
    }

    /**
     * Each constructor hands off to the parent and then runs init, so the focus setup happens
     * whichever constructor inflation uses.
     */
    public StandBaseCommonMsgVideoView(@NonNull Context context) {
        super(context);
        init();
    }

    public StandBaseCommonMsgVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StandBaseCommonMsgVideoView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Turning interception on leaves full screen and, if media is loaded and the status is 7,
     * resumes playback. Turning it off shows full screen and does not resume.
     */
    public void setInterceptKeyEvent(boolean interceptKeyEvent) {
        this.interceptKeyEvent = interceptKeyEvent;
        showFullScreen(!interceptKeyEvent);
        if (mediaPlayInfo != null
                && OTTPlayerManager.getMediaPlayerStatus(getSelf()) == 7
                && interceptKeyEvent) {
            OTTPlayerManager.resume(getSelf());
        }
    }

    public boolean getAbandonKeyEvent(){
        return abandonKeyEvent;
    }



    /**
     * Focusable so the view receives remote-control key events. When created in touch mode it sets
     * two process-wide static flags, touch mode on and the fixed-focus switch off; nothing in this
     * class sets them back.
     */
    private void init() {
        setFocusable(true);
        setFocusableInTouchMode(true);
        if (isInTouchMode()) {
            TouchScreenConstants.isInTouchMode = true;
            BaseFixedFocusRecyclerAdapter.fixedSwitchOn = false;
        }
    }

    public void setOnAdClickListener(AdClickListener adClickListener) {
        this.adClickListener = adClickListener;

    }

    /**
     * 卡顿监控
     */
    private void executeBufferingStuckTimer() {
        // Runs on each EVENT_BUFFER_START. It detects frequent buffering (5 starts within
        // bufferingPeriod) and long buffering (one episode longer than VIDEO_STUCK_TIME_MILLSEC),
        // then posts a toast request to cHandler.
        LogUtils.v("PLAYER--", "[BufferTimer][return][bufferToastCount]" + bufferStuckToastList.size());
        // Returns before recording anything, so buffer starts during a seek, a switch toast or
        // loading, after 2 toasts, or at the last definition never enter the 5-event window or
        // start the timer.
        if (onPlayerSeeking
                || isSwitchToastShow()
                || isLoadingShow()
                || bufferStuckToastList.size() >= 2 // 卡顿已显示2次
                || isMinFt() // 最低码率
                ) {
            return;
        }
        long currentTime = System.currentTimeMillis();
        LogUtils.v("PLAYER--", "[BufferTimer][bufferSize][" + bufferList.size() + "][currentTime][" + currentTime);
        // The window never grows past 5. Once it is full, the oldest entry is removed below, which
        // makes room for the next call.
        if (bufferList.size() < 5) {
            bufferList.add(currentTime);
        }

        // With 5 starts, the span from oldest to newest is compared with bufferingPeriod. For
        // example, starts at 0, 4000, 9000, 15000 and 20000 ms with a period of 30000 give a span
        // of 20000, which is short enough, and a toast follows if the interval check allows it.
        if (bufferList.size() == 5) {
            LogUtils.v("PLAYER--", "[BufferTimer][bufferSize][" + bufferList.size());
            Long lastBufferTime = bufferList.get(4);
            Long firstBufferTime = bufferList.get(0);
            Long reduceBufferTime = lastBufferTime - firstBufferTime;
            LogUtils.v("PLAYER--", "[BufferTimer][lastBufferTime][" + lastBufferTime + "][firstBufferTime]" + firstBufferTime + "][reduceBufferTime][" + reduceBufferTime);
            bufferList.remove(0);
            // When the span is too long or the interval forbids a toast, control falls through and
            // the duration timer still starts for this event.
            if (reduceBufferTime < AppConfig.config.bufferingPeriod) {
                if (isNeedShowBufferToast(currentTime)) {
                    bufferStuckToastList.add(currentTime); // 添加时间
                    // Returning here means no duration timer runs for this buffering episode.
                    // MHandler shows the toast on its Looper and then empties the window.
                    cHandler.sendEmptyMessage(MSG_ON_BUFFREING_STUCK);
                    return;
                }
            }
        }
        // 缓冲持续超过卡顿时长时提示
        if (bufferingTimerRunable == null) {
            // Built on first use and reused afterwards. The elapsed-time counter is set up inside
            // run, so every queued run starts counting from 0.
            bufferingTimerRunable = new Runnable() {
                @Override
                public void run() {
                    ThreadLocal<Integer> bufferTime = new ThreadLocal<>();
                    bufferTime.set(0);
                    LogUtils.v("PLAYER--", "[BufferTimer][thread-leak-check][thread start]");
                    // Ticks every 501 ms until bufferingEndForOnce is true. With a threshold of
                    // 5000, the check first passes on the tenth tick (10 × 501 = 5010). An
                    // interrupt only logs and the loop continues.
                    while (!bufferingEndForOnce) {
                        try {
                            Thread.sleep(501);
                            LogUtils.v("PLAYER--", "[BufferTimer][thread-leak-check][buffer--run---]");
                            bufferTime.set((bufferTime.get().intValue() + 501));
                            if (bufferTime.get().intValue() > UserAppConfig.VIDEO_STUCK_TIME_MILLSEC) {
                                LogUtils.v("PLAYER--", "[BufferTimer][thread][bufferTime > 5s]");
                                // With a network, the stuck toast still needs
                                // isNeedShowBufferToast to pass. Without one, the no-network toast
                                // is posted with no toast-history check.
                                if (NetworkUtils.isNetworkAvailable(getContext())) {
                                    // bufferingStartTime is the time captured when the latest
                                    // buffering started, not when the threshold was passed; it is
                                    // also the timestamp recorded for the toast.
                                    if (isNeedShowBufferToast(bufferingStartTime)) {
                                        bufferStuckToastList.add(bufferingStartTime);
                                        cHandler.sendEmptyMessage(MSG_ON_BUFFREING_STUCK);
                                    }
                                } else {
                                    cHandler.sendEmptyMessage(MSG_ON_NETWORK_UN_AVAILABLE);
                                }
                                // The timer sets the flag itself, so each episode ends after at
                                // most one toast. Setting it also stops the speed-update chain in
                                // MHandler.
                                bufferingEndForOnce = true;
                            }
                        } catch (InterruptedException e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }
                    LogUtils.v("PLAYER--", "[BufferTimer][thread-leak-check][thread--dead---]");
                }
            };
        }
        // The check keeps one executor for the life of the view; queued timer runs wait behind any
        // loop still polling.
        if (computeStuckSingleExecutors == null) {
            computeStuckSingleExecutors = Executors.newSingleThreadExecutor();
        }
        // Written before execute so the queued run reports this episode's start time. Callers must
        // clear bufferingEndForOnce before calling, or the loop exits on its first check.
        bufferingStartTime = currentTime;
        computeStuckSingleExecutors.execute(bufferingTimerRunable);
    }

    /**
     * True for the first toast. After that it is true only when currentTime is more than
     * bufferingToastInterval past the first recorded toast. With a first toast at 100000 and an
     * interval of 60000, an event at 150000 gives 50000, so false; at 170000 it gives 70000, so
     * true.
     */
    private boolean isNeedShowBufferToast(final long currentTime) {

        boolean need = false;
        if (bufferStuckToastList.size() == 0) {  //第一次
            need = true;
        } else {
            //计算第一次的点和刚刚卡顿的时间差
            Long firstToastTime = bufferStuckToastList.get(0);
            Long reduceToastTime = currentTime - firstToastTime;
            LogUtils.d("PLAYER--", "[BufferTimer][firstToastTime][" + firstToastTime + "][reduceToastTime][" + reduceToastTime);
            if (reduceToastTime > AppConfig.config.bufferingToastInterval) {
                need = true;
            }
        }
        LogUtils.d("PLAYER--", "[BufferTimer][isNeedShowBufferToast]" + need);
        return need;
    }

    /**
     * Resets both the start window and the toast history. PLAYER_FSM_STOPPED calls it so the next
     * playback starts with a zero toast count.
     */
    private void clearAllBufferList() {
        LogUtils.d("PLAYER--", "[BufferTimer][clearAllBufferList]");
        bufferList.clear();
        bufferStuckToastList.clear();
    }

    /**
     * Called after a stuck toast is shown. Counting restarts, but the toast history and its limit
     * of 2 remain.
     */
    private void clearBufferCountList() {
        LogUtils.d("PLAYER--", "[BufferTimer][clearBufferCountList]");
        bufferList.clear();
    }

    /**
     * 是否是最低码率
     *
     * @return
     */
    private boolean isMinFt() {
        // Builds the definition list from the URL map keys, removes repeats, and reports the
        // minimum when there is only one entry or the current definition equals the last one. The
        // result depends on the order set2list and removeRepeat produce. Null info or URLs give
        // false.
        boolean isMinFt = false;
        if (mediaPlayInfo != null) {
            List<IPlayer.Definition> ftList = null;
            if (mediaPlayInfo.urls != null) {
                ftList = CollectionUtils.set2list(mediaPlayInfo.urls.keySet(), false);
                ftList = Common.removeRepeat(ftList);
            }
            if (ftList != null
                    && ftList.size() > 0) {
                if (ftList.size() == 1) {
                    isMinFt = true;
                } else if (mediaPlayInfo.currentFt == ftList.get(ftList.size() - 1)) {
                    isMinFt = true;
                }
            }
        }
        LogUtils.d("PLAYER--", "[BufferTimer][isMinFt][" + isMinFt);
        return isMinFt;
    }

    /**
     * Routes one key event by mode. It returns true when the event is consumed, and false so that
     * dispatchKeyEvent hands the event to super.dispatchKeyEvent, where any open overlay or child
     * view can take it.
     */
    private boolean filterKeyEvent(KeyEvent keyEvent) {
        boolean isConsumed = true;
        LogUtils.i("KeyEvent--", "[KeyEventController][KeyEvent][dispatchKeyEvent][abandonKeyEvent:" + abandonKeyEvent
                + "--interceptKeyEvent:" + interceptKeyEvent);
        // Read once per event. The pause/resume, menu and collection branches compare this
        // snapshot with 7.
        int playerStatuse = OTTPlayerManager.getMediaPlayerStatus(getSelf());

        //回轮播
        if (isKeyInArrayDomain(keyEvent.getKeyCode(), AppConfig.config.vodLogicUnit.UNIT_BACK2LOOP)) {
            // Checked before the mode switch and the blocking flags, so a view that came to
            // on-demand from the carousel can return even while keys are blocked, provided no
            // overlay is open.
            if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                //是否轮播to点播，返回轮播
                if (isCarouseToVod && !isPlaySettingViewShow() && !isCollectionViewShow() && !isPreImageRecyclerViewShow() && !isHintShow() && !isPauseAdImageViewShow()) {
                    backToCarouse(requestMap);
                    return isConsumed;
                }
            }
        }


        // Modes are 0 on-demand, 1 carousel and 2 live. Any other value skips to the final
        // unconsumed return.
        switch (viewType) {
            case 0: { // 点播
                // While keys are blocked, the only consumed event is the OK-key release during an
                // ad with a listener set; every other key returns false.
                if (abandonKeyEvent || interceptKeyEvent) {
                    LogUtils.i("KeyEvent--", "[KeyEventController][KeyEvent][dispatchKeyEvent][status:" +
                            playerStatuse
                            + "][return false as abandonKeyEvent || interceptKeyEvent is invoked:::::abandonKeyEvent:"
                            + abandonKeyEvent + "--interceptKeyEvent:" + interceptKeyEvent);
                    if (isAdTime) {
                        //当是广告并且点击了确定键，弹出广告view
                        if (keyEvent.getAction() == KeyEvent.ACTION_UP
                                && adClickListener != null
                                && isKeyInArrayDomain(keyEvent.getKeyCode(), AppConfig.config.vodLogicUnit.UNIT_AD_CLICK)) {
                            // The listener runs on a new thread, off the key-dispatch thread. The
                            // null check is repeated inside because the field can change before
                            // the thread runs.
                            new Thread() {
                                @Override
                                public void run() {
                                    LogUtils.i("KeyEvent--", "[KeyEventController][KeyEvent][dispatchKeyEvent][click ad]");
                                    if (adClickListener != null)
                                        adClickListener.onAdClicked(adClickTrace);
                                }
                            }.start();
                            return isConsumed;
                        }
                    }
                    return false;
                }

                LogUtils.i("KeyEvent--", "[KeyEventController][KeyEvent][dispatchKeyEvent][status:" + playerStatuse
                        + "][keyEvent is going to dispatch to handler,with abandonKeyEvent:" + abandonKeyEvent
                        + "--interceptKeyEvent:" + interceptKeyEvent);

                // With the settings panel or the preview strip open, every key is left unconsumed
                // so that panel handles it through super.dispatchKeyEvent.
                if (viewType != 5 && isPlaySettingViewShow()) {
                    LogUtils.d("VIEW--", "[KeyEventController][KeyEvent][dispatchKeyEvent][status:" + playerStatuse + "]");
                    return false;
                }
                if (viewType != 5 && isPreImageRecyclerViewShow()) {
                    LogUtils.d("VIEW--", "[KeyEventController][KeyEvent][dispatchKeyEvent][status:" + playerStatuse + "]");
                    return false;
                }
                // With the collection view open, only the carousel config's settings key on key
                // down is consumed: it swaps the collection for the settings panel. All other keys
                // go to the collection view.
                if (viewType != 5 && isCollectionViewShow()) {
                    if (isKeyInArrayDomain(keyEvent.getKeyCode(), AppConfig.config.loopLogicUnit.UNIT_SHOW_PLAY_SETTING)) {
                        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                            removeCollectionView();
                            showPlaySetting(true);
                            if (isActivateViewShow()) {
                                if (playerStatuse == 7) {
                                    showActiveView(false);
                                }
                            }
                            return isConsumed;
                        }
                    }
                    return false;
                }
                // The settings key toggles the panel on key down. Opening it also records the menu
                // statistic and, when status is 7, hides the control bar.
                if (viewType != 5
                        && isKeyInArrayDomain(keyEvent.getKeyCode(), AppConfig.config.vodLogicUnit.UNIT_SHOW_PLAY_SETTING)) {
                    if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                        if (isPlaySettingViewShow()) {
                            showPlaySetting(false);
                            LogUtils.i("KeyEvent--", "[KeyEventController][KeyEvent][dispatchKeyEvent][status:" +
                                    playerStatuse + "][type vod --keycode menu-actionup-removeplaysetting");
                        } else {
                            StatisticsManager.getInstance().onBtnMenu();
                            showPlaySetting(true);
                            // 显示播放设置时隐藏控制条
                            if (isActivateViewShow()) {
                                if (playerStatuse == 7) {
                                    showActiveView(false);
                                }
                            }
                            LogUtils.i("KeyEvent--", "[KeyEventController][KeyEvent][dispatchKeyEvent][status:" +
                                    playerStatuse + "][showPlaySetting");
                        }
                        return isConsumed;
                    }

                }

                // Consumed only when a pause ad is actually showing; otherwise the release falls
                // through to the later checks.
                if (viewType != 5
                        && isKeyInArrayDomain(keyEvent.getKeyCode(), AppConfig.config.vodLogicUnit.UNIT_DISMISS_PAUSE_AD)
                        && keyEvent.getAction() == KeyEvent.ACTION_UP) {

                    LogUtils.i("KeyEvent--", "[KeyEventController][KeyEvent][dispatchKeyEvent][status:" +
                            playerStatuse + "][keycode_dismiss_pause_ad");
                    if (isPauseAdImageViewShow()) {
                        dissmissPauseAd();
                        return isConsumed;
                    }
                }

                //collection
                if (viewType != 5
                        && isKeyInArrayDomain(keyEvent.getKeyCode(), AppConfig.config.vodLogicUnit.UNIT_COLLECTION)
                        && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    LogUtils.i("KeyEvent--", "[KeyEventController][KeyEvent][dispatchKeyEvent][status:" +
                            playerStatuse + "][keycode_dwn");
                    // With no settings panel open, the collection key opens the collection view
                    // when the video list is a collection. Otherwise it shows the key toast,
                    // unless preview mode is on, in which case the key is left unconsumed.
                    if (!isPlaySettingViewShow()) {
                        if (data != null) {
                            if (VideoUtil.isCollection(data.getListVideoBean())) {
                                showCollectionView();
                                StatisticsManager.getInstance().onBtnDown();
                                if (isActivateViewShow()) {
                                    if (playerStatuse == 7) {
                                        showActiveView(false);
                                    }
                                }
                                return isConsumed;
                            }
                        }

                        if (isPreImgOn()) {
                            return false;
                        }
                        showKeyToast(true, UserAppConfig.VIEW_TOAST_TIME_SHORT_MILLSEC);
                        return isConsumed;
                    }
                }

                // Key-down seeking. A seek key is consumed even while loading is shown, with no
                // action taken.
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {

                    LogUtils.i("KeyEvent--", "[KeyEventController][KeyEvent][dispatchKeyEvent][status:" +
                            playerStatuse + "][action down----");

                    // Preview mode applies only to non-probation media longer than
                    // pre_image_minimum_time. In that mode the strip opens and false is returned
                    // so the strip moves with the key, and the seek flags are set so progress
                    // polling leaves the bar alone.
                    if (isKeyInArrayDomain(keyEvent.getKeyCode(), AppConfig.config.vodLogicUnit.UNIT_SEEKBACKWARD)) {
                        LogUtils.i("KeyEvent--", "[KeyEventController][KeyEvent][dispatchKeyEvent][status:" +
                                playerStatuse + "][keycode_left_down][isLoadingShow()]" + isLoadingShow());
                        if (!isLoadingShow()) {
                            if (mediaPlayInfo != null
                                    && mediaPlayInfo.endPos != EndPos.PROBATION
                                    && mediaPlayInfo.duration > DataConfig.pre_image_minimum_time) {
                                // If the history toast is showing and the strip is not, the
                                // backward key instead closes the toast and jumps to position 0,
                                // so playback restarts from the head.
                                if (isPreImgOn()) { // 预览图模式
                                    if (!isHistoryToastViewShow() || isPreImageRecyclerViewShow()) {
                                        LogUtils.i("KeyEvent--", " last watch toast show trueflase to showActiveView");
                                        showActiveView(true);
                                        showPreImageRecyclerView(true);
                                        if (mediaPlayInfo != null && mediaPlayInfo.mediaType == MediaType.LIVE
                                                && !timeShiftOnce) {
                                            showTimeShiftTost(true);
                                        }
                                        onUserSeek = true;
                                        onPlayerSeeking = true;
                                        return false;

                                    } else {
                                        //last watch pos
                                        showHistoryToastView(false); // 关闭HistorToast 并跳转到开头
                                        seekTo(0, 5, 0);
                                        LogUtils.i("KeyEvent--", " last watch toast show true");
                                        return isConsumed;

                                    }
                                }
                            }
                            // Outside preview mode the flags are set before doSeekBackWard, so
                            // MHandler stops overwriting the faked position while the key is held.
                            onUserSeek = true;
                            onPlayerSeeking = true;
                            doSeekBackWard(keyEvent);

                        }
                        return isConsumed;
                    }

                    // Mirrors the backward path, except that the live time-shift toast also
                    // requires playback to be time-shifted already, and there is no history-toast
                    // jump.
                    if (isKeyInArrayDomain(keyEvent.getKeyCode(), AppConfig.config.vodLogicUnit.UNIT_SEEKFORWARD)) {
                        LogUtils.i("KeyEvent--", "[KeyEventController][KeyEvent][dispatchKeyEvent][status:" + playerStatuse +
                                "][keycode_right_down][isLoadingShow()]" + isLoadingShow());
                        if (!isLoadingShow()) {
                            if (mediaPlayInfo != null
                                    && mediaPlayInfo.endPos != EndPos.PROBATION
                                    && mediaPlayInfo.duration > DataConfig.pre_image_minimum_time) {
                                if (isPreImgOn()) { // 预览图模式
                                    showActiveView(true);
                                    showPreImageRecyclerView(true);
                                    if (mediaPlayInfo.mediaType == MediaType.LIVE
                                            && !timeShiftOnce
                                            && isPlayTimeShifted) {
                                        showTimeShiftTost(true);
                                    }
                                    onUserSeek = true;
                                    onPlayerSeeking = true;
                                    return false;
                                }
                            }
                            onUserSeek = true;
                            onPlayerSeeking = true;
                            doSeekForward(keyEvent);
                        }
                        return isConsumed;
                    }
                    // A settings-key long press opens the panel, in this mode and in the others.
                    if (handleLongKeyDown(keyEvent, playerStatuse)) {
                        return isConsumed;
                    }

                }

                // Key-up handling: committing seeks, showing info, and pause/resume.
                if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    LogUtils.i("KeyEvent--", "[KeyEventController][KeyEvent][dispatchKeyEvent][status:" +
                            playerStatuse + "][action up");

                    boolean isSeekForward = isKeyInArrayDomain(keyEvent.getKeyCode(), AppConfig.config.vodLogicUnit.UNIT_SEEKFORWARD);
                    boolean isSeekBackWard = isKeyInArrayDomain(keyEvent.getKeyCode(), AppConfig.config.vodLogicUnit.UNIT_SEEKBACKWARD);

                    // Releasing a seek key commits the target built during the key-down repeats.
                    // For example, holding right from 100 through repeat counts 0 to 3 gives 100 +
                    // 4 × 30 = 220 as the target.
                    if (isSeekForward || isSeekBackWard) {

                        // In preview mode the release is left unconsumed, because the strip
                        // performs its own seek.
                        if (mediaPlayInfo != null
                                && mediaPlayInfo.endPos != EndPos.PROBATION
                                && mediaPlayInfo.duration > DataConfig.pre_image_minimum_time) {
                            if (isPreImgOn()) { // 预览图模式下不发送快进快退的seek
                                return false;
                            }
                        }
                        // After completion, during loading or on error, the release is not
                        // consumed and no seek happens.
                        if (!onCompletion &&
                                !isLoadingShow() &&
                                !hasError
                                ) {

                            onAfterUserSeek(isSeekForward, playerStatuse == 7);
                            StatisticsManager.getInstance().onBtnSeek(isSeekForward);

                            showActiveView(true);
                            // seekImmediately is set when a backward press dismissed the history
                            // toast. Only then is the delay argument 0 instead of 1500, and the
                            // flag is cleared so later seeks return to 1500.
                            if(seekImmediately){
                                seekTo(seekto, 5, 0);
                                seekImmediately = false;
                            }else{
                                seekTo(seekto, 5, 1500);
                            }
                            LogUtils.i("KeyEvent--", "[KeyEventController][KeyEvent][dispatchKeyEvent][status:" +
                                    playerStatuse + "][seekto:" + seekto + "--up——repeattimes:"
                                    + keyEvent.getRepeatCount() + "obuffering:");
                            return isConsumed;
                        }
                        return false;
                    }

                    // Shows the bar in every case, then shows the key toast unless preview mode is
                    // on.
                    if (isKeyInArrayDomain(keyEvent.getKeyCode(), AppConfig.config.vodLogicUnit.UNIT_SHOW_ACTIVEINFO)) {
                        showActiveView(true);
                        if (isPreImgOn()) {
                            return false;
                        }
                        showKeyToast(true, UserAppConfig.VIEW_TOAST_TIME_SHORT_MILLSEC);
                        return isConsumed;
                    }

                    // Status 7 means this press resumes; any other status pauses. The statistic
                    // receives the opposite of isResume.
                    if (isKeyInArrayDomain(keyEvent.getKeyCode(), AppConfig.config.vodLogicUnit.UNIT_PAUSE)
                            || isKeyInArrayDomain(keyEvent.getKeyCode(), AppConfig.config.vodLogicUnit.UNIT_RESUME)
                            ) {
                        LogUtils.i("KeyEvent--", "[KeyEventController][KeyEvent][dispatchKeyEvent][status:" +
                                playerStatuse + "][keycode  center");
                        if (viewType == 0 && !isLoadingShow()) {
                            boolean isResume = playerStatuse == 7;
                            onUserPauseOrResume(isResume);
                            StatisticsManager.getInstance().onBtnPauseOrResume(!isResume ? true : false);
                            return isConsumed;
                        }
                    }

                }
                break;
            }
            // Carousel mode. Unlike the other modes, it has no ad-click path while keys are
            // blocked.
            case 1: { // 轮播
                if (abandonKeyEvent || interceptKeyEvent) {
                    LogUtils.i("KeyEvent--", "[KeyEventController][KeyEvent][dispatchKeyEvent][status:" +
                            playerStatuse
                            + "][return false as abandonKeyEvent || interceptKeyEvent is invoked:::::abandonKeyEvent:"
                            + abandonKeyEvent + "--interceptKeyEvent:" + interceptKeyEvent);
                    return false;
                }

                // With the channel selector open, only the settings key on key down is acted on:
                // outside an ad it swaps the selector for the settings panel. Every other key goes
                // to the selector.
                if (isChannelViewShow()) {
                    if (isKeyInArrayDomain(keyEvent.getKeyCode(), AppConfig.config.loopLogicUnit.UNIT_SHOW_PLAY_SETTING)) {
                        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                            if (!isAdTime) {
                                showSelectChannel(false);
                                showPlaySetting(true);
                                return isConsumed;
                            } else {
                                return false;
                            }
                        }
                    }
                    return false;
                }

                if (isPlaySettingViewShow()) {
                    return false;
                }

                // Opens the settings panel and closes the hint and channel selector, but returns
                // false. The same event therefore also reaches super.dispatchKeyEvent.
                if (isKeyInArrayDomain(keyEvent.getKeyCode(), AppConfig.config.loopLogicUnit.UNIT_SHOW_PLAY_SETTING)
                        && keyEvent.getAction() == KeyEvent.ACTION_DOWN
                        && !isAdTime) {
                    if (!isCollectionViewShow()) {
                        if (isPlaySettingViewShow()) {
                            showPlaySetting(false);
                        } else {
                            showHintView(false);
                            LogUtils.i("KeyEvent--", "[KeyEventController][KeyEvent][dispatchKeyEvent][status:" +
                                    playerStatuse + "][type vod --keycode menu-actionup-showplaysetting");

                            showPlaySetting(true);
                            showSelectChannel(false);
                            StatisticsManager.getInstance().onBtnMenu();
                        }
                    }
                    return false;
                }

                if (handleLongKeyDown(keyEvent, playerStatuse)) {
                    return isConsumed;
                }
                // The collection key on release opens the channel selector unless the settings
                // panel is open.
                if (isKeyInArrayDomain(keyEvent.getKeyCode(), AppConfig.config.loopLogicUnit.UNIT_COLLECTION)
                        && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    LogUtils.i("KeyEvent--", "[KeyEventController][KeyEvent][dispatchKeyEvent][status:" +
                            playerStatuse + "][keycode_collection");
                    if (!isPlaySettingViewShow()) {
                        showSelectChannel(true);
                        showHintView(false);
                        return isConsumed;
                    }
                }

                //previos channel
                if (isKeyInArrayDomain(keyEvent.getKeyCode(), AppConfig.config.loopLogicUnit.UNIT_CHANNEL_SWITCH_BACKWARD)
                        && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    LogUtils.i("KeyEvent--", "[KeyEventController][KeyEvent][dispatchKeyEvent][status:" +
                            playerStatuse + "][keycode_switch_backward");
                    // Channel stepping works only while the selector is closed. Exactly one data
                    // source is used, chosen by the DataConfig flags; if that source is missing
                    // the key is left unconsumed.
                    if (!isChannelViewShow()) {
                        if (DataConfig.sn_carousel_api) {
                            if (data != null && data.getSnCarouselProgramListBean() != null) {
                                int index = data.getSnCarouselProgramListBean().
                                        getCurrentCategory().getCurrentChannelPosition() - 1;
                                // Wraps from the first channel to the last: position 0 with 12
                                // carousels gives -1, which becomes 11. The position is stored
                                // back before the selection message is sent.
                                if (index < 0)
                                    index = data.getSnCarouselProgramListBean().
                                            getCurrentCategory().getCarousels().size() - 1;
                                LogUtils.d("KeyEvent--", "keyEvent setCurrentChannel back index = " + index);
                                data.getSnCarouselProgramListBean().
                                        getCurrentCategory().setCurrentChannelPosition(index);
                                sendSelectChannelMessage(index);
                                return isConsumed;
                            }
                        } else if (DataConfig.epg_carousel_api) {
                            if (data != null
                                    && data.getCarsouProgramListBean() != null) {
                                // This source gets only the new position in the message; nothing
                                // is written back to the bean here.
                                int setCurrentChannelid = data.getCarsouProgramListBean().getCurrentChannelPos() - 1;
                                sendSelectChannelMessage(setCurrentChannelid >= 0 ? setCurrentChannelid
                                        : data.getCarsouProgramListBean().getData().size() - 1);
                                return isConsumed;
                            }
                        } else {
                            if (data != null
                                    && data.getOTTCarsouChannelListBean() != null) {
                                int index = data.getOTTCarsouChannelListBean().getData().getCurrentCategory().
                                        getCurrentChannelPos() - 1;
                                // Same wrap as the first source: position 0 in a category of 12
                                // channels becomes 11, and the position is stored back.
                                if (index < 0)
                                    index = data.getOTTCarsouChannelListBean().getData().getCurrentCategory().
                                            getList_channel().size() - 1;
                                LogUtils.d("CarouseChannel", "keyEvent setCurrentChannel back index = " + index);

                                data.getOTTCarsouChannelListBean().getData().getCurrentCategory().setCurrentChannelPos(index);
                                sendSelectChannelMessage(index);
                                return isConsumed;
                            }
                        }
                        return false;
                    }

                }

                //next channel
                if (isKeyInArrayDomain(keyEvent.getKeyCode(), AppConfig.config.loopLogicUnit.UNIT_CHANNEL_SWITCH_NEXT)
                        && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    LogUtils.i("KeyEvent--", "[KeyEventController][KeyEvent][dispatchKeyEvent][status:" +
                            playerStatuse + "][keycode_switch_next");
                    if (!isChannelViewShow()) {
                        // Wraps forward: position 11 of 12 gives 12, which is not less than the
                        // size, so 0.
                        if (DataConfig.sn_carousel_api) {
                            if (data != null && data.getSnCarouselProgramListBean() != null) {
                                int index = data.getSnCarouselProgramListBean().
                                        getCurrentCategory().getCurrentChannelPosition() + 1;
                                if (index >= data.getSnCarouselProgramListBean().
                                        getCurrentCategory().getCarousels().size()) {
                                    index = 0;
                                }
                                data.getSnCarouselProgramListBean().
                                        getCurrentCategory().setCurrentChannelPosition(index);
                                sendSelectChannelMessage(index);
                                return isConsumed;
                            }
                        } else if (DataConfig.epg_carousel_api) {
                            // This source computes the next position itself through
                            // getNextChannelPos.
                            if (data != null && data.getCarsouProgramListBean() != null) {
                                sendSelectChannelMessage(data.getCarsouProgramListBean().getNextChannelPos());
                                return isConsumed;
                            }
                        } else {
                            if (data != null
                                    && data.getOTTCarsouChannelListBean() != null) {
                                int index = data.getOTTCarsouChannelListBean().getData().getCurrentCategory().
                                        getCurrentChannelPos() + 1;
                                if (index >= data.getOTTCarsouChannelListBean().getData().getCurrentCategory().
                                        getList_channel().size()) {
                                    index = 0;
                                }
                                sendSelectChannelMessage(index);
                                return isConsumed;
                            }

                        }
                        return false;
                    }
                }

                LogUtils.i("KeyEvent--", "[KeyEventController][KeyEvent][dispatchKeyEvent][status:" +
                        playerStatuse + "][action active event----" + isKeyInArrayDomain(keyEvent.getKeyCode(),
                        AppConfig.config.loopLogicUnit.UNIT_SHOW_ACTIVEINFO));
                // The info key on key down shows the mixed toast (only without an error) for the
                // first carousel source, and the key toast plus play info otherwise.
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN
                        && isKeyInArrayDomain(keyEvent.getKeyCode(), AppConfig.config.loopLogicUnit.UNIT_SHOW_ACTIVEINFO)) {
                    LogUtils.i("KeyEvent--", "[KeyEventController][KeyEvent][dispatchKeyEvent][status:" +
                            playerStatuse + "][action active event----");

                    if (DataConfig.sn_carousel_api) {
                        if (hasError == false) {   //无错误时显示
                            showMixToast(true);
                        }
                    } else {
                        showKeyToast(true, UserAppConfig.VIEW_TOAST_TIME_SHORT_MILLSEC);
                        showPlayInfo(true, UserAppConfig.VIEW_TOAST_TIME_SHORT_MILLSEC);
                    }
                    return isConsumed;
                }
                break;
            }

            // Live mode. While keys are blocked, its ad-click handling matches on-demand and also
            // uses the on-demand ad-click key config.
            case 2: { // 直播
                if (abandonKeyEvent || interceptKeyEvent) {
                    LogUtils.i("KeyEvent--", "[KeyEventController][KeyEvent][dispatchKeyEvent][status:" +
                            playerStatuse + "][status:" + playerStatuse
                            + "][return false as abandonKeyEvent || interceptKeyEvent is invoked:::::abandonKeyEvent:"
                            + abandonKeyEvent + "--interceptKeyEvent:" + interceptKeyEvent);

                    if (isAdTime) {
                        //当是广告并且点击了确定键，弹出广告view
                        if (keyEvent.getAction() == KeyEvent.ACTION_UP
                                && adClickListener != null
                                && isKeyInArrayDomain(keyEvent.getKeyCode(), AppConfig.config.vodLogicUnit.UNIT_AD_CLICK)) {
                            new Thread() {
                                @Override
                                public void run() {
                                    LogUtils.i("KeyEvent--", "[KeyEventController][KeyEvent][dispatchKeyEvent][click ad]");
                                    if (adClickListener != null)
                                        adClickListener.onAdClicked(adClickTrace);
                                }
                            }.start();
                            return isConsumed;
                        }
                    }
                    return false;
                }
                if (isPlaySettingViewShow()) {
                    return false;
                }

                // Toggles settings on key down but returns false, so the event also continues to
                // super.dispatchKeyEvent.
                if (isKeyInArrayDomain(keyEvent.getKeyCode(), AppConfig.config.liveUnit.UNIT_SHOW_PLAY_SETTING)) {
                    if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                        if (isPlaySettingViewShow()) {
                            showPlaySetting(false);
                        } else {
                            showHintView(false);
                            LogUtils.d("KeyEvent--", "[KeyEventController][KeyEvent][dispatchKeyEvent][status:" +
                                    playerStatuse + "][type vod --keycode menu-actionup-showplaysetting");
                            showPlaySetting(true);
                            StatisticsManager.getInstance().onBtnMenu();
                        }
                        return false;
                    }
                }

                if (handleLongKeyDown(keyEvent, playerStatuse)) {
                    return isConsumed;
                }
                // Shows the key toast and play info unless the settings panel is open.
                if (isKeyInArrayDomain(keyEvent.getKeyCode(), AppConfig.config.liveUnit.UNIT_SHOW_ACTIVEINFO)
                        && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    LogUtils.i("KeyEvent--", "[KeyEventController][KeyEvent][dispatchKeyEvent][status:" +
                            playerStatuse + "][event_active");
                    if (!isPlaySettingViewShow()) {
                        showKeyToast(true, UserAppConfig.VIEW_TOAST_TIME_SHORT_MILLSEC);
                        showPlayInfo(true, UserAppConfig.VIEW_TOAST_TIME_SHORT_MILLSEC);
                        return isConsumed;
                    }
                }
            }
            break;
            default:
                break;
        }
        LogUtils.i("KeyEvent--", "[KeyEventController][KeyEvent][dispatchKeyEvent][status:" +
                playerStatuse + "][ abandonKeyEvent:" + abandonKeyEvent + "--interceptKeyEvent:" + interceptKeyEvent
                + "return false]");
        // Every path that reaches here returns false.
        isConsumed = false;
        return isConsumed;
    }

    /**
     * Acts only on a key-down that KeyEvent flags as a long press of the on-demand config's
     * long-press key, and opens settings. Short presses return false so the caller keeps routing
     * the event.
     */
    private boolean handleLongKeyDown(KeyEvent event, int playerStatuse) {
        if (isKeyInArrayDomain(event.getKeyCode(), AppConfig.config.vodLogicUnit.UNIT_LONG_PRESS_SETTING)) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (event.isLongPress()) {
                    LogUtils.i("KeyEvent--", "[KeyEventController][KeyEvent][handleLongKeyDown][status:" +
                            playerStatuse + "][keycode   long press ");
                    showPlaySetting(true);
                    return true;
                } else {
                    LogUtils.i("KeyEvent--", "[KeyEventController][KeyEvent][handleLongKeyDown][status:" +
                            playerStatuse + "][keycode  not long press ");
                }

            }
        }
        return false;
    }

    /**
     * An external keyEventListener replaces all handling below. Otherwise back and escape try the
     * controller first, then super, and then, on release while the view fills its parent's width,
     * the size-change listener that shrinks it. Enter and center on release while the view is
     * smaller expand it and take focus, so in a small window those keys never reach
     * filterKeyEvent.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        LogUtils.d("KeyEvent--", "[StandBaseCommonMsgVideoView][dispatchKeyEvent ()]");

        // Stays true unless the listener or super decides otherwise, so the branches that return
        // early report the event as consumed.
        boolean result = true;
        if (keyEventListener != null) {
            LogUtils.d("KeyEvent--", "[StandBaseCommonMsgVideoView][keyEventListener is not null,will intercept ]");
            result = keyEventListener.onKeyEvent(event);
        } else {

            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK || event.getKeyCode() == KeyEvent.KEYCODE_ESCAPE) {
                if (filterKeyEvent(event)) {
                    LogUtils.d("KeyEvent--", "[StandBaseCommonMsgVideoView][  back keyevent filter ,return true ]");
                    return result;
                } else if (super.dispatchKeyEvent(event)) {
                    LogUtils.d("KeyEvent--", "[StandBaseCommonMsgVideoView][  view or activity consume this event ]");
                    return result;
                } else if (event.getAction() == KeyEvent.ACTION_UP
                        && sizeChangedListener != null
                        && getLayoutParams().width == LayoutParams.MATCH_PARENT) {
                    sizeChangedListener.handleKeyEvent(event);
                    StatisticsManager.getInstance().onSizeChangedSmall();
                    LogUtils.d("KeyEvent--", "[StandBaseCommonMsgVideoView][ size change notification consume this event ]");
                    return result;
                }
            }
            if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
                if (event.getAction() == KeyEvent.ACTION_UP
                        && getLayoutParams().width != LayoutParams.MATCH_PARENT) {
                    if (sizeChangedListener != null) {
                        sizeChangedListener.handleKeyEvent(event);
                    }
                    StatisticsManager.getInstance().onSizeChangeFull();
                    requestFocus();
                    LogUtils.d("KeyEvent--", "[StandBaseCommonMsgVideoView][ full size action, consume this event ]");
                    return result;
                }
            }
            // The general path: what the controller does not consume goes to the parent view's
            // dispatch.
            if (filterKeyEvent(event)) {
                LogUtils.i("KeyEvent--", "controller has  consumed the keyevent");
            } else {
                LogUtils.i("KeyEvent--", "controller did not consume the keyevent");
                result = super.dispatchKeyEvent(event);
            }
        }
        return result;
    }


    @Override
    public StandBaseCommonMsgVideoView getSelf() {
        return this;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (cHandler != null) {
        }
    }

    private void onApiSeek(int msg1, int msg2) {
        LogUtils.d("VIEW--", "[onApiSeek][update:" + msg1 + "]");
    }


    /**
     * The start toast appears only when keys are not intercepted and the device is not in touch
     * mode.
     */
    @Override
    public void onReady(MediaPlayInfo mediaPlayInfo) {
        super.onReady(mediaPlayInfo);
        if (!interceptKeyEvent && !TouchScreenConstants.isInTouchMode) {
            showToast(mediaPlayInfo);
        }
    }

    /**
     * Player-side code takes comObserver from here to feed messages into the view; addObservers
     * subscribes listeners to the view's own notifications.
     */
    @Override
    public IObserver getObservers() {
        return comObserver;
    }

    @Override
    public void addObservers(IObserver ob) {
        comObserver.addObserver(ob);
    }

    /**
     * Samples the speed now and delivers it after timeInterval, removing any pending speed message
     * first so only one is queued. MHandler reschedules every 1000 while bufferingEndForOnce is
     * false, so each value shown was sampled one interval before.
     */
    private void sendSpeedUpdateMsg(int timeInterval) {
        if (getPlayerView() == null) {
            if (cHandler != null) {
                cHandler.removeMessages(MSG_ON_UPDATE_SPEED);
            }
            return;
        }
        if (cHandler != null) {
            cHandler.removeMessages(MSG_ON_UPDATE_SPEED);
            Message msg = Message.obtain();
            msg.what = MSG_ON_UPDATE_SPEED;
            msg.arg1 = OTTPlayerManager.getVideoDataSpeed(this);
            cHandler.sendMessageDelayed(msg, timeInterval);
        }
    }

    /**
     * In on-demand mode, a NULL or HEAD_START position shows the start toast. A watch-record
     * position shows the history toast with the formatted time when its value is non-zero, and the
     * key toast when it is 0. Other start positions show nothing. Every other mode shows the start
     * toast.
     */
    private void showToast(MediaPlayInfo mediaPlayInfo) {
        LogUtils.d("VIEW--", "[StandBaseCommonMsgVideoView][showToast][viewType] = [" + viewType + "][info.startPos] = [" + mediaPlayInfo.startPos + "]");
        if (toastManager == null) {
            initToastManager();
        }
        if (viewType == 0) {
            long startPos = mediaPlayInfo.startPos.getValue();
            switch (mediaPlayInfo.startPos) {
                case NULL:
                case HEAD_START:
                    startPlayToast();
                    break;
                case WATCH_RECORD_START: //watch record
                    String progressTime = TimeUtil.secToTime(mediaPlayInfo.startPos.getValue());
                    if (startPos != 0) {
                        showHistoryToastView(true);
                        toastManager.bottomToastview.setHistoryToastData(progressTime);

                    } else if (startPos == 0) {
                        showKeyToast(true, UserAppConfig.VIEW_TOAST_TIME_SHORT_MILLSEC);
                    }
                    break;
                default:
                    break;
            }


        } else {
            startPlayToast();
        }
    }

    /**
     * Uses the default label when there is no click trace. Otherwise it takes the label of the
     * first map key contained in the trace whose label is non-empty. For example, the map
     * {"pre":"Ad"} and the trace "abc_pre_1" give "Ad". When several keys match, HashMap iteration
     * order decides; when none matches, the default is used.
     */
    @Override
    public String getAdCountDownLable() {
        String cdl = "";
        if (TextUtils.isEmpty(adClickTrace)) {
            cdl = AppConfig.config.adCountDownLable;
        } else {
            if (AppConfig.config.adClickCountDownLableMap != null) {
                HashMap<String, String> map = AppConfig.config.adClickCountDownLableMap;
                for (String key : map.keySet()) {
                    if (adClickTrace.contains(key)) {
                        cdl = map.get(key);
                        if (!TextUtils.isEmpty(cdl)) {
                            break;
                        }
                    }
                }
            }
            if (TextUtils.isEmpty(cdl)) {
                cdl = AppConfig.config.adCountDownLable;
            }

        }
        return cdl;
    }

    /**
     * The ad container is shown for the slot before the bitmap is placed into it.
     */
    private void preparePlayImageAd(final Bitmap bitmap, int position) {
        LogUtils.d("AD--", "[msg][ad][log>>preparePlayImageAd]");
        showAd(true, position);
        showImageAd(true, bitmap);
    }

    public void hideAdImage() {
        LogUtils.d("AD--", "hide Image Ad");
        showImageAd(false, null);
    }

    /**
     * Collects the definitions (with repeats removed), engine names, scale list and head/tail skip
     * value, and hands them to onPlaySetting. The skip value is -1 when the media has no head or
     * tail, 0 when the skip preference is on, and 1 otherwise.
     */
    private void setSettingData() {
        if (mediaPlayInfo != null
                && getSelf() != null) {
            //点击菜单重置menu项状态
            Common.settingMenuValue(getContext().getApplicationContext());
            List<IPlayer.Definition> ftList = null;
            if (mediaPlayInfo.urls != null) {
                ftList = CollectionUtils.set2list(mediaPlayInfo.urls.keySet(), false);
                ftList = Common.removeRepeat(ftList);
            }
            List<String> engList = null;
            String[] engineNames = OTTPlayerManager.getEngineNames(getSelf());
            if (engineNames != null) {
                engList = new ArrayList<>();
                for (int k = 0; k < engineNames.length; k++) {
                    engList.add(engineNames[k]);
                }
            }
            int ht = -1;
            int selectedScaleIndex = mediaPlayInfo.currentScaleIndex;
            List<String> scaleList = OTTPlayerManager.getScaleList(getSelf());
            if (scaleList != null) {
                int maxSize = scaleList.size() - 1;
                selectedScaleIndex = selectedScaleIndex <= maxSize ? selectedScaleIndex : maxSize;
            }

            if (mediaPlayInfo.hasHeadOrTail) {
                ht = SettingPreferenceUtils.getSkipReference() ? 0 : 1;
            }

            LogUtils.d("VIEW--", "[onPlaySetting][currentFt][" + mediaPlayInfo.currentFt + "][mCurrentScaleIndex][" + selectedScaleIndex
                    + "][ht][" + ht + "][ftList][" + (ftList == null ? "空]" : ftList.toString()) +
                    "][scaleList][" + (scaleList == null ? "空]" : scaleList.toString()) + "][engList][" + (engList == null ? "空]" : engList.toString()));
            onPlaySetting(mediaPlayInfo.currentFt, mediaPlayInfo.currentScaleIndex, mediaPlayInfo.engIndex
                    , ht, ftList, scaleList, engList);
        }
    }


    //轮播to点播，返回轮播

    public void backToCarouse(HashMap<String, String> requestMap) {
        // Tears down the on-demand overlays and releases the player, then starts carousel playback
        // from a copy of the request map with PLAY_TYPE set to 1 and video_id set to null. The
        // copy leaves the caller's map unchanged, and the HashMap copy constructor throws on a
        // null map.
        LogUtils.i("VIEW--", "StandBaseCommonMsgVideoView back to Carouse begin");

        dissmissPauseAd();
        removeCollectionView();
        removeNatantWebView();
        //release resource
        OTTPlayerManager.release(getSelf());
        HashMap<String, String> requestMap1 = new HashMap<>(requestMap);
        requestMap1.put("PLAY_TYPE", String.valueOf(1));
        requestMap1.put("video_id", null);
        OTTPlayerManager.startPlay(getSelf(), requestMap1);

        // Clearing isCarouseToVod afterwards means the back-to-loop key stops acting until another
        // carousel-to-on-demand switch.
        StatisticsManager.setCarouse2VodSource(false);

        //清除轮播->点播标志
        isCarouseToVod = false;
    }

    @Override
    public void showSelectChannel(boolean isShow) {
        super.showSelectChannel(isShow);
        // Only opening is published to observers; closing sends nothing.
        if (isShow) {
            Msg msg = new Msg();
            msg.msgCode = MsgCode.VIEW_TRIPPLE_COLLECTION_SHOW;
            comObserver.setViewChanged();
            comObserver.notifyObservers(msg);
        }
    }

    @Override
    public void onTrippleChannelClick(int channelpos) {
        // Both click callbacks forward their arguments to observers unchanged, carried in Msg
        // fields.
        Msg msg = new Msg();
        msg.msgCode = MsgCode.VIEW_TRIPPLE_CHANNEL_CLICK;
        msg.arg1 = channelpos;
        comObserver.setViewChanged();
        comObserver.notifyObservers(msg);
    }

    @Override
    public void onTrippleProgramClick(int channelpos, String currProgramid, String currVid) {
        Msg msg = new Msg();
        msg.msgCode = MsgCode.VIEW_TRIPPLE_PROGRAM_CLICK;
        msg.arg1 = channelpos;
        msg.obj = currProgramid;
        msg.obj1 = currVid;
        comObserver.setViewChanged();
        comObserver.notifyObservers(msg);
    }

    public void showActiveView(boolean toShow) {
        LogUtils.d("VIEW--", "[StandBaseCommonMsgVideoView][View][log>>>showActive view " + toShow + "]");

        // Ignored while keys are blocked or before media info exists. With an error present it
        // does nothing either way, so the bar cannot appear over an error.
        if (abandonKeyEvent || interceptKeyEvent) {
            return;
        }
        if (mediaPlayInfo == null) {
            return;
        }
        if (!hasError) {//防止控制条在发生错误显示出来
            // Showing restarts a single hide timer of VIEW_TOAST_TIME_SHORT_MILLSEC. When it
            // fires, MHandler keeps the bar while the user is still seeking.
            if (toShow) {
                cHandler.removeMessages(MSG_HIDE_ACTIVEVIEW);
                cHandler.sendEmptyMessageDelayed(MSG_HIDE_ACTIVEVIEW, UserAppConfig.VIEW_TOAST_TIME_SHORT_MILLSEC);

            } else {
                //hide
                if (isPreImageRecyclerViewShow()) {
                    // Hiding while the preview strip is open in preview mode cancels the timer,
                    // resets the seek flags, and moves the strip back to the playing frame.
                    // currentPos 300 with preImgInterval 10 gives index 29.
                    if (isPreImgOn()) {
                        cHandler.removeMessages(MSG_HIDE_ACTIVEVIEW);
                        //预览图取消操作时 复位更新变量
                        onUserSeek = false;
                        onPlayerSeeking = false;
                        timeShiftOnce = false;
                        preImageRecyclerView.setCurrentPos(mediaPlayInfo.currentPos / mediaPlayInfo.playObj.preImgInterval - 1);
                    }
                }
            }

            // Only on-demand mode actually changes the control bar; other modes only update the
            // timer and flags.
            if (viewType == 0) {
                super.showActivateView(toShow);
            }
        }
    }

    /**
     * Driven by API_PAUSE_OR_RESUME: resuming hides the bar, pausing shows it and closes the
     * preview strip.
     */
    private void onPauseOrResume(boolean isResume) {

        if (isResume) {
            showActiveView(false);
            LogUtils.d("VIEW--", "[StandBaseCommonMsgVideoView][log>>>ok to  RESUME]");
        } else {
            showActiveView(true);
            showPreImageRecyclerView(false);
            LogUtils.d("VIEW--", "[StandBaseCommonMsgVideoView][log>>>ok to PAUSE]");
        }
    }


    public void dissmissPauseAd() {
        // Pause ads belong to on-demand mode only, so other modes return without touching the
        // view.
        if (viewType != 0) {
            return;
        }
        showPauseAd(false, null);
    }

    private void doSeekForward(KeyEvent keyEvent) {
        // Ignored after completion or on error. The first press (repeat count 0) captures the base
        // from the seek bar and announces the seek; every press then recomputes the target from
        // that base.
        if (!onCompletion &&
                !hasError) {
            int time = keyEvent.getRepeatCount();
            if (viewType != 5) {
                if (time == 0) {
                    firstRepeatTime = mSeekBar.getProgress();
                    onUserSeek = true;
                    showActiveView(true);
                    if (mediaPlayInfo != null && mediaPlayInfo.mediaType == MediaType.LIVE
                            && !timeShiftOnce
                            && isPlayTimeShifted
                            ) {
                        showTimeShiftTost(true);
                    }
                    onPreUserSeek(true);
                }
            }
            LogUtils.i("KeyEvent--", "keycode_right_down doSeekForward "
                    + " repeatCount" + time + " firstRepeatTime" + firstRepeatTime);
            onUserSeekForawardTo(firstRepeatTime, time);
        }

    }

    /**
     * On the first press, an open history toast is closed and the base becomes 0 with
     * seekImmediately set, so the release seeks from the head without delay. Otherwise the base is
     * the current seek-bar progress.
     */
    private void doSeekBackWard(KeyEvent keyEvent) {
        if (!onCompletion &&
                !hasError) {
            int time = keyEvent.getRepeatCount();
            if (viewType != 5) {
                if (time == 0) {
                    //last watch position
                    if (isHistoryToastViewShow()) {
                        showHistoryToastView(false);
                        firstRepeatTime = 0;
                        seekImmediately = true;
                        LogUtils.i("KeyEvent--", " last watch toast show true");
                    } else {
                        firstRepeatTime = mSeekBar.getProgress();
                    }
                    onUserSeek = true;
                    showActiveView(true);
                    if (mediaPlayInfo != null && mediaPlayInfo.mediaType == MediaType.LIVE
                            && !timeShiftOnce
                            ) {
                        showTimeShiftTost(true);
                    }
                    onPreUserSeek(false);
                }
            }
            LogUtils.i("KeyEvent--", "keycode_left_down doSeekBackWard " + "  repeatCount" + time + " firstRepeatTime" + firstRepeatTime);
            // For live, seeking backward always enters time-shift. The live tip is shown only on
            // the transition into that state.
            if (mediaPlayInfo != null && mediaPlayInfo.mediaType == MediaType.LIVE) {
                if (!isPlayTimeShifted) {
                    showLiveTipPic(true);
                }
                isPlayTimeShifted = true;
            }
            LogUtils.d("VIEW--", "doSeekBackWard "
                    + "isPlayTimeShifted: " + isPlayTimeShifted + "   "
                    + "当前处于时移状态,可长按右键回到直播状态");

            onUserSeekBackwardTo(firstRepeatTime, time);
        }
    }

    private void onUserSeekBackwardTo(int firstRepeatTime, int timeRepeat) {
        // Each repeat moves 30 further back from the base, floored at 0. Base 100 with repeat
        // count 2 gives 10; repeat count 3 gives -20, which becomes 0. Only on-demand mode draws
        // this target on the bar.
        seekto = firstRepeatTime - (timeRepeat + 1) * 30;
        if (seekto < 0) {
            seekto = 0;
        }

        if (viewType == 0) {
            onProgressUpdate(seekto, OTTPlayerManager.getDuration(getSelf()));
            LogUtils.i("VIEW--", "onUserSeekBackwardTo progressbar fake seekbackworadto:" + seekto);
        }

    }

    public void onUserSeekForawardTo(int firstRepeatTime, int timeRepeat) {
        boolean isLive = false;
        if (mediaPlayInfo != null && mediaPlayInfo.mediaType != null && (mediaPlayInfo.mediaType == MediaType.LIVE)) {
            isLive = true;
        }
        // Each repeat moves 30 further ahead. Reaching the duration clamps to the duration for
        // live, and to 3 before the end otherwise when the duration exceeds 3. Duration 500, base
        // 480, repeat 0 gives 510, which becomes 497 (500 for live). Probation media is also
        // capped at the probation value.
        seekto = firstRepeatTime + (timeRepeat + 1) * 30;

        //假seek进度
        int totalTime = OTTPlayerManager.getDuration(getSelf());
        if (seekto >= totalTime) {
            if (isLive) {
                seekto = totalTime;
            } else {
                seekto = totalTime > 3 ? (totalTime - 3) : totalTime;

            }
        }

        if (mediaPlayInfo != null
                && mediaPlayInfo.endPos != null) {
            if (mediaPlayInfo.endPos == EndPos.PROBATION) {
                if (seekto >= EndPos.PROBATION.getValue()) {
                    seekto = EndPos.PROBATION.getValue();
                }
            }
        }

        if (viewType == 0) {
            onProgressUpdate(seekto, OTTPlayerManager.getDuration(getSelf()));
            LogUtils.i("VIEW--", "onUserSeekForawardTo progressbar fake seekForwardto:" + seekto +
                    "--onkeydownTimeis:" + firstRepeatTime + "--repeattimes:" + timeRepeat);
        }
    }

    private void runUpdateProgressThread() {
        // Skipped without media info or for viewType 3, which the log calls the ad play type. Each
        // call queues another run of the same runnable; if one is still looping, the new run
        // starts after it exits.
        if (mediaPlayInfo == null
                || mediaPlayInfo.viewType == 3) {
            LogUtils.i("VIEW--", "[progress][runUpdateProgressThread][log>>>mediaPlayInfo == null || mediaPlayInfo.viewType == Constants.PLAY_TYPE_AD  abort]");
            return;
        }
        if (updateProgressThreadPool == null) {
            updateProgressThreadPool = Executors.newSingleThreadExecutor();
            LogUtils.i("VIEW--", "[progress][runUpdateProgressThread][log>>>create a new thread pool  to update progressbar]");
        }
        if (updateProgressbarRunable == null) {
            updateProgressbarRunable = new UpdateProgressRunable(this);
        }
        LogUtils.i("VIEW--", "[progress][runUpdateProgressThread][log>>>execute a runable with thread pool  to update progressbar");

        updateProgressThreadPool.execute(updateProgressbarRunable);
    }

    private void runUpdateAdProgressThread(boolean isRunning) {
        // false stops the current poller through its flag, so it exits after its current sleep.
        // true builds a new poller on the same single-thread executor as progress polling, so it
        // waits behind a progress loop that is still running.
        if (!isRunning) {
            if (updateAdProgressbarRunable != null) {
                updateAdProgressbarRunable.setRunning(false);
                updateAdProgressbarRunable = null;
            }
        } else {
            if (updateProgressThreadPool == null) {
                updateProgressThreadPool = Executors.newSingleThreadExecutor();
                LogUtils.i("VIEW--", "[progress][runUpdateAdProgressThread][log>>>create a new thread pool  to update online ad countDownTime.]");
            }
            updateAdProgressbarRunable = new UpdateAdProgressRunable(this);
            LogUtils.i("VIEW--", "[progress][runUpdateAdProgressThread][log>>>execute a runable with thread pool  to update online ad countDownTime.]");
            updateProgressThreadPool.execute(updateAdProgressbarRunable);
        }
    }

    @Override
    public void onViewDissmissed() {

        // Brings back the control view when an overlay closes during status 7, unless keys are
        // intercepted.
        if (mediaPlayInfo != null && OTTPlayerManager.getMediaPlayerStatus(this) == 7) {
            if (!interceptKeyEvent) {
                LogUtils.d("VIEW--", "[StandBaseCommonMsgVideoView][onViewDissmissed][showControllView with status PAUSED]");

                showControlView(true);
            }
        }
    }


    @Override
    public void resetView() {
        LogUtils.i("VIEW--", "[StandBaseCommonMsgVideoView][ --reset view-]");
        // Removing the pending hide first keeps a timer from before the reset from acting on the
        // new state.
        cHandler.removeMessages(MSG_HIDE_ACTIVEVIEW);
        super.resetView();
    }

    /**
     * Holds the view weakly, so delayed messages do not keep it alive; messages arriving after
     * collection are dropped. pos and duration keep the last polled values for logging.
     */
    private static class MHandler extends Handler {
        private final WeakReference<StandBaseCommonMsgVideoView> selfView;
        private int duration;
        private int pos;

        public MHandler(StandBaseCommonMsgVideoView sroVideoView) {
            this.selfView = new WeakReference<StandBaseCommonMsgVideoView>(sroVideoView);
        }

        @Override
        public void handleMessage(Message msg) {
            if (selfView != null
                    && selfView.get() != null) {
                switch (msg.what) {
                    // While the user is seeking the bar is shown again, which restarts the timer.
                    // It hides when a time-shift toast was flagged or the status is not 7. In
                    // status 7 without time-shift it stays up and no new timer is set.
                    case MSG_HIDE_ACTIVEVIEW:

                        LogUtils.i("VIEW--", "[StandBaseCommonMsgVideoView][msg][playType：" + selfView.get().viewType + "][MSG_HIDE_ACTIVEVIEW]");

                        if (selfView.get().onUserSeek) {//user is seeking don't dissmiss activeview
                            selfView.get().showActiveView(true);
                        } else if (selfView.get().timeShiftOnce
                                || OTTPlayerManager.getMediaPlayerStatus(selfView.get()) != 7) {
                            selfView.get().showActiveView(false);
                            selfView.get().timeShiftOnce = false;
                        }
                        LogUtils.d("VIEW--", "[msg][VIEW][Log: hideActiveView(" + selfView.get().onUserSeek + ")]");
                        break;
                    case MSG_ON_UPDATE_PROGRESS:
                        // Progress is frozen while either seek flag is set or while buffering, so
                        // the faked seek target is not overwritten. Live media with live preview
                        // still refreshes the bar's duration.
                        if (selfView.get().mediaPlayInfo == null
                                || selfView.get().onUserSeek
                                || selfView.get().onPlayerSeeking
                                || selfView.get().mediaPlayInfo.buffering) {

                            // When media info is null this condition is already true, so there is
                            // nothing to update.
                            if (selfView.get().mediaPlayInfo == null) {
                                return;
                            }
                            if (selfView.get().mediaPlayInfo.mediaType == MediaType.LIVE
                                    && DataConfig.pre_image_live_show) {
                                int totalTime = OTTPlayerManager.getDuration(selfView.get());
                                selfView.get().updateSeekBarDuration(totalTime);
                            }

                            LogUtils.v("VIEW--", "[progress][runUpdateProgressThread][status:" +
                                    OTTPlayerManager.getMediaPlayerStatus(selfView.get()) +
                                    "][log>>>=progress  update won't send update msg,reason:" +
                                    "onUserSeek:" + selfView.get().onUserSeek +
                                    ",onPlayeringSeeking" + selfView.get().onPlayerSeeking +
                                    ",seekTo:" + selfView.get().seekto +
                                    ",duration:" + selfView.get().mediaPlayInfo.duration +
                                    ",buffering:" + selfView.get().mediaPlayInfo.buffering
                                    + "]");
                            return;
                        }
                        // Plain carousel playback gets no progress updates; carousel reached from
                        // on-demand does.
                        if (selfView.get().viewType == 1
                                && !selfView.get().isCarouseToVod) {
                            LogUtils.v("VIEW--", "[progress][runUpdateProgressThread][pos:"
                                    + pos + "][duration:" + duration + "][PLAY_TYPE_CAROUSE]");
                            return;
                        }
                        pos = selfView.get().mediaPlayInfo.currentPos;
                        duration = OTTPlayerManager.getDuration(selfView.get());
                        if (selfView.get().mediaPlayInfo != null
                                && selfView.get().mediaPlayInfo.mediaType == MediaType.LIVE) {
                            // Live gap check. Duration 3600 with position 3580 gives 20 > 10, so
                            // time-shifted, with the tip shown on entry. A gap of 10 or less, or
                            // an error, means back at the live edge and clears the time-shift
                            // state.
                            if ((duration - pos) > LIVE_DEFAULT_DELAYED_TIME
                                    && !selfView.get().hasError) {

                                if (!selfView.get().isPlayTimeShifted) {
                                    selfView.get().showLiveTipPic(true);
                                }
                                selfView.get().isPlayTimeShifted = true;
                            } else {
                                selfView.get().isPlayTimeShifted = false;
                                selfView.get().showTimeShiftTost(false);
                                selfView.get().timeShiftOnce = false;
                            }
                            LogUtils.d("VIEW--", "isPlayTimeShifted: " + selfView.get().isPlayTimeShifted);
                        }

                        LogUtils.v("VIEW--", "[progress][runUpdateProgressThread][pos:"
                                + pos + "][duration:" + duration + "]"
                                + "onUserSeek:" + selfView.get().onUserSeek
                                + ",onPlayeringSeeking" + selfView.get().onPlayerSeeking
                                + ",isBuffering=" + selfView.get().mediaPlayInfo.buffering
                        );
                        selfView.get().onProgressUpdate(pos, duration);
                        break;
                    case MSG_ON_UPDATE_SPEED:

                        // The speed is shown only for the built-in engine outside ads, but the
                        // chain is rescheduled in every case until bufferingEndForOnce stops it.
                        if (!selfView.get().isThridPlayerEngine) {
                            if (!selfView.get().isAdTime) {
                                selfView.get().onSpeedUpdate(msg.arg1);
                            }
                        }
                        if (!selfView.get().bufferingEndForOnce) {
                            selfView.get().sendSpeedUpdateMsg(1000);
                        }
                        break;

                    case MSG_ON_UPDATE_AD_PROGRESS:
                        // Remaining time is the total minus the ad position. Total 30 with
                        // position 12 shows 18 and saves it. A position of -1 gives 31, more than
                        // the total, so the saved value is shown again. A position of 35 gives -5,
                        // which shows 0.
                        int countTime = selfView.get().totalAdCountDownTime - selfView.get().mediaPlayInfo.currentPos;
                        if (selfView.get().totalAdCountDownTime < countTime) {
                            selfView.get().onAdCountDown(selfView.get().lastAdCountDownTime);
                        } else if (countTime < 0) {
                            selfView.get().onAdCountDown(0);
                        } else {
                            selfView.get().lastAdCountDownTime = countTime;
                            selfView.get().onAdCountDown(countTime);
                        }
                        break;
                    case MSG_ON_BUFFREING_STUCK:
                        // Shown only when keys are neither blocked nor intercepted. The window is
                        // cleared only after a toast, so a suppressed toast keeps the 5 entries.
                        if (!selfView.get().interceptKeyEvent
                                && !selfView.get().abandonKeyEvent) {
                            selfView.get().showBufferingStuckToast(true, UserAppConfig.VIEW_TOAST_TIME_SHORT_MILLSEC);
                            selfView.get().clearBufferCountList();
                        }
                        break;
                    case MSG_ON_NETWORK_UN_AVAILABLE:
                        if (!selfView.get().interceptKeyEvent
                                && !selfView.get().abandonKeyEvent) {
                            selfView.get().showNetworkUnAvailableToast(true, UserAppConfig.VIEW_TOAST_TIME_SHORT_MILLSEC);
                        }
                        break;
                }
            }
        }
    }

    /**
     * Expects msg.obj to be a Msg, which holds for messages posted by ViewObserver. It runs on the
     * view's Looper and mutates the outer view's fields directly.
     */
    private static class MsgHandler extends Handler {
        private final WeakReference<StandBaseCommonMsgVideoView> selfView;

        public MsgHandler(StandBaseCommonMsgVideoView sroVideoView) {
            this.selfView = new WeakReference<StandBaseCommonMsgVideoView>(sroVideoView);
        }

        @Override
        public void handleMessage(Message msg) {
            if (selfView != null
                    && selfView.get() != null) {

                Msg info = (Msg) msg.obj;
                LogUtils.i("VIEW--", "[StandBaseCommonMsgVideoView][msg][" + info.msgCode + ",mediaInfo:" + (selfView.get().mediaPlayInfo == null ? "null" : selfView.get().mediaPlayInfo.toString()) + "]");
                switch (info.msgCode) {
                    // The completion flag blocks key seeks until EVENT_READY clears it.
                    case PLAYER_FSM_COMPLETED:
                        selfView.get().onCompletion = true;
                        selfView.get().cancelSeek();
                        break;
                    // Ends the buffering timer and speed chain, adopts the error's media info and
                    // refreshes settings so the engine can be switched. The error code defaults to
                    // "0000" without an sdkError. Keys are then unblocked so the user can act on
                    // the error.
                    case PLAYER_FSM_ERROR:
                        LogUtils.i("VIEW--", "PLAYER_FSM_ERROR:" + selfView.get().hashCode());
                        selfView.get().bufferingEndForOnce = true;
                        selfView.get().onBufferEnd(false);
                        selfView.get().mediaPlayInfo = (MediaPlayInfo) info.obj;
                        selfView.get().setSettingData();
                        selfView.get().hasError = true;
                        LogUtils.e("VIEW--", "[MSG][PLAYER_FSM_ERROR][Error>>>msg1:" + info.obj + "]");
                        String errorCode = "0000";
                        if (selfView.get().mediaPlayInfo.sdkError != null) {
                            errorCode = selfView.get().mediaPlayInfo.sdkError.getErrorCodeMsg();
                        }
                        if (selfView.get().isThridPlayerEngine) {
                            selfView.get().onError("播放错误", errorCode, true);
                        } else {
                            selfView.get().onError("播放错误,可尝试切换播放引擎解决问题", errorCode, true);
                        }
                        LogUtils.i("VIEW--", "[KeyEventController][KeyEvent][dispatchKeyEvent][abandonKeyEvent:"
                                + selfView.get().abandonKeyEvent + "--interceptKeyEvent:" + selfView.get().interceptKeyEvent);
                        selfView.get().abandonKeyEvent = false; //错误恢复用户按键
                        if (selfView.get().isPlayTimeShifted) {
                            selfView.get().isPlayTimeShifted = false;
                        }
                        break;
                    case PLAYER_FSM_PAUSED:
                        selfView.get().onPaused();
                        break;
                    // Clears the error state with the same onError call used at work start, closes
                    // any pause ad, then adopts the new media info.
                    case PLAYER_FSM_STARTED:
                        LogUtils.i("VIEW--", "[msg][PLAYER_FSM_STARTED:" + selfView.get().hashCode());
                        selfView.get().onStarted();
                        selfView.get().hasError = false;
                        selfView.get().onError(null, "0", false);
                        selfView.get().dissmissPauseAd();
                        selfView.get().mediaPlayInfo = (MediaPlayInfo) info.obj;

                        selfView.get().beginGetLiveEvent();
                        break;
                    // Stops buffering UI and timers and clears both buffer lists, so the next
                    // playback starts with a fresh toast count.
                    case PLAYER_FSM_STOPPED:
                        selfView.get().unregisterTitleBarHandler();
                        selfView.get().mediaPlayInfo = (MediaPlayInfo) info.obj;
                        selfView.get().onBufferEnd(false);
                        selfView.get().bufferingEndForOnce = true;
                        selfView.get().clearAllBufferList();
                        break;
                    // Dropped until AD_PLEASE_PLAY_VIDEO_AD has cleared isNotVideoAdTime. Media
                    // info is replaced only by ad info (viewType 3). Preroll slots mark ad time
                    // and hide the speed. arg2 equal to 1 starts the countdown poller; anything
                    // else stops it.
                    case AD_PLAYER_FSM_STARTED:
                        if (selfView.get().isNotVideoAdTime) {
                            LogUtils.e("VIEW--", "[MSG][AD_PLAYER_FSM_STARTED][video ad was time out.]");
                            return;
                        }
                        selfView.get().hideAdImage();
                        if (info.obj != null && 3 == ((MediaPlayInfo) info.obj).viewType) {
                            selfView.get().mediaPlayInfo = (MediaPlayInfo) info.obj;
                        }

                        int adViewPo = info.arg1;
                        selfView.get().showAd(true, adViewPo);
                        if (selfView.get().totalAdCountDownTime > 0)
                            selfView.get().vstCountText.setText("" + selfView.get().totalAdCountDownTime);
                        //内嵌广告时，广告UI不能显示码率进度
                        if (AdPosition.VAST_PREROLL_AD.equals(adViewPo + "")
                                || AdPosition.CARSOUSE_PREROLL_AD.equals(adViewPo + "")) {
                            selfView.get().isAdTime = true;
                            selfView.get().setBufferViewNoSpeed();
                        }
                        if (1 == info.arg2)
                            selfView.get().runUpdateAdProgressThread(true);
                        else {
                            selfView.get().runUpdateAdProgressThread(false);
                        }
                        break;
                    // During ad buffering the speed is hidden, and the animation is skipped while
                    // the channel selector is open.
                    case AD_EVENT_BUFFER_START:
                        if (!selfView.get().isChannelViewShow()) {
                            selfView.get().onBufferStart();
                            selfView.get().setBufferViewNoSpeed();
                        }
                        LogUtils.d("VIEW--", "StandBaseCommonMsgVideoView AD_EVENT_BUFFER_START");
                        break;
                    case AD_EVENT_BUFFER_END:
                        selfView.get().onBufferEnd(false);
                        LogUtils.d("VIEW--", "StandBaseCommonMsgVideoView AD_EVENT_BUFFER_END");
                        break;
                    // Without an error, it shows buffering (unless the channel selector is open)
                    // and, for the built-in engine, starts the speed chain with no delay. The end
                    // flag is cleared before the timer is queued; otherwise the queued run would
                    // see the previous true value and exit at once.
                    case EVENT_BUFFER_START:
                        if (!selfView.get().hasError) { //do not show bufer anim when has error
                            if (!selfView.get().isChannelViewShow()) {
                                selfView.get().onBufferStart();
                            }
                            if (!selfView.get().isThridPlayerEngine) {
                                selfView.get().sendSpeedUpdateMsg(0);
                            }
                        }

                        selfView.get().bufferingEndForOnce = false;
                        selfView.get().executeBufferingStuckTimer();
                        LogUtils.d("VIEW--", "StandBaseCommonMsgVideoView EVENT_BUFFER_START" + "hasError=" + selfView.get().hasError);
                        break;
                    // The flag ends both the timer loop and the speed chain.
                    case EVENT_BUFFER_END:
                        selfView.get().onBufferEnd(false);
                        selfView.get().bufferingEndForOnce = true;

                        LogUtils.d("VIEW--", "StandBaseCommonMsgVideoView EVENT_BUFFER_END");
                        break;
                    case EVENT_CAROUSEL_AUTO_RESUME:
                        LogUtils.e("VIEW--", "[MSG][EVENT_CAROUSEL_AUTO_RESUME]");
                        selfView.get().backToCarouse((HashMap<String, String>) info.obj);
                        break;
                    // Shows the switch toast only when keys are not blocked. Buffering without
                    // speed is forced only if not already buffering and switchStreamConfig is off.
                    // isChangeFT makes the next EVENT_READY skip onReady.
                    case EVENT_CHANGE_FT_START:
                        if (!selfView.get().interceptKeyEvent
                                && !selfView.get().abandonKeyEvent) {
                            selfView.get().showSwitchStartToast();
                        }
                        if (!selfView.get().mediaPlayInfo.buffering) {
                            if (!DataConfig.switchStreamConfig) {

                                selfView.get().onBufferStart();
                                selfView.get().setBufferViewNoSpeed();
                            }
                        }
                        selfView.get().isChangeFT = true;
                        break;

                    // Mirrors the start case. It also refreshes preview images for the new
                    // definition and restarts progress polling for live media.
                    case EVENT_CHANGE_FT_END:
                        if (!selfView.get().interceptKeyEvent
                                && !selfView.get().abandonKeyEvent) {
                            selfView.get().showSwitchEndToast();
                        }
                        // 切换码率后播放可能被暂停
                        if (OTTPlayerManager.getMediaPlayerStatus(selfView.get()) == 7) {
                            OTTPlayerManager.resume(selfView.get());
                        }
                        if (selfView.get().preImageAdapter != null) {
                            selfView.get().setPreImageAdapterData(selfView.get().mediaPlayInfo);
                        }
                        if (!selfView.get().mediaPlayInfo.buffering) {
                            if (!DataConfig.switchStreamConfig) {
                                selfView.get().onBufferEnd(false);
                            }
                        }
                        if (selfView.get().mediaPlayInfo.mediaType == MediaType.LIVE) {
                            selfView.get().runUpdateProgressThread();
                        }
                        break;
                    case EVENT_CHANGE_ENG_START:
                        selfView.get().isChangeEng = true;
                        break;
                    // statusBuff is read as a string of digits, and its second-to-last character
                    // is the previous status; "3472" gives 7. Strings of length 2 or less give 0.
                    case EVENT_CHANGE_ENG_END:
                        int state = OTTPlayerManager.getMediaPlayerStatus(selfView.get());
                        StringBuffer stringBuffer = selfView.get().mediaPlayInfo.statusBuff;
                        int lastStatesInt = 0;
                        if (stringBuffer.length() > 2)
                            lastStatesInt = stringBuffer.charAt(stringBuffer.length() - 2) - '0';
                        selfView.get().isErrorChangeEng = false;
                        LogUtils.d("VIEW--", "EVENT_CHANGE_ENG_END states = " + state + "   statusBuff = " + stringBuffer +
                                "   lastStatesInt = " + lastStatesInt);
                        // Status 7 is resumed. A previous or current status of 2 sets
                        // isErrorChangeEng and restarts polling, which then keeps running through
                        // status 2.
                        if (state == 7) {
                            OTTPlayerManager.resume(selfView.get());
                        } else if (lastStatesInt == 2 || state == 2) {
                            selfView.get().isErrorChangeEng = true;
                            selfView.get().runUpdateProgressThread();
                        }
                        break;

                    case EVENT_REFRESH_SETTING:
                        if (selfView.get().iPlaySetting != null) {
                            selfView.get().iPlaySetting.setSubMenuChecked(info.arg1, info.obj);
                        }
                        break;
                    // Marks the player as seeking so progress polling pauses. Live media also
                    // shows buffering with speed.
                    case EVENT_SEEK_START:
                        LogUtils.d("VIEW--", "StandBaseCommonMsgVideoView EVENT_SEEK_START onUserSeek = "
                                + selfView.get().onUserSeek + "  onPlayerSeeking = " + selfView.get().onPlayerSeeking);
                        selfView.get().onPlayerSeeking = true;
                        if(selfView.get().mediaPlayInfo.mediaType == MediaType.LIVE){
                            selfView.get().onBufferStart();
                            selfView.get().sendSpeedUpdateMsg(0);
                        }
                        break;
                    // ViewObserver delivers this 1100 ms late. onPlayerSeeking is cleared here
                    // only when no user seek is in progress; user seeks are cleared by EVENT_READY
                    // or by cancelling preview.
                    case EVENT_SEEK_END:
                        LogUtils.d("VIEW--", "StandBaseCommonMsgVideoView EVENT_SEEK_END onUserSeek = "
                                + selfView.get().onUserSeek + "  onPlayerSeeking = " + selfView.get().onPlayerSeeking);

                        if(selfView.get().mediaPlayInfo.mediaType == MediaType.LIVE){
                            selfView.get().onBufferEnd(false);
                            selfView.get().bufferingEndForOnce = true;
                        }

                        if (!selfView.get().onUserSeek) {
                            selfView.get().onPlayerSeeking = false;
                        }
                        LogUtils.d("VIEW--", "StandBaseCommonMsgVideoView EVENT_SEEK_END");
                        break;

                    // Adopts the builder's media info. For non-ad builds (viewType not 3) it also
                    // fills the logo, title bar, settings and preview data.
                    case DATA_BUILDER_SUCCESS:
                        if (info.obj instanceof AbstractDataBuilder) {
                            AbstractDataBuilder builder = (AbstractDataBuilder) info.obj;
                            selfView.get().mediaPlayInfo = builder.mInfo;
                            LogUtils.e("VIEW--", "[MSG][DATA_BUILDER_SUCCESS][msg1:" + info.obj + " and mediaPlayInfo= " + builder.mInfo + "]");

                            if (builder != null
                                    && builder.mInfo != null
                                    && builder.mInfo.viewType != 3) {
                                selfView.get().setLogoCoverData();
                                selfView.get().setTitleBarData();
                                selfView.get().setSettingData();
                                selfView.get().setPreImageAdapterData(selfView.get().mediaPlayInfo);
                            }

                        }
                        break;

                    case EVENT_SURFACE_SIZE_CHANGE:
                        selfView.get().onVideoSizeChanged();
                        break;
                    // Resets the seek, completion and error state and unblocks keys, then adopts
                    // the ready media info. For live media the current duration becomes the
                    // progress-bar length, and durations over LIVE_SHIFT_TIME set FistLiveShift.
                    case EVENT_READY:
                        if (selfView.get().isPreImgOn()) {
                            CommonUIUtil.getInstance().resetPreImageLastNo();
                        }
                        // Preview data is refreshed only when this ready does not follow a
                        // definition or engine change.
                        if (selfView.get().preImageAdapter != null) {
                            if (!selfView.get().isChangeFT && !selfView.get().isChangeEng) {
                                selfView.get().preImageAdapter.notifyDataSetChanged();
                            }
                        }
                        selfView.get().isChangeEng = false;
                        selfView.get().seekto = 0;
                        selfView.get().onPlayerSeeking = false;
                        selfView.get().onUserSeek = false;
                        selfView.get().onCompletion = false;
                        selfView.get().hasError = false;
                        //准备完成之后才允许用户操作,解除屏蔽
                        selfView.get().abandonKeyEvent = false;

                        selfView.get().hideAdImage();
                        selfView.get().showLogoCover();
                        selfView.get().mediaPlayInfo = (MediaPlayInfo) info.obj;
                        selfView.get().setTitleBarData();
                        selfView.get().onLoading(false);
                        LogUtils.d("VIEW--", "onInfoReady" + selfView.get().mediaPlayInfo.hashCode() + ",interceptKey" + selfView.get().interceptKeyEvent + ",abandonUserKey:" + selfView.get().abandonKeyEvent + ",ready====");
                        int totalTime = OTTPlayerManager.getDuration(selfView.get());
                        if (selfView.get().mediaPlayInfo.mediaType == MediaType.LIVE) { // 直播时用动态变化的duration作为进度条时长
                            int currentPos = selfView.get().mediaPlayInfo.currentPos;
                            if (totalTime > UserAppConfig.LIVE_SHIFT_TIME) {
                                selfView.get().FistLiveShift = true;
                            }
                            LogUtils.d("VIEW--", "onInfoReady getDuration = " + totalTime + "  getCurrentPosition = " + currentPos);
                            selfView.get().mediaPlayInfo.duration = totalTime;
                        }
                        selfView.get().setProgressBarData(totalTime);
                        selfView.get().runUpdateProgressThread();
                        if (selfView.get().mediaPlayInfo.extra == 1) {
                            selfView.get().abandonKeyEvent = false;
                        }
                        if (selfView.get().isThridPlayerEngine) {
                            LogUtils.d("VIEW--", "isThridPlayerEngine is true, set Setting Data on event ready with with " + selfView.get().mediaPlayInfo.viewType);
                            selfView.get().setSettingData();
                        }
                        // onReady (and with it the start toast) is skipped for definition changes
                        // and while keys are blocked, intercepted, or extra is 0. isChangeFT is
                        // cleared only after this test.
                        if (!selfView.get().interceptKeyEvent
                                && !selfView.get().abandonKeyEvent
                                && selfView.get().mediaPlayInfo.extra != 0
                                && !selfView.get().isChangeFT
                                ) {
                            selfView.get().onReady(selfView.get().mediaPlayInfo);
                            LogUtils.d("VIEW--", "onInfoReady" + selfView.get().mediaPlayInfo.hashCode() + ",info:" + selfView.get().mediaPlayInfo.toString());
                        }
                        selfView.get().isChangeFT = false;
                        if (!selfView.get().interceptKeyEvent
                                && !selfView.get().abandonKeyEvent
                                && selfView.get().mediaPlayInfo != null
                                && selfView.get().mediaPlayInfo.endPos != null) {
                            if (selfView.get().mediaPlayInfo.endPos == EndPos.PROBATION) {
                                selfView.get().showProtationView(true);
                            } else {
                                selfView.get().showProtationView(false);
                            }
                        }
                        break;
                    case DATA_VIDEO_BEAN_GET:
                        selfView.get().onInfoLoading(true);
                        selfView.get().resetCarouselCollection();
                        break;
                    // arg1 values -10001 and -10002, or a missing error object, are ignored.
                    // Otherwise the error is shown and keys are unblocked. "switchchannel" in obj4
                    // refreshes OTT carousel data from obj5; code 136 does the same for the first
                    // carousel source.
                    case DATA_LOAD_FAIL:
                        //播放地址请求失败
                        if (-10001 != info.arg1
                                && -10002 != info.arg1
                                && info.obj != null) {
                            LogUtils.e("VIEW--", "[MSG][DATA_LOAD_FAIL][Error>>>msg1:" + info.obj + "]");
                            SdkError sdkError = (SdkError) info.obj;
                            selfView.get().hasError = true;
                            selfView.get().dataError = true;
                            selfView.get().abandonKeyEvent = false;
                            selfView.get().onError(sdkError.msg, sdkError.getErrorCodeMsg(), true);
                            if("switchchannel".equals(info.obj4)){
                                selfView.get().setOTTCourselData((HashMap<String, String>) info.obj5);
                            }
                            if (info.arg1 == 136 && DataConfig.sn_carousel_api) {
                                selfView.get().setSNCourselData((HashMap<String, String>) info.obj5);
                            }
                        }
                        break;
                    // Sets the mode and live start time before building the UI from the loading
                    // info, video bean and request map. Then it loads the on-demand collection or
                    // the carousel data for the active carousel source.
                    case VIEW_LISTDATA_READY:
                        selfView.get().setPlayType(info.arg1);
                        selfView.get().setLiveStartTime(info.str1);
                        selfView.get().initUIWithVideoInfo(
                                (LoadingVideoInfo) info.obj,
                                (VideoBean) info.obj1,
                                (HashMap<String, String>) info.obj2
                        );

                        //初始化直播怪异事件帮助类
                        if (selfView.get().LiveEventManager != null) {
                            selfView.get().LiveEventManager.setPlayParam((HashMap) info.obj2);
                        }

                        if (selfView.get().viewType == 0) {
                            if (selfView.get().data != null) {
                                selfView.get().setVodCollectionData(selfView.get().data.getListVideoBean());
                            }
                        }
                        if (selfView.get().viewType == 1) {
                            if (selfView.get().data != null) {
                                if(DataConfig.sn_carousel_api){
                                    selfView.get().setSNCourselData((HashMap<String, String>) info.obj2);
                                }else if (DataConfig.epg_carousel_api) {
                                    selfView.get().setCourselData(selfView.get().data.getCarsouProgramListBean(), (HashMap<String, String>) info.obj2);
                                }else {
                                    selfView.get().setOTTCourselData((HashMap<String, String>) info.obj2);
                                }
                            }
                        }
                        break;
                    case DATA_LIVE_SHELTER_SUCCESS:
                        if (info.obj != null) {
                            selfView.get().setLiveShelterLogo((LiveShelterBean) info.obj);
                        }
                        break;

                    // Ad finished and main video coming. It hides ad UI, shows loading, clears the
                    // click trace and ends ad time for preroll slots. A carousel preroll also
                    // re-blocks keys until EVENT_READY.
                    case AD_PLEASE_PLAY_VIDEO:
                        selfView.get().hideAdImage();
                        selfView.get().isNotVideoAdTime = true;
                        selfView.get().showAd(false, -1);
                        selfView.get().onLoading(true);
                        selfView.get().adClickTrace = "";

                        String adPath = (String) info.obj1;
                        if (AdPosition.CARSOUSE_PREROLL_AD.equals(adPath)) {
                            selfView.get().isAdTime = false;
                            selfView.get().abandonKeyEvent = true;
                        } else if (AdPosition.VAST_PREROLL_AD.equals(adPath)) {
                            selfView.get().isAdTime = false;
                        }
                        break;
                    // Stops any old countdown and lets AD_PLAYER_FSM_STARTED through. The
                    // countdown total comes from obj4 when obj3 is present, otherwise 0. A
                    // carousel preroll unblocks keys and loads channel data onto a blank
                    // MediaPlayInfo. A VAST preroll keeps keys blocked and saves the click trace,
                    // and any other slot keeps keys blocked.
                    case AD_PLEASE_PLAY_VIDEO_AD:
                        selfView.get().runUpdateAdProgressThread(false);
                        selfView.get().isNotVideoAdTime = false;
                        //广告剩余时间
                        if (info.obj3 != null) {
                            selfView.get().lastAdCountDownTime = selfView.get().totalAdCountDownTime = (int) info.obj4;
                            if (selfView.get().adview != null && selfView.get().adview.getParent() != null) {
                                selfView.get().showBuffer(true);//避免广告图没有加载完成，loading就消失
                                selfView.get().showImageAd(false,null);
                            }
                        } else {
                            selfView.get().lastAdCountDownTime = selfView.get().totalAdCountDownTime = 0;
                        }
                        String playVideoAdPath = (String) info.obj1;
                        if (AdPosition.CARSOUSE_PREROLL_AD.equals(playVideoAdPath)) {
                            selfView.get().abandonKeyEvent = false;
                            selfView.get().mediaPlayInfo = new MediaPlayInfo();
                            if(DataConfig.epg_carousel_api){
                                selfView.get().setCourselData(selfView.get().data.getCarsouProgramListBean(), selfView.get().requestMap);
                            }else {
                                selfView.get().setOTTCourselData(selfView.get().requestMap);
                            }
                        } else if (AdPosition.VAST_PREROLL_AD.equals(playVideoAdPath)) {
                            selfView.get().abandonKeyEvent = true;
                            selfView.get().adClickTrace = (String) info.obj2;
                        } else {
                            selfView.get().abandonKeyEvent = true;
                        }
                        break;
                    case AD_COUNT_DOWN:
                        selfView.get().onAdCountDown(info.arg1);
                        break;

                    // arg1 equal to 1 means resume; any other value means pause.
                    case API_PAUSE_OR_RESUME:
                        selfView.get().onPauseOrResume(info.arg1 == 1);
                        break;

                    // Always clears the error state and ad time first. arg1 0 starts info loading.
                    // arg1 1 records whether a third-party engine is used (non-zero arg2), shows
                    // loading and the tips, unblocks keys and shows the menu toast, then re-blocks
                    // keys for a third-party engine. arg1 2 does the same without the engine
                    // check.
                    case VIEW_PROGRESS_WORK_START: //包含即将播放信息，播放数据错误，重新进入时重置时调用
                        selfView.get().onError(null, "0", false);
                        selfView.get().isAdTime = false;
                        switch (info.arg1) {
                            case 0:  //begin load
                                selfView.get().resetView();
                                selfView.get().onInfoLoading(true);

                                LogUtils.d("VIEW--", "GET_DATA_MEDIA_INFO:" + selfView.get().hashCode());
                                break;
                            case 1:
                                selfView.get().isThridPlayerEngine = info.arg2 != 0;
                                selfView.get().resetView();
                                selfView.get().onLoading(true);
                                if (selfView.get().ftControlTips != null && !selfView.get().ftControlTips.isEmpty()) {
                                    selfView.get().tip_title.setText(selfView.get().ftControlTips);
                                    selfView.get().tip_title.setVisibility(VISIBLE);
                                } else {
                                    selfView.get().tip_title.setVisibility(GONE);
                                }
                                selfView.get().abandonKeyEvent = false;
                                selfView.get().showMenutoast(!selfView.get().interceptKeyEvent && !selfView.get().abandonKeyEvent && !TouchScreenConstants.isInTouchMode
                                    && !DataConfig.only_show_exoplayer
                                );
                                if (selfView.get().isThridPlayerEngine) {
                                    selfView.get().abandonKeyEvent = true;
                                    selfView.get().showMenutoast(false);
                                }
                                LogUtils.d("VIEW--", "DATA_MEDIA_INFO_GET:" + selfView.get().hashCode() +
                                        "isThridPlayerEngine:" + selfView.get().isThridPlayerEngine);
                                break;
                            case 2:
                                selfView.get().resetView();
                                selfView.get().onLoading(true);
                                selfView.get().abandonKeyEvent = false;
                                selfView.get().showMenutoast(!selfView.get().interceptKeyEvent && !selfView.get().abandonKeyEvent && !TouchScreenConstants.isInTouchMode
                                    && !DataConfig.only_show_exoplayer
                                );
                                LogUtils.d("VIEW--", "DATA_MEDIA_INFO_GET:" + selfView.get().hashCode());
                                break;
                        }
                        break;

                    case VIEW_PROGRESS_WORK_FINISH: //包含成功时加载完成和失败时数据清除
                        // Only arg1 equal to 0 ends info loading.
                        if (info.arg1 == 0) {
                            selfView.get().onInfoLoading(false);
                        }
                        break;
                    // The first carousel source reloads from the map in obj; the category and
                    // channel refreshes only close the selector.
                    case REFRESH_CAROUSEL_VIEW:
                        selfView.get().showSelectChannel(false);
                        selfView.get().setSNCourselData((HashMap<String, String>) info.obj);
                        break;
                    case REFRESH_CAROUSEL_CATEGORY:
                        selfView.get().showSelectChannel(false);
                        break;
                    case REFRESH_CAROUSEL_CHANNEL:
                        selfView.get().showSelectChannel(false);
                        break;
                    case API_SEEK:
                        selfView.get().onApiSeek(info.arg1, info.arg2);
                        break;
                    case AD_DESTORY:
                        selfView.get().showAd(false, -1);
                        break;

                    // Blocks keys until EVENT_READY or an error unblocks them, and clears the
                    // data-error flag and the live events.
                    case INIT_START:
                        selfView.get().abandonKeyEvent = true;
                        selfView.get().dataError = false;
                        selfView.get().resetView();
                        selfView.get().clearLiveEvent();
                        break;
                    // A VAST preroll marks ad time and keeps the click trace. The pause-ad slot
                    // shows a pause ad. Every other slot name must parse as an int position for
                    // preparePlayImageAd, and stops the countdown poller. A carousel preroll then
                    // sets up channel data as in the video-ad case.
                    case AD_PLEASE_PLAY_IMG_AD:
                        selfView.get().isNotVideoAdTime = true;
                        selfView.get().onLoading(false);
                        String pName = (String) info.obj1;
                        if (AdPosition.VAST_PREROLL_AD.equals(pName)) {//impression区分前后贴
                            selfView.get().isAdTime = true;
                            selfView.get().adClickTrace = (String) info.obj2;
                        }
                        Bitmap bitmap = (Bitmap) info.obj;
                        if (pName.equals(AdPosition.VAST_PAUSE_AD)) {
                            selfView.get().showPauseAd(true, bitmap);
                        } else {
                            selfView.get().preparePlayImageAd(bitmap, Integer.parseInt(pName));
                            selfView.get().runUpdateAdProgressThread(false);
                        }

                        if (AdPosition.CARSOUSE_PREROLL_AD.equals(pName)) {
                            selfView.get().isAdTime = true;
                            selfView.get().abandonKeyEvent = false;
                            selfView.get().mediaPlayInfo = new MediaPlayInfo();
                            if(DataConfig.epg_carousel_api){
                                selfView.get().setCourselData(selfView.get().data.getCarsouProgramListBean(), selfView.get().requestMap);
                            }else {
                                selfView.get().setOTTCourselData(selfView.get().requestMap);
                            }
                        }
                        break;

                    case AD_MID_AD_VIEW_TIP:
                        //显示海报
                        selfView.get().showMidTips(true);
                        break;
                    case AD_DISS_MID_AD_TIP:
                        //移除海报
                        selfView.get().showMidTips(false);
                        break;
                    // Floating ads: start loads the H5 player from obj, a separate message shows
                    // it, and end tears it down.
                    case AD_NATANT_START:
                        String url = (String) info.obj;
                        selfView.get().initH5Player(url);
                        break;
                    case AD_NATANT_END:
                        //取消侵入式广告
                        selfView.get().finishNatantAdPlay();
                        break;
                    case AD_PLAYER_SHOW_NATANT_START:
                        //显示侵入式广告
                        selfView.get().showNatantAd();
                        break;
                    // The marquee is set up and shown only when obj really is a
                    // MarqueeStrategyInfo; anything else is ignored.
                    case AD_MARQUEE_START:
                        MarqueeStrategyInfo strategyInfo = null;
                        if (info.obj instanceof MarqueeStrategyInfo) {
                            strategyInfo = (MarqueeStrategyInfo) info.obj;
                        }
                        if (strategyInfo != null) {
                            selfView.get().setMarqueeData(strategyInfo);
                            selfView.get().showMarqueeAdView();
                        }
                        break;
                    case AD_MARQUEE_END:
                        //取消条漂广告
                        selfView.get().hideMarqueeAdView();
                        break;
                    case AD_MARQUEE_STRATEGY_SUCCESS:
                        selfView.get().initMarqueeAdView();
                        break;
                    // Closes the pause ad and floating ad and stops collecting live events.
                    case API_ON_STOP:
                        selfView.get().dissmissPauseAd();
                        selfView.get().finishNatantAdPlay();
                        // 停止抓取直播怪异事件的数据
                        selfView.get().StopGetLiveEvent();
                        break;

                }
            }
        }
    }


    /**
     * Bridges the player side to the view. update can be called from any thread: it wraps the Msg
     * in a Message whose what is the code value and posts it to msgHandler, so all handling
     * happens on the view's Looper.
     */
    public static class ViewObserver extends Observable implements IObserver<Msg> {

        private final WeakReference<StandBaseCommonMsgVideoView> selfView;

        private ViewObserver(StandBaseCommonMsgVideoView sroVideoView) {
            this.selfView = new WeakReference<StandBaseCommonMsgVideoView>(sroVideoView);
        }

        @Override
        public void update(Observable o, Msg arg) {
            Message msg = Message.obtain();
            msg.what = arg.msgCode.getValue();
            msg.obj = arg;
            if (selfView != null
                    && selfView.get() != null) {
                // Seek-end events are debounced. Each one cancels the pending one and is delivered
                // 1100 ms later, so a burst yields only the last, 1100 ms after it arrives.
                if (arg.msgCode == MsgCode.EVENT_SEEK_END) {
                    selfView.get().msgHandler.removeMessages(arg.msgCode.getValue());
                    selfView.get().msgHandler.sendMessageDelayed(msg, 1100);
                } else {
                    selfView.get().msgHandler.sendMessage(msg);
                }
                setChanged();
            }
        }

        /**
         * Public so the outer view can mark the observable changed before each notifyObservers
         * call.
         */
        public void setViewChanged() {
            setChanged();
        }
    }

    /**
     * Posts an ad-progress tick every second while the ad status is 104, 105 or 107 and the
     * running flag is set. The status is read before posting, so one last tick has already gone
     * out when the loop ends.
     */
    public static class UpdateAdProgressRunable implements Runnable {
        private WeakReference<StandBaseCommonMsgVideoView> weakReference;
        private boolean isRunning;

        public UpdateAdProgressRunable(StandBaseCommonMsgVideoView view) {
            this.weakReference = new WeakReference<StandBaseCommonMsgVideoView>(view);
            isRunning = true;
        }

        public void setRunning(boolean running) {
            isRunning = running;
        }

        @Override
        public void run() {
            int status;
            do {
                try {
                    // Any exception, including the one thrown once the view has been collected,
                    // sets status to -1 and ends the loop.
                    status = OTTPlayerManager.getAdMediaPlayerStatus(weakReference.get());
                    weakReference.get().cHandler.sendEmptyMessage(MSG_ON_UPDATE_AD_PROGRESS);
                    Thread.sleep(1000);
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                    status = -1;
                }
            } while ((status == 105
                    || status == 107
                    || status == 104)
                    && isRunning);
            LogUtils.i("VIEW--", "[progress][runUpdateAdProgressThread][log>>>=progress thread died]");
        }
    }

    /**
     * Posts a progress tick every second. In status 7 it posts only for live media. It loops while
     * the status is 5, 7 or 4, or 2 during an engine change; a collected view or missing info
     * throws, which sets status to -1 and ends the loop.
     */
    public static class UpdateProgressRunable implements Runnable {
        private WeakReference<StandBaseCommonMsgVideoView> weakReference;

        public UpdateProgressRunable(StandBaseCommonMsgVideoView view) {
            this.weakReference = new WeakReference<StandBaseCommonMsgVideoView>(view);
        }

        @Override
        public void run() {
            // Starts from 0 when the view is gone, so the first iteration fails on the reference
            // and exits.
            int status = weakReference != null && weakReference.get() != null ? weakReference.get().mediaPlayInfo.status : 0;
            do {

                try {
                    LogUtils.v("VIEW--", "[progress][runUpdateProgressThread]" + "[status]" + status);
                    if (status != 7
                            || (weakReference.get().mediaPlayInfo.mediaType == MediaType.LIVE)) {
                        weakReference.get().cHandler.sendEmptyMessage(MSG_ON_UPDATE_PROGRESS);
                    }

                    Thread.sleep(1000);
                    status = weakReference.get().mediaPlayInfo.status;
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                    status = -1;
                }
            } while (status == 5
                    || status == 7
                    || status == 4
                    || (status == 2
                    && weakReference.get().isErrorChangeEng));

            LogUtils.i("VIEW--", "[progress][runUpdateProgressThread][log>>>=progress thread died] status = " + status);
        }
    }
}
