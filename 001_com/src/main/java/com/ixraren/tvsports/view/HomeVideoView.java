/*
 * Hosts the home-page player, switches it between a small window and full screen, and decides what
 * it plays from a PlayParams time window. playWithRefresh and resume turn the window's status into
 * a choice: the item itself or a default-course carousel. They also queue delayed RefreshHandler
 * messages that switch content when the start or end time arrives. Player callbacks registered in
 * the constructor keep the title, looping replay and error display in step with the shared
 * playParams, playInfo and isVodPlaying fields. pause, resume, sendBipLog, setFullPlay and destroy
 * report play time through keyLog, and destroy must come last because it releases the player.
 */
package com.ixraren.tvsports.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixraren.ottplayer.data.bean.LoadingVideoInfo;
import com.ixraren.ottplayer.data.bean.PlayinfoBean;
import com.ixraren.protocols.databean.epg.bean.SimpleVideoBean;
import com.ixraren.ottplayer.external.OTTPlayerManager;
import com.ixraren.ottplayer.player.interfaces.OnSizeChangedListener;
import com.ixraren.ottplayer.standardui.widget.FocusFrameLayout;
import com.ixraren.ottplayer.util.LogUtils;
import com.ixraren.ottplayer.util.SizeUtil;
import com.ixraren.tvsports.R;
import com.ixraren.tvsports.bip.BipOldHomeKeyLog;
import com.ixraren.tvsports.common.utils.DateUtil2;
import com.ixraren.tvsports.common.utils.ErrorUtil;
import com.ixraren.tvsports.common.utils.LogUtil2;
import com.ixraren.tvsports.common.utils.ServerTimeUtil;
import com.ixraren.tvsports.common.utils.TimeDiffUtil;
import com.ixraren.tvsports.common.utils.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.Locale;

public class HomeVideoView extends FocusFrameLayout implements VideoPlayer, IMessageView, ErrorMessageReceiver {

    /**
     * 定时刷新的Handler消息
     */
    private static final int MSG_START_PLAY = 0;
    /**
     * Sent when the end time arrives; the handler then switches to the default course as a
     * carousel.
     */
    private static final int MSG_END_PLAY = 1;
    /**
     * 播放器
     */
    public PlayVideoView playerView;
    /**
     * 上一次按back键的时间
     */
    private long lastBackPressTime = 0;
    /**
     * 小窗口播放的参数
     */
    private int marginLeft, marginTop, width, height;
    /**
     * 是否已经是全屏了
     */
    private boolean isFullScreen = false;
    /**
     * 正在播放的视频的名字
     */
    private String playingVideoTitle;
    /**
     * 按键日志数据
     */
    private BipOldHomeKeyLog.PlayTimer keyLog;
    /**
     * 播放的参数
     */
    private PlayParams playParams;
    /**
     * 刷新Handler
     */
    private Handler refreshHandler;
    /**
     * 当前的播放状态
     */
    private int currentPlayStatus;
    /**
     * 是否在播放指定ID的视频(而不是默认课程)
     */
    private boolean isVodPlaying;
    /**
     * 回看时的播放信息
     */
    private PlayinfoBean playInfo;
    /**
     * 显示视频名称的标题布局
     */
    private View titleLayout;
    private TextView titleView;
    /**
     * The layout params from before the first switch to full screen; setSmallPlay restores them
     * instead of using its arguments.
     */
    private FrameLayout.LayoutParams originalLayoutParams;
    /**
     * 是否调节过视频大小
     */
    private boolean isScaled = false;
    /**
     * Set after initPlayerListeners is registered, but none of the shown listeners read it.
     */
    private Context context;

    /**
     * 全屏时隐藏、小窗口时显示的view
     */
    private View topView;
    /**
     * 小窗口恢复后，清除焦点的回调
     */
    private OnFocusCleanListener focusCleanListener;
    /**
     * 决定使用哪一组错误码, 需要外部进行设置
     */
    private boolean isHomeHost = true;
    /**
     * 错误码, 通过外部设置
     */
    private int errorCode = 0;

    public HomeVideoView(Context context) {
        this(context, null);
    }

    public HomeVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Created before any play call, because playWithRefresh and pause clear its queue.
        refreshHandler = new RefreshHandler(this);
        LayoutInflater.from(context).inflate(R.layout.video_view, this, true);
        playerView = (PlayVideoView) findViewById(R.id.video_view);
        keyLog = new BipOldHomeKeyLog.PlayTimer();

        LayoutInflater.from(getContext()).inflate(R.layout.home_video_title_layout, this, true);
        titleLayout = findViewById(R.id.title_layout);
        titleView = (TextView) findViewById(R.id.title_view);

        this.context = context;
        initPlayerListeners();
    }

    @Override
    public void playVideo(String url, String title, int from) {
        playerView.playVideo(url, title, from);
    }

    /**
     * 设置使用哪一组错误码, 需要外部进行设置
     *
     * @param homeHost 是否为首页宿主
     */
    public void setHomeHost(boolean homeHost) {
        this.isHomeHost = homeHost;
    }

    /**
     * 设置当前的错误码
     *
     * @param error 错误码
     */
    public void setCurrentErrorCode(int error) {
        LogUtil2.debug("setCurrentErrorCode: " + error);
        this.errorCode = error;
    }

    /**
     * 设置接收焦点清除的回调
     *
     * @param focusCleanListener 清除焦点的回调
     */
    public void setOnFocusCleanListener(OnFocusCleanListener focusCleanListener) {
        this.focusCleanListener = focusCleanListener;
    }

    /**
     * 初始化播放器的回调
     */
    private void initPlayerListeners() {
        // The back key in full screen only shrinks the player on a second press within two seconds
        // (see handleBackKey). It then reports the large-screen play time and restores the small
        // window from the stored margins and size.
        playerView.setSizeChangedListener(new OnSizeChangedListener() {
            @Override
            public void handleKeyEvent(KeyEvent event) {
                LogUtil2.debug("key event: " + event);
                if (handleBackKey()) {
                    BipOldHomeKeyLog.reportVideoPlay(keyLog, BipOldHomeKeyLog.VIDEO_PLAY_ACTION.PLAY_VOD_WITH_LARGE_SCREEN);

                    if (titleLayout.getVisibility() == VISIBLE) {
                        LogUtil2.debug("title view is visible in full screen! isFullPlay:"
                                + isFullScreen
                                + ", title:" + titleView.getText());
                    }
                    //设置小窗口
                    setSmallPlay(marginLeft, marginTop, width, height);
                    // After shrinking, an error may need to be shown if nothing is playing.
                    checkPlayIdInvalid();
                }
            }
        });
        playerView.setPlayInfoChangeListener(new PlayVideoView.PlayInfoChangeListener() {
            @Override
            public void onPlayInfoChange(LoadingVideoInfo loadingBean) {
                super.onPlayInfoChange(loadingBean);
                if (playParams != null) {
                    // When getDuration is 12 and the type does not map to carousel, the title
                    // given in PlayParams is kept. Otherwise the loader's current title plus
                    // subtitle is used, or "" when the loader gives nothing.
                    if (playParams.getDuration() == 12
                            && playParams.getPlayType() != 1) {
                        playingVideoTitle = playParams.title;
                    } else {
                        if (loadingBean != null) {
                            playingVideoTitle = loadingBean.currentTitle +
                                    loadingBean.subTitle;
                        } else {
                            playingVideoTitle = "";
                        }
                    }
                    // The text is set through a posted Runnable, so it is applied later on the
                    // view's message queue rather than inside the callback.
                    titleView.post(new Runnable() {
                        @Override
                        public void run() {
                            titleView.setText(playingVideoTitle);
                        }
                    });
                    LogUtil2.debug("onPlayInfoChange: " + playerView.isCollectionPlay()
                            + ", mPlayingVideoTitle: " + playingVideoTitle);
                }
            }

            @Override
            public void onPlayInfoLoaded(PlayinfoBean loadingBean) {
                // Play info is kept only for time-range playback, and not once reset() has
                // cleared playParams.
                if (playParams != null && playParams.getPlayType() == 2) {
                    playInfo = loadingBean;
                }
            }
        });

        playerView.setPlayerStatusCallBacks(new PlayVideoView.PlayerStatusCallBacks() {
            @Override
            public void onStatusChanged(int playErrorCode, String playErrorMsg) {
                // While the item itself is playing as a single vod (player type 0, not a
                // collection), code 9 restarts the same item, so it plays in a loop.
                if (isVodPlaying && playerView.playType == 0
                        && playErrorCode == 9
                        && !playerView.isCollectionPlay()) {
                    LogUtil2.debug("onCompletion: vod play end");
                    playInner("" + playParams.playId, playParams.getPlayType());
                }
                // Code 2 clears the title and runs the id and error check, which may show an error
                // over the player.
                if (playErrorCode == 2) {
                    titleView.post(new Runnable() {
                        @Override
                        public void run() {
                            titleView.setText("");
                        }
                    });
                    checkPlayIdInvalid();
                }
                // The parent handling runs after this view's own reaction.
                super.onStatusChanged(playErrorCode, playErrorMsg);
            }
        });

        playerView.setAutoPlayNextListener(new PlayVideoView.AutoPlayNextListener() {
            @Override
            public void onPlayNextVideo(SimpleVideoBean bean) {
                super.onPlayNextVideo(bean);
                // A null next video during collection playback means the collection has ended, so
                // the current item is started again.
                if (isVodPlaying && playerView.playType == 0
                        && playerView.isCollectionPlay() && bean == null) {
                    LogUtil2.debug("onPlayNextVideo: collection play end");
                    // Posting defers the restart until the current callback has returned.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            //合辑播放完成，重新播放当前的视频
                            playInner("" + playParams.playId, playParams.getPlayType());
                        }
                    });
                }
            }
        });
    }

    /**
     * 检测播放ID是否有效, 无效或有外部错误码时显示错误
     *
     * @return true -- 播放ID有效且没有错误码
     */

    private boolean checkPlayIdInvalid() {
        // An error is never shown while the player is playing or preparing; false is returned with
        // no other effect.
        if (playerView.isPlayingOrPreparing()) {
            //如果当前是播放状态, 就直接返回
            LogUtil2.debug("checkPlayIdInvalid isPlayingOrPreparing: true");
            return false;
        }
        if (playParams == null) {
            return false;
        }
        // The error table below is keyed on the raw type (1, 2, 4), not on the mapped value that
        // getPlayType returns.
        int playIdType = playParams.playType;
        String playId = "" + playParams.playId;
        // For time-range playback with loaded play info, the id shown and checked comes from that
        // info rather than playParams.playId.
        if (playParams.getPlayType() == 2
                && playInfo != null && playInfo.playInfo != null) {
            //如果有回看播放信息, 那么就使用回看播放信息来显示Id信息
            playId = playInfo.playInfo.id;
            LogUtil2.info("user mPlayInfoBean, playId:" + playId + ", playParams:" + playParams.toString());
        }
        // -1 stays when the raw type is not 1, 2 or 4. Example: home host with raw type 4 gives
        // 20203, and another host gives 40504.
        int errorCode = -1;
        if (isHomeHost) {
            switch (playIdType) {
                case 1:
                    errorCode = 20201;
                    break;
                case 2:
                    errorCode = 20202;
                    break;
                case 4:
                    errorCode = 20203;
                    break;
                default:
                    break;
            }
        } else {
            switch (playIdType) {
                case 1:
                    errorCode = 40502;
                    break;
                case 2:
                    errorCode = 40503;
                    break;
                case 4:
                    errorCode = 40504;
                    break;
                default:
                    break;
            }
        }
        // True only when the id passes ErrorUtil and no error code has been set from outside. A
        // valid id with an external code still shows that code below.
        if (ErrorUtil.isValidPlayId(playId) && this.errorCode == 0) {
            return true;
        }
        //优先使用外部的错误码, 如果没有才使用内部的错误码
        ErrorUtil.showError(this, this.errorCode != 0 ? this.errorCode : errorCode,
                this.errorCode != 0 ? null : String.format(Locale.US, "id: %s", playId));
        // The view is made visible so that the error shown on it can be seen.
        setVisibility(VISIBLE);
        return false;
    }

    /** The side of the player's mark (HomeFirstPageFragment: the block's showMarkViewOnLeft). */
    public void setMarkViewPosition(boolean left) {
        playerView.setMarkViewPosition(left);
    }

    public void setTitleSelected(boolean selected) {
        titleView.setSelected(selected);
    }

    /** Shows a load error (ErrorCodeLogUtil) on the player view. */
    @Override
    public void setErrorMsg(String type, String msg, boolean needRetry) {
        playerView.setErrorMsg(type, msg, PlayVideoView.STATUS_ERROR);
    }

    /** Shows a play error (ErrorUtil.showError(this, ..)) on the player view. */
    @Override
    public void setErrorMsg(String title, String desc, int code) {
        playerView.setErrorMsg(title, desc, code);
    }

    public void showTitle() {
        // The title appears only in the small window; setFullPlay hides it.
        if (!isFullScreen()) {
            titleLayout.setVisibility(VISIBLE);
        }
    }

    public void hideTitle() {
        titleLayout.setVisibility(INVISIBLE);
    }

    public void setTopView(View topView) {
        this.topView = topView;
    }

    public boolean isFullScreen() {
        return isFullScreen;
    }


    public void play(PlayParams playParams) {
        playWithRefresh(playParams, false);
    }

    /**
     * 播放视频
     *
     * @param playParams 播放的参数
     * @param isForce    是否是强制刷新
     */

    public void playWithRefresh(PlayParams playParams, boolean isForce) {
        LogUtil2.info("HomeVideoView play start,forceRefresh:" + isForce + ",isPlaying():" + isPlaying());
        if (playParams != null) {
            // A repeat call with equal params is ignored only while the player reports status 6
            // and isForce is false. A stopped or paused player is restarted even with the same
            // params.
            if (playParams.equals(this.playParams) && !isForce && isPlaying()) {
                LogUtil2.debug("HomeVideoView play same play param");
                return;
            }
            // playParams must be stored first, because sendRefreshMsg, playByStatus and the
            // listeners all read the field.
            this.playParams = playParams;
            // Drops timers queued for the previous params so they cannot switch the new content.
            refreshHandler.removeCallbacksAndMessages(null);
            LogUtil2.debug("HomeVideoView play playParams:" + playParams);
            // currentPlayStatus is stored so resume can tell whether the status has changed since
            // this call.
            currentPlayStatus = this.playParams.getDuration();
            LogUtil2.debug("HomeVideoView play mCurrentPlayStatus: " + currentPlayStatus);
            sendRefreshMsg(currentPlayStatus);
            playByStatus(currentPlayStatus);
            // Play time for keyLog is counted from here until the next report.
            keyLog.setStartTime(System.currentTimeMillis());
            LogUtil2.info("HomeVideoView play end");
        }
    }

    /**
     * 发送定时刷新的信号
     *
     * @param status 刷新的类型
     */
    private void sendRefreshMsg(int status) {
        long delayTime;
        // The server offset is added so that delays are measured against server time, not the
        // device clock.
        long currentTime = System.currentTimeMillis() + ServerTimeUtil.getTimeOffset();
        switch (status) {
            case 11:
                // Example: a start 5000 ms after the adjusted now queues MSG_START_PLAY for 5 s. A
                // start already past gives a negative delay, which Handler treats as zero.
                delayTime = playParams.getStartTimeMillis() - currentTime;
                LogUtil2.debug("sendRefreshMsg: startDelayTime:" + delayTime);
                refreshHandler.sendEmptyMessageDelayed(MSG_START_PLAY, delayTime);
                // 没有break, 继续安排结束时的刷新
            case 12:
                delayTime = playParams.getEndTimeMillis() - currentTime;
                LogUtil2.debug("sendRefreshMsg: endDelayTime:" + delayTime);
                refreshHandler.sendEmptyMessageDelayed(MSG_END_PLAY, delayTime);
                break;
            default:
                break;
        }
    }

    /**
     * 播放状态控制函数
     *
     * @param status 刷新的状态
     */
    private void playByStatus(int status) {
        // Called with no url before the content for the new status is chosen.
        playerView.playVideo(null, null, 0);
        switch (status) {
            // Status 12 plays the item itself with its mapped type and marks isVodPlaying.
            case 12:
                LogUtil2.debug("playing, id:"
                        + playParams.playId + ", type: " + playParams.getPlayType());
                playInner("" + playParams.playId, playParams.getPlayType());
                isVodPlaying = true;
                break;
            // For statuses 11 and 13, a raw type 4 (mapped to 1) plays the item as a carousel and
            // leaves isVodPlaying unchanged. Any other type plays the default course as a carousel
            // and clears it.
            case 11:
            case 13:
                playerView.setShowPlayGuideInfo(true);
                if (playParams.getPlayType() == 1) {
                    LogUtil2.debug("status look back: carouse");
                    playInner(playParams.playId + "", 1);
                } else {
                    LogUtil2.debug("status look back: default");
                    playInner("" + playParams.defaultCourseId, 1);
                    isVodPlaying = false;
                }
                break;
            default:
                break;
        }
    }

    /**
     * 播放内容
     *
     * @param playId   播放ID
     * @param playType 播放类型
     */
    private void playInner(String playId, int playType) {
        LogUtil2.debug("playInner, playId:  " + playId + ", playType: "
                + playType);
        // The player is told its current screen mode before every new play request.
        playerView.setmIsFullPlay(isFullScreen);
        // Uses the mapped type: 0 plays vod, 1 plays a carousel and 2 plays a time range. Any
        // other value starts nothing.
        switch (playType) {
            case 0:
                playerView.playVod(playId);
                break;
            case 1:
                playerView.playCarousel(playId);
                break;
            case 2:
                playerView.setShowPlayToast(false);
                // The time range uses the raw start and end strings from PlayParams, with ":00"
                // appended by the Builder when they were 16 characters long.
                playerView.playWithTimeRange(playId, null, playParams.startTime, playParams.endTime);
                break;
        }
    }

    public PlayParams getPlayParams() {
        return playParams;
    }

    public String getPlayingVideoTitle() {
        return playingVideoTitle;
    }

    /**
     * 暂停播放
     */
    public void pause() {
        LogUtil2.info("HomeVideoView pause start");
        // Clearing the queue stops a start or end timer from restarting playback while paused;
        // resume queues them again.
        refreshHandler.removeCallbacksAndMessages(null);
        OTTPlayerManager.onPause(playerView);
        // Time since the last setStartTime is reported under the current screen size. The timer is
        // not restarted here; resume restarts it.
        if (isFullScreen()) {
            BipOldHomeKeyLog.reportVideoPlay(keyLog, BipOldHomeKeyLog.VIDEO_PLAY_ACTION.PLAY_VOD_WITH_LARGE_SCREEN);
        } else {
            BipOldHomeKeyLog.reportVideoPlay(keyLog, BipOldHomeKeyLog.VIDEO_PLAY_ACTION.PLAY_VOD_WITH_SMALL_SCREEN);
        }
        playerView.pausePlayer();
        LogUtil2.info("HomeVideoView pause end");
    }

    /**
     * Reports the play time so far (as pause does) and starts timing again (HomeFirstPageFragment).
     */
    public void sendBipLog() {
        if (isFullScreen()) {
            BipOldHomeKeyLog.reportVideoPlay(keyLog, BipOldHomeKeyLog.VIDEO_PLAY_ACTION.PLAY_VOD_WITH_LARGE_SCREEN);
        } else {
            BipOldHomeKeyLog.reportVideoPlay(keyLog, BipOldHomeKeyLog.VIDEO_PLAY_ACTION.PLAY_VOD_WITH_SMALL_SCREEN);
        }
        // Restarting the timer keeps the next report from counting this period again.
        keyLog.setStartTime(System.currentTimeMillis());
    }

    /**
     * 停止播放, 释放资源
     */
    public void destroy() {
        LogUtil2.info("HomeVideoView destroy start");
        // Timers are dropped first so that no message reaches the player after it is released.
        refreshHandler.removeCallbacksAndMessages(null);
        // Stop, release and un-init are done in this order on the same player.
        OTTPlayerManager.stop(playerView);
        OTTPlayerManager.release(playerView);
        OTTPlayerManager.unInitPlayer(playerView);
        // The final report always uses the small-screen action, whatever the current mode.
        BipOldHomeKeyLog.reportVideoPlay(keyLog, BipOldHomeKeyLog.VIDEO_PLAY_ACTION.PLAY_VOD_WITH_SMALL_SCREEN);
        LogUtil2.info("HomeVideoView destroy end");
    }


    /**
     * 恢复播放
     */
    public void resume() {
        LogUtil2.info("HomeVideoView resume start isPlaying:" + isPlaying());
        // Expects playParams from an earlier play call. The status is worked out again, because
        // the start or end time may have passed while paused.
        if (!isPlaying()) {
            int currentStatus = playParams.getDuration();
            sendRefreshMsg(currentStatus);
            // If the status is unchanged the paused player simply resumes; otherwise the content
            // for the new status is started from scratch.
            if (currentStatus == currentPlayStatus) {
                LogUtil2.debug("HomeVideoView resume: same status onResume");
                OTTPlayerManager.onResume(playerView);
            } else {
                LogUtil2.debug("HomeVideoView resume: new status");
                currentPlayStatus = currentStatus;
                playByStatus(currentStatus);
            }
            keyLog.setStartTime(System.currentTimeMillis());
        }
        LogUtil2.info("HomeVideoView resume end");
    }

    /**
     * 设置全屏状态
     */
    public void setFullPlay() {
        LogUtil2.info("HomeVideoView setFullPlay start");
        playerView.setShowPlayGuideInfo(true);
        if (!playerView.isLoadingShow() && playerView.canShowPlayToast()) {
            // The play toast is started only when no loading view shows, a toast is allowed and
            // the player status is at least 5.
            if (playerView.getPlayerStatus() >= 5) {
                playerView.startPlayToast();
            }
        }
        // Captured only once, so later calls cannot overwrite the small-window params with
        // full-screen ones.
        if (originalLayoutParams == null) {
            originalLayoutParams = (android.widget.FrameLayout.LayoutParams) getLayoutParams();
        }
        hideTitle();
        // MATCH_PARENT in both directions fills the parent.
        setLayoutParams(new android.widget.FrameLayout.LayoutParams(
                android.widget.FrameLayout.LayoutParams.MATCH_PARENT, android.widget.FrameLayout.LayoutParams.MATCH_PARENT));
        // The scale is applied only once, guarded by isScaled, so repeated full-screen calls do
        // not scale again.
        if (!isScaled) {
            isScaled = true;
            SizeUtil.resetViewWithScale(playerView, SizeUtil.screenWidthScale);
            playerView.setmIsScaled(true);
        }
        isFullScreen = true;
        playerView.setmIsFullPlay(isFullScreen);
        // Logic control is enabled in full screen and disabled again by setSmallPlay.
        OTTPlayerManager.getInstance(playerView).disableLogicControll(false);
        if (topView != null) {
            topView.setVisibility(INVISIBLE);
        }
        playerView.requestFocus();
        // The small-screen time is reported as a change from small to large, and timing starts
        // again for full screen.
        BipOldHomeKeyLog.reportVideoPlayTransition(keyLog, BipOldHomeKeyLog.VIDEO_PLAY_ACTION.PLAY_VOD_WITH_SMALL_SCREEN,
                BipOldHomeKeyLog.VIDEO_PLAY_ACTION.PLAY_VOD_FROM_SMALL_TO_LARGE_SCREEN);
        keyLog.setStartTime(System.currentTimeMillis());
        LogUtil2.info("HomeVideoView setFullPlay end");
    }

    /**
     * 设置小窗口的位置和大小
     */
    public void setSmallPlay(int marginLeft, int marginTop, int width, int height) {
        LogUtil2.info("HomeVideoView setSmallPlay start");
        // The values are stored unscaled so the back-key handler can call this method again with
        // them.
        this.marginLeft = marginLeft;
        this.marginTop = marginTop;
        this.width = width;
        this.height = height;
        // Each value is scaled separately through the app's SizeUtil before it is used as pixels.
        int calcMarginLeft = com.ixraren.tvsports.common.utils.SizeUtil.getInstance(getContext()).scale(this.marginLeft);
        int calcMarginTop = com.ixraren.tvsports.common.utils.SizeUtil.getInstance(getContext()).scale(this.marginTop);
        int calcWidth = com.ixraren.tvsports.common.utils.SizeUtil.getInstance(getContext()).scale(this.width);
        int calcHeight = com.ixraren.tvsports.common.utils.SizeUtil.getInstance(getContext()).scale(this.height);
        OTTPlayerManager.getInstance(playerView).disableLogicControll(true);
        LogUtils.d("PLAYER--", "SET SMALL PLAY");
        if (topView != null) {
            topView.setVisibility(VISIBLE);
        }
        // Only before the first setFullPlay are the scaled arguments used for the layout. After
        // that the saved original layout always wins.
        if (originalLayoutParams == null) {
            android.widget.FrameLayout.LayoutParams params =
                    new android.widget.FrameLayout.LayoutParams(calcWidth, calcHeight);
            params.setMargins(calcMarginLeft, calcMarginTop, 0, 0);
            setLayoutParams(params);
        } else {
            setLayoutParams(originalLayoutParams);
        }
        // The listener runs after the layout has changed back.
        if (focusCleanListener != null) {
            focusCleanListener.focusClean();
        }
        isFullScreen = false;
        playerView.setmIsFullPlay(isFullScreen);
        keyLog.setStartTime(System.currentTimeMillis());
        showTitle();
        LogUtil2.info("HomeVideoView setSmallPlay end");
    }

    /**
     * 处理返回键, 两秒内再次按下才返回 true
     */
    public boolean handleBackKey() {
        // Example: a press at t shows the toast. Another at t+1500 ms exits full play and returns
        // true, while one at t+2500 ms shows the toast again and resets t.
        if (System.currentTimeMillis() - lastBackPressTime > 2 * 1000) {
            ToastUtil.showToast(getContext(), ToastUtil.getString(getContext(), R.string.press_again_to_exit),
                    Toast.LENGTH_SHORT);
            lastBackPressTime = System.currentTimeMillis();
            return false;
        } else {
            playerView.exitFullPlay();
            return true;
        }
    }

    /**
     * 判断是否在播放
     */
    public boolean isPlaying() {
        // Only player status 6 counts as playing; preparing or paused states return false.
        return OTTPlayerManager.getMediaPlayerStatus(playerView) == 6;
    }

    /**
     * 处理ActivityResult
     *
     * @param requestCode Activity的RequestCode
     * @param resultCode  Activity的ResultCode
     * @param data        Activity的Data
     * @return true -- 代表已经处理了 false -- 代表没有处理
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return playerView.handleActivityResult(requestCode, resultCode, data);
    }

    public boolean isPlayerActive() {
        return playerView.isPlayerActive();
    }

    /**
     * 先交给播放器处理KeyUp事件, 未处理时再交给父类
     **/
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The key goes to the player first, and the parent sees it only when the player returns
        // false.
        boolean handle = playerView.onKeyUp(keyCode, event);
        if (!handle) {
            handle = super.onKeyUp(keyCode, event);
        }
        return handle;
    }

    /**
     * 停止播放器
     */
    public void stopPlayer() {
        playerView.stopPlayer();
    }

    /**
     * 重置播放器
     */
    public void reset() {
        // Pending timers are dropped and params cleared, so the next playWithRefresh never matches
        // the old params. Listener callbacks check for null before using playParams.
        refreshHandler.removeCallbacksAndMessages(null);
        playParams = null;
        currentPlayStatus = 0;
    }

    /**
     * 清除焦点的回调
     */
    public interface OnFocusCleanListener {
        void focusClean();
    }

    /**
     * Holds the view through a WeakReference, so queued delayed messages do not keep a removed
     * view from being collected.
     */
    private static class RefreshHandler extends Handler {

        private final WeakReference<HomeVideoView> viewRef;

        RefreshHandler(HomeVideoView heroHome) {
            this.viewRef = new WeakReference<>(heroHome);
        }

        @Override
        public void handleMessage(Message message) {
            HomeVideoView homeVideoView = viewRef.get();
            // Messages that arrive after the view has been collected are dropped.
            if (viewRef.get() != null) {
                switch (message.what) {
                    case MSG_START_PLAY:
                        LogUtil2.debug("handleMessage: start");
                        // The start time has arrived: the item itself plays with its mapped type.
                        homeVideoView.playInner("" + homeVideoView.playParams.playId,
                                homeVideoView.playParams.getPlayType());
                        homeVideoView.isVodPlaying = true;
                        break;
                    case MSG_END_PLAY:
                        // The end time has arrived: playback falls back to the default course as a
                        // carousel.
                        homeVideoView.playInner("" + homeVideoView.playParams.defaultCourseId,
                                1);
                        homeVideoView.isVodPlaying = false;
                        LogUtil2.debug("handleMessage: end");
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * 视频的参数
     */
    public static class PlayParams {
        /**
         * playType holds the raw value (1, 2, 4 or other); getPlayType maps it for the player.
         */
        int playId;
        int playType;
        String startTime;
        String endTime;
        int defaultCourseId;
        String title;

        @Override
        public String toString() {
            return "PlayParams{" +
                    "playId=" + playId +
                    ", playType=" + playType +
                    ", playStartTime='" + startTime + '\'' +
                    ", playEndTime='" + endTime + '\'' +
                    ", defaultCoruseId=" + defaultCourseId +
                    ", title='" + title + '\'' +
                    '}';
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            // getClass is compared, so only exact PlayParams instances can be equal.
            if (o == null || getClass() != o.getClass()) return false;

            PlayParams that = (PlayParams) o;

            if (playId != that.playId) return false;
            if (playType != that.playType) return false;
            if (defaultCourseId != that.defaultCourseId) return false;
            if (startTime != null ? !startTime.equals(that.startTime) : that.startTime != null) {
                return false;
            }
            if (endTime != null ? !endTime.equals(that.endTime) : that.endTime != null) {
                return false;
            }
            return title != null ? title.equals(that.title) : that.title == null;

        }

        @Override
        public int hashCode() {
            // Combines the same six fields that equals compares, so equal params always hash
            // alike.
            int result = playId;
            result = 31 * result + playType;
            result = 31 * result + (startTime != null ? startTime.hashCode() : 0);
            result = 31 * result + (endTime != null ? endTime.hashCode() : 0);
            result = 31 * result + defaultCourseId;
            result = 31 * result + (title != null ? title.hashCode() : 0);
            return result;
        }

        public long getStartTimeMillis() {
            // The string must match yyyy-MM-dd HH:mm:ss, which the Builder ensures for
            // 16-character input by appending seconds.
            return DateUtil2.toMillis(startTime, "yyyy-MM-dd HH:mm:ss");
        }

        public long getEndTimeMillis() {
            return DateUtil2.toMillis(endTime, "yyyy-MM-dd HH:mm:ss");
        }


        /**
         * 将参数中的视频类型转换成PlayVideoView中的类型
         *
         * @return 返回视频的类型
         */
        public int getPlayType() {
            // Raw 1 maps to 2 (time range), raw 4 to 1 (carousel), and any other value to 0 (vod).
            switch (playType) {
                case 1:
                    return 2;
                case 4:
                    return 1;
            }
            return 0;
        }

        /**
         * 获取播放的状态
         *
         * @return 返回播放的状态
         */
        public int getDuration() {
            // Despite the name, this returns the status code from TimeDiffUtil for the start and
            // end times; playByStatus and sendRefreshMsg switch on it.
            return TimeDiffUtil.getPlayStatus(
                    getStartTimeMillis(),
                    getEndTimeMillis());
        }

        private PlayParams(Builder builder) {
            playId = builder.playId;
            playType = builder.playType;
            startTime = builder.startTime;
            endTime = builder.endTime;
            defaultCourseId = builder.defaultCourseId;
            title = builder.title;
        }


        public static final class Builder {
            private int playId;
            private int playType;
            private String startTime;
            private String endTime;
            private int defaultCourseId;
            private String title;

            public Builder() {
            }

            public Builder setPlayId(int val) {
                playId = val;
                return this;
            }

            public Builder setPlayType(int val) {
                playType = val;
                return this;
            }

            public Builder setStartTime(String val) {
                startTime = val;
                // A 16-character value without seconds gets ":00" appended to fit the parse
                // pattern; null input throws at length().
                startTime = startTime.length() == 16 ? startTime + ":00" : startTime;
                return this;
            }

            public Builder setEndTime(String val) {
                endTime = val;
                endTime = endTime;
                // The same seconds padding as setStartTime is applied here.
                endTime = endTime.length() == 16 ? endTime + ":00" : endTime;
                return this;
            }

            public Builder setDefaultCourseId(int val) {
                defaultCourseId = val;
                return this;
            }

            public PlayParams build() {
                return new PlayParams(this);
            }

            public Builder setTitle(String title) {
                this.title = title;
                return this;
            }
        }
    }

}
