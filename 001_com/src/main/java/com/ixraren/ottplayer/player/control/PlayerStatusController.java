/*
 * Connects the media player's status and event callbacks to the UI view, QoS reporting, statistics
 * and the app-level status callback. Two BaseStatusListener instances receive the player
 * callbacks: one for ad playback and one for the main video. addLaiedListener picks between them
 * for each URL. Each listener mostly turns a callback into a Message posted to a weakly-linked
 * Handler, and handleMessage then does the view and controller work on the Looper of the thread
 * that built this controller. Fields such as mStatus, seekto, onPlayerSeeking, bufferingEndForOnce
 * and abandonUserAction are shared by listener callbacks, handler code and three background loops;
 * these loops poll progress, ad progress and buffering stalls. onDestroy clears queued messages
 * and shuts the loops' executors down.
 */
package com.ixraren.ottplayer.player.control;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ixraren.protocols.databean.epg.bean.UpperPlayObj;
import com.ixraren.dataservice.model.PlayURL;
import com.ixraren.ottplayer.app.AppConfig;
import com.ixraren.ottplayer.app.UserAppConfig;
import com.ixraren.ottplayer.base.ILiveVideoView;
import com.ixraren.ottplayer.data.bean.LoadingVideoInfo;
import com.ixraren.protocols.databean.epg.bean.SimpleVideoBean;
import com.ixraren.ottplayer.data.bean.VideoBean;
import com.ixraren.ottplayer.data.bean.WatchHistory;
import com.ixraren.ottplayer.external.IVodPlayerContract;
import com.ixraren.ottplayer.external.OttPlayerStatusListener;
import com.ixraren.ottplayer.feedback.FeedBackManager;
import com.ixraren.ottplayer.player.exception.PlayParameterErrorException;
import com.ixraren.ottplayer.qos.QosHelper;
import com.ixraren.protocols.utils.ApplogManager;
import com.ixraren.ottplayer.util.LogUtils;
import com.ixraren.ottplayer.util.SettingPreferenceUtils;
import com.ixraren.ottplayer.util.TimeUtil;
import com.ixraren.ottplayer.util.VideoUtil;
import com.ixraren.playerservice.iplayer.BaseStatusListener;
import com.ixraren.playerservice.iplayer.MediaPlayInfo;
import com.ixraren.statistic.bip.StatisticsManager;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class PlayerStatusController extends PlayerController {
    /**
     * Latest player status. Main-video statuses are stored as reported (for example 6 started, 8
     * paused). Ad statuses are stored with 1000 added, so ad status 6 becomes 1006. This keeps the
     * ad progress loop (1005/1006/1008) and the video progress loop (5/6/8) from matching each
     * other's states. The progress loop also writes 9 here when it ends playback early.
     */
    protected int mStatus;
    /**
     * Built during field initialization, so the handler binds to the Looper of the constructing
     * thread. MyHandler is static and holds the controller only through a WeakReference, so queued
     * messages do not keep the controller reachable.
     */
    private final MyHandler myHandler = new MyHandler(this);
    /**
     * Created lazily once and reused for every buffer start. computeStuckSingleExecutors runs the
     * queued runs one after another on a single thread.
     */
    private Runnable bufferingTimerRunable;
    /**
     * These executors are created on first use and shut down and set to null in onDestroy, so a
     * later call would build fresh ones.
     */
    private ExecutorService computeStuckSingleExecutors;
    private ExecutorService updateProgressThreadPool;
    private Runnable updateProgressbarRunable;
    private ExecutorService adProgressThreadPool;
    private Runnable adProgressRunable;
    /**
     * Message 'what' codes handled by MyHandler. Each value in this list is distinct, so every
     * code maps to exactly one case in handleMessage.
     */
    public static final int MSG_ON_SEEK_START = 1020;
    public static final int MSG_ON_STATUS_CHANGED = 1019;
    public static final int MSG_ON_SEEK_END = 1030;

    public static final int MSG_USER_SEEK_COMPLETED = 1004;
    public static final int MSG_ON_COMPLETION = 1013;
    public static final int MSG_ON_ERROR = 1015;

    public static final int MSG_ON_STARTED = 1003;
    public static final int MSG_ON_STOPED = 1014;
    public static final int MSG_ON_PAUSED = 1012;
    public static final int MSG_ON_LODING = 1010;


    public static final int MSG_ON_DURATION_UPDATE = 1005;
    public static final int MSG_ON_BUFFRED_STARTED = 1007;
    public static final int MSG_ON_BUFFRED_END = 1008;
    public static final int MSG_ON_AD_OVERTIME_STATUS = 2044;
    public static final int MSG_ON_PREPARING = 1047;
    public static final int MSG_ON_PREPARED = 1032;
    public static final int MSG_ON_READY = 1011;
    public static final int MSG_ON_UPDATE_SPEED = 1000;
    public static final int MSG_HIDE_ACTIVEVIEW = 1009;

    public static final int MSG_ON_AD_ERROR = 3045;
    public static final int MSG_ON_AD_START = 3046;
    public static final int MSG_ON_SWITCH_START = 3047;
    public static final int MSG_ON_SWITCH_END = 3048;
    public static final int MSG_ON_AD_STOP = 3049;
    public static final int MSG_CHANGE_ENG_START = 3050;
    public static final int MSG_ON_BUFFREING_STUCK = 1017;
    public static final int MSG_ON_SURFACE_CHANGE = 1033;


    /**
     * Fans handler-dispatched events out to the view from getView() and to the app callback from
     * getPlayerStatusCallback(). Either may be null, and each is checked again on every call
     * because they can change between events.
     */
    OttPlayerStatusListener appCallbackListener = new OttPlayerStatusListener() {

        @Override
        public void onProgressUpdate(int seekto, int duration) {
            // Only playType 0 shows progress on the view and records seekto. The progress loop
            // compares seekto with the duration before it posts each update.
            if (playType == 0) {
                if (getView() != null) {
                    getView().onProgressUpdate(seekto, duration);
                }
                PlayerStatusController.this.seekto = seekto;
            }
            if (1 == playType) {
                // In playType 1, isPrompt is cleared once the remaining time is 300 or less but
                // still positive, for example duration 10000 and seekto 9750 leave 250. isPrompt
                // is set true again when MSG_ON_READY is handled.
                if (duration - seekto <= 300 && duration > 0 && seekto > 0 && duration - seekto > 0 && isPrompt && !isLogicControllDisable()) {
                    isPrompt = false;
                }
            }
            if (getPlayerStatusCallback() != null) {
                getPlayerStatusCallback().onProgressUpdate(seekto, duration);
            }
        }

        @Override
        public void onBufferEnd() {
            LogUtils.v("PLAYER--", "[Callback][Event][Buffer:end]");
            if (getView() != null) {
                // onUserSeek is passed through so the view can tell a seek-driven buffer end from
                // a playback stall.
                getView().onBufferEnd(onUserSeek);
            }
            // Setting this flag ends the stall-counting loop started in executeBufferingStuckTimer
            // at its next 100 ms tick.
            bufferingEndForOnce = true;
            if (getPlayerStatusCallback() != null) {
                getPlayerStatusCallback().onEvent(5, null);
            }
        }

        @Override
        public void onBufferStart() {
            LogUtils.v("PLAYER--", "[Callback][[Event][Buffer:start]");
            if (getView() != null) {
                getView().onBufferStart();
            }
            // The flag is cleared before the timer starts, so the new counting run keeps looping
            // until the buffer ends or one stall is counted.
            bufferingEndForOnce = false;
            executeBufferingStuckTimer();
            if (getPlayerStatusCallback() != null) {
                boolean interal = true;
                // interal reports whether the buffering happened during steady playback. It is
                // false while the user or the player is seeking, or while the status is below 5
                // (PREPARED). It is sent with event 4 as the string "true" or "false".
                if (onUserSeek || onPlayerSeeking || mStatus < 5) {
                    interal = false;
                }
                getPlayerStatusCallback().onEvent(4, interal + "");
            }
        }

        @Override
        public void onBufferingUpdate(int percent) {

            if (getView() != null) {
                getView().onBufferingUpdate(percent);
            }
        }

        @Override
        public void onAdCountDown(int remain) {
            LogUtils.v("PLAYER--", "[Callback][Ad][Event][onAdCountDown][log>>>remain:" + remain + "]");
            if (getView() != null) {
                getView().onAdCountDown(remain);
            }
            if (getPlayerStatusCallback() != null) {
                getPlayerStatusCallback().onAdCountDown(remain);
            }
        }

        @Override
        public void onAdError(int what, int extra) {
            LogUtils.v("PLAYER--", "[Callback][Ad][Status][Error][log>>>what:" + what + ",extra" + extra + "]");

            if (getView() != null) {
                // The ad overlay is hidden with showAd(false, -1) before the error goes to the
                // view, so an ad that failed leaves no ad UI on screen.
                getView().showAd(false, -1);
                getView().onAdError(what, extra);
            }
            if (getPlayerStatusCallback() != null) {
                getPlayerStatusCallback().onAdError(what, extra);
            }
        }

        @Override
        public void onAdFinished() {
            LogUtils.v("PLAYER--", "[Callback][Ad][Status][Finish]");
            if (getView() != null) {
                // The ad UI is hidden in the same way as on error before the view hears that the
                // ad finished.
                getView().showAd(false, -1);
                getView().onAdFinished();
            }
            if (getPlayerStatusCallback() != null) {
                getPlayerStatusCallback().onAdFinished();
            }

        }

        @Override
        public void onAdStarted(int adType) {
            LogUtils.v("PLAYER--", "[Callback][ad][Status][Started][log>>>position:" + adType + "]");
            if (getView() != null) {
                // adType is passed both to showAd and to the app callback, so both see the same ad
                // position.
                getView().showAd(true, adType);
                getView().onAdStarted();
            }
            if (getPlayerStatusCallback() != null) {
                getPlayerStatusCallback().onAdStarted(adType);
            }
        }

        @Override
        public void onAdSizeChanged(int width, int height) {
            LogUtils.v("PLAYER--", "[Callback][ad][Event][onAdSizeChanged][log>>>width:" + width + ",height:" + height + "]");
            if (getPlayerStatusCallback() != null) {
                getPlayerStatusCallback().onAdSizeChanged(width, height);
            }
        }

        @Override
        public void onAdLoading() {
            LoadingVideoInfo info = new LoadingVideoInfo();
            if (getView() != null) {
                getView().onAdLoading();
            }
            LogUtils.d("PLAYER--", "[Callback][Ad][event][loading]");
            if (getPlayerStatusCallback() != null) {
                getPlayerStatusCallback().onAdLoading();
            }
        }

        @Override
        public void onStatus(int status) {
            LogUtils.d("PLAYER--", "[PlayStatusController][Callback][Status:" + status + "]");
            if (getPlayerStatusCallback() != null) {
                getPlayerStatusCallback().onStatus(status, null);
            }
        }

        @Override
        public void onVideoSizeChanged() {

        }
    };

    @Override
    public BaseStatusListener addLaiedListener(String laiedUrl) {
        // URLs that start with the ad prefix get the ad listener and headType 0. Every other URL,
        // including null, gets the video listener and headType 1.
        if (laiedUrl != null && laiedUrl.startsWith("pptv&ad:")) {
            LogUtils.d("PLAYER--", "[Transatction][ log:add ad Listener]");
            headType = 0;
            return adListener;
        } else {
            LogUtils.d("PLAYER--", "[Transatction][ log:add video Listener]");
            headType = 1;
            return playListener;
        }
    }

    /**
     * The player's speed is read when the message is posted, and the view shows it once the delay
     * has passed. The MSG_ON_UPDATE_SPEED case re-posts with a 1000 ms delay, which gives a
     * once-per-second loop. Buffer start (event 4) starts the loop with delay 0 and buffer end
     * removes the pending message. With no player, pending speed messages are removed, which also
     * ends the loop.
     */
    private void sendSpeedUpdateMsg(int duration) {
        if (this.mPlayer != null) {
            Message msg = Message.obtain();
            msg.what = MSG_ON_UPDATE_SPEED;
            msg.arg1 = this.mPlayer.getSpeed();
            getMyHandler().sendMessageDelayed(msg, duration);
        } else if (getMyHandler() != null) {
            getMyHandler().removeMessages(MSG_ON_UPDATE_SPEED);
        }
    }

    /**
     * Receives callbacks for ad URLs. Some statuses are translated into ad-specific messages, and
     * after the switch every status, including ones not listed, is published as a status change
     * with 1000 added.
     */
    private BaseStatusListener adListener = new BaseStatusListener() {
        @Override
        public void onStatus(int status, MediaPlayInfo mediaInfo) {
            LogUtils.v("PLAYER--", "[Listener][STATUS][AD-" + status + "] ");
            switch (status) {
                case 5:
                    LogUtils.d("PLAYER--", "[Listener][STATUS][AD-PREPARED] ");
                    Message preparedMsg = Message.obtain();
                    preparedMsg.what = MSG_ON_PREPARED;
                    getMyHandler().sendMessage(preparedMsg);
                    break;
                case 6:
                    //播放开始
                    LogUtils.v("AD--", "[Listener][STATUS][AD-STARTED] ");
                    // An ad start clears adComplete and starts the ad progress loop. For playType
                    // 1 it also drops any block on user input for this ad.
                    adComplete = false;
                    if (playType == 1) {
                        //轮播广告情况下来一个处理来一个
                        abandonUserAction = false;
                    }
                    runAdProgressThread();
                    Message startturnMsg = Message.obtain();
                    startturnMsg.what = MSG_ON_AD_START;
                    getMyHandler().sendMessage(startturnMsg);
                    // The ad has really started, so the pending ad-overtime message is withdrawn
                    // before it can mark the ad as played or report a boot-ad error.
                    if (myHandler != null) {
                        myHandler.removeMessages(MSG_ON_AD_OVERTIME_STATUS);
                        LogUtils.v("PLAYER--", "[Listener][remove status overtime msg because status is ready]");
                    }
                    // ready is cleared on every ad start. It becomes true again only when the main
                    // video's ready event is handled in MSG_ON_READY.
                    ready = false;//每次开始都位置ready为false;
                    break;
                case 7:
                    //播放停止
                    LogUtils.d("PLAYER--", "[Listener][STATUS][AD-STOPPED] ");
                    Message stopTurnMsg = Message.obtain();
                    stopTurnMsg.what = MSG_ON_AD_STOP;
                    getMyHandler().sendMessage(stopTurnMsg);

                    break;
                case 9:
                    //播放完成
                    LogUtils.d("PLAYER--", "[STATUS][Ad Complete]");
                    // On ad completion the countdown is finished on mAdController. When playType
                    // is 4, it is also finished on mOpenAdController.
                    adComplete = true;
                    if (mAdController != null) {
                        mAdController.finishAdCountDown();
                        LogUtils.d("AD--", "[AD][Ad success]");
                    } else {
                        LogUtils.d("AD--", "[AD][log:finish ad fail because adcontroller=" + mAdController + "]");
                    }

                    if (playType == 4 && mOpenAdController != null) {
                        mOpenAdController.finishAdCountDown();
                        LogUtils.d("AD--", "[AD][Log:finish openAd success ]");
                    } else {
                        LogUtils.d("AD--", "[AD][finish ad fail because openAdcontroller=" + mAdController + "]");
                    }
                    break;
                case 2:
                    //播放错误
                    LogUtils.d("PLAYER--", "[Listener][STATUS][AD-ERROR] ");
                    Message errotTurnMsg = Message.obtain();
                    errotTurnMsg.what = MSG_ON_AD_ERROR;
                    // The error is carried in obj as a "what|extra" string, for example what 1 and
                    // extra 2 give "1|2". mediaInfo must be non-null here because it is read
                    // directly.
                    errotTurnMsg.obj = mediaInfo.what + "|" + mediaInfo.extra;
                    getMyHandler().sendMessage(errotTurnMsg);
                    break;
                default:
                    break;
            }

            // This runs after the switch for every ad status. For example, ad status 9 is stored
            // as 1009 and posted, and the handler then passes 1009 to
            // appCallbackListener.onStatus.
            mStatus = status + 1000;
            Message msg = Message.obtain();
            msg.arg1 = mStatus;
            msg.what = MSG_ON_STATUS_CHANGED;
            getMyHandler().sendMessage(msg);
        }

        @Override
        public void onEvent(int event, MediaPlayInfo mediaInfo) {
            LogUtils.v("PLAYER--", "[Listener][EVENT][AD-" + event + "] ");
            switch (event) {
                case 0:
                    LogUtils.d("PLAYER--", "[Listener][STATUS][AD-READY] ");
                    adComplete = false;
                    break;
                case 15:
                    // Event 15 keeps the latest buffering percent. MSG_ON_DURATION_UPDATE reads it
                    // and forwards it with each progress tick.
                    buffreingPercent = mediaInfo.bufferingPercent;
                    break;
                default:
                    break;
            }

        }

        @Override
        public void onInfo(int what, int extra) {
        }

    };
    /**
     * Written from the event 15 callbacks of both listeners and read on the handler thread at each
     * progress update.
     */
    private int buffreingPercent;
    //播放部分的回调
    private BaseStatusListener playListener = new BaseStatusListener() {
        @Override
        public void onStatus(int status, MediaPlayInfo mediaInfo) {
            mStatus = status;
            hasError = mStatus == 2;
            // The view receives the status here and again when MSG_ON_STATUS_CHANGED is handled,
            // so view code must accept the same status twice.
            if (getView() != null) {
                getView().onStatus(status);
            }
            Message msg = Message.obtain();
            msg.arg1 = mStatus;
            msg.what = MSG_ON_STATUS_CHANGED;
            getMyHandler().sendMessage(msg);
            switch (status) {
                case 0:
                    LogUtils.d("PLAYER--", "[Listener][OnStatus()][IDLE]");
                    break;
                case 1:
                    LogUtils.d("PLAYER--", "[Listener][[OnStatus()]][RELEASED]");
                    break;
                case 3:
                    LogUtils.d("PLAYER--", "[Listener][[OnStatus()]][INITIALIZED]");
                    // INITIALIZED starts a new session, so sendStarted is reset. Pause, error and
                    // buffering QoS reports then wait for the next ready or started signal.
                    sendStarted = false;
                    break;
                case 4:
                    LogUtils.d("PLAYER--", "[Listener][[OnStatus()]][PREPARING]");
                    break;
                case 5:
                    LogUtils.d("PLAYER--", "[Listener][[OnStatus()]][PREPARED]");
                    LogUtils.v("PLAYER--", "[Listener][STATUS][PREPARED][SeekTime:" + seekTimeBeforeStart + "]");
                    mIsSeekFromPrepared = true;
                    Message preparedMsg = Message.obtain();
                    preparedMsg.what = MSG_ON_PREPARED;
                    getMyHandler().sendMessage(preparedMsg);
                    // sectionId is put into playParamMap before the QoS info is built, so the
                    // prepared report (code 11) carries it. Without a playObj the value is "0".
                    playParamMap.put("sectionId",
                            playObj == null ? "0" : playObj.sectionId);
                    QosHelper.getInstance().onStatus(11, QosHelper.getInstance().getmQosinfo(contextRef.get(),
                            playParamMap, seekCount, seekEndTime));
                    // Prepared also triggers the pre-start statistics report, which
                    // sendBipOnStatus skips when the prepare comes from a resolution change.
                    sendBipOnStatus(5, mediaInfo);
                    StatisticsManager.getInstance().onPrepared();
                    break;
                case 6:
                    //播放开始
                    LogUtils.d("PLAYER--", "[Listener][[OnStatus()]][STARTED]");
                    // The progress loop is started on every STARTED status. Because the runnable
                    // is reused on a single-thread executor, a second STARTED queues a run that
                    // begins only after the current loop exits.
                    runUpdateProgressThread();
                    // isFtStart(false) marks this code-7 report as a normal start. The
                    // quality-switch end (event 7) sends the same code after calling
                    // isFtStart(true).
                    QosHelper.getInstance().isFtStart(false);
                    QosHelper.getInstance().onStatus(7, QosHelper.getInstance().getmQosinfo(contextRef.get(),
                            playParamMap, seekCount, seekEndTime));
                    LogUtils.v("PLAYER--", "[Listener][STATUS][STARTED]");
                    Message startturnMsg = Message.obtain();
                    startturnMsg.what = MSG_ON_STARTED;
                    getMyHandler().sendMessage(startturnMsg);
                    // sendStarted opens the gate for later pause, error, buffering and seek QoS
                    // reports. abandonUserAction is cleared so user input is taken again.
                    sendStarted = true;
                    abandonUserAction = false;
                    break;
                case 7:
                    //播放停止
                    LogUtils.d("PLAYER--", "[Listener][[OnStatus()]][STOPPED]");
                    LogUtils.v("PLAYER--", "[Listener][STATUS][STOPPED][MediaInfo-" + (mediaInfo == null ? "null" : mediaInfo.toString()) + "]");
                    QosHelper.getInstance().onStatus(10, QosHelper.getInstance().getmQosinfo(contextRef.get(),
                            playParamMap, seekCount, seekEndTime));
                    // On a stop during a resolution change, seekCount is kept, so the seek count
                    // reported to QoS carries across the quality switch. Any other stop starts it
                    // again from 0.
                    if (!isResulotionChange) {
                        seekCount = 0;
                    }
                    Message stopTurnMsg = Message.obtain();
                    // The stop message carries position in arg1 and duration in arg2. mediaInfo
                    // must be non-null for this status because it is read without a check.
                    stopTurnMsg.arg1 = mediaInfo.currentPos;
                    stopTurnMsg.arg2 = mediaInfo.duration;
                    stopTurnMsg.what = MSG_ON_STOPED;
                    getMyHandler().sendMessage(stopTurnMsg);
                    sendBipOnStatus(7, mediaInfo);
                    // Watch history is written only when the player marks this stop as worth
                    // saving. Otherwise the case ends after the stop report.
                    if (!mediaInfo.shouldSaveWatchHistroy) {
                        break;
                    }
                    // The database work runs on a new thread for each stop. With no record for
                    // mediaInfo.id, a new one is built from the EPG bean, play id, position and
                    // duration. Otherwise the existing record gets the play id, the completion
                    // flag and the stop position. onCompletion is read when the thread runs, and
                    // it is set by onStatusCompletion.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            WatchHistory watchHistory = VideoUtil.queryWatchHistoryFromDB(mediaInfo.id);
                            if (null == watchHistory) {
                                LogUtils.d("DB--", "[Listener][DB][LOG:watch record is null ,build now!" + mediaInfo.id + "]");
                                VideoUtil.saveWatchHistroyDB(VideoUtil.buildWatchHistroy(((VideoBean) mediaInfo.videoBean).getEpgVideoBean(), mediaInfo.playId, mediaInfo.currentPos, mediaInfo.duration));
                            } else {
                                LogUtils.d("DB--", "[Listener][DB][LOG:watch record is not null ,update now!" + mediaInfo.id + ",subid:" + mediaInfo.playId + "]");
                                watchHistory.setSubEpgId(mediaInfo.playId);
                                watchHistory.setWatchCompleted(onCompletion);
                                watchHistory.setWatchTime(mediaInfo.currentPos);
                                boolean result = VideoUtil.updateWatchTimeHistroyDB(watchHistory);
                                LogUtils.i("DB--", "[Listener][STATUS:STOP][DB][UPDATE][pos: " + mediaInfo.currentPos + ",isCompleted:" + onCompletion + "][Result:" + result + "]");
                            }
                        }
                    }).start();
                    break;
                case 9:
                    //播放完成

                    LogUtils.d("PLAYER--", "[Listener][[OnStatus()]][COMPLETED]");
                    // Shares onStatusCompletion with the progress loop, which calls it when it
                    // ends playback early.
                    onStatusCompletion();

                    break;
                case 8:
                    //播放暂停
                    LogUtils.d("PLAYER--", "[Listener][[OnStatus()]][PAUSED]");
                    Message pauseMsg = Message.obtain();
                    pauseMsg.what = MSG_ON_PAUSED;
                    getMyHandler().sendMessage(pauseMsg);
                    // Pause is reported to QoS only after ready or start has been signalled, so a
                    // pause during preparation sends nothing.
                    if (sendStarted) {
                        QosHelper.getInstance().onStatus(8, QosHelper.getInstance().getmQosinfo(contextRef.get(),
                                playParamMap, seekCount, seekEndTime));
                    } else {
                        LogUtils.v("QOS--", "[Listener][QOS][Log:Qos not send pause before send start]");
                    }
                    break;
                case 2:
                    //播放错误
                    abandonUserAction = false;
                    String errorMsg = mediaInfo.what + "|" + mediaInfo.extra;
                    LogUtils.v("PLAYER--", "[Listener][OnStatus][ERROR][msg" + (errorMsg == null ? "" : errorMsg) + "]");
                    Message errotTurnMsg = Message.obtain();
                    errotTurnMsg.what = MSG_ON_ERROR;
                    errotTurnMsg.obj = errorMsg;
                    getMyHandler().sendMessage(errotTurnMsg);
                    // The error QoS report (code 5, also sent on completion) is sent only once
                    // playback has signalled ready or start.
                    if (sendStarted) {
                        QosHelper.getInstance().onStatus(5, QosHelper.getInstance().getmQosinfo(contextRef.get(),
                                playParamMap, seekCount, seekEndTime));
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onEvent(int event, MediaPlayInfo mediaInfo) {
            // Every raw event goes to the app callback before this controller handles it,
            // including events the switch ignores.
            if(getPlayerStatusCallback()!=null){
                getPlayerStatusCallback().onEvent(event,mediaInfo);
            }
            switch (event) {
                case 0:
                    LogUtils.v("PLAYER--", "[Listener][EVENT][READY]");
                    // Ready also sets sendStarted, so QoS gating opens at ready even if STARTED
                    // has not arrived yet.
                    sendStarted = true;
                    Message readyMsg = Message.obtain();
                    readyMsg.what = MSG_ON_READY;
                    getMyHandler().sendMessage(readyMsg);
                    break;
                case 4:

                    // isBuffering is read by MSG_ON_READY, which shows the buffering view again
                    // when ready arrives in the middle of a buffering period.
                    isBuffering = true;
                    Message bufferStartMsg = Message.obtain();
                    bufferStartMsg.what = MSG_ON_BUFFRED_STARTED;
                    getMyHandler().sendMessage(bufferStartMsg);
                    // A delay of 0 starts the once-per-second speed display at once. Buffer end
                    // (event 5) stops it.
                    sendSpeedUpdateMsg(0);
                    LogUtils.v("PLAYER--", "[Listener][EVENT][BUFF:START]");

                    // seekTo sets seekType. A buffering start that comes from neither a player
                    // seek nor a quality switch resets it to -1, so statistics record it as a
                    // plain stall.
                    if (!onPlayerSeeking && !onChangeFt) {
                        seekType = -1;
                    }
                    // sendBufferStarted pairs code 701 with 702. Only one 701 goes out per
                    // buffering period, and 702 is sent only if a 701 went out first. Both also
                    // require sendStarted.
                    if (!sendBufferStarted && sendStarted) {
                        sendBufferStarted = true;
                        QosHelper.getInstance().onStatus(701, QosHelper.getInstance().getmQosinfo(contextRef.get(),
                                playParamMap, seekCount, seekEndTime));
                    } else {
                        LogUtils.v("QOS--", "[Listener][QOS][LOG:Qos not send bufferStart before send start or has send bufferStart]");
                    }
                    StatisticsManager.getInstance().onBufferingStart(seekType);


                    break;
                case 5:
                    isBuffering = false;
                    Message bufferEndMsg = Message.obtain();
                    bufferEndMsg.what = MSG_ON_BUFFRED_END;
                    getMyHandler().sendMessage(bufferEndMsg);
                    getMyHandler().removeMessages(MSG_ON_UPDATE_SPEED);
                    LogUtils.v("PLAYER--", "[Listener][EVENT][BUFF:END]");

                    if (sendBufferStarted && sendStarted) {
                        sendBufferStarted = false;
                        QosHelper.getInstance().onStatus(702, QosHelper.getInstance().getmQosinfo(contextRef.get(),
                                playParamMap, seekCount, seekEndTime));
                    }
                    StatisticsManager.getInstance().onBufferingEnd(seekType);
                    break;
                case 15:
                    buffreingPercent = mediaInfo.bufferingPercent;
                    break;
                case 8:
                    LogUtils.v("PLAYER--", "[EVENT][onSwithEngineStart]");
                    Message engMsg = Message.obtain();
                    engMsg.what = MSG_CHANGE_ENG_START;
                    getMyHandler().sendMessage(engMsg);
                    break;
                case 9:
                    LogUtils.v("PLAYER--", "[Listener][EVENT][onSwithEngineEnd]");
                    break;
                case 6:
                    LogUtils.v("PLAYER--", "[Listener][EVENT][onSwitchQualityStart]");
                    // onChangeFt stays true for the whole quality switch and keeps seekType from
                    // being reset on the buffering it causes. QoS sees the switch as a stop report
                    // here and a start report at event 7.
                    onChangeFt = true;
                    if (sendStarted) {
                        QosHelper.getInstance().onStatus(10, QosHelper.getInstance().getmQosinfo(contextRef.get(),
                                playParamMap, seekCount, seekEndTime));
                    }


                    Message switchBeginMsg = Message.obtain();
                    switchBeginMsg.what = MSG_ON_SWITCH_START;
                    getMyHandler().sendMessage(switchBeginMsg);
                    break;
                case 7:
                    LogUtils.v("PLAYER--", "[Listener][EVENT][onSwithQualityEnd]");
                    onChangeFt = false;
                    // qosFt is updated to the new mCurrentFt before the QoS info is built, so the
                    // start report after the switch names the new quality.
                    playParamMap.put("qosFt", "" + mCurrentFt);
                    QosHelper.getInstance().isFtStart(true);
                    QosHelper.getInstance().onStatus(7, QosHelper.getInstance().getmQosinfo(contextRef.get(),
                            playParamMap, seekCount, seekEndTime));


                    Message switchEndMsg = Message.obtain();
                    switchEndMsg.what = MSG_ON_SWITCH_END;
                    getMyHandler().sendMessage(switchEndMsg);
                    break;
                case 12:
                    Message seekStartMsg = Message.obtain();
                    LogUtils.v("PLAYER--", "[Listener][EVENT][SEEK:START]");
                    seekStartMsg.what = MSG_ON_SEEK_START;
                    getMyHandler().sendMessage(seekStartMsg);
                    // onPlayerSeeking pauses the progress loop's updates and makes a buffer start
                    // during the seek report interal as false.
                    onPlayerSeeking = true;
                    break;
                case 13:
                    Message seekEndMsg = Message.obtain();
                    LogUtils.v("PLAYER--", "[Listener][EVENT][SEEK:END][POS:" + (mediaInfo == null ? "" : mediaInfo.currentPos) + "]");
                    seekEndMsg.what = MSG_ON_SEEK_END;
                    getMyHandler().sendMessage(seekEndMsg);
                    onPlayerSeeking = false;
                    // Seek time adds up across seeks. For example, seekTo at 1000 ms and seek end
                    // at 1450 ms add 450 to seekEndTime, which every later QoS report includes.
                    // The report needs sendSeekStarted from seekTo and an earlier ready or start.
                    if (sendSeekStarted && sendStarted) {
                        seekEndTime += System.currentTimeMillis() - seekStartTime;
                        sendSeekStarted = false;
                        QosHelper.getInstance().onStatus(100, QosHelper.getInstance().getmQosinfo(contextRef.get(),
                                playParamMap, seekCount, seekEndTime));
                    }
                    break;
                case 14:
                    // Surface changes are forwarded 100 ms later through MSG_ON_SURFACE_CHANGE.
                    surfaceChangeCallback(mediaInfo);

                    break;
                case 10:
                    // Event 10 makes the expression true and sets abandonUserAction. In case 11
                    // the same expression compares 11 with 10, so it clears the flag.
                    abandonUserAction = event == 10;
                    break;
                case 11:
                    abandonUserAction = event == 10;
                    break;
                default:
                    break;
            }

        }

        @Override
        public void onInfo(int what, int extra) {
        }


    };

    /**
     * Runs on the handler through MSG_ON_COMPLETION and chooses what comes next by playType. Type
     * 0 moves to the next episode of a collection, returns to the carousel, or asks the auto-play
     * listener. Type 1 always calls changeToNext. Type 2 may only close the activity.
     */
    void onVideoCompletion() {
        LogUtils.v("PLAYER--", "[Callback][Status][Completed]");
        switch (playType) {
            case 0:
                if (getView() != null) {
                    getView().onCompletion();
                }
                //合集时播放下一集
                if (VideoUtil.isCollection(videoBean.getEpgVideoBean()) && playObj != null && playObj.fdn != 1) {
                    try {
                        changeToNext();
                    } catch (PlayParameterErrorException e) {
                        e.printStackTrace();
                    }
                } else {
                    LogUtils.v("PLAYER--", "[PlayStatusController][Callback][log>>>change to next fail because collection is false or playObj.fdn=" + (playObj == null ? "" : playObj.fdn) + "]");
                    // When a collection cannot continue, a video opened from the carousel goes
                    // back to it. Only otherwise are the auto-play listener and the
                    // close-on-completion setting used.
                    if (isCarouseToVod) {
                        backToCarouse();
                    } else {
                        LogUtils.v("PLAYER--", "[PlayStatusController][Callback][log>>>back to carouse fail because isCarouseToVod=" + isCarouseToVod);
                        if (mAutoPlayNextListener != null) {
                            // The auto-play listener is called with null on a new thread, not on
                            // the handler thread.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    mAutoPlayNextListener.onPlayNextVideo(null);
                                    LogUtils.i("PLAYER--", "[PlayStatusController][Callback][onPlayNextVideo]");
                                }
                            }).start();
                        }
                        // Closing casts the context to Activity, so when this setting is on,
                        // contextRef must hold an Activity that is still reachable.
                        if (AppConfig.config != null && AppConfig.config.closeActivityAferCompleteion) {
                            ((Activity) contextRef.get()).finish();
                            LogUtils.i("PLAYER--", "[PlayStatusController][Callback][log>>>finish cause by commpleteion]");
                        }
                    }

                }
                break;
            case 1:
                try {
                    changeToNext();
                } catch (PlayParameterErrorException e) {
                    LogUtils.e("PLAYER--", e.toString());
                }
                break;
            case 2:
                if (AppConfig.config != null && AppConfig.config.closeActivityAferCompleteion) {
                    ((Activity) contextRef.get()).finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Called both for a real COMPLETED status and by the progress loop when it ends playback
     * early. It clears sendStarted, sets onCompletion (false for Protation videos, which the stop
     * handler later saves into watch history), posts MSG_ON_COMPLETION, and sends QoS code 5.
     */
    private void onStatusCompletion() {
        LogUtils.v("PLAYER--", "[PlayerStatusController][onCompletion()][playListener][COMPLETED]");
        sendStarted = false;
        if (playObj != null && playObj.isProtationVideo()) {
            onCompletion = false;
        } else {
            onCompletion = true;
        }
        Message completeMsg = Message.obtain();
        completeMsg.what = MSG_ON_COMPLETION;
        getMyHandler().sendMessage(completeMsg);

        QosHelper.getInstance().onStatus(5, QosHelper.getInstance().getmQosinfo(contextRef.get(),
                playParamMap, seekCount, seekEndTime));
    }

    private Handler getMyHandler() {
        return this.myHandler;
    }

    /**
     * Runs every UI-facing step on one Looper thread. Each case reads the controller again through
     * self.get(), so playback state is taken at handling time, not at posting time.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<PlayerStatusController> self;

        public MyHandler(PlayerStatusController pc) {
            this.self = new WeakReference<PlayerStatusController>(pc);
        }

        @Override
        public void handleMessage(Message msg) {
            // Once the controller has been garbage collected, queued messages are dropped without
            // any work.
            if (null == self || null == self.get()) {
                return;
            }
            switch (msg.what) {
                case MSG_ON_PREPARING:
                    LogUtils.v("MSG--", "[msg][playType：" + self.get().playType + "][MSG_ON_PREPARING][abandonUserAction=" + self.get().abandonUserAction + "]");

                    break;
                // For playType 4 the error goes only to the boot-ad listener. Other types mark the
                // ad as played and as failed on mAdController, then tell the app callback.
                case MSG_ON_AD_ERROR:
                    LogUtils.v("MSG--", "[msg][playType：" + self.get().playType + "][MSG_ON_AD_ERROR]");
                    if (self.get().getView() != null) {
                        self.get().getView().onInfoLoading(false);
                    }
                    if (4 == self.get().playType) {
                        if (self.get().mBootAdListener != null) {
                            self.get().mBootAdListener.bootAdError();
                        }
                        break;
                    }
                    if (self.get().mAdController != null) {
                        self.get().mAdController.onAdPlayed();
                        self.get().mAdController.sendAdShowError();
                    }
                    if (self.get().appCallbackListener != null) {
                        self.get().appCallbackListener.onAdError(msg.arg1, msg.arg2);
                    }
                    break;
                case MSG_ON_AD_START:
                    LogUtils.v("MSG--", "[msg][playType：" + self.get().playType + "][MSG_ON_AD_START]");
                    LogUtils.d("VIEW--", "[msg][view][log:getView.onLoading(false)");
                    if (self.get().getView() != null) {
                        self.get().getView().onInfoLoading(false);
                        self.get().getView().onLoading(false);
                    }
                    // For playType 4, the start is reported to mOpenAdController with a fixed id.
                    // Other types use mAdController with vastAdParam's ad id, or a fixed id when
                    // there is no param. That ad id must be a decimal integer string, because
                    // Integer.parseInt throws on anything else.
                    if (4 == self.get().playType) {
                        self.get().mOpenAdController.onAdStarted(501011);
                        self.get().mOpenAdController.startCountTime();
                        break;
                    }
                    if (self.get().mAdController != null) {
                        self.get().mAdController.onAdStarted(self.get().vastAdParam == null ? 300001 : Integer.parseInt(self.get().vastAdParam.getAdId()));
                        self.get().mAdController.startCountTime();
                        LogUtils.d("MSG--", "[msg][log:on status Ad STARTED]");
                        break;
                    }
                    // Reached when playType is not 4 and mAdController is null, so no ad start is
                    // recorded.
                    LogUtils.d("MSG--", "[msg][log:self.get() is null so Ad not STARTED]");
                    break;
                case MSG_ON_AD_STOP:
                    LogUtils.v("MSG--", "[msg][playType：" + self.get().playType + "][MSG_ON_AD_STOP]");
                    break;
                case MSG_CHANGE_ENG_START:
                    self.get().showActiveView(false);
                    break;
                case MSG_ON_SWITCH_START:
                    LogUtils.v("MSG--", "[msg][playType：" + self.get().playType + "][MSG_ON_SWITCH_START]");
                    // The switch toast needs logic control enabled, a playType other than 5, no
                    // pending ad and a view. The view is then cast to ILiveVideoView.
                    if (!self.get().isLogicControllDisable() && self.get().playType != 5 && !self.get().waitAd && self.get().getView() != null) {
                        ((ILiveVideoView) self.get().getView()).showSwitchStartToast();
                    }
                    break;
                case MSG_ON_SWITCH_END:
                    LogUtils.v("MSG--", "[msg][playType：" + self.get().playType + "][MSG_ON_SWITCH_END]");
                    if (!self.get().isLogicControllDisable() && self.get().playType != 5 && !self.get().waitAd && self.get().getView() != null) {
                        ((ILiveVideoView) self.get().getView()).showSwitchEndToast();
                    }
                    // If the player was paused (status 8) when the quality switch ended, playback
                    // resumes through pauseOrResume(true). That also hides the active view.
                    if (self.get().mStatus == 8) {
                        self.get().pauseOrResume(true);
                    }

                    break;
                case MSG_ON_DURATION_UPDATE:
                    // Posted by the progress loop: arg1 is the position and arg2 the duration.
                    // Each tick forwards the latest buffering percent and then the progress to
                    // appCallbackListener.
                    int duration = msg.arg1;
                    int totalTime = msg.arg2;
                    if (null == self.get() || self.get().appCallbackListener == null) {
                        LogUtils.v("VIEW--", "[PlayStatusController][Msg][MSG_ON_DURATION_UPDATE][log>> null == self.get()||self.get().appCallbackListener!=null,won't setViewProgress]");
                        return;
                    }
                    LogUtils.v("VIEW--", "[PlayStatusController][Msg][MSG_ON_DURATION_UPDATE][log>> msg:duration:" + duration + ",percent:" + self.get().buffreingPercent + "]");

                    self.get().appCallbackListener.onBufferingUpdate(self.get().buffreingPercent);
                    self.get().appCallbackListener.onProgressUpdate(duration, totalTime);
                    break;

                case MSG_ON_STARTED:
                    LogUtils.v("MSG--", "[msg][playType：" + self.get().playType + "][MSG_ON_STARTED][abandonUserAction=" + self.get().abandonUserAction + "]");
                    // Actual playback start hides the pause ad and clears the loading and ad
                    // states on the view.
                    self.get().dissmissPauseAd();
                    if (self.get().getView() != null) {
                        self.get().getView().onStarted();
                        self.get().getView().onInfoLoading(false);
                        self.get().getView().onAdFinished();
                    }
                    break;
                case MSG_ON_PAUSED:
                    LogUtils.v("MSG--", "[msg][playType：" + self.get().playType + "][MSG_ON_PAUSED][abandonUserAction=" + self.get().abandonUserAction + "]");
                    if (self.get().getView() != null) {
                        self.get().getView().onPaused();
                    }
                    break;
                case MSG_ON_BUFFRED_STARTED:
                    LogUtils.v("MSG--", "[msg][playType：" + self.get().playType + "][MSG_ON_BUFFRED_STARTED][abandonUserAction=" + self.get().abandonUserAction + "]");
                    // Buffer start and end go through appCallbackListener, so the view, the
                    // stall-counting timer and the app callback all respond on the handler thread.
                    self.get().appCallbackListener.onBufferStart();
                    break;
                case MSG_ON_BUFFRED_END:
                    LogUtils.v("MSG--", "[msg][playType：" + self.get().playType + "][MSG_ON_BUFFRED_END][abandonUserAction=" + self.get().abandonUserAction + "]");
                    self.get().appCallbackListener.onBufferEnd();
                    break;
                case MSG_ON_SEEK_END:
                    LogUtils.v("MSG--", "[msg][playType：" + self.get().playType + "][MSG_ON_SEEK_END]");
                    break;
                case MSG_ON_LODING:
                    LogUtils.v("MSG--", "[msg][playType：" + self.get().playType + "][MSG_ON_LODING][abandonUserAction=" + self.get().abandonUserAction + "]");
                    if (self.get().getView() != null) {
                        self.get().getView().onInfoLoading(false);
                        self.get().getView().onLoading(true);
                    }
                    break;
                case MSG_ON_READY:
                    // Ready clears abandonUserAction and sets ready. All view work and the flag
                    // resets below happen only while a view exists.
                    self.get().abandonUserAction = false;
                    self.get().ready = true;
                    LogUtils.v("MSG--", "[msg][playType：" + self.get().playType + "][MSG_ON_READY][abandonUserAction=" + self.get().abandonUserAction + "][duration:" + self.get().getDuration() + "]");
                    if (self.get().getView() != null) {

                        self.get().getView().onInfoLoading(false);
                        self.get().getView().onLoading(false);
                        if (self.get().isBuffering) {
                            LogUtils.d("VIEW--", "[msg][VIEW][log:on ready,show bufferingView]");
                            self.get().getView().onBufferStart();
                        }
                        LogUtils.d("PLAYER--", "[PlayStatusController][Callback][Event][Ready][getDuration:" + self.get().getDuration() + "]");
                        // onReady is skipped after a resolution change, so a quality switch does
                        // not replay the start-of-playback view logic. That flag is cleared a few
                        // lines below.
                        if (!self.get().isLogicControllDisable() && !self.get().isResulotionChange) {
                            self.get().getView().onReady(self.get().seekTimeBeforeStart, self.get().showKeyInfo);
                        }
                        // For playType 0 with logic control enabled, a Protation video shows the
                        // Protation view. Every other case hides it. The view must implement
                        // IVodPlayerContract.View for this cast.
                        if (self.get().playType == 0 && self.get().playObj != null && !self.get().isLogicControllDisable() && self.get().playObj.isProtationVideo()) {
                            //让view层决定view的展现
                            LogUtils.w("MSG--", "[msg][playType：" + self.get().playType + "][MSG_ON_READY][abandonUserAction=" + self.get().abandonUserAction + "][method][showProtationView()]");
                            LogUtils.w("VIEW--", "[msg][playType：" + self.get().playType + "][MSG_ON_READY][abandonUserAction=" + self.get().abandonUserAction + "][method][showProtationView()]");
                            ((IVodPlayerContract.View) self.get().getView()).showProtationView(true);
                        } else {
                            ((IVodPlayerContract.View) self.get().getView()).showProtationView(false);
                        }
                        // showKeyInfo and isPrompt are set again for the next ready, and
                        // isResulotionChange is cleared, so the next stop and prepare are treated
                        // as normal.
                        self.get().showKeyInfo = true;
                        self.get().isPrompt = true;
                        self.get().isResulotionChange = false;
                        if (self.get().playType == 0) {
                            // The floating ad is loaded only for playType 0 when
                            // AppConfig.mShouldShowNatantAd is on.
                            if (AppConfig.mShouldShowNatantAd) {
                                self.get().loadNatantAd(self.get().requestWebViewUrl(), 1);
                            }
                        }
                    }
                    break;
                case MSG_ON_BUFFREING_STUCK:
                    LogUtils.v("MSG--", "[msg][playType：" + self.get().playType + "][MSG_ON_BUFFREING_STUCK]");
                    // The stall toast is shown only if user input is not being dropped, logic
                    // control is enabled, playType is not 5, no ad is pending and a view exists.
                    if (!self.get().abandonUserAction && !self.get().isLogicControllDisable() && self.get().playType != 5 && !self.get().waitAd && self.get().getView() != null) {
                        ((ILiveVideoView) self.get().getView()).showBufferingStuckToast(true, UserAppConfig.VIEW_TOAST_TIME_SHORT_MILLSEC);
                        LogUtils.v("MSG--", "[msg][playType：" + self.get().playType + "][showBufferingStuckToast]");
                    }
                    break;
                case MSG_ON_COMPLETION:
                    LogUtils.v("MSG--", "[msg][playType：" + self.get().playType + "][MSG_ON_COMPLETION[abandonUserAction=" + self.get().abandonUserAction + "]");
                    self.get().onVideoCompletion();
                    break;
                case MSG_ON_STOPED:
                    LogUtils.v("MSG--", "[msg][playType：" + self.get().playType + "][MSG_ON_STOPED][abandonUserAction=" + self.get().abandonUserAction + "]");
                    // A stop cancels any pending auto-hide of the active view before the view is
                    // reset, so a late hide cannot act on the reset view.
                    removeMessages(MSG_HIDE_ACTIVEVIEW);
                    LogUtils.i("MSG--", "[msg][removeMessages(MSG_HIDE_ACTIVEVIEW)]");

                    if (self.get().getView() != null) {
                        self.get().dissmissPauseAd();
                        self.get().getView().resetView();
                        self.get().getView().onStoped();
                        break;
                    }
                    LogUtils.i("VIEW--", "[msg][removeMessages(MSG_HIDE_ACTIVEVIEW)][getView==null]");

                    break;
                case MSG_ON_ERROR:
                    LogUtils.v("MSG--", "[msg][playType：" + self.get().playType + "][MSG_ON_ERROR][abandonUserAction=" + self.get().abandonUserAction + "]");
                    // The error text is recorded in statistics and in the crash log even when
                    // there is no view. The view shows a fixed message that suggests switching the
                    // player engine, along with the "what|extra" detail.
                    StatisticsManager.getInstance().onError((String) msg.obj);
                    if (self.get().getView() != null) {
                        self.get().getView().onInfoLoading(false);
                        LogUtils.e("PLAYER--", "[PlayStatusController][Callback][Status][Error>>>msg:" + (String) msg.obj + "]");
                        self.get().getView().onError("播放错误,可尝试切换播放器引擎解决问题", (String) msg.obj, true);

                    }
                    FeedBackManager.INSTANCE.writeCrashLog((String) msg.obj);
                    break;
                case MSG_USER_SEEK_COMPLETED:
                    LogUtils.v("MSG--", "[msg][playType：" + self.get().playType + "][MSG_USER_SEEK_COMPLETED]");
                    // After a user seek the active view is shown, which schedules its auto-hide,
                    // unless the player is paused.
                    if (self.get().mStatus != 8) {
                        self.get().showActiveView(true);
                    }
                    break;
                case MSG_HIDE_ACTIVEVIEW:
                    LogUtils.v("MSG--", "[msg][playType：" + self.get().playType + "][MSG_HIDE_ACTIVEVIEW]");
                    // While the user is still seeking, the view is shown again instead of hidden.
                    // Because showActiveView(true) posts this message again, hiding keeps being
                    // pushed back until the seek ends. When paused (status 8) the view is left as
                    // it is.
                    if (self.get().onUserSeek) {
                        self.get().showActiveView(true);
                    } else if (self.get().mStatus != 8) {
                        self.get().showActiveView(false);
                    }
                    LogUtils.d("VIEW--", "[msg][VIEW][Log: hideActiveView(" + self.get().onUserSeek + ")]");
                    break;
                case MSG_ON_UPDATE_SPEED:
                    // The speed loop posts its next tick only while a view exists, so losing the
                    // view stops the loop.
                    if (self.get().getView() != null) {
                        self.get().getView().onSpeedUpdate(msg.arg1);
                        self.get().sendSpeedUpdateMsg(1000);
                    }
                    break;
                case MSG_ON_STATUS_CHANGED:
                    LogUtils.v("MSG--", "[msg][playType：" + self.get().playType + "][MSG_ON_STATUS_CHANGED][abandonUserAction=" + self.get().abandonUserAction + "]");
                    // arg1 is the status at posting time, which may be 1000 or more for ads. The
                    // view gets the current mStatus, which may have changed since posting. Only
                    // main-video status 3 (INITIALIZED) pushes playType to the view.
                    self.get().appCallbackListener.onStatus(msg.arg1);
                    if (self.get().getView() != null) {
                        if (msg.arg1 == 3) {
                            //初始化时，重新设置播放类型，传递给前台。
                            self.get().getView().setPlayType(self.get().playType);
                        }
                        self.get().getView().onStatus(self.get().mStatus);
                    }
                    break;
                // On prepare the view learns whether this is a Protation video. The progress bar
                // is set from playObj.fd (cast to int) and the player's duration. Without a
                // playObj the bar is left unset and a warning is logged.
                case MSG_ON_PREPARED:
                    LogUtils.v("MSG--", "[msg][playType：" + self.get().playType + "][MSG_ON_PREPARED][abandonUserAction=" + self.get().abandonUserAction + "][duration:" + self.get().getDuration() + "]");

                    if (self.get().getView() != null) {
                        if (self.get().playObj != null) {
                            LogUtils.v("MSG--", "[MSG][playType：" + self.get().playType + "][MSG_ON_PREPARED][setViewPropProtation:" + self.get().playObj.isProtationVideo() + "]");
                            self.get().getView().setViewPropProtation(self.get().playObj.isProtationVideo());
                        }
                    }
                    if (self.get().getView() != null) {
                        self.get().getView().onInfoLoading(false);
                        //设置进度条总值
                        if (self.get().playObj != null) {
                            self.get().getView().setProgressBarData((int) self.get().playObj.fd, self.get().getDuration());
                        } else {
                            LogUtils.w("MSG--", "[msg][playType：" + self.get().playType + "][MSG_ON_PAEPARED][abandonUserAction=" + self.get().abandonUserAction + "][Error:playObj is null]");
                        }
                    }
                    if (self.get().playType != 4 && self.get().waitAd) {
                    }
                    break;
                case MSG_ON_AD_OVERTIME_STATUS:
                    // Acts only while an ad is pending or for playType 4. mAdController, when
                    // present, is marked as played. Otherwise the boot-ad listener gets an error.
                    // The ad listener removes this message when an ad really starts.
                    LogUtils.v("MSG--", "[msg][playType：" + self.get().playType + "][MSG_ON_AD_OVERTIME_STATUS][abandonUserAction=" + self.get().abandonUserAction + "]");
                    if (self.get().waitAd || self.get().playType == 4) {
                        if (self.get().mAdController != null) {
                            self.get().mAdController.onAdPlayed();
                        } else if (self.get().mBootAdListener != null) {
                            self.get().mBootAdListener.bootAdError();
                        }
                    }
                    break;
                case MSG_ON_SURFACE_CHANGE:
                    LogUtils.v("MSG--", "[msg][playType：" + self.get().playType + "][MSG_ON_SURFACE_CHANGE][abandonUserAction=" + self.get().abandonUserAction + "]");
                    MediaPlayInfo mediaInfo = (MediaPlayInfo) msg.obj;
                    // The new video size becomes a Rect anchored at (0, 0) with the reported width
                    // and height.
                    Rect rect = new Rect(0, 0, mediaInfo.w, mediaInfo.h);
                    if (self.get().getView() != null) {
                        self.get().getView().onVideoSizeChanged(rect);
                    }
                    self.get().appCallbackListener.onVideoSizeChanged();

                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Sends statistics for two statuses. For 5 (prepared) it sends a pre-start report with content
     * type and title chosen by playType. For 7 (stopped) it sends a stop report with the current
     * quality's bitrate and related values. Both are skipped during a resolution change, so a
     * quality switch does not count as a new view.
     */
    private void sendBipOnStatus(int what, MediaPlayInfo mediaInfo) {
        if (what == 5) {
            String sectionId = "0";
            String sectionTitle = "";

            LogUtils.d("StatisticsManager", "[PlayStatusController][Bip][mediaInfo:" + (mediaInfo == null ? "null" : mediaInfo.toString()) + "]");

            if (!isResulotionChange) {
                VideoBean videoBean = mediaInfo != null ? (VideoBean) mediaInfo.videoBean : null;
                if (videoBean == null) {
                    LogUtils.e("StatisticsManager", "[PlayStatusController][Bip][Exception:videoBean is null,won't invoke onPreStarted]");
                    return;
                }
                if (playObj != null) {
                    sectionId = playObj.sectionId;
                    sectionTitle = playObj.sectionTitle;
                }


                // Carousel playback reports content type 5, passes mvid in both id slots, and
                // takes the type and title from the channel's current program.
                if (playType == 1) {
                    StatisticsManager.getInstance().onPreStarted(vvid, mvid, mvid, sectionId, 5, videoBean.getCarsouProgramListBean().getCurrentChannel().getCurrentProgram().getType(), videoBean.getCarsouProgramListBean().getCurrentChannel().getCurrentProgram().getTitle(),
                            playParamMap.get("userType"), onPreStartedTimeBip, sectionTitle);

                }
                if (playType == 0) {
                    if (videoBean.getEpgVideoBean() == null) {
                        LogUtils.e("StatisticsManager", "[PlayStatusController][Bip][Exception:getEpgVideoBean is null,won't invoke onPreStarted]");
                        return;
                    }
                    // vt is normalized: 3 or 4 is kept and any other value becomes 3. For example,
                    // a collection bean with vt 22 is reported as 3. The title check below still
                    // tests the raw vt of 22.
                    int vt = videoBean != null && videoBean.getEpgVideoBean() != null ? videoBean.getEpgVideoBean().vt : -1;
                    String title = null;
                    vt = vt == 3 || vt == 4 ? vt : 3;
                    if (videoBean.getEpgVideoBean().vt == 22 && VideoUtil.isCollection(videoBean.getEpgVideoBean())) {
                        // For a type-22 collection, the title comes from the last list entry whose
                        // trimmed epgid equals the trimmed mvid. With no match the title stays
                        // null.
                        for (SimpleVideoBean simpleVideoBean : videoBean.getEpgVideoBean().list) {
                            title = simpleVideoBean.epgid != null && simpleVideoBean.epgid.trim().equals(mvid.trim()) ? simpleVideoBean.title : title;
                        }
                    } else {
                        title = videoBean.getEpgVideoBean() != null ? videoBean.getEpgVideoBean().title : null;
                    }
                    if (playParamMap == null) {
                        return;
                    }
                    StatisticsManager.getInstance().onPreStarted(vvid, "" + mediaInfo.id, mvid, sectionId, vt, videoBean.getEpgVideoBean().type, title,
                            playParamMap.get("userType"), onPreStartedTimeBip, sectionTitle);

                }
                if (playType == 2) {
                    if (videoBean.getEpgVideoBean() == null) {
                        LogUtils.e("StatisticsManager", "[PlayStatusController][Bip][Exception:getEpgVideoBean is null,won't invoke onPreStarted]");
                        return;
                    }

                    if (playParamMap == null) {
                        return;
                    }
                    // Type 2 playback reports content type 4 with the EPG bean's own type and
                    // title.
                    StatisticsManager.getInstance().onPreStarted(vvid, mediaInfo.id, mvid, sectionId, 4,
                            videoBean.getEpgVideoBean().type, videoBean.getEpgVideoBean().title,
                            playParamMap.get("userType"), onPreStartedTimeBip, sectionTitle);
                }
            } else {
                LogUtils.d("StatisticsManager", "on started invoked by resolution change,jump ");
            }
        }
        if (what == 7) {
            if (mediaInfo == null) {
                return;
            }

            if (!isResulotionChange) {
                UpperPlayObj upperPlayObj = (UpperPlayObj) mediaInfo.playObj;
                if (upperPlayObj == null) {
                    LogUtils.d("StatisticsManager", "playobj is null ,won't send bip");
                    return;
                }
                // The stop report uses the URL entry for the current quality. Without an entry for
                // mCurrentFt, no stop statistics are sent.
                PlayURL playInfo = upperPlayObj.urls != null ? upperPlayObj.urls.get(mCurrentFt) : null;
                if (playInfo != null) {
                    StatisticsManager.getInstance().onVideoStoped(mCurrentFt, Integer.valueOf(playInfo.bitrate), Integer.valueOf(playInfo.bwt), playInfo.sh, mediaInfo.rdch, mediaInfo.rdchName);
                    LogUtils.d("StatisticsManager", "stop cause by resolution not  change,with mediaInfo:" + mediaInfo.toString());
                } else {
                    LogUtils.d("StatisticsManager", "playInfo.urls.get(mCurrentFt) is null ,won't send bip");
                }

            } else {
                LogUtils.d("StatisticsManager", "stop cause by resolution change,jump --");
            }
        }
    }

    @Override
    public void sendLoading() {
        LogUtils.d("PLAYER--", "send loading--in PlayerStatusController");
        Message msg = Message.obtain();
        msg.what = MSG_ON_LODING;
        getMyHandler().sendMessage(msg);
        onPreStartedTimeBip = System.currentTimeMillis();
    }


    @Override
    public void disableLogicControll(boolean disable) {
        super.disableLogicControll(disable);
        if (disable && mStatus == 8) {
            resume();
        }
    }

    public void surfaceChangeCallback(MediaPlayInfo info) {
        // The MediaPlayInfo object itself goes into the message, and the handler reads its width
        // and height 100 ms later.
        Message msg = Message.obtain();
        msg.obj = info;
        msg.what = MSG_ON_SURFACE_CHANGE;
        getMyHandler().sendMessageDelayed(msg, 100);
    }

    @Override
    public int seekTo(int pos, int type) {
        LogUtils.v("PLAYER--", "[PlayStatusController][seekTo][log>>>seek to " + pos + ",seekType:" + type + "]");

        seekStartTime = System.currentTimeMillis();

        isSeek = true;
        this.seekType = type;
        int result = mPlayer.seekTo(pos);
        seekCount += 1;
        if (!sendSeekStarted) {
            sendSeekStarted = true;
        }
        return result;
    }

    //统计缓冲卡顿次数，命中配置的次数时提示
    private void executeBufferingStuckTimer() {
        if (playingStuckTimes <= AppConfig.config.bufferingStucksTimeShow[AppConfig.config.bufferingStucksTimeShow.length - 1]) {
            if (bufferingTimerRunable == null) {
                bufferingTimerRunable = new Runnable() {
                    @Override
                    public void run() {
                        ThreadLocal<Integer> threadLocal = new ThreadLocal<Integer>();
                        threadLocal.set(0);
                        LogUtils.v("PLAYER--", "[PlayStatusController][log>>>=buffering stuck count thread   strart==]");
                        while (!bufferingEndForOnce) {
                            try {
                                Thread.sleep(100);
                                LogUtils.v("thread-leak-check", "buffer--run---");
                                threadLocal.set(threadLocal.get() + 100);
                                // The counter adds up sleep time in 100 ms steps. For a threshold
                                // of 3000 ms, the tick that reaches 3100 counts one stall. A toast
                                // is posted if the new count equals any configured entry, for
                                // example entries {1, 3} show toasts on the first and third
                                // stalls.
                                if (threadLocal.get() > UserAppConfig.VIDEO_STUCK_TIME_MILLSEC) {
                                    playingStuckTimes += 1;

                                    for (int i = 0; i < AppConfig.config.bufferingStucksTimeShow.length; i++) {
                                        if (playingStuckTimes == AppConfig.config.bufferingStucksTimeShow[i]) {
                                            //Toast提示
                                            getMyHandler().sendEmptyMessage(MSG_ON_BUFFREING_STUCK);
                                            LogUtils.e("PLAYER--", "[PlayStatusController][View][log>>>-----bufferingstucked for once and hit the show toast rule  -----bufferingTime:" + threadLocal.get() + "--stucktimes:" + playingStuckTimes + "]");
                                        }
                                    }
                                    // The loop is ended after one stall is counted, so a single
                                    // long buffering period adds at most one to playingStuckTimes.
                                    bufferingEndForOnce = true;
                                    LogUtils.v("PLAYER--", "[PlayStatusController][View][log>>>bufferingstucked for once  -----bufferingTime:" + threadLocal.get() + "--stucktimes:" + playingStuckTimes + "]");
                                }

                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }

                        LogUtils.v("PLAYER--", "[PlayStatusController][log>>>=buffering stuck count thread   deied==]");
                    }
                };
            }
            if (computeStuckSingleExecutors == null) {
                computeStuckSingleExecutors = Executors.newSingleThreadExecutor();
            }
            computeStuckSingleExecutors.execute(bufferingTimerRunable);
        }
    }

    @Override
    public void showActiveView(boolean show) {
        if (show) {
            LogUtils.d("PLAYER--", "[PlayStatusController][View][log>>>showActive view ]");
            if (playType == 0) {
                if (getView() != null) {
                    ((ILiveVideoView) getView()).showActivateView(show);
                }
                //显示进度条时，要判断是否是电影尾片
                //此处再也ready的时候也做了判断
                if (playObj != null && playObj.isProtationVideo() && !isLogicControllDisable() && getView()!=null) {
                    // For a Protation video the Protation view is hidden while the active view is
                    // shown, so the two do not overlap. The ready handler makes the same check.
                    LogUtils.w("VIEW--", "[PlayStatusController][showActiveView][playType：" + playType + "][abandonUserAction=" + abandonUserAction + "][method][showProtationView(false)]");
                    ((IVodPlayerContract.View) getView()).showProtationView(show ? false : true);
                }
            }
            getMyHandler().removeMessages(MSG_HIDE_ACTIVEVIEW);
            getMyHandler().sendEmptyMessageDelayed(MSG_HIDE_ACTIVEVIEW, UserAppConfig.VIEW_TOAST_TIME_SHORT_MILLSEC);
        } else {
            if (playType == 0) {
                if (!isLogicControllDisable()) {
                    if (getView() != null) {
                        ((ILiveVideoView) getView()).showActivateView(show);
                    }
                    //显示进度条时，要判断是否是电影尾片
                    if (playObj != null && playObj.isProtationVideo() && getView()!=null) {
                        LogUtils.w("VIEW--", "[PlayStatusController][showActiveView][playType：" + playType + "][abandonUserAction=" + abandonUserAction + "][method][showProtationView(true)]");
                        ((IVodPlayerContract.View) getView()).showProtationView(show ? false : true);
                    }
                }
            }
        }
    }

    @Override
    public void pauseOrResume(boolean canPlay) {
        if (canPlay) {
            showActiveView(false);
            LogUtils.d("PLAYER--", "[PlayStatusController][log>>>ok to  RESUME]");
            resume();
        } else {
            showActiveView(true);
            pause();
            LogUtils.d("PLAYER--", "[PlayStatusController][log>>>ok to PAUSE]");
        }
    }

    @Override
    public void stop() {
        this.mPlayer.stop();
    }

    @Override
    public int getDuration() {
        return mPlayer.getDuration();
    }

    /**
     * Logs ad progress once a second. The do-while runs at least one pass, then continues while
     * mStatus is an ad status (1005, 1006 or 1008) and buildPlayUrl still returns the URL seen at
     * loop start. A new URL therefore ends the loop.
     */
    private void runAdProgressThread() {
        if (adProgressThreadPool == null) {
            adProgressThreadPool = Executors.newSingleThreadExecutor();
        }
        if (adProgressRunable == null) {
            adProgressRunable = new Runnable() {
                @Override
                public void run() {
                    String preurl = buildPlayUrl();
                    LogUtils.v("PLAYER--", "[PlayStatusController][log>>>=ad progress thread   strart==]");
                    do {
                        try {

                            int duratoin = getDuration();
                            int postion = getPostion();
                            if (postion < duratoin) {
                                LogUtils.v("AD--", "[Listener][AD][Log:ad progress duration=" + duratoin + "  current=" + postion + "]");
                            }
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                    } while ((mStatus == 1006 || mStatus == 1008 || mStatus == 1005) && preurl != null && preurl.equals(buildPlayUrl()));
                    LogUtils.v("PLAYER--", "[PlayStatusController][log>>>=ad progress thread deied==]");
                }

            };
        }
        adProgressThreadPool.execute(adProgressRunable);
    }

    /**
     * Polls position and duration once a second and posts MSG_ON_DURATION_UPDATE. No updates are
     * posted while the user or the player is seeking, while seekto is not below the duration, or
     * without a playObj. The loop runs while mStatus is 5, 6 or 8 and a playObj exists.
     */
    private void runUpdateProgressThread() {
        if (updateProgressThreadPool == null) {
            updateProgressThreadPool = Executors.newSingleThreadExecutor();
        } else {
            LogUtils.d("PLAYER--", "[PlayStatusController][progress][runUpdateProgressThread][log>>>create a new thread pool  to update progressbar]");
        }
        if (updateProgressbarRunable == null) {
            LogUtils.d("PLAYER--", "[PlayStatusController][progress][runUpdateProgressThread][log>>>create a new runable  to update progressbar]");

            updateProgressbarRunable = new Runnable() {
                @Override
                public void run() {
                    LogUtils.v("PLAYER--", "[PlayStatusController][progress][log>>>video  progress thread   start]");
                    do {
                        try {
                            int postion = getPostion();
                            int duration = getDuration();
                            if (seekto < duration && !onUserSeek && !onPlayerSeeking && playObj != null) {

                                boolean shouldGoNext = false;
                                // Playback ends early in two cases. The first is a Protation video
                                // whose position passes a positive playObj.fd. The second applies
                                // when the skip setting is on and the video is not a Protation
                                // video: endTime is positive, endTime is later than
                                // seekTimeBeforeStart, and the position reaches it. For example,
                                // endTime 5400 with start 0 ends at position 5400.
                                if ((playObj != null && playObj.fd > 0 && playObj.isProtationVideo() && postion > playObj.fd) ||
                                        (SettingPreferenceUtils.getSkipReference() && playObj.endTime > 0
                                                && playObj.endTime > seekTimeBeforeStart && postion >= playObj.endTime && !playObj.isProtationVideo())
                                        ) {
                                    //除了电影尾片，其他的情况，跳过了尾片，就应该直接播放完成，并且阻止播放
                                    shouldGoNext = true;
                                }
                                if (shouldGoNext) {
                                    LogUtils.d("PLAYER--", "[PlayStatusController][progress][log>>>runUpdateProgressThread invoke release]");
                                    release();
                                    //发送一个遗漏回调
                                    if (null != playListener && mStatus != 9) {
                                        LogUtils.d("PLAYER--", "[PlayStatusController][progress][fake send completed status]");
                                        mStatus = 9;
                                        Message msg = Message.obtain();
                                        msg.arg1 = mStatus;
                                        msg.what = MSG_ON_STATUS_CHANGED;
                                        getMyHandler().sendMessage(msg);
                                        onStatusCompletion();
                                    }
                                } else {
                                    if (mStatus != 8) {
                                        // For carousel programs of type "1", playback ends when
                                        // the clock passes the current program's end time. An
                                        // empty end time falls back to the next program's begin
                                        // time. A parse failure only logs, and playback continues.
                                        if(playType == 1&&isLoopDataValid()&&
                                                getVideoBean().getCarsouProgramListBean().getCurrentChannel().getCurrentProgram().getType().equals("1")){
                                            try {
                                                String programEndTime = TextUtils.isEmpty(getVideoBean().getCarsouProgramListBean().getCurrentChannel().getCurrentProgram()
                                                        .getEndTime()) ? getVideoBean().getCarsouProgramListBean().getCurrentChannel().getNextProgram()
                                                        .getBeginTime() : getVideoBean().getCarsouProgramListBean().getCurrentChannel().getCurrentProgram().getEndTime();
                                                long startTime = TimeUtil.getTimeStamp(programEndTime);
                                                if(System.currentTimeMillis() >= startTime){
                                                    release();
                                                    onStatusCompletion();
                                                }
                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                            }

                                        }
                                        Message msg = Message.obtain();
                                        msg.what = MSG_ON_DURATION_UPDATE;
                                        msg.arg1 = postion;
                                        msg.arg2 = duration;
                                        getMyHandler().sendMessage(msg);
                                        LogUtils.v("VIEW--", "[PlayStatusController][progress][runUpdateProgressThread][log>> send msg to update progress with pos," + postion + ",duration:" + duration + "]");
                                    }
                                }
                            } else {
                                LogUtils.v("PLAYER--", "[PlayStatusController][progress][log>>won't update with reason,userSeek :" + onUserSeek + "--inSeeking:" + onPlayerSeeking + ",seekTo:" + seekto + ",Duration:" + duration + ",playObj is null:" + (playObj == null));
                            }

                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } while ((mStatus == 6 || mStatus == 8 || mStatus == 5) && playObj != null);
                    LogUtils.v("PLAYER--", "[PlayStatusController][progress][runUpdateProgressThread][status:" + mStatus + "][log>>>=progress thread died]");
                }
            };
        }
        LogUtils.d("PLAYER--", "[PlayStatusController][progress][runUpdateProgressThread][log>>>execute a runable with thread pool  to update progressbar]");
        updateProgressThreadPool.execute(updateProgressbarRunable);
    }

    @Override
    public void backToCarouse() {
        LogUtils.v("PLAYER--", "playStatusController back to Carouse begin");
        dissmissPauseAd();
        if (getView() != null) {
            getView().onStatus(-1);
        }
        ((IVodPlayerContract.View) getView()).removeCollectionView();
        release();
        playType = 1;
        if (getView() != null) {
            getView().setPlayType(playType);
        }
        getVideoBean().getCarsouProgramListBean().getCurrentChannel().resetCurrPlayPos();
        initPlayingData(getVideoBean(), playType, null, true);
        isCarouseToVod = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != myHandler) {
            LogUtils.v("PLAYER--", "[PlayStatusController][log>>>removeAllMsg()]");
            myHandler.removeCallbacksAndMessages(null);
        }
        if (computeStuckSingleExecutors != null) {
            computeStuckSingleExecutors.shutdown();
            computeStuckSingleExecutors = null;
        }
        if (updateProgressThreadPool != null) {
            updateProgressThreadPool.shutdown();
            updateProgressThreadPool = null;
        }
        if (adProgressThreadPool != null) {
            adProgressThreadPool.shutdown();
            adProgressThreadPool = null;
        }
        ApplogManager.getInstance().flush();
    }

}
