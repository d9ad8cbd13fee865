/*
 * A focusable shop video view that turns remote-control keys into player actions and redraws its
 * overlays from player notifications. comObserver receives each protocol Msg and reposts it to
 * cHandler, whose MHandler switch updates the shared flags (abandonKeyEvent, interceptKeyEvent,
 * isShopChangeFtMode, onCompletion, hasError, seekto) and calls overlay methods inherited from
 * ShopLiveVideoView. dispatchKeyEvent sends keys through filterKeyEvent, which reads those same
 * flags and picks the key map for viewType 0 or viewType 1. Two single-thread executors run
 * background loops: one polls playback progress every second, the other times a buffering stall in
 * 100 ms steps. Both post their results back to cHandler and are shut down on detach.
 */
package com.ixraren.ottplayer.standardui.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.ixraren.ottplayer.app.AppConfig;
import com.ixraren.ottplayer.app.UserAppConfig;
import com.ixraren.ottplayer.base.IBaseView;
import com.ixraren.ottplayer.external.IViewDissmissedListener;
import com.ixraren.ottplayer.external.OTTPlayerManager;
import com.ixraren.ottplayer.player.LoopLogicUnit;
import com.ixraren.ottplayer.util.CollectionUtils;
import com.ixraren.ottplayer.util.TimeUtil;
import com.ixraren.protocols.Constants;
import com.ixraren.protocols.Msg;
import com.ixraren.protocols.databean.MediaPlayInfo;
import com.ixraren.protocols.databean.epg.bean.LiveShelterBean;
import com.ixraren.protocols.databean.epg.bean.LoadingVideoInfo;
import com.ixraren.protocols.databean.epg.bean.VideoBean;
import com.ixraren.protocols.datasource.AbstractDataBuilder;
import com.ixraren.protocols.error.NetError;
import com.ixraren.protocols.iplayer.IPlayer;
import com.ixraren.protocols.msgmodle.IObserver;
import com.ixraren.protocols.msgmodle.Observable;
import com.ixraren.protocols.utils.LogUtils;
import com.ixraren.protocols.utils.SettingPreferenceUtils;
import com.ixraren.statistic.bip.StatisticsManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Takes focus in init so remote keys can reach it. getObservers hands out comObserver so the
 * player side can register it, and onViewDissmissed is the callback for a child view closing.
 */
public  class ShopCommonMsgVideoView extends ShopLiveVideoView implements IBaseView, IViewDissmissedListener {
    public final static String TAG = "ShopCommonMsgVideoView";
    /**
     * Runs updateProgressbarRunable. It is created on demand in runUpdateProgressThread, then shut
     * down and cleared in onDetachedFromWindow, so a later call makes a fresh one.
     */
    private ExecutorService updateProgressThreadPool;
    /**
     * Runs bufferingTimerRunable one stall at a time. A second execute while a stall is still
     * being timed waits in the queue until the first run ends.
     */
    private ExecutorService computeStuckSingleExecutors;
    private boolean bufferingEndForOnce;//在同一次缓冲中，阻塞卡顿只计算一次
    private boolean isThridPlayerEngine = false;// 是否为第三方播放引擎
    private boolean isShopChangeFtMode = false;// 切换清晰度中
    /**
     * Built once and reused for every buffering start. Its counter is created inside run, so each
     * execution times from zero.
     */
    private Runnable bufferingTimerRunable;
    /**
     * Built once and reused. Its loop ends by itself when the player status leaves the polled set,
     * so each EVENT_READY or attach submits it again.
     */
    private Runnable updateProgressbarRunable;
    private boolean onUserSeek;//the flag to denote user is operating seek action
    /**
     * Set when a seek key goes down with media loaded, and cleared after the seek is committed on
     * key up. While it is set the progress poller stops posting, so the previewed position on the
     * bar is not overwritten.
     */
    private boolean onPlayerSeeking;
    /**
     * Player position captured on the first press of a seek key. Every repeat of that key computes
     * its target from this anchor, not from the previous target.
     */
    private int firstRepeatTime;
    /**
     * Target of the current seek preview, passed to seekTo on key up. EVENT_READY resets it to 0,
     * and the progress poller skips updates once it reaches mediaPlayInfo.duration.
     */
    private int seekto;
    /**
     * Running count of buffering stalls longer than UserAppConfig.VIDEO_STUCK_TIME_MILLSEC. It is
     * private and never reset in this class, so it accumulates for the life of the view.
     */
    private int playingStuckTimes;
    /**
     * Starts true, so keys are ignored until EVENT_READY, PLAYER_FSM_ERROR, or
     * VIEW_PROGRESS_WORK_START with arg1 1 clears it. INIT_START, EVENT_SET_DATASOURCE,
     * PLAYER_FSM_STOPPED and VIEW_SHOP_LIVE_LAST_PROGRAM set it again.
     */
    private boolean abandonKeyEvent = true;
    /**
     * Set by PLAYER_FSM_COMPLETED and cleared by EVENT_READY. While it is set, seek keys neither
     * start a preview nor commit a seek.
     */
    private boolean onCompletion;
    /**
     * Set by PLAYER_FSM_ERROR and VIEW_SHOP_LIVE_LAST_PROGRAM, and cleared by PLAYER_FSM_STARTED
     * and EVENT_READY. While it is set, seek keys do not move the preview.
     */
    private boolean hasError;
    /**
     * Created with the view through Handler's no-argument constructor, so it delivers on the
     * looper of the thread that constructs the view. It holds the view only weakly.
     */
    private MHandler cHandler = new MHandler(this);
    /*********** view msg handle *****/
    private final static int MSG_HIDE_ACTIVEVIEW = 1008;
    /**
     * what codes for cHandler's own messages. ON_OBSERVABLE_MSG instead wraps a protocol Msg,
     * whose msgCode picks the inner case.
     */
    private final static int MSG_ON_BUFFREING_STUCK = 1006;
    private final static int MSG_ON_UPDATE_PROGRESS = 1009;
    private static final int MSG_ON_UPDATE_SPEED = 1010;
    /**
     * Set by setInterceptKeyEvent and cleared by PLAYER_FSM_ERROR. While it is true,
     * filterKeyEvent hands every key back unconsumed, and the active view, stall toast, switch
     * toasts and start toast stay hidden.
     */
    private boolean interceptKeyEvent;
    private static final int ON_OBSERVABLE_MSG = 1007;

    /**
     * All three constructors run the superclass constructor first and then init, so the focus
     * settings apply however the view is inflated.
     */
    public ShopCommonMsgVideoView(@NonNull Context context) {
        super(context);
        init();
    }

    public ShopCommonMsgVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ShopCommonMsgVideoView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Focusable in both modes so the view itself can take focus, which requestFocus in
        // dispatchKeyEvent relies on.
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
    }

    public void setInterceptKeyEvent(boolean interceptKeyEvent) {
        // Intercepting turns full-screen mode off; releasing interception turns it back on.
        this.interceptKeyEvent = interceptKeyEvent;
        showFullScreen(!interceptKeyEvent);
        // When interception starts with media loaded and player status 8, playback resumes. Status
        // 8 is the value the file's own comments call paused mode.
        if (null != mediaPlayInfo
                && OTTPlayerManager.getInstance(getSelf()).getMediaPlayerStatus() == 8
                && interceptKeyEvent) {
            OTTPlayerManager.getInstance(getSelf()).resume();

        }
    }


    /**
     * 卡顿计时器 缓冲超过 VIDEO_STUCK_TIME_MILLSEC 记为一次卡顿
     */
    private void executeBufferingStuckTimer() {
        // A stall is timed only while the stall count is at most the last entry of
        // bufferingStucksTimeShow. With entries {1, 3}, for example, a fourth stall is still timed
        // but never toasted, and no stall after it is timed.
        if (playingStuckTimes <= AppConfig.config.bufferingStucksTimeShow[AppConfig.config.bufferingStucksTimeShow.length - 1]) {
            if (bufferingTimerRunable == null) {
                bufferingTimerRunable = new Runnable() {
                    @Override
                    public void run() {
                        // A new ThreadLocal per run acts as a local counter that starts at 0 for
                        // this stall.
                        ThreadLocal<Integer> bufferingCount = new ThreadLocal<>();
                        bufferingCount.set(0);
                        LogUtils.v("PLAYER--", "[ShopCommonMsgVideoView][log>>>=buffering stuck count thread   strart==]");
                        // Runs until EVENT_BUFFER_END or detach sets bufferingEndForOnce, or until
                        // this stall is counted below. One buffering period is therefore counted
                        // at most once.
                        while (bufferingEndForOnce == false) {
                            try {
                                Thread.sleep(100);
                                LogUtils.v("thread-leak-check", "buffer--run---");
                                bufferingCount.set(bufferingCount.get() + 100);
                                // The counter grows by 100 on each tick, so the stall is counted
                                // on the first tick where elapsed time exceeds
                                // VIDEO_STUCK_TIME_MILLSEC. With 3000, that is the tick at 3100
                                // ms.
                                if (bufferingCount.get() > UserAppConfig.VIDEO_STUCK_TIME_MILLSEC) {
                                    playingStuckTimes++;
                                    // A toast is requested only when the new count equals one of
                                    // the configured entries. The request goes through cHandler
                                    // because the toast touches views.
                                    for (int i = 0; i < AppConfig.config.bufferingStucksTimeShow.length; i++) {
                                        if (playingStuckTimes == AppConfig.config.bufferingStucksTimeShow[i]) {
                                            cHandler.sendEmptyMessage(MSG_ON_BUFFREING_STUCK);
                                            LogUtils.e("PLAYER--", "[ShopCommonMsgVideoView][View][log>>>-----bufferingstucked for once and hit the show toast rule  -----bufferingTime:" + bufferingCount.get() + "--stucktimes:" + playingStuckTimes + "]");
                                        }
                                    }
                                    // Ends the loop after counting, so a long buffer adds only one
                                    // to the count.
                                    bufferingEndForOnce = true;
                                    LogUtils.v("PLAYER--", "[ShopCommonMsgVideoView][View][log>>>bufferingstucked for once  -----bufferingTime:" + bufferingCount.get() + "--stucktimes:" + playingStuckTimes + "]");
                                }
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                                break;
                            }
                        }
                        LogUtils.v("PLAYER--", "[ShopCommonMsgVideoView][log>>>=buffering stuck count thread   deied==]");
                    }
                };
            }
            if(computeStuckSingleExecutors==null)
                computeStuckSingleExecutors = Executors.newSingleThreadExecutor();
            computeStuckSingleExecutors.execute(bufferingTimerRunable);
        }
    }


    /**
     * 重写父类keyevent事件处理，加上过滤字段 .
     *
     * @param keyEvent the event
     * @return the boolean
     */
    private boolean filterKeyEvent(KeyEvent keyEvent) {
        // Returns true only when a key has been turned into an action here. On false,
        // dispatchKeyEvent passes the key to the superclass, so an open play-setting or channel
        // view can use it.
        LogUtils.i("KeyEvent--", "[filterKeyEvent][KeyEvent][dispatchKeyEvent][abandonKeyEvent:" + abandonKeyEvent + "--interceptKeyEvent:" + interceptKeyEvent);
        // The status is sampled once and used by every check below, including the status 8 tests
        // before pause/resume and before hiding the active view.
        int status = OTTPlayerManager.getInstance(getSelf()).getMediaPlayerStatus();
        // viewType 0 maps keys through vodLogicUnit and viewType 1 through loopLogicUnit. Every
        // other type consumes nothing here.
        switch (viewType) {
            case 0:
                // Gate shared with case 1: any of abandonKeyEvent, interceptKeyEvent or
                // isShopChangeFtMode sends the key back unhandled.
                if (!abandonKeyEvent && !interceptKeyEvent && (!isShopChangeFtMode))
                    LogUtils.i("KeyEvent--", "[filterKeyEvent][KeyEvent][dispatchKeyEvent][status:" + status + "][keyEvent is going to dispatch to handler,with abandonKeyEvent:" + abandonKeyEvent + "--interceptKeyEvent:" + interceptKeyEvent + "--isShopChangeFtMode:" + isShopChangeFtMode);
                else {
                    LogUtils.i("KeyEvent--", "[filterKeyEvent][KeyEvent][dispatchKeyEvent][status:" + status + "][return false as abandonKeyEvent || interceptKeyEvent is invoked:::::abandonKeyEvent:" + abandonKeyEvent + "--interceptKeyEvent:" + interceptKeyEvent + "--isShopChangeFtMode:" + isShopChangeFtMode);
                    return false;
                }
                // While the play-setting panel is shown, every key goes back unhandled so the
                // panel receives it through the superclass.
                if (viewType != 5 && isPlaySettingViewShow()) { //playSetting is on the top of this group
                    LogUtils.i("VIEW--", "[filterKeyEvent][KeyEvent][dispatchKeyEvent][status:" + status);
                    return false;
                } else if ((viewType != 5 && isKeyInArrayDomain(keyEvent.getKeyCode(), AppConfig.config.vodLogicUnit.UNIT_SHOW_PLAY_SETTING) && keyEvent.getAction() == KeyEvent.ACTION_DOWN)) {
                    if (isPlaySettingViewShow()) {
                        showPlaySetting(false);
                        LogUtils.i("KeyEvent--", "[filterKeyEvent][KeyEvent][dispatchKeyEvent][status:" + status + "][type vod --keycode menu-actionup-removeplaysetting");
                    } else {
                        StatisticsManager.getInstance().onBtnMenu();
                        showPlaySetting(true);

                        if (isActivateViewShow() && status == 8) {
                            showActiveView(false);
                        }
                    }
                    return true;

                } else if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    LogUtils.v("KeyEvent--", "[filterKeyEvent][KeyEvent][dispatchKeyEvent][status:" + status + "][action down----");
                    // Seek keys on ACTION_DOWN always report consumed. Without mediaPlayInfo they
                    // only log, so live playback cannot be seeked.
                    if (isKeyInArrayDomain(keyEvent.getKeyCode(), AppConfig.config.vodLogicUnit.UNIT_SEEKBACKWARD)) {
                        LogUtils.v("KeyEvent--", "[filterKeyEvent][KeyEvent][dispatchKeyEvent][status:" + status + "][keycode_left_down");
                        if (mediaPlayInfo != null) {
                            onPlayerSeeking = true;
                            doSeekBackWard(keyEvent);
                        } else {
                            LogUtils.v("KeyEvent--", "[filterKeyEvent][KeyEvent][dispatchKeyEvent][status:" + status + "][this vod is live ,can not be seek");

                        }
                        return true;
                    } else if (isKeyInArrayDomain(keyEvent.getKeyCode(), AppConfig.config.vodLogicUnit.UNIT_SEEKFORWARD)) {
                        LogUtils.v("KeyEvent--", "[filterKeyEvent][KeyEvent][dispatchKeyEvent][status:" + status + "][keycode_right_down");
                        if (mediaPlayInfo != null) {
                            onPlayerSeeking = true;
                            doSeekForward(keyEvent);
                        } else {
                            LogUtils.v("KeyEvent--", "[filterKeyEvent][KeyEvent][dispatchKeyEvent][status:" + status + "][this vod is live ,can not be seek");
                        }
                        return true;
                    } else if (isKeyInArrayDomain(keyEvent.getKeyCode(), AppConfig.config.vodLogicUnit.UNIT_PAUSE) ||
                            isKeyInArrayDomain(keyEvent.getKeyCode(), AppConfig.config.vodLogicUnit.UNIT_RESUME)) {
                        LogUtils.v("KeyEvent--", "[filterKeyEvent][KeyEvent][dispatchKeyEvent][status:" + status + "][keycode  center");
                        // Pause/resume acts only on the first press, so holding the key does not
                        // toggle repeatedly. Status 8 at that moment makes onUserPauseOrResume
                        // receive true.
                        if (viewType == 0 && keyEvent.getRepeatCount() == 0) {
                            boolean onPause = status == 8;
                            onUserPauseOrResume(onPause);
                            StatisticsManager.getInstance().onBtnPauseOrResume(!onPause);
                            return true;
                        }
                    }
                }

                // ACTION_UP of a seek key ends the preview. It commits seekto with seekType 5 and
                // clears onUserSeek, so the progress poller and the hide timer return to normal
                // behaviour.
                if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    LogUtils.v("KeyEvent--", "[filterKeyEvent][KeyEvent][dispatchKeyEvent][status:" + status + "][action up");
                    boolean seekForward = isKeyInArrayDomain(keyEvent.getKeyCode(), AppConfig.config.vodLogicUnit.UNIT_SEEKFORWARD);
                    boolean seekBackward = isKeyInArrayDomain(keyEvent.getKeyCode(), AppConfig.config.vodLogicUnit.UNIT_SEEKBACKWARD);
                    if (seekForward || seekBackward) {
                        // After completion the release goes back unhandled, matching doSeekForward
                        // and doSeekBackWard, which also ignore presses then.
                        if (onCompletion) {
                            return false;
                        }
                        onAfterUserSeek(seekForward, status == 8);
                        StatisticsManager.getInstance().onBtnSeek(seekForward);

                        // Shown before onUserSeek is cleared. The delayed MSG_HIDE_ACTIVEVIEW it
                        // schedules then finds no seek in progress and can hide the view.
                        showActiveView(true);
                        onUserSeek = false;
                        if (mediaPlayInfo != null) {
                            seekTo(seekto, 5);
                            onPlayerSeeking = false;
                        } else {
                            LogUtils.v("KeyEvent--", "[filterKeyEvent][KeyEvent][dispatchKeyEvent][status:" + status + "][this vod is live ,can not be seek");
                        }
                        LogUtils.v("KeyEvent--", "[filterKeyEvent][KeyEvent][dispatchKeyEvent][status:" + status + "][seekto:" + seekto + "--up——repeattimes:" + keyEvent.getRepeatCount() + "obuffering:");
                        return true;
                    } else if (isKeyInArrayDomain(keyEvent.getKeyCode(), AppConfig.config.vodLogicUnit.UNIT_SHOW_ACTIVEINFO)) {
                        showActiveView(true);
                        showKeyToast(true, UserAppConfig.VIEW_TOAST_TIME_SHORT_MILLSEC);
                        return true;
                    }
                }

                break;
            case 1:
                if (!abandonKeyEvent && !interceptKeyEvent && (!isShopChangeFtMode))
                    LogUtils.i("KeyEvent--", "[filterKeyEvent][KeyEvent][dispatchKeyEvent][status:" + status + "][keyEvent is going to dispatch to handler,with abandonKeyEvent:" + abandonKeyEvent + "--interceptKeyEvent:" + interceptKeyEvent + "--isShopChangeFtMode:" + isShopChangeFtMode);
                else {
                    LogUtils.i("KeyEvent--", "[filterKeyEvent][KeyEvent][dispatchKeyEvent][status:" + status + "][return false as abandonKeyEvent || interceptKeyEvent is invoked:::::abandonKeyEvent:" + abandonKeyEvent + "--interceptKeyEvent:" + interceptKeyEvent + "--isShopChangeFtMode:" + isShopChangeFtMode);
                    return false;
                }

                // With the channel list open, only the menu key on ACTION_DOWN is taken here, and
                // it swaps the list for the play-setting panel. Every other key goes to the list.
                if (isChannelViewShow()) {
                    if (isKeyInArrayDomain(keyEvent.getKeyCode(), AppConfig.config.loopLogicUnit.UNIT_SHOW_PLAY_SETTING)
                            && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                        showSelectChannel(false);

                        showPlaySetting(true);
                        return true;
                    }
                    return false;

                } else if (isPlaySettingViewShow()) {  //playSetting is on the top of this group
                    return false;
                } else if (isKeyInArrayDomain(keyEvent.getKeyCode(), AppConfig.config.loopLogicUnit.UNIT_SHOW_PLAY_SETTING)
                        && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    // Opens the play-setting panel after hiding the hint view and closing the
                    // channel list. It still returns false, so the superclass also receives the
                    // key.
                    if (isPlaySettingViewShow()) {
                        showPlaySetting(false);
                    } else {
                        showHintView(false);
                        LogUtils.i("KeyEvent--", "[filterKeyEvent][KeyEvent][dispatchKeyEvent][status:" + status + "][type CAROUSE --keycode menu-actionup-showplaysetting");
                        showPlaySetting(true);
                        showSelectChannel(false);
                        StatisticsManager.getInstance().onBtnMenu();
                    }
                    return false;
                } else if (isKeyInArrayDomain(keyEvent.getKeyCode(), ((LoopLogicUnit) AppConfig.config.loopLogicUnit).UNIT_COLLECTION)
                        && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    // The collection key on ACTION_DOWN opens the channel list and hides the hint
                    // view.
                    LogUtils.i("KeyEvent--", "[filterKeyEvent][KeyEvent][dispatchKeyEvent][status:" + status + "][keycode_collection");
                    if (!isPlaySettingViewShow()) {
                        showSelectChannel(true);
                        showHintView(false);
                        return true;
                    }
                } else if (isKeyInArrayDomain(keyEvent.getKeyCode(), AppConfig.config.loopLogicUnit.UNIT_CHANNEL_SWITCH_BACKWARD)
                        && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    LogUtils.i("KeyEvent--", "[filterKeyEvent][KeyEvent][dispatchKeyEvent][status:" + status + "][keycode_switch_backward");
                    if (!isChannelViewShow()) { //save the keyevent request when the selectchannel is show
                        if (data != null && data.getShopLiveBean() != null && data.getShopLiveBean().result != null) {
                            // The previous channel wraps at the start: position 0 becomes -1 and
                            // is replaced by the channel total minus 1, for example 4 for five
                            // channels. Without shop live data the key goes back unhandled.
                            int pos = data.getShopLiveBean().result.getCurrentChannelPos();
                            pos = pos - 1;
                            if (pos < 0) {
                                pos = data.getShopLiveBean().result.getChannelTotal() - 1;
                            }
                            sendSelectChannelMessage(pos);
                        } else
                            return false;
                        return true;
                    }
                } else if (isKeyInArrayDomain(keyEvent.getKeyCode(), AppConfig.config.loopLogicUnit.UNIT_CHANNEL_SWITCH_NEXT)
                        && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    LogUtils.i("KeyEvent--", "[filterKeyEvent][KeyEvent][dispatchKeyEvent][status:" + status + "][keycode_switch_next");
                    if (!isChannelViewShow()) { //save the keyevent request when the selectchannel is show
                        if (data != null && data.getShopLiveBean() != null && data.getShopLiveBean().result != null) {
                            // The next position comes from getNextChannelPos, so any wrap at the
                            // end is decided by the bean, not here.
                            sendSelectChannelMessage(data.getShopLiveBean().result.getNextChannelPos());
                        } else
                            return false;
                        return true;
                    }
                }
                LogUtils.i("KeyEvent--", "[filterKeyEvent][KeyEvent][dispatchKeyEvent][status:" + status + "][action active event----" + isKeyInArrayDomain(keyEvent.getKeyCode(), ((LoopLogicUnit) AppConfig.config.loopLogicUnit).UNIT_SHOW_ACTIVEINFO));

                // The active-info key on ACTION_DOWN shows the key hint and the play info
                // together, each for VIEW_TOAST_TIME_SHORT_MILLSEC.
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && isKeyInArrayDomain(keyEvent.getKeyCode(), ((LoopLogicUnit) AppConfig.config.loopLogicUnit).UNIT_SHOW_ACTIVEINFO)) {

                    LogUtils.i("KeyEvent--", "[filterKeyEvent][KeyEvent][dispatchKeyEvent][status:" + status + "][action active event----");
                    showKeyToast(true, UserAppConfig.VIEW_TOAST_TIME_SHORT_MILLSEC);
                    showPlayInfo(true, UserAppConfig.VIEW_TOAST_TIME_SHORT_MILLSEC);
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * 验证keycode在不在配置信息内
     *
     * @param keyCode  the key code
     * @param userKeys the user keys
     * @return true  key search in array
     */
    private boolean isKeyInArrayDomain(int keyCode, int[] userKeys) {
        // A single configured key is compared directly. A longer array is sorted and then binary
        // searched, because Arrays.binarySearch needs sorted input; a negative result means
        // absent. An empty array yields false.
        boolean inDomain = true;
        if (userKeys.length == 1) {
            inDomain = (keyCode == userKeys[0]);
        } else {
            Arrays.sort(userKeys);
            int res = Arrays.binarySearch(userKeys, keyCode);
            inDomain = res < 0 ? false : true;
        }

        return inDomain;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        // Starts true, so any path that asks neither the listener nor the superclass reports the
        // key as consumed.
        boolean ret = true;
        // An external keyEventListener replaces all the handling below, and its answer is returned
        // as it is.
        if (keyEventListener != null) {
            ret = keyEventListener.onKeyEvent(keyEvent);
        } else {
            if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK || keyEvent.getKeyCode() == KeyEvent.KEYCODE_ESCAPE) {//back or escape can trigger the size change event
                // Back or Escape goes first to filterKeyEvent and the superclass. Only if neither
                // takes it, on ACTION_UP while the view is MATCH_PARENT wide and a size listener
                // is set, is the key used to shrink the view.
                if (!filterKeyEvent(keyEvent) && !super.dispatchKeyEvent(keyEvent)) {
                    if (keyEvent.getAction() == KeyEvent.ACTION_UP
                            && sizeChangedListener != null
                            && getLayoutParams().width == ViewGroup.LayoutParams.MATCH_PARENT) {
                        sizeChangedListener.handleKeyEvent(keyEvent);
                        StatisticsManager.getInstance().onSizeChangedSmall();
                        return ret;
                    }
                } else {
                    // Back or Escape taken by the filter or by a child view.
                    return ret;
                }
            } else if ((keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER || keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                    && keyEvent.getAction() == KeyEvent.ACTION_UP
                    && getLayoutParams().width != ViewGroup.LayoutParams.MATCH_PARENT) {//动态改变父window大小
                // Center or Enter released while the view is not MATCH_PARENT wide asks the
                // listener to enlarge it and takes focus so later keys arrive here. The key counts
                // as consumed even without a listener.
                if (sizeChangedListener != null
                    ) {
                    sizeChangedListener.handleKeyEvent(keyEvent);
                }
                StatisticsManager.getInstance().onSizeChangeFull();
                requestFocus();
                return ret;
            }
            // General path: keys the filter does not take go to the superclass, and its result
            // becomes the return value.
            if (filterKeyEvent(keyEvent)) {
                LogUtils.i("KeyEvent--", "controller has  consumed the keyevent");
            } else {
                LogUtils.i("KeyEvent--", "controller did not consume the keyevent");
                ret = super.dispatchKeyEvent(keyEvent);
            }
        }
        return ret;
    }

    @Override
    public IObserver getObservers() {
        // Exposes the observer that reposts player messages onto cHandler.
        return comObserver;
    }

    /**
     * 以类型为基准来显示棒条
     */
    private void showToast(MediaPlayInfo mediaPlayInfo) {
        LogUtils.d("VIEW--", "[ShopCommonMsgVideoView][showToast]" + "[viewType] = [" + viewType + "]" + "[info.startPos] = [" + mediaPlayInfo.startPos + "]");

        // The toast manager is created on first use.
        if (toastManager == null)
            initToastManager();
        if (data != null)
            data.isShopType = true;
        // Only viewType 0 looks at startPos. A head or null start shows the start-play toast, and
        // a watch-record start shows the history toast with startPos's value formatted by
        // TimeUtil.secToTime. Any other start position shows nothing.
        if (viewType == 0) {//控制start-play toast
            switch (mediaPlayInfo.startPos) {
                case HEAD_START:
                case NULL:
                    startPlayToast();
                    break;
                case WATCH_RECORD_START:
                    String playTime = TimeUtil.secToTime(mediaPlayInfo.startPos.getValue());
                    toastManager.bottomToastview.setHistoryToastData(playTime);
                    break;
            }
        } else {
            // Every other view type always shows the start-play toast.
            startPlayToast();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The progress polling stopped at detach starts again while a program is loaded.
        runUpdateProgressThread();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the speed and progress messages and sets bufferingEndForOnce so a running stall
        // timer leaves its loop. shutdownNow interrupts both executors, and nulling them lets
        // runUpdateProgressThread and executeBufferingStuckTimer create fresh ones after a
        // reattach.
        if (cHandler != null) {
            cHandler.removeMessages(MSG_ON_UPDATE_SPEED);
            cHandler.removeMessages(MSG_ON_UPDATE_PROGRESS);
        }
        bufferingEndForOnce = true;
        if (computeStuckSingleExecutors != null) {
            computeStuckSingleExecutors.shutdownNow();
            computeStuckSingleExecutors = null;
        }
        if (updateProgressThreadPool != null) {
            updateProgressThreadPool.shutdownNow();
            updateProgressThreadPool = null;
        }
    }


    @Override
    public void onViewDissmissed() {
        if ((null != mediaPlayInfo)//维持直接子view dismiss后pause的状态不能获取焦点
                && (8 == OTTPlayerManager.getInstance(this).getMediaPlayerStatus())
                && interceptKeyEvent) {
            LogUtils.d("VIEW--", "[ShopCommonMsgVideoView][onViewDissmissed][showControllView with status PAUSED]");
            // Shown only while media is loaded, the status is 8 and keys are intercepted.
            showControlView(true);
        }
    }

    @Override
    public ShopCommonMsgVideoView getSelf() {
        return this;
    }

    @Override
    public void onReady(MediaPlayInfo mediaPlayInfo) {
        // The superclass reacts first. The start toast is added only when this view is not
        // intercepting keys.
        super.onReady(mediaPlayInfo);
        if (!interceptKeyEvent)
            showToast(mediaPlayInfo);
    }

    private void sendSpeedUpdateMsg(int time) {
        // Speed is read when the message is built and shown when it is delivered after time ms.
        // MSG_ON_UPDATE_SPEED sends itself again, so this starts a poll that EVENT_BUFFER_END,
        // detach, or a missing player view stops.
        if (getPlayerView() != null) {//if it is not for the player ,do not need to update the video data
            Message msg = Message.obtain();
            msg.what = MSG_ON_UPDATE_SPEED;
            msg.arg1 = OTTPlayerManager.getInstance(this).getVideoDataSpeed();
            cHandler.sendMessageDelayed(msg, time);
        } else {
            // With no player view, pending speed messages are dropped, which ends the poll.
            if (cHandler != null)
                cHandler.removeMessages(MSG_ON_UPDATE_SPEED);
        }
    }

    private void setSettingData() {
        // Needs mediaPlayInfo. It reads urls, currentScaleIndex and hasHeadOrTail from it, and
        // writes urls and currentFt back into it.
        if (mediaPlayInfo == null) {
            LogUtils.d("VIEW--", "[ShopCommonMsgVideoView][setSettingData]" + "return as mediaPlayInfo is null");
            return;
        }
        if (getSelf() == null) {
            LogUtils.d("VIEW--", "[ShopCommonMsgVideoView][setSettingData]" + "return as getSelf() is null");
            return;
        }
        LogUtils.d("VIEW--", "[ShopCommonMsgVideoView][setSettingData]" + "[mediaPlayInfo.urls == ]" + mediaPlayInfo.urls);
        Constants.settingMenuValue();
        List<String> ftList = null;
        // Null or empty urls leave ftList null. Otherwise urls is replaced by the result of
        // dressFtlist with the count of IPlayer.Definition values, and its keys become the
        // definition list.
        if (mediaPlayInfo.urls != null && !mediaPlayInfo.urls.isEmpty()) {
            mediaPlayInfo.urls = SettingPreferenceUtils.dressFtlist(mediaPlayInfo.urls, IPlayer.Definition.values().length);
            ftList = CollectionUtils.set2list(mediaPlayInfo.urls.keySet(), false);
        }
        List<String> engList = new ArrayList<String>();
        String[]engs = OTTPlayerManager.getInstance(getSelf()).getEngineNames();
        // Null engine names give an empty engine list.
        if(engs!=null)
        for (String eng:engs
             ) {
            engList.add(eng);
        }
        // The saved scale index is clamped to the last scale: index 4 with three scales becomes 2.
        // A null scale list leaves it unchanged.
        int initScaleIndex = mediaPlayInfo.currentScaleIndex;

        List<String> scaleList = OTTPlayerManager.getInstance(getSelf()).getScaleList();
        if (scaleList != null && initScaleIndex > scaleList.size() - 1)
            initScaleIndex = scaleList.size() - 1;
        // The preferred definition is rectified against the available urls and stored as currentFt
        // before the menu is built.
        mediaPlayInfo.currentFt = SettingPreferenceUtils.rectifyFt(SettingPreferenceUtils.getftReference(), mediaPlayInfo.urls);
        // The skip argument is -1 when the media has no head or tail, 0 when the skip preference
        // is on, and 1 when it is off.
        onPlaySetting(mediaPlayInfo.currentFt, 
                initScaleIndex,
                SettingPreferenceUtils.getEngPreference(),
                mediaPlayInfo.hasHeadOrTail ? (SettingPreferenceUtils.getSkipReference() ? 0 : 1) : -1, ftList, scaleList, engList);
    }


    /**
     * show active view ,may be gesture
     *
     * @param onActive the on active
     */
    public void showActiveView(boolean onActive) {
        LogUtils.d("VIEW--", "[ShopCommonMsgVideoView][View][log>>>showActive view " + onActive + "]");
        // Nothing is shown or hidden while keys are ignored or intercepted, or while no media is
        // loaded.
        if (abandonKeyEvent || interceptKeyEvent || mediaPlayInfo == null) {//ignore the error or playsetting msgs
            return;
        }
        if (onActive) {
            LogUtils.d("VIEW--", "[ShopCommonMsgVideoView][View][log>>>showActive view ]");

            // The view is drawn only for viewType 0, but the hide timer below is scheduled for
            // every type.
            if (viewType == 0)
                showActivateView(onActive);

            // Removing the pending hide first restarts the timer, so each call keeps the view up
            // for another VIEW_TOAST_TIME_SHORT_MILLSEC.
            cHandler.removeMessages(MSG_HIDE_ACTIVEVIEW);
            cHandler.sendEmptyMessageDelayed(MSG_HIDE_ACTIVEVIEW, UserAppConfig.VIEW_TOAST_TIME_SHORT_MILLSEC);
        } else {
            if (viewType == 0 && !interceptKeyEvent) {
                showActivateView(onActive);
            }
        }
    }

    /**
     * 用户点击pause或者resume
     */
    private void onPauseOrResume(boolean pause) {
        // true hides the active view; false shows it and starts its hide timer.
        // API_PAUSE_OR_RESUME passes true when arg1 is 1.
        if (pause) {
            showActiveView(false);
            LogUtils.d("VIEW--", "[ShopCommonMsgVideoView][log>>>ok to  RESUME]");
        } else {
            showActiveView(true);
            LogUtils.d("VIEW--", "[ShopCommonMsgVideoView][log>>>ok to PAUSE]");
        }
    }


    /**
     * 拖拽快进按钮时
     */
    private void doSeekForward(KeyEvent keyEvent) {

        // Ignored after completion or an error. Only the first press (repeat count 0) reads the
        // player position into seekto and firstRepeatTime and starts the preview. Repeats reuse
        // that anchor, and for viewType 5 the anchor is not refreshed here.
        if (!onCompletion && !hasError) {
            int repeatTime = keyEvent.getRepeatCount();
            if (viewType != 5) {
                if (repeatTime == 0) {
                    seekto = OTTPlayerManager.getInstance(getSelf()).getCurrentPosition();
                    firstRepeatTime = seekto;
                    onUserSeek = true;
                    showActiveView(true);
                    onPreUserSeek(true);
                    LogUtils.v("KeyEvent--", "[filterKeyEvent][doSeekForward][log:keycode_right_down event repaet count ==0 show active view]");
                }
            }

            onUserSeekForawardTo(firstRepeatTime, repeatTime);
        }
    }

    /**
     * 拖拽后退按钮时
     */
    private void doSeekBackWard(KeyEvent keyEvent) {
        // Mirrors doSeekForward, but computes the target backward.
        if (!onCompletion && !hasError) {
            int repeatTime = keyEvent.getRepeatCount();
            if (viewType != 5) {
                if (repeatTime == 0) {
                    seekto = OTTPlayerManager.getInstance(getSelf()).getCurrentPosition();
                    firstRepeatTime = seekto;
                    onUserSeek = true;
                    showActiveView(true);//show active view for the first time
                    onPreUserSeek(false);
                    LogUtils.v("KeyEvent--", "keycode_left_down event repaet count ==0 show active view" + firstRepeatTime);
                }
            }
            onUserSeekBackwardTo(firstRepeatTime, repeatTime);

        }
    }

    /**
     * 处理backward的 keycode 连续事件
     */
    private void onUserSeekBackwardTo(int onkeydownTime, int repeattimes) {
        // Each repeat moves the target 30 further from the anchor. Anchor 100 with repeat count 2
        // gives 100 - 3*30 = 10; repeat count 4 gives -50, which is clamped to 0.
        seekto = onkeydownTime - (repeattimes + 1) * 30;
        if (seekto < 0)
            seekto = 0;
        // The bar shows the previewed target only for viewType 0. The real seek waits for key up.
        if (viewType == 0) {
            onProgressUpdate(seekto, OTTPlayerManager.getInstance(getSelf()).getDuration());//for seek
            printLog(TAG, "onUserSeekBackwardTo", "progressbar fake seekbackworadto:" + seekto);
        }

    }

    /**
     * 处理forward的 keycode 连续事件
     */
    public void onUserSeekForawardTo(int onkeydownTime, int repeattimes) {
        // The forward target grows the same way. A target at or past the duration is pulled back
        // to duration - 3 when the duration exceeds 3. For example, anchor 180 with duration 200
        // and repeat 0 gives 210, which is stored as 197.
        seekto = onkeydownTime + (repeattimes + 1) * 30;
        int duration = OTTPlayerManager.getInstance(getSelf()).getDuration();
        if (seekto >= duration) {//ended
            seekto = duration > 3 ? duration - 3 : duration;
        }
        if (viewType == 0) {
            onProgressUpdate(seekto, duration);//for seek
            printLog(TAG, "onUserSeekForawardTo()", "progressbar fake seekForwardto:" + seekto + "--onkeydownTimeis:" + onkeydownTime + "--repeattimes:" + repeattimes);
        }
    }

    @Override
    public void seekTo(int time, int seekType) {
        printLog(TAG, "seekTo", "log>>>seek to " + time + ",seekType:" + seekType);
        // The seek type is written into mediaPlayInfo before the player seeks, so mediaPlayInfo
        // must be set. Key handling passes 5.
        mediaPlayInfo.seekType = seekType;
        OTTPlayerManager.getInstance(getSelf()).seekTo(time);
    }

    /**
     * 更新进度线程开启
     */
    private void runUpdateProgressThread() {

        // viewType 3 is skipped, per the live comment. Without mediaPlayInfo nothing starts;
        // EVENT_READY and attach both call this.
        if (mediaPlayInfo != null && mediaPlayInfo.viewType != 3) { //for live ,progressbar do not need syncronize the player
            if (updateProgressThreadPool == null) {
                updateProgressThreadPool = Executors.newSingleThreadExecutor();
                LogUtils.i("VIEW--", "[progress][runUpdateProgressThread][log>>>create a new thread pool  to update progressbar]");
            }

            if (updateProgressbarRunable == null) {
                updateProgressbarRunable = new Runnable() {
                    @Override
                    public void run() {
                        // Once a second, posts a progress refresh if the status is not 8, no seek
                        // is being previewed or performed, and seekto is below the duration. The
                        // view update runs on cHandler. The loop continues while the status is 6,
                        // 8 or 5, and exits after its first pass for any other status.
                        do {
                            try {
                                if (mediaPlayInfo != null
                                        &&
                                        OTTPlayerManager.getInstance(getSelf()).getMediaPlayerStatus() != 8 &&
                                        seekto < mediaPlayInfo.duration && !onUserSeek && (!onPlayerSeeking)) {//progressbar do not interupt with the user operation
                                    cHandler.sendEmptyMessage(MSG_ON_UPDATE_PROGRESS);
                                }
                                Thread.sleep(1000);
                            } catch (Exception e) {
                                e.printStackTrace();
                                if (e instanceof InterruptedException)
                                    break;
                            }
                        } while (OTTPlayerManager.getInstance(getSelf()).getMediaPlayerStatus() == 6 ||
                                OTTPlayerManager.getInstance(getSelf()).getMediaPlayerStatus() == 8 ||
                                OTTPlayerManager.getInstance(getSelf()).getMediaPlayerStatus() == 5);
                    }
                };
            }
            LogUtils.i("VIEW--", "[progress][runUpdateProgressThread][log>>>execute a runable with thread pool  to update progressbar]");
            // On the single-thread executor, a second submission waits behind a loop that is still
            // running.
            updateProgressThreadPool.execute(updateProgressbarRunable);
        }
    }

    @Override
    public void resetView() {
        LogUtils.i("VIEW--", "[ShopCommonMsgVideoView][ --reset view-]");
        // Drops a pending hide message before the superclass resets the overlays.
        cHandler.removeMessages(MSG_HIDE_ACTIVEVIEW);
       
        super.resetView();

    }


    /**
     * 消息处理函数
     */
    private static class MHandler extends Handler {

        /**
         * The Self view.
         */
        private final WeakReference<ShopCommonMsgVideoView> selfView;

        /**
         * Instantiates a new M handler.
         *
         * @param view the view
         */
        public MHandler(ShopCommonMsgVideoView view) {
            // The weak reference keeps queued messages from holding a detached view in memory.
            selfView = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            // Returns early if the view has already been collected.
            if (selfView == null || selfView.get() == null)
                return;
            switch (msg.what) {
                case MSG_ON_BUFFREING_STUCK:
                    // Stall toasts are suppressed while keys are ignored or intercepted.
                    if (!selfView.get().interceptKeyEvent && !selfView.get().abandonKeyEvent)
                        selfView.get().showBufferingStuckToast(true, UserAppConfig.VIDEO_STUCK_TIME_MILLSEC);
                    break;
                case MSG_HIDE_ACTIVEVIEW:
                    LogUtils.i("VIEW--", "[msg][playType：" + selfView.get().viewType + "][MSG_HIDE_ACTIVEVIEW]");
                    // While a seek preview is in progress, the timer shows the view again, which
                    // re-arms the timer. Otherwise it hides the view unless the status is 8, so a
                    // paused player keeps the view up.
                    if (selfView.get().onUserSeek) {    //-----when user click the seek button ,operation keep showing
                        selfView.get().showActiveView(true);
                    } else {
                        if (OTTPlayerManager.getInstance(selfView.get()).getMediaPlayerStatus() != 8) {
                            selfView.get().showActiveView(false);
                        }
                    }
                    LogUtils.d("VIEW--", "[msg][VIEW][Log: hideActiveView(" + selfView.get().onUserSeek + ")]");

                    break;
                case MSG_ON_UPDATE_PROGRESS:
                    // Reads position and duration on the handler thread and redraws the bar.
                    selfView.get().onProgressUpdate(OTTPlayerManager.getInstance(selfView.get()).getCurrentPosition(), OTTPlayerManager.getInstance(selfView.get()).getDuration());
                    break;
                case MSG_ON_UPDATE_SPEED:
                    // Shows the speed sampled when the message was built, then schedules the next
                    // sample after VIEW_TOAST_TIME_SHORT_MILLSEC.
                    selfView.get().onSpeedUpdate(msg.arg1);
                    selfView.get().sendSpeedUpdateMsg(UserAppConfig.VIEW_TOAST_TIME_SHORT_MILLSEC);
                    break;
                case ON_OBSERVABLE_MSG:
                    // Player notifications arrive here from comObserver, and msgCode selects the
                    // step.
                    Msg sMsg = (Msg) msg.obj;
                    LogUtils.i("VIEW--", "[msg][" + sMsg.msgCode + ","
                            + "mediaInfo:" + (selfView.get().mediaPlayInfo == null ? "null" : selfView.get().mediaPlayInfo.toString()) + "]");
                    switch (sMsg.msgCode) {
                        case INIT_START:
                            // A new load blocks keys until EVENT_READY and clears the overlays.
                            selfView.get().abandonKeyEvent = true;
                            selfView.get().resetView();
                            break;
                        case VIEW_RESET:
                            selfView.get().resetView();
                            break;
                        case DATA_VIDEO_BEAN_GET:
                            selfView.get().onInfoLoading(true);
                            break;
                        case PLAYER_FSM_STOPPED:
                            selfView.get().abandonKeyEvent = true;//ignore user keys after stop
                            selfView.get().unRegisterTitleTimeTick();
                            break;
                        case PLAYER_FSM_COMPLETED:
                            selfView.get().onCompletion = true;
                            break;
                        case PLAYER_FSM_STARTED:
                            LogUtils.d(TAG, "PLAYER_FSM_STARTED:" + selfView.get().hashCode());
                            selfView.get().onStarted();
                            selfView.get().hasError = false;
                            // Takes the MediaPlayInfo carried by the message and applies its
                            // viewType.
                            selfView.get().mediaPlayInfo = (MediaPlayInfo) sMsg.obj;
                            selfView.get().setPlayType(selfView.get().mediaPlayInfo.viewType);
                            break;
                        case VIEW_LISTDATA_READY:
                            selfView.get().setPlayType(sMsg.arg1);
                            selfView.get().initUIWithVideoInfo((LoadingVideoInfo) sMsg.obj, (VideoBean) sMsg.obj1);
                            break;
                        case DATA_BUILDER_SUCCESS:
                            // Only AbstractDataBuilder results are used. For a non-live viewType,
                            // the builder's info becomes mediaPlayInfo, and the logo, title bar
                            // and settings are refreshed from it.
                            if (((Msg) msg.obj).obj instanceof AbstractDataBuilder) {
                                AbstractDataBuilder builder = (AbstractDataBuilder) ((Msg) msg.obj).obj;
                                if (builder.mInfo.viewType != 3) {
                                    // live 类型不更新播放信息与设置数据
                                    selfView.get().mediaPlayInfo = builder.mInfo;
                                    selfView.get().setLogoCoverData();
                                    selfView.get().setTitleBarData();
                                    selfView.get().setSettingData();
                                }

                            }
                            break;
                        case DATA_LIVE_SHELTER_SUCCESS:
                            if (sMsg.obj != null)
                                selfView.get().setLiveShelterLogo((LiveShelterBean) sMsg.obj);
                            break;
                        case PLAYER_FSM_ERROR:
                            LogUtils.i("VIEW--", "PLAYER_FSM_ERROR:" + selfView.get().hashCode());
                            // Keeps the MediaPlayInfo from the error message and rebuilds the
                            // settings. It reports the code as what and extra joined by a bar, for
                            // example 1|-2 for what 1 and extra -2. Keys are then re-enabled so
                            // they reach filterKeyEvent while the error is shown.
                            selfView.get().mediaPlayInfo = (MediaPlayInfo) sMsg.obj;
                            selfView.get().setSettingData();
                            selfView.get().hasError = true;
                            LogUtils.e("VIEW--", "[MSG][PLAYER_FSM_ERROR][Error>>>msg:" + msg.obj + "]");
                            String code = selfView.get().mediaPlayInfo.what + "|" + selfView.get().mediaPlayInfo.extra;
                            selfView.get().onError("播放错误", code, true);
                            LogUtils.i("VIEW--", "[filterKeyEvent][KeyEvent][dispatchKeyEvent][abandonKeyEvent:" + selfView.get().abandonKeyEvent + "--interceptKeyEvent:" + selfView.get().interceptKeyEvent);
                            selfView.get().abandonKeyEvent = false;
                            selfView.get().interceptKeyEvent = false;
                            break;
                        case DATA_LOAD_FAIL:
                            // A null payload is ignored; otherwise the NetError's message and code
                            // are shown.
                            if (sMsg.obj != null) {
                                LogUtils.e("VIEW--", "[MSG][DATA_LOAD_FAIL][Error>>>msg:" + msg.obj + "]");
                                NetError error = (NetError) sMsg.obj;
                                selfView.get().onError(error.msg, error.getErrorCodeMsg(), true);
                            }

                            break;
                        case VIEW_PROGRESS_WORK_START:
                            // Clears any error view first. arg1 0 starts the info loading state.
                            // arg1 1 records from arg2 whether a third-party engine is used,
                            // re-enables keys and shows player loading.
                            selfView.get().onError(null, "0", false);
                            switch (sMsg.arg1) {
                                case 0:
                                    selfView.get().resetView();
                                    selfView.get().onInfoLoading(true);
                                    break;
                                case 1:
                                    selfView.get().isThridPlayerEngine = sMsg.arg2 != 0;
                                    selfView.get().abandonKeyEvent = false;
                                    selfView.get().resetView();
                                    selfView.get().onLoading(true);
                                    LogUtils.d("VIEW--", "DATA_MEDIA_INFO_GET:" + selfView.get().hashCode());
                                    break;
                            }
                            break;
                        case VIEW_PROGRESS_WORK_FINISH:
                            // Only arg1 0 ends info loading here; player loading ends at
                            // EVENT_READY.
                            if (sMsg.arg1 == 0) {
                                selfView.get().onInfoLoading(false);
                            }
                            break;
                        case EVENT_READY:
                            // Clears seek, completion and error state and unblocks keys before the
                            // bar gets the duration and the poller starts. viewType 1 also loads
                            // the channel data, and onReady runs only when keys are neither
                            // intercepted nor ignored.
                            selfView.get().seekto = 0;
                            selfView.get().onCompletion = false;
                            selfView.get().hasError = false;
                            selfView.get().abandonKeyEvent = false;
                            selfView.get().onInfoLoading(false);
                            selfView.get().onLoading(false);
                            LogUtils.d("VIEW--", "[ShopCommonMsgVideoView][onInfoReady]" + selfView.get().mediaPlayInfo.hashCode() + ",interceptKey" + selfView.get().interceptKeyEvent + ",abandonUserKey:" + selfView.get().abandonKeyEvent + ",info:" + selfView.get().mediaPlayInfo.toString());
                            selfView.get().setProgressBarData(OTTPlayerManager.getInstance(selfView.get()).getDuration());
                            selfView.get().runUpdateProgressThread();
                            if (selfView.get().viewType == 1 && selfView.get().data != null) {
                                selfView.get().setCourselData(selfView.get().data.getShopLiveBean());
                            }

                            if (!selfView.get().interceptKeyEvent && !selfView.get().abandonKeyEvent && selfView.get().mediaPlayInfo != null)
                                selfView.get().onReady(selfView.get().mediaPlayInfo);
                            break;
                        case EVENT_SET_DATASOURCE:
                            // Setting a data source blocks keys until the next EVENT_READY.
                            selfView.get().abandonKeyEvent = true;
                            break;
                        case EVENT_BUFFER_START:
                            // The speed poll starts at once unless a third-party engine is in use.
                            // The flag is cleared before the timer is submitted so that its loop
                            // actually runs.
                            selfView.get().onBufferStart();
                            if (!selfView.get().isThridPlayerEngine)
                                selfView.get().sendSpeedUpdateMsg(0);
                            selfView.get().bufferingEndForOnce = false;
                            selfView.get().executeBufferingStuckTimer();
                            break;
                        case API_PAUSE_OR_RESUME:
                            selfView.get().onPauseOrResume(sMsg.arg1 == 1);
                            break;
                        case EVENT_BUFFER_END:
                            // Stopping the speed poll and setting the flag ends the stall timer
                            // for this buffering period.
                            removeMessages(MSG_ON_UPDATE_SPEED);
                            selfView.get().onBufferEnd(false);
                            selfView.get().bufferingEndForOnce = true;
                            break;
                        case EVENT_CHANGE_FT_START:
                            // While the definition changes, filterKeyEvent returns false for every
                            // key; EVENT_CHANGE_FT_END clears the flag.
                            selfView.get().isShopChangeFtMode = true;
                            if (!selfView.get().interceptKeyEvent && !selfView.get().abandonKeyEvent)
                                selfView.get().showSwitchStartToast();
                            break;
                        case EVENT_CHANGE_FT_END:
                            if (!selfView.get().interceptKeyEvent && !selfView.get().abandonKeyEvent)
                                selfView.get().showSwitchEndToast();
                            if (OTTPlayerManager.getInstance(selfView.get()).getMediaPlayerStatus() == 8) //when in paused mode,after engine or ft changed ,continue play the video
                                OTTPlayerManager.getInstance(selfView.get()).resume();
                            selfView.get().setTitleBarData();
                            selfView.get().isShopChangeFtMode = false;
                            break;
                        case EVENT_REFRESH_SETTING:
                            // Checks the menu item chosen by arg1 with the value carried in obj.
                            selfView.get().iPlaySetting.setSubMenuChecked(sMsg.arg1, sMsg.obj);
                            break;

                        case EVENT_CHANGE_ENG_END:
                            if (OTTPlayerManager.getInstance(selfView.get()).getMediaPlayerStatus() == 8) //when in paused mode,after engine or ft changed ,continue play the video
                                OTTPlayerManager.getInstance(selfView.get()).resume();
                            break;
                        case API_ON_STOP:
                            LogUtils.v("MSG--", "[ShopCommonMsgVideoView][msg][API_ON_STOP]");
                            break;
                        case VIEW_SHOP_LIVE_LAST_PROGRAM: //最后一节目播放完毕
                            LogUtils.v("MSG--", "[msg][viewType："+selfView.get().viewType+"][VIEW_SHOP_LIVE_LAST_PROGRAM]");
                            // Blocks keys and marks an error so seek keys stay inert, stops the
                            // player, and shows the end message 100 ms later through the view's
                            // own post queue.
                            selfView.get().abandonKeyEvent = true;
                            selfView.get().hasError = true;
                            if(selfView.get() != null){
                                OTTPlayerManager.getInstance(selfView.get()).stop();
                                selfView.get().postDelayed(
                                        new Runnable() {
                                            @Override
                                            public void run() {
                                                selfView.get().onError("当前节目已经全部播放完毕", "请按返回键选择其他精彩节目", true);
                                                LogUtils.v("MSG--", "VIEW_SHOP_LIVE_LAST_PROGRAM onError finish");
                                            }
                                        }
                                        , 100);
                            }
                            break;
                        default:
                            break;
                    }
                    break;
            }
        }
    }

    /**
     * Com observer observer.
     */
    public IObserver<Msg> comObserver = new IObserver<Msg>() {
        @Override
        public void update(Observable observable, Msg msg) {
            // Reposts every Msg as ON_OBSERVABLE_MSG, so state changes and view updates run on
            // cHandler's looper rather than on whatever thread calls update.
            Message rMsg = Message.obtain();
            rMsg.what = ON_OBSERVABLE_MSG;
            rMsg.obj = msg;
            cHandler.sendMessage(rMsg);
        }
    };
}
