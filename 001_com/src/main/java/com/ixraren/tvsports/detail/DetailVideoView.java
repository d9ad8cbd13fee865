/*
 * Hosts the match-detail video player and moves it between three layouts: a small embedded window,
 * a floating corner window and full screen. Playback starts through playLive or playVod. playVod
 * turns gameInfo's current highlight list into a collection and moves to the next item when one
 * finishes. Player status callbacks update the flags (playerStatus, playCompleted, adPlaying) that
 * key handling and resume logic read later. A pay overlay (payVideoBg plus buyHintLayout) appears
 * when paid content ends or is unpaid. OK/Enter presses on the overlay go to goToBuy, which opens
 * a purchase through the hosting DetailActivity and sets pendingFullPlayPay. On resume,
 * onResumeView compares the stored user with the current one and then resumes, restarts through
 * handleFullPlayReturn, or leaves the overlay in place.
 */
package com.ixraren.tvsports.detail;

import com.bumptech.glide.Glide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixraren.ottplayer.external.OTTPlayerManager;
import com.ixraren.ottplayer.player.interfaces.OnSizeChangedListener;
import com.ixraren.ottplayer.standardui.widget.FocusFrameLayout;
import com.ixraren.protocols.databean.MediaPlayInfo;
import com.ixraren.protocols.databean.epg.bean.ListVideoBean;
import com.ixraren.protocols.databean.epg.bean.SimpleVideoBean;
import com.ixraren.protocols.error.SdkError;
import com.ixraren.tvsports.R;
import com.ixraren.tvsports.adapter.PlayerStatusAdapter;
import com.ixraren.tvsports.cnsa.CnsaLogger;
import com.ixraren.tvsports.cnsa.CnsaReporter;
import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.common.UserManager;
import com.ixraren.tvsports.common.disk.DiskCacheManager;
import com.ixraren.tvsports.common.utils.SizeUtil;
import com.ixraren.tvsports.common.utils.CompetitionUtil;
import com.ixraren.tvsports.common.utils.PayUtil;
import com.ixraren.tvsports.common.utils.LogHelper;
import com.ixraren.tvsports.common.utils.ImageUrlUtil;
import com.ixraren.tvsports.common.utils.PlayErrorUtil;
import com.ixraren.tvsports.common.utils.MatchStatusUtil;
import com.ixraren.tvsports.factory.UserInfoFactory;
import com.ixraren.tvsports.goods2.purchase.GoodsUtil;
import com.ixraren.tvsports.goods2.purchase.PurchaseHelper;
import com.ixraren.tvsports.model.GameDetailBean;
import com.ixraren.tvsports.model.passport.UserInfo;
import com.ixraren.tvsports.statistics.SaReporter;
import com.ixraren.tvsports.view.ErrorDisplayable;
import com.ixraren.tvsports.view.GradientColorTextView;
import com.ixraren.tvsports.view.PlayVideoView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Satisfies ErrorDisplayable by forwarding error text to the inner PlayVideoView. Its own focus
 * and click handling applies only while it is the small embedded window; in full screen, focus
 * moves to the inner player.
 */
public class DetailVideoView extends FocusFrameLayout implements ErrorDisplayable {
    private PlayVideoView playVideoView;
    private TextView buyTipTextView;
    private View fullScreenLayout;
    private TextView fullScreenTipView;
    public ImageView payVideoBg;
    /**
     * Stays -1 until the first switch to full screen records this view's width and height; the
     * four margin fields below are captured at the same moment and never overwritten afterwards.
     */
    private int fullWidth = -1;
    private int fullHeight = -1;
    private int leftMargin;
    private int rightMargin;
    private int topMargin;
    private int bottomMargin;
    SizeChangedListener sizeChangedListener;
    private long lastSwitchTime = 0;
    /**
     * fullPlay and smallFloat are never both true; when both are false the view is in the small
     * embedded layout.
     */
    private boolean fullPlay = false;
    private boolean smallFloat = false;
    private boolean adPlaying = false;
    /**
     * Makes resetViewWithScale run on the inner player only the first time full screen is entered,
     * so repeated switches do not scale it again.
     */
    private boolean scaled = false;
    /**
     * Set true by playLive and playVod; cleared by pausePlayback, releasePlayback and by
     * onResumeView when it decides not to resume.
     */
    public boolean playing = false;
    /**
     * Any message delivered here hides fullScreenLayout; messages with what 100 are removed by
     * hideFullScreenTip and releasePlayer.
     */
    private final Handler handler = new PlayHandler(this);
    VisibilityChangedListener visibilityListener;
    private FrameLayout.LayoutParams smallPlayParams;
    private FrameLayout.LayoutParams floatPlayParams;
    /**
     * Cleared when the view is clicked into full screen, so that the next setSmallPlay takes focus
     * back onto this view.
     */
    private boolean focusOnSmall = true;
    GameDetailBean.GameInfo gameInfo;
    GameDetailBean.MatchData matchData;
    /**
     * Set by setCurrentReport. It makes the completion callback pick the next item from
     * gameInfo.currentReport, and makes playVod rebuild playList, which also clears the flag.
     */
    private boolean currentReportUpdated = false;
    /**
     * True once a vod reaches status 8 (the code's completion case). Cleared at status 5 and when
     * a changed user resumes a vod.
     */
    private boolean playCompleted;
    public boolean userChanged;
    boolean vip = false;
    int playerStatus;
    /**
     * Holds the url of the item the collection advanced to, is emptied by each playVod, and is
     * what the error listener receives.
     */
    public String lastVideoUrl = "";
    /**
     * Set by goToBuy when it opens a purchase; handleFullPlayReturn reads it and clears it on the
     * full-screen return path.
     */
    private boolean pendingFullPlayPay;
    public VideoPlayErrorListener videoPlayErrorListener;
    /**
     * Cleared on every onResumeView and set when an unpaid full-screen return hands focus toward
     * the buy button.
     */
    public boolean focusRequested;

    /**
     * Worker used by isTimeShifting. It subtracts the current position from the duration and
     * treats a gap larger than 10 (in OTTPlayerManager's unit) as time-shifted. For example,
     * duration 3600 with position 3580 gives 20, so the result is true.
     */
    private class TimeShiftThread extends Thread{
        @Override
        public void run(){
            try {
                // Locks the same thread object that isTimeShifting waits on. It can only enter
                // after that wait has released the monitor, and it always reaches notify unless
                // the player calls throw.
                synchronized (timeShiftThread) {
                    int config = OTTPlayerManager.getDuration(playVideoView)
                            - OTTPlayerManager.getCurrentPosition(playVideoView);
                    LogHelper.info("DetailFragment", "isTimeShifting--temp=" + config);
                    // Math.abs means a position past the reported duration also counts. For
                    // example, -15 gives 15, which is more than 10, so the result is true.
                    timeShifting = Math.abs(config) > 10;
                    timeShiftThread.notify();
                }
            }catch (Exception e){
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
        }
    }

    @Override
    public void setErrorMsg(String msg, String cataTitle, int code){
        playVideoView.setErrorMsg(msg,cataTitle,code);
    }

    public PlayVideoView getPlayVideoView() {
        return playVideoView;
    }

    /**
     * Returns "-1" whenever the inner player is not visible or no id has been set yet, even if an
     * id was played earlier.
     */
    public String getCurrentVideoId() {
        return playVideoView.getVisibility() == VISIBLE? (playId != null ? playId : "-1") : "-1";
    }

    /**
     * Maps the field set by playLive (2) and playVod (0) to report codes: 0 gives "1", 2 gives
     * "2", and the initial -1 or any other value gives "-1".
     */
    public String getCurrentVideoType() {
        String currentVideoType = "-1";
        switch (videoType) {
            case 0:
                currentVideoType = "1";
                break;
            case 2:
                currentVideoType = "2";
                break;
        }
        return currentVideoType;
    }

    private String playId;
    /**
     * Set only by playLive and playVod. It is separate from getVideoType(), which asks the inner
     * player for its view type.
     */
    public int videoType = -1;

    private DetailFragment fragment;

    /**
     * 全屏播放时隐藏的视图
     */
    private View topView;

    /**
     * 焦点失去接口
     */
    private FocusCleanListener focusCleanListener;

    private String sectionId;

    public boolean isAdPlaying() {
        return adPlaying;
    }

    private Activity activity;

    private LinearLayout buyHintLayout;
    private GradientColorTextView titleButton;
    private View smallPlayLayout;
    private View fullPlayLayout;
    private View okButtonHint;
    private boolean keyPressed;

    /**
     * Inflation constructor: fragment and activity stay null, so the purchase paths that need a
     * DetailActivity and the fragment focus hand-off are skipped.
     */
    public DetailVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPlayer();
    }

    public DetailVideoView(@NonNull Context context, DetailFragment fragment) {
        super(context);
        // Only an Activity context is kept; goToBuy and the live purchase key path further require
        // it to be a DetailActivity.
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
        // Must be assigned before initPlayer, which passes the fragment to the inner player.
        this.fragment = fragment;
        initPlayer();
    }

    /**
     * The focus listener, dispatchKeyEvent and showPayVideoBg use the views found here
     * (titleButton, the two pay layouts, buyHintLayout) without null checks, so this must run
     * before focus or key events reach the view.
     */
    public void initBuyHintLayout() {
        buyHintLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.buy_vip_hint_layout, null);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(buyHintLayout, layoutParams);

        titleButton = buyHintLayout.findViewById(R.id.title_button);
        smallPlayLayout = buyHintLayout.findViewById(R.id.pay_layout_small_play);
        fullPlayLayout = buyHintLayout.findViewById(R.id.pay_layout_full_play);
        okButtonHint = buyHintLayout.findViewById(R.id.ok_button_hint);

        // The focus frame background is brought above the hint layout that was just added, so it
        // is still drawn when focused.
        findViewById(R.id.video_view_bg).bringToFront();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    /**
     * Opens a purchase when asked from the overlay button or while in full screen, but only inside
     * a DetailActivity with payment enabled. With no play info the activity-level purchase is
     * used; otherwise a play purchase is started with request code 100. In the small window
     * without those conditions, it only shows the overlay.
     */
    private void goToBuy(boolean fromEnjoyButton) {
        LogHelper.info("DetailFragment", "goToBuy");
        if ((fromEnjoyButton || fullPlay) && activity != null && activity instanceof DetailActivity
                && !((DetailActivity) activity).payDisabled) {
            if (getPlayVideoView().getmPlayinfoBean() == null) {
                ((DetailActivity) activity).startPurchase();
            } else {
                PurchaseHelper.startPlayPurchase(activity, getPlayVideoView().getPlayId(), getPlayVideoView().getSectionId(), 100);
            }
            pendingFullPlayPay = true;
        } else {
            if (!fullPlay) {
                showPayVideoBg(VISIBLE);
            }
        }
    }

    public boolean getFullPlay() {
        return fullPlay;
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Reacts only to this view's own visibility changes, not to changes passed down from an
        // ancestor.
        if (visibilityListener != null && changedView == this) {
            visibilityListener.onVisibilityChange(visibility);
        }
    }

    public void setOnVisibilityChangedListener(VisibilityChangedListener visibilityListener) {
        this.visibilityListener = visibilityListener;
    }

    public void setOnSwitchParallelGameListener(PlayVideoView.OnSwitchParallelGameListener onSwitchParallelGameListener) {
        playVideoView.setSwitchParallelGameListener(onSwitchParallelGameListener);
    }

    public void setPlayInfoChangeListener(PlayVideoView.PlayInfoChangeListener playInfoChangeListener) {
        playVideoView.setPlayInfoChangeListener(playInfoChangeListener);
    }

    public void setGameInfo(GameDetailBean.GameInfo gameInfo, GameDetailBean.MatchData matchData) {
        this.gameInfo = gameInfo;
        this.matchData = matchData;
    }

    /**
     * gameInfo must already be set through setGameInfo, because the list is stored on it.
     */
    public void setCurrentReport(List<GameDetailBean.HighlightVideo> currentReport) {
        gameInfo.setCurrentReport(currentReport);
        currentReportUpdated = true;
    }

    public void setVideoInfo(VideoInfo videoInfo) {
        this.videoInfo = videoInfo;
    }

    public void setOnLiveNeedPayListener(PlayVideoView.OnLiveNeedPayListener onLiveNeedPayListener) {
        playVideoView.setOnLiveNeedPayListener(onLiveNeedPayListener);
    }

    /**
     * Reads the current user each call; a null user counts as not VIP.
     */
    public boolean getVip() {
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        return userInfo != null && (userInfo.isSportVIP || UserInfoFactory.isVip(userInfo));
    }

    /**
     * Reads the inner player's view type, which dispatchKeyEvent uses to tell vod (0) from live
     * (2).
     */
    public int getVideoType() {
        return playVideoView.getPlayViewType();
    }

    public void setVideoType(int videoType) {
        playVideoView.setPlayViewType(videoType);
    }



    private UserInfo lastUserInfo;
    private VideoInfo videoInfo;
    private TimeShiftThread timeShiftThread;
    private boolean timeShifting;

    /**
     * The order matters: the layout is inflated before any lookup, buyTipTextView exists before
     * updateBuyTipLayout sizes it, and lastUserInfo is captured here so the first onResumeView can
     * detect a login change.
     */
    private void initPlayer() {
        vip = getVip();

        LayoutInflater.from(getContext()).inflate(R.layout.detail_video_view_layout, this, true);

        playVideoView = findViewById(R.id.video_view);
        playVideoView.setShowToastJustOnce(true);
        // The inner player and its surface start unfocusable so that key focus lands on this
        // container while it is small.
        playVideoView.setFocusable(false);
        playVideoView.getPlayerView().setFocusable(false);
        playVideoView.setVisibility(INVISIBLE);
        playVideoView.setPlaySource("44");
        playVideoView.setFragment(fragment);
        payVideoBg = findViewById(R.id.pay_video_bg);
        buyTipTextView = findViewById(R.id.buy_tip_text_view);
        updateBuyTipLayout();
        fullScreenLayout = findViewById(R.id.full_screen_layout);
        fullScreenTipView = findViewById(R.id.full_screen_tip_view);
        fullScreenTipView.setText(getFullScreenTipText());
        fullScreenLayout.setVisibility(INVISIBLE);
        initPlayerCallbacks();
        lastUserInfo = UserManager.getInstance().getUserInfo();
        initTagAndListeners();
    }

    interface VisibilityChangedListener {
        void onVisibilityChange(int visibility);
    }


    /**
     * Inflates the corner tag overlay and wires focus and click. The tag and focus frame start
     * hidden and are shown only while this view is focused in the small layout.
     */
    private void initTagAndListeners() {
        View tagView = LayoutInflater.from(getContext())
                .inflate(R.layout.topic_videoview_tag, this, true);
        SizeUtil.getInstance(getContext()).scaleView(tagView);
        final View videoViewBg = findViewById(R.id.video_view_bg);
        videoViewBg.bringToFront();

        final View tagViewText = findViewById(R.id.tag_view);
        tagViewText.setVisibility(View.INVISIBLE);
        View tagTitleViewText = findViewById(R.id.tag_title_view);
        tagTitleViewText.setVisibility(View.GONE);

        setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {


                // Shows the full-screen or small pay layout to match the current mode on every
                // focus change.
                fullPlayLayout.setVisibility(fullPlay ? VISIBLE : GONE);
                smallPlayLayout.setVisibility(fullPlay ? GONE : VISIBLE);
                if (!fullPlay) {
                    // In the small layout the title keeps its gradient text when unfocused, and
                    // gets a gradient background instead when focused.
                    titleButton.setEnableGradientColor(!hasFocus);
                    titleButton.setBackgroundDrawable(getResources().getDrawable(hasFocus ? R.drawable.bg_gradient_button: R.drawable.bg_transparent_button));
                }

                // The fragment's shadow background is switched to its focused drawable only while
                // focus sits on the small window.
                if (hasFocus && !fullPlay) {
                    tagViewText.setVisibility(View.VISIBLE);
                    videoViewBg.setVisibility(View.VISIBLE);
                    if (fragment != null && fragment.getView() != null) {
                        View shadowBg = fragment.getView().findViewById(R.id.shadow_bg);
                        if (shadowBg != null) {
                            shadowBg.setBackgroundResource(R.drawable.play_bg_focused);
                        }
                    }
                } else {
                    videoViewBg.setVisibility(View.INVISIBLE);
                    tagViewText.setVisibility(View.INVISIBLE);
                    if (fragment != null && fragment.getView() != null) {
                        View shadowBg = fragment.getView().findViewById(R.id.shadow_bg);
                        if (shadowBg != null) {
                            shadowBg.setBackgroundResource(R.drawable.play_bg);
                        }
                    }
                }
            }
        });
        // A click reports an event and then asks the fragment to go full screen. Clearing
        // focusOnSmall here makes setSmallPlay request focus again on the way back.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> map = new HashMap<>();
                // The reported play_id is the ad or overlay status code when one applies,
                // otherwise the current playId.
                map.put("play_id", getPlayerStatusSA() != null ? getPlayerStatusSA() : playId);
                SaReporter.onEvent(getContext(), "比赛详情页-" + VideoInfo.currentMatchId + "-" + sectionId, "", "90000091", map);
                if (fragment != null) {
                    fragment.enterFullscreen();
                    focusOnSmall = false;
                } else {
                    LogHelper.error("DetailFragment", "全屏播放-onClick---mDetailFragment == null");
                }
            }
        });
    }

    /**
     * Returns "P5" while an ad plays, "P3" while the pay overlay is visible, and null otherwise,
     * which lets the caller fall back to playId.
     */
    private String getPlayerStatusSA() {
        String playad = null;
        if (getPlayVideoView().playingAd) {
            playad = "P5";
        } else {
            if (payVideoBg.getVisibility() == VISIBLE) {
                playad = "P3";
            }
        }

        return playad;
    }

    private void initPlayerCallbacks() {
        // Called when a collection item ends. It records the next item's url, then picks what to
        // play next.
        playVideoView.setAutoPlayNextListener(new PlayVideoView.AutoPlayNextListener() {
            @Override
            public void onPlayNext(SimpleVideoBean data) {
                super.onPlayNext(data);
                if (data != null && data.url != null) {
                    lastVideoUrl = data.url.toString();
                }
                LogHelper.debug("DetailFragment", "onPlayNextVideo: collection play end");
                LogHelper.debug("DetailFragment", "isCurrentReportUpdated = " + currentReportUpdated);
                // With a refreshed report it plays the item after currentChannelId. It falls back
                // to the first item when the current one is last or not in the list. For example,
                // in [a,b,c], b leads to c, while c or an unknown id leads to a. An empty list
                // gives playVod(null, false).
                if (currentReportUpdated) {
                    int size = gameInfo.currentReport != null ? gameInfo.currentReport.size() : 0;
                    String videoId = null;
                    boolean pay = false;
                    if (gameInfo.currentReport != null && size > 0) {
                        videoId = gameInfo.currentReport.get(0).channelId;
                        // A pay value of "0" means free; any other value means paid.
                        pay = gameInfo.currentReport.get(0).pay.equals("0") ? false : true;
                        for (int i = 0; i < size; i ++) {
                            if (gameInfo.currentReport.get(i).channelId.equals(currentChannelId)) {
                                if (i < size - 1) {
                                    videoId = gameInfo.currentReport.get(i + 1).channelId;
                                    pay = gameInfo.currentReport.get(i + 1).pay.equals("0") ? false : true;
                                }
                                break;
                            }
                        }
                    }
                    playVod(videoId, pay);
                } else if (playVideoView.isPlayingCollection() && data == null) {
                    if (!isVodPlaying()) {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                ListVideoBean listVideoBean = playVideoView.getListVideoBean();
                                SimpleVideoBean vodInfo = listVideoBean != null && listVideoBean.list.size() > 0 ?
                                        listVideoBean.list.get(0) : null;
                                if (vodInfo == null) {
                                    return;
                                }
                                playVod((String) vodInfo.url, !TextUtils.isEmpty(vodInfo.img_payment_cornermark_url));
                            }
                        });
                    }
                }
            }
        });
        playVideoView.setPlayerStatusCallBacks(new PlayerStatusAdapter() {

            @Override
            public void onStatus(int status, MediaPlayInfo mediaPlayInfo) {
                super.onStatus(status, mediaPlayInfo);
                // Keeps the last status for other code; the branches below are independent, so one
                // status can trigger several of them.
                playerStatus = status;
                LogHelper.debug("DetailFragment", "player on status: " + playerStatus);
                // When a vod completes, goToBuy(false) shows the pay overlay in the small layout,
                // or starts a purchase in full screen when the activity allows it.
                if (playVideoView.isVodPlaying() && status == 8) {
                    playCompleted = true;
                    goToBuy(false);
                }
                // Once the status is 3 or higher in the small embedded layout, the container
                // becomes focusable again; the float and full layouts keep their own focus
                // settings.
                if (status >= 3 && !fullPlay && !smallFloat) {
                    setFocusable(true);
                }
                if (status == 5) {
                    playCompleted = false;
                }
                // A single vod that is not part of a collection loops by replaying the same id,
                // unless a refreshed report means the next item will be chosen elsewhere.
                if (status == 8 && !playVideoView.isPlayingCollection() && !isVodPlaying()) {
                    LogHelper.debug("DetailFragment", "onCompletion: vod play end");
                    if (!currentReportUpdated) {
                        playVod(playId, playVideoView.isPay());
                    }
                }
                // If the player reaches these states while this view is marked paused in a
                // non-full layout, it is paused and stopped again, so playback started in the
                // background does not keep running.
                if (((status >= 3 && status <= 5) || (status >= 1003 && status <= 1005))
                        && isPaused() && !fullPlay) {
                    OTTPlayerManager.onPause(playVideoView);
                    OTTPlayerManager.onStop(playVideoView);
                    setPause(true);
                }
                // Status 2 is handled like a data error: a "P5" play status is reported and the
                // error listener gets the last url.
                if (status == 2) {
                    CnsaLogger.reportPlayStatus(getContext(), fragment != null ? fragment.getPageName() : "",
                            videoInfo != null ? videoInfo.getVideoId() : "-1", "P5");

                    if (videoPlayErrorListener != null) {
                        videoPlayErrorListener.onPlayError(lastVideoUrl);
                    }
                }
            }

            @Override
            public void onAdStarted(int adStatus) {
                super.onAdStarted(adStatus);
                adPlaying = true;
                if (!fullPlay && !smallFloat) {
                    setFocusable(true);
                }
                if (isPaused()) {
                }
                LogHelper.info("DetailFragment", "onAdStarted:isPause=" + isPaused());
            }

            @Override
            public void onAdLoading() {
                super.onAdLoading();
                if (!fullPlay && !smallFloat) {
                    setFocusable(true);
                } else {
                    setFocusable(false);
                }
            }

            // An ad load error, like a finished ad, clears adPlaying so click reports stop using
            // "P5".
            @Override
            public void onAdLoadError(int error, int order) {
                adPlaying = false;
            }

            @Override
            public void onAdFinished() {
                super.onAdFinished();
                adPlaying = false;
            }

            @Override
            public void onDataPreparingError(SdkError error) {
                super.onDataPreparingError(error);
                LogHelper.debug("DetailFragment", "onError: " + error.msg);
                // Pay-related messages (the player's pay errors, empty user name, not purchased)
                // are left to the purchase flow. Only other errors hide the overlay, show an id
                // error and notify listeners.
                if (!PlayVideoView.isPayError(error.msg)
                        && !"用户名为空".equals(error.msg)
                        && !"未购买".equals(error.msg)) {
                    showPayVideoBg(GONE);
                    checkPlayIdInvalid();
                    CnsaLogger.reportPlayStatus(getContext(), fragment != null ? fragment.getPageName() : "",
                            videoInfo != null ? videoInfo.getVideoId() : "-1", "P5");
                    if (videoPlayErrorListener != null) {
                        videoPlayErrorListener.onPlayError(lastVideoUrl);
                    }
                }
            }
        });
        playVideoView.setSizeChangedListener(new OnSizeChangedListener() {
            @Override
            public void handleKeyEvent(KeyEvent event) {
                // onKeyBack always returns true, so every key event forwarded here leaves full
                // screen and restores the small layout at scaled position (85, 137).
                if(onKeyBack()){
                    setSmallPlay(SizeUtil.getInstance(getContext()).scale(85), SizeUtil.getInstance(getContext()).scale(137));
                    checkPlayIdInvalid();
                    lastSwitchTime = 0;
                }
            }
        });
    }

    interface VideoPlayErrorListener {
        void onPlayError(String url);
    }

    public void setVideoPlayErrorListener(VideoPlayErrorListener videoPlayErrorListener) {
        this.videoPlayErrorListener = videoPlayErrorListener;
    }

    public interface FocusCleanListener {
        void onFocusClean();
    }

    /**
     * Does nothing while the player is playing or preparing. Otherwise an invalid id shows error
     * 40303 for vod or 40302 for live, with a position message when the live id is empty. The
     * player is then made visible so the error can be seen.
     */
    public void checkPlayIdInvalid() {
        if (playVideoView.isPlayingOrPreparing()) {
            LogHelper.debug("DetailFragment", "checkPlayIdInvalid isPlayingOrPreparing: true");
        } else if (!PlayErrorUtil.isValidId(playId)) {
            if (videoType == 0) {
                PlayErrorUtil.showError(playVideoView, 40303, "vodId: " + playId);
            } else if (videoType == 2) {
                if (TextUtils.isEmpty(playId)) {
                    PlayErrorUtil.showError(playVideoView, 40302,
                            getContext().getResources().getString(R.string.error_liveid_position_invalid));
                } else if (!PlayErrorUtil.isValidId(playId)) {
                    PlayErrorUtil.showError(playVideoView, 40302, "liveId: " + playId);
                }
            }
            playVideoView.setVisibility(VISIBLE);
        }
    }

    public void setTopView(View view) {
        this.topView = view;
    }

    /**
     * gameInfo must be set (through setGameInfo) before this is called. videoInfo may be unset,
     * in which case no playParam is passed.
     */
    public void playLive(String playId, String sectionId, boolean hasBought, String mLiveParam, String mLiveExtra) {
        // Clears the paused mark, any earlier error text and the overlay before starting.
        // liveParam and liveExtra are saved so handleFullPlayReturn can replay the same stream.
        setPause(false);
        this.playId = playId;
        videoType = 2;
        playVideoView.setmIsPay(hasBought);
        playVideoView.setmIsFullPlay(fullPlay);
        liveParam = mLiveParam;
        liveExtra = mLiveExtra;
        playing = true;
        playVideoView.setErrorMsg(null, null, 0);
        payVideoBg.setVisibility(GONE);
        // gameInfo.title is read without a null check, so setGameInfo is required first.
        playVideoView.setloadingTitle(gameInfo.title, videoInfo != null ? videoInfo.subTitle : "");
        if(videoInfo != null) {
            playVideoView.setMatchId(videoInfo.matchId);
        }
        playVideoView.playLive(this.playId, sectionId, mLiveParam, mLiveExtra, videoInfo != null ? videoInfo.playParam : null);
        playVideoView.setShowPlayToast(false);
        playVideoView.setVisibility(VISIBLE);
    }

    private List<GameDetailBean.HighlightVideo> highlightVideos;
    private String liveParam;
    private String liveExtra;

    public void playVod(String videoId, boolean pay) {
        // The Throwable is passed only so the log records the caller's stack trace.
        LogHelper.debug("DetailFragment", "playVod", new Throwable("tmk"));
        lastVideoUrl = "";
        setPause(false);
        // playId and videoType change at once, while the actual start is posted, so code that
        // reads them right after this call already sees the new vod.
        playId = videoId;
        videoType = 0;
        playVideoView.setmIsPay(pay);
        playVideoView.setmIsFullPlay(fullPlay);
        playVideoView.setloadingTitle("");
        post(new Runnable() {
            @Override
            public void run() {
                try {
                    playing = true;
                    playVideoView.setErrorMsg(null, null, 0);
                    payVideoBg.setVisibility(GONE);
                    // playList is rebuilt from gameInfo.currentReport on first use or after
                    // setCurrentReport, and the refresh flag is consumed at the same time.
                    if (playList == null || currentReportUpdated) {
                        playList = getListVideoBean();
                        //如果数据有刷新，重置变量
                        if (currentReportUpdated) {
                            currentReportUpdated = false;
                        }
                    }
                    SimpleVideoBean matchedVod = null;
                    // With more than one item, the collection starts at the entry whose url
                    // matches playId ignoring case, or at the first entry. With zero or one item,
                    // the id is played as a single vod.
                    if (playList != null && playList.list != null && playList.list.size() > 1) {
                        for (SimpleVideoBean vodInfo : playList.list) {
                            if (((String) vodInfo.url).equalsIgnoreCase(playId)) {
                                matchedVod = vodInfo;
                                break;
                            }
                        }
                        playVideoView.playCollection(playList, matchedVod != null ? matchedVod : playList.list.get(0), playId, videoType);
                    } else {
                        playVideoView.playVod(playId,playList);
                    }
                    // A view paused before the post ran is hidden along with its player instead of
                    // being shown.
                    if (isPaused()) {
                        setVisibility(INVISIBLE);
                        playVideoView.setVisibility(INVISIBLE);
                    } else {
                        playVideoView.setVisibility(VISIBLE);
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    /**
     * Holds the view through a WeakReference so pending messages do not keep a detached view in
     * memory.
     */
    private static class PlayHandler extends Handler {
        private final WeakReference<DetailVideoView> viewRef;

        PlayHandler(DetailVideoView view){
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            final DetailVideoView view = viewRef.get();
            if (viewRef.get() != null) {
                view.fullScreenLayout.setVisibility(GONE);
            }
        }
    }

    public boolean isVodPlaying() {
        return playVideoView.isVodPlaying();
    }

    public boolean isPlayCompleted() {
        return playCompleted;
    }

    public MediaPlayInfo getmPlayinfoBean() {
        return playVideoView.getmPlayinfoBean();
    }

    /**
     * Builds the collection from gameInfo.currentReport. Each highlight becomes one entry:
     * channelId as url, title, picture and payment icon. It also stores the list in
     * highlightVideos for handleFullPlayReturn and getCurrentVodInfo. When the report has no
     * items, lvb stays null.
     */
    @NonNull
    public ListVideoBean getListVideoBean() {
        List<SimpleVideoBean> listVideoBeans = new ArrayList<>();
        highlightVideos = gameInfo.currentReport;
        for (GameDetailBean.HighlightVideo hv : highlightVideos) {
            SimpleVideoBean listVideoBean = new SimpleVideoBean();
            listVideoBean.url = hv.channelId;
            listVideoBean.title = hv.title;
            listVideoBean.coverUrl = hv.getPic();
            listVideoBean.img_payment_cornermark_url = hv.iconUrl;
            listVideoBeans.add(listVideoBean);
        }
        ListVideoBean lvb = null;
        if (listVideoBeans.size() > 0) {
            lvb = new ListVideoBean();
            lvb.vt = 22;
            // Math.random() * 9 + 1 lies in [1, 10), so the id is a six-digit number from 100000
            // to 999999. For example, a random value of 0.5 gives 550000.
            lvb.id = (int) ((Math.random() * 9 + 1) * 100000);
            lvb.title = "";
            lvb.list = listVideoBeans;
        }
        return lvb;
    }

    private ListVideoBean playList;

    interface SizeChangedListener {
        void onSizeChange(boolean toFull);
    }

    public void setOnSizeChangedListener(SizeChangedListener listener) {
        sizeChangedListener = listener;
    }

    /**
     * Removing messages with what 100 as well means a queued hide cannot fire after the tip was
     * already hidden here.
     */
    private void hideFullScreenTip() {
        fullScreenLayout.setVisibility(GONE);
        handler.removeMessages(100);
    }

    private String currentChannelId;

    public void setBuyTIpText(String tipText) {
        buyTipTextView.setText(tipText);
    }

    /**
     * Marks the view paused and not playing and pauses the player without stopping it;
     * releasePlayback does the same and then also stops it.
     */
    public void pausePlayback() {
        adPlaying = false;
        setPause(true);
        playing = false;
        playVideoView.beforePause();
        OTTPlayerManager.onPause(playVideoView);
    }

    public void releasePlayback() {
        adPlaying = false;
        setPause(true);
        playing = false;
        playVideoView.beforePause();
        OTTPlayerManager.onPause(playVideoView);
        OTTPlayerManager.onStop(playVideoView);
    }

    /**
     * Stops the player only when it is already marked paused.
     */
    public void stopIfNeeded() {
        if(playVideoView.isPause()) {
            OTTPlayerManager.onStop(playVideoView);
        }
    }

    public void resumePlayer() {
        OTTPlayerManager.resume(playVideoView);
    }

    /**
     * Blocks the calling thread until the worker has compared duration and position. Starting the
     * worker while holding its monitor means its notify can only run after wait has released the
     * lock. If the wait is interrupted, the false set here is returned.
     */
    public boolean isTimeShifting(){
        timeShifting = false;
        timeShiftThread = new TimeShiftThread();
        timeShiftThread.setPriority(Thread.MAX_PRIORITY);
        try {
            synchronized (timeShiftThread) {
                // 在持有锁时启动，保证notify不会早于wait
                timeShiftThread.start();
                timeShiftThread.wait();
            }
        } catch (Exception e){
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        LogHelper.info("DetailFragment", "isTimeShifting = " + timeShifting);
        return timeShifting;
    }

    public void releasePlayer() {
        OTTPlayerManager.unInitPlayer(playVideoView);
        handler.removeMessages(100);
    }

    /**
     * In full screen, losing the paid state on paid content re-runs the id check so an error shows
     * when nothing is playing.
     */
    public void setVideoHasPayed(boolean b) {
        playVideoView.setVideoHasPayed(b);
        if (fullPlay && playVideoView.isPay() && !b) {
            checkPlayIdInvalid();
        }
    }

    /**
     * Runs when the page returns. In full screen, focus goes back to the inner player; otherwise
     * the container is made unfocusable. Then the result depends on what was playing and whether
     * the signed-in user changed. Only an unchanged user that passes the type checks gets
     * OTTPlayerManager.onRestart; all other fall-through cases end with playing set to false.
     */
    public void onResumeView() {
        LogHelper.info("DetailFragment", "DetailVideoView resume");
        focusRequested = false;
        if (fullPlay) {
            playVideoView.setFocusable(true);
            playVideoView.requestFocus();
        } else {
            setFocusable(false);
        }
        userChanged = checkUserChanged();
        if (playing) {
            switch (playVideoView.viewType) {
                case 2:
                    // Unbought paid live content keeps the overlay and returns without restarting.
                    if (playVideoView.isPay() && !playVideoView.hasPaid()) {
                        showPayVideoBg(VISIBLE);
                        return;
                    }
                    playVideoView.setloadingTitle(gameInfo.title);
                    break;
                case 0:
                    // After a user change, a vod is restarted only through handleFullPlayReturn
                    // for a pending full-screen purchase. Otherwise it is just made visible with
                    // completion cleared, and playing stays true.
                    if (userChanged) {
                        if (isVodPlaying() && fullPlay && pendingFullPlayPay && handleFullPlayReturn()) {
                            return;
                        }
                        playVideoView.setVisibility(VISIBLE);
                        playCompleted = false;
                        return;
                    }
                    if (isVodPlaying() && handleFullPlayReturn()) {
                        return;
                    }
                    break;
            }
            if (!userChanged) {
                LogHelper.debug("DetailFragment", "same user state, resume play");
                playVideoView.setVisibility(VISIBLE);
                playVideoView.setStatisticsParams();
                OTTPlayerManager.onRestart(playVideoView);
                return;
            }
        }
        playing = false;
    }

    /**
     * Returns true when it has taken over the return, either by showing the overlay or by starting
     * the next item, and false when the caller should carry on. The first branch covers the small
     * layout or the case where no purchase was pending. The second consumes a pending full-screen
     * purchase and either replays the content or moves focus to the buy button.
     */
    public boolean handleFullPlayReturn() {
        if (!fullPlay || !pendingFullPlayPay) {
            LogHelper.info("DetailFragment", "非全屏");
            // A visible overlay means the purchase did not change anything, so control goes back
            // to the caller.
            if (payVideoBg.getVisibility() == VISIBLE) {
                return false;
            }
            if (!fullPlay) {
                if (playVideoView.hasPaid()) {
                    showPayVideoBg(GONE);
                    if (videoType == 2) {
                        playLive(playId, sectionId, playVideoView.isPay(), liveParam, liveExtra);
                    } else {
                        playVod(playId, playVideoView.isPay());
                    }
                } else if (playCompleted) {
                    // After completion with no purchase, it looks up the highlight matching the
                    // player's next child (highlightVideos comes from getListVideoBean) and plays
                    // it with its own pay flag. If none matches, the overlay stays.
                    if (playVideoView.getNextChildBean() != null) {
                        showPayVideoBg(GONE);
                        GameDetailBean.HighlightVideo highlightVideo = null;
                        for (GameDetailBean.HighlightVideo hv : highlightVideos) {
                            if (hv.channelId.equals(playVideoView.getNextChildBean().url)) {
                                highlightVideo = hv;
                                break;
                            }
                        }
                        if (highlightVideo != null) {
                            playVod(highlightVideo.channelId, PayUtil.needPay(highlightVideo.pay));
                            return true;
                        }
                    }
                    showPayVideoBg(VISIBLE);
                    return true;
                }
            }
            return false;
        }
        pendingFullPlayPay = false;
        if (playVideoView.hasPaid()) {
            LogHelper.info("DetailFragment", "全屏 付费");
            showPayVideoBg(GONE);
            if (videoType == 2) {
                playLive(playId, sectionId, playVideoView.isPay(), liveParam, liveExtra);
            } else {
                playVod(playId, playVideoView.isPay());
            }
            return false;
        } else {
            LogHelper.info("DetailFragment", "全屏 未付费");
            showPayVideoBg(VISIBLE);
            // Focus moves to the buy button only when the page has one visible; focusRequested
            // records that the attempt was made either way.
            if (getRootView() != null) {
                View playBuyButton = getRootView().findViewById(R.id.iv_detail_buy);
                if (playBuyButton != null && playBuyButton.getVisibility() == View.VISIBLE) {
                    playBuyButton.requestFocus();
                }
            }
            focusRequested = true;
        }
        return true;
    }

    /**
     * Returns true when the user differs from the last one seen. Sign-in (null to user), sign-out
     * (user to null) and a user that is not equal all count. Both null, or equal users, do not
     * count. For example, after a sign-out, lastUserInfo becomes null and the next call with still
     * no user returns false.
     */
    private boolean checkUserChanged() {
        boolean userChanged;
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        if (lastUserInfo != null) {
            if (userInfo == null || !userInfo.equals(lastUserInfo)) {
                lastUserInfo = userInfo;
                userChanged = true;
            } else {
                userChanged = false;
            }
        } else {
            if (userInfo != null) {
                lastUserInfo = userInfo;
                userChanged = true;
            } else {
                userChanged = false;
            }
        }
        return userChanged;
    }

    /**
     * The layout switch is delayed 60 ms after prepareFullPlay and posted to the view's handler,
     * which requires the view to be attached.
     */
    public void enterFullPlay() {
        playVideoView.prepareFullPlay(true);
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                applyFullPlayLayout();
            }
        }, 60);
    }

    /**
     * Copies the overlay visibility to the full-screen pay layout and its OK hint. If the switch
     * starts from the small layout with the overlay showing, it hides the overlay and replays the
     * current highlight as paid content.
     */
    private void applyFullPlayLayout() {
        smallPlayLayout.setVisibility(GONE);
        if (payVideoBg != null) {
            int visibility = payVideoBg.getVisibility();

            fullPlayLayout.setVisibility(visibility);

            okButtonHint.setVisibility(visibility);
        }

        if (!fullPlay) {
            LogHelper.info("DetailFragment", "setFullPlay()__");
            if (payVideoBg != null && payVideoBg.getVisibility() == VISIBLE) {
                showPayVideoBg(GONE);
                GameDetailBean.HighlightVideo highlightVideo = getCurrentVodInfo();
                if (highlightVideo != null) {
                    playVod(highlightVideo.channelId, true);
                }
            }

            playVideoView.setShowPlayGuideInfo(true);
            // The play guide toast is started only when the player is past loading and at status 4
            // or higher.
            if (!playVideoView.isLoadingShow() && playVideoView.isPlaying() && playVideoView.getPlayerStatus() >= 4) {
                playVideoView.startPlayToast();
            }
            setFullPlayLayout();
        }
    }

    /**
     * On the first call, records the original size and margins, then fills the parent. It updates
     * the listener and mode flags, hides the tip and stops the player intercepting keys. It hides
     * topView and moves focus from this container to the inner player.
     */
    public void setFullPlayLayout() {
        ViewGroup.MarginLayoutParams layoutParams =
                (ViewGroup.MarginLayoutParams) getLayoutParams();
        if (fullWidth == -1 || fullHeight == -1) {
            fullWidth = getWidth();
            fullHeight = getHeight();
            bottomMargin = layoutParams.bottomMargin;
            topMargin = layoutParams.topMargin;
            leftMargin = layoutParams.leftMargin;
            rightMargin = layoutParams.rightMargin;
        }
        setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (!scaled) {
            scaled = true;
            com.ixraren.protocols.utils.SizeUtil.resetViewWithScale(playVideoView,
                    com.ixraren.protocols.utils.SizeUtil.screenWidthScale);
            playVideoView.setmIsScaled(true);
        }
        if (sizeChangedListener != null) {
            sizeChangedListener.onSizeChange(true);
        }
        fullPlay = true;
        smallFloat = false;
        playVideoView.setmIsFullPlay(fullPlay);
        hideFullScreenTip();
        playVideoView.setInterceptKeyEvent(false);
        if (topView != null) {
            topView.setVisibility(INVISIBLE);
        }
        setFocusable(false);
        playVideoView.setFocusable(true);
        playVideoView.requestFocus();
        updateBuyTipLayout();
    }

    /**
     * Fixed 864×486 window (scaled). left and top are used only the first time, when
     * smallPlayParams is built; later calls reuse those params and ignore new coordinates.
     */
    public void setSmallPlay(int left, int top) {
        if (smallPlayLayout != null && fullPlayLayout != null && okButtonHint != null) {
            smallPlayLayout.setVisibility(VISIBLE);
            fullPlayLayout.setVisibility(GONE);
            okButtonHint.setVisibility(GONE);
        }

        int width = SizeUtil.getInstance(getContext()).scale(864);
        int height = SizeUtil.getInstance(getContext()).scale(486);

        playVideoView.setInterceptKeyEvent(true);
        LogHelper.info("DetailFragment", "SET SMALL PLAY");
        if (topView != null) {
            topView.setVisibility(VISIBLE);
        }
        FrameLayout.LayoutParams layoutParams;
        if (smallPlayParams == null) {
            layoutParams = new LayoutParams(
                    width, height);
            layoutParams.setMargins(left, top, 0, 0);
            smallPlayParams = layoutParams;
        } else {
            layoutParams = smallPlayParams;
        }
        // The float frame background and padding from setSmallFloatPlay are cleared, so the video
        // fills the small window.
        setBackgroundResource(0);
        setPadding(0, 0, 0, 0);
        setLayoutParams(layoutParams);
        if (focusCleanListener != null) {
            focusCleanListener.onFocusClean();
        }
        // Focus goes back to the container and the inner player is made unfocusable, which is the
        // reverse of setFullPlayLayout.
        setFocusable(true);
        playVideoView.setFocusable(false);
        fullPlay = false;
        smallFloat = false;
        playVideoView.setmIsFullPlay(fullPlay);
        updateBuyTipLayout();
        playVideoView.refresh();
        if (sizeChangedListener != null) {
            sizeChangedListener.onSizeChange(false);
        }
        // Only a return from a click-initiated full screen re-requests focus here.
        if (!focusOnSmall) {
            focusOnSmall = true;
            requestFocus();
        }
    }

    /**
     * Fixed 515×339 window (scaled), placed at the right edge: left margin = screen pixel width
     * minus width. For example, 1920 − 515 = 1405 before scaling. The view is unfocusable in this
     * mode, and the params are built once and reused.
     */
    public void setSmallFloatPlay() {
        int width = SizeUtil.getInstance(getContext()).scale(515);
        int height = SizeUtil.getInstance(getContext()).scale(339);

        playVideoView.setInterceptKeyEvent(true);
        LogHelper.info("DetailFragment", "setSmallFloatPlay");
        if (topView != null) {
            topView.setVisibility(VISIBLE);
        }
        LayoutParams layoutParams;
        if (floatPlayParams == null) {
            layoutParams = new LayoutParams(
                    width, height);
            layoutParams.setMargins((int) CommonApplication.pixelWidth - width,
                    0, 0, 0);
            floatPlayParams = layoutParams;
        } else {
            layoutParams = floatPlayParams;
        }
        // The float background has a frame, so asymmetric padding insets the video inside it, with
        // extra room at the left and bottom.
        setBackgroundResource(R.drawable.video_float_bg);
        int paddingTop = SizeUtil.getInstance(getContext()).scale(12);
        int paddingLeft = SizeUtil.getInstance(getContext()).scale(59);
        int paddingRight = SizeUtil.getInstance(getContext()).scale(12);
        int paddingBottom = SizeUtil.getInstance(getContext()).scale(77);
        setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        setLayoutParams(layoutParams);
        if (focusCleanListener != null) {
            focusCleanListener.onFocusClean();
        }
        setFocusable(false);
        playVideoView.setFocusable(false);
        fullPlay = false;
        smallFloat = true;
        playVideoView.setmIsFullPlay(fullPlay);
        updateBuyTipLayout();
        playVideoView.refresh();
    }

    public void setOnFocusCleanListener(FocusCleanListener focusCleanListener) {
        this.focusCleanListener = focusCleanListener;
    }


    public void setFocuseFalse() {
        playVideoView.setFocusable(false);
        playVideoView.getPlayerView().setFocusable(false);
    }

    /**
     * Sizes the buy tip for the current mode: 30px text and 116px height in full screen, 24px and
     * 86px otherwise, all scaled. In the small layout the negative top margin raises it slightly.
     */
    private void updateBuyTipLayout() {
        float textSize;
        int height;
        int topMargin;
        int rightMargin;
        int paddingLeft;
        int paddingRight;
        if (fullPlay) {
            textSize = SizeUtil.getInstance(getContext()).scale(30);
            height = SizeUtil.getInstance(getContext()).scale(116);
            topMargin = SizeUtil.getInstance(getContext()).scale(30);
            rightMargin = SizeUtil.getInstance(getContext()).scale(250);
            paddingLeft = SizeUtil.getInstance(getContext()).scale(40);
            paddingRight = SizeUtil.getInstance(getContext()).scale(40);
        } else {
            textSize = SizeUtil.getInstance(getContext()).scale(24);
            height = SizeUtil.getInstance(getContext()).scale(86);
            topMargin = SizeUtil.getInstance(getContext()).scale(-6);
            rightMargin = SizeUtil.getInstance(getContext()).scale(100);
            paddingLeft = SizeUtil.getInstance(getContext()).scale(30);
            paddingRight = SizeUtil.getInstance(getContext()).scale(30);
        }

        buyTipTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        buyTipTextView.setPadding(paddingLeft, 0, paddingRight, 0);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) buyTipTextView.getLayoutParams();
        layoutParams.height = height;
        layoutParams.topMargin = topMargin;
        layoutParams.rightMargin = rightMargin;
        buyTipTextView.requestLayout();
    }

    /**
     * Always returns true; the back handler in initPlayerCallbacks relies on this to restore the
     * small layout.
     */
    public boolean onKeyBack() {
        playVideoView.exitFullPlay();
        return true;
    }

    /**
     * The ImageSpan over index 3, the middle of the three spaces, draws the OK button icon inside
     * the text.
     */
    private Spannable getFullScreenTipText() {

        SpannableString spannableString = new SpannableString("点击   键全屏");
        Drawable drawable = getResources().getDrawable(R.drawable.ok_button);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        ImageSpan imageSpan = new ImageSpan(drawable);
        spannableString.setSpan(imageSpan, 3, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }


    /**
     * DOWN on the enjoy view while nothing plays opens the goods purchase. OK/Enter first reports
     * a click whenever the buy hint is visible, then tries four purchase paths in order: small vod
     * with hint, full vod with an activation or rotation view, small live with hint, and full
     * unpaid live. Each path consumes the DOWN, sets keyPressed and acts only on the matching UP.
     * An UP whose DOWN was handled elsewhere is therefore ignored.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (playVideoView.isEnjoyViewShow() && !playVideoView.isPlaying()
                        && event.getAction() == KeyEvent.ACTION_UP) {
                    if (fragment != null && fragment.getGameDetail() != null) {
                        PurchaseHelper.startGoodsPurchase(activity, GoodsUtil.getGoodsId(), "from_enjoy", 2);
                    }
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                if (buyHintLayout.getVisibility() == View.VISIBLE && event.getAction() == KeyEvent.ACTION_UP) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("pgtp", "直播详情页");
                    map.put("pgnm", "直播详情-通用");
                    if (gameInfo != null) {
                        map.put("matchid", gameInfo.sdspMatchId);
                        map.put("sectionid", gameInfo.id);
                        map.put("matchstatus", MatchStatusUtil.getMatchStatus(gameInfo.lives));
                    } else {
                        map.put("matchid", null);
                        map.put("sectionid", null);
                        map.put("matchstatus", null);
                    }
                    CnsaReporter.reportClick(getContext(), map, "52000025");
                }
                // Small-layout vod with the hint showing: both key actions are consumed so nothing
                // reaches the player, and the UP opens a purchase through goToBuy(true).
                if (getVideoType() == 0 && buyHintLayout.getVisibility() == View.VISIBLE && !fullPlay) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        keyPressed = true;
                        return true;
                    }
                    if (event.getAction() == KeyEvent.ACTION_UP && keyPressed) {
                        if (getVideoType() != 2 || !fullPlay || playVideoView.isPlaySettingViewShow()
                                || playVideoView.isCollectionViewShow() || playVideoView.isPauseAdImageViewShow()
                                || !playVideoView.prepared) {
                            goToBuy(true);
                        }
                        keyPressed = false;
                        return true;
                    }
                } else if (getVideoType() == 0 && fullPlay && !playVideoView.isPlaySettingViewShow()
                        && !playVideoView.isCollectionViewShow() && !playVideoView.isPauseAdImageViewShow()
                        && playVideoView.prepared && playVideoView.isVodPlaying()
                        && (playVideoView.isActivateViewShow() || playVideoView.protationView != null)) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        keyPressed = true;
                        return true;
                    }
                    if (event.getAction() == KeyEvent.ACTION_UP && keyPressed) {
                        goToBuy(false);
                        keyPressed = false;
                        return true;
                    }
                }
                // Small-layout live with the hint showing. The break sends any other action to
                // super without checking the full-screen live path.
                if (getVideoType() == 2 && buyHintLayout.getVisibility() == View.VISIBLE && !fullPlay) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        keyPressed = true;
                        return true;
                    }
                    if (event.getAction() == KeyEvent.ACTION_UP && keyPressed) {
                        goToBuy(true);
                        keyPressed = false;
                        return true;
                    }
                    break;
                }
                // Full-screen live with the overlay up, nothing else covering it, the player
                // prepared and not paid, and payment enabled in DetailActivity: the UP starts a
                // play purchase with request code 2.
                if (getVideoType() == 2 && fullPlay && !playVideoView.isPlaySettingViewShow()
                        && !playVideoView.isCollectionViewShow() && !playVideoView.isPauseAdImageViewShow()
                        && playVideoView.prepared && !playVideoView.hasPaid() && payVideoBg != null
                        && payVideoBg.getVisibility() == VISIBLE && activity != null
                        && (activity instanceof DetailActivity) && !(((DetailActivity) activity).payDisabled)) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        keyPressed = true;
                        return true;
                    }
                    if (event.getAction() == KeyEvent.ACTION_UP && keyPressed) {
                        PurchaseHelper.startPlayPurchase(activity, getPlayVideoView().getPlayId(), getPlayVideoView().getSectionId(), 2);
                        keyPressed = false;
                        return true;
                    }
                }
                break;
        }
        return super.dispatchKeyEvent(event);
    }

    public void setMarkViewPositionOfCompetition(String epgCataTitle) {
        LogHelper.debug("DetailFragment", "epgCataTitle: " + epgCataTitle);
        playVideoView.setMarkViewPosition(CompetitionUtil.getMarkViewPosition(epgCataTitle));
        playVideoView.setCompetitionId(epgCataTitle);
    }

    /**
     * Keeps the last matched highlight in currentVod and searches highlightVideos again only when
     * the player's current id no longer matches. When the player is not on a vod or no match is
     * found, the previous value (possibly null) is returned.
     */
    public GameDetailBean.HighlightVideo getCurrentVodInfo() {
        if (playVideoView.viewType == 0 && playVideoView.getmPlayinfoBean() != null) {
            if (highlightVideos != null && highlightVideos.size() > 0) {
                if (currentVod != null && currentVod.channelId.equals(playVideoView.getmPlayinfoBean().playObj.id)) {
                } else {
                    for (GameDetailBean.HighlightVideo hv : highlightVideos) {
                        if (hv.channelId != null && hv.channelId.equals(playVideoView.getmPlayinfoBean().playObj.id)) {
                            currentVod = hv;
                            break;
                        }
                    }
                }
            }
        }
        return currentVod;
    }

    private boolean detached;
    private GameDetailBean.HighlightVideo currentVod;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        detached = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        detached = true;
    }

    public void setTryImg(String url) {
        if (getContext() != null && (!(getContext() instanceof Activity) ||
                !((Activity) getContext()).isFinishing())) {
            Glide.with(getContext())
                    .load(ImageUrlUtil.getImageUrl(url))
                    .error(R.drawable.video_price_bg)
                    .diskCacheStrategy(DiskCacheManager.getInstance().getStrategy("DetailBackGround"))
                    .dontAnimate()
                    .into(payVideoBg);
        }

    }

    public int playerActivityResult(int requestCode, int resultCode, Intent data) {
        return playVideoView.playerActivityResult(requestCode, resultCode, data);
    }

    public boolean isPlayerStarted() {
        return playVideoView.isStarted();
    }

    /**
     * Switches the pay overlay. The pay layout of the other mode is always hidden, and the current
     * mode's layout follows the requested visibility. buyHintLayout follows as well, and showing
     * it reports an exposure event with empty ids when gameInfo is null.
     */
    public void showPayVideoBg(int visibility) {
        LogHelper.info("DetailFragment", "showPayVideBG visibility = " + visibility);
        if (payVideoBg != null) {

            payVideoBg.setVisibility(visibility);
            if (getFullPlay()) {
                smallPlayLayout.setVisibility(GONE);
            } else {
                fullPlayLayout.setVisibility(GONE);
            }
            (getFullPlay() ? fullPlayLayout : smallPlayLayout).setVisibility(visibility);
        }

        if (buyHintLayout != null) {
            buyHintLayout.setVisibility(visibility);
            if (visibility == VISIBLE) {
                HashMap<String, String> map = new HashMap<>();
                map.put("pgtp", "直播详情页");
                map.put("pgnm", "直播详情-通用");
                if (gameInfo != null) {
                    map.put("matchid", gameInfo.sdspMatchId);
                    map.put("sectionid", gameInfo.id);
                    map.put("matchstatus", MatchStatusUtil.getMatchStatus(gameInfo.lives));
                } else {
                    map.put("matchid", "");
                    map.put("sectionid", "");
                    map.put("matchstatus", "");
                }

                CnsaReporter.reportExposure(getContext(), map, "52000011");
            }
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The inner player gets the key first; this view's default handling runs only if the
        // player did not consume it.
        return playVideoView.onKeyUp(keyCode, event) || super.onKeyUp(keyCode, event);
    }

    public void pausePlay() {
        playVideoView.pausePlay();
    }

    public void resumeAndRefresh(){
        playVideoView.resumePlay();
        playVideoView.refresh();
    }

    /**
     * The paused state lives in the inner player, so pause flags read through either view stay
     * consistent.
     */
    public boolean isPaused(){
        return playVideoView.isPause();
    }

    public void setPause(boolean pause){
        playVideoView.setPause(pause);
    }

    public void setCurrentChannelId(String channelId) {
        LogHelper.debug("setCurrentChannelId : channelId = " + channelId);
        currentChannelId = channelId;
    }

    /**
     * Also tells the fragment which view holds focus: this view when focusable, null otherwise.
     * Each layout switch and status callback that changes focusability updates the fragment
     * through here.
     */
    @Override
    public void setFocusable(boolean focusable) {
        LogHelper.info("DetailFragment", "DetailVideoView.this.setFocusable---focusable=" + focusable + ",mDetailFragment=" + fragment);
        if (fragment != null) {
            fragment.setFocusView(focusable ? this : null);
        }
        super.setFocusable(focusable);
    }
}
