/*
 * Hosts a player surface and stacks the playback UI over it as child views of this FrameLayout:
 * loading, buffering, error, ad, a control bar with seek bar and preview-image strip, marquee ad,
 * logo cover and an H5 web overlay. Most overlays are inflated lazily by an init method and shown
 * or hidden by attaching or detaching them, so "showing" usually means "has a parent". Player
 * callbacks such as onLoading, onProgressUpdate, onError and showFullScreen decide which overlays
 * are attached, and removeAllViewInlayout strips every child except a kept set. Seeks and boot-ad
 * updates are routed through cHandler messages, so a pending seek can be replaced or cancelled and
 * ad callbacks reach the views through the handler. Live-match events come from an UpdateLiveEvent
 * poller and are drawn as marks on the seek bar.
 */
package com.ixraren.ottplayer.standardui.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixraren.ottplayer.ui.StandardPlayerTitleBar;
import com.ixraren.ottplayer.ad.entity.MarqueeStrategyInfo;
import com.ixraren.ottplayer.api.liveEvent.UpdateLiveEvent;
import com.ixraren.ottplayer.app.AppConfig;
import com.ixraren.ottplayer.app.UserAppConfig;
import com.ixraren.ottplayer.base.BaseVideoView;
import com.ixraren.ottplayer.base.IStandardBaseViewWrapper;
import com.ixraren.ottplayer.base.UpdateLogoCover;
import com.ixraren.ottplayer.data.VideoUtil;
import com.ixraren.ottplayer.external.IViewDissmissedListener;
import com.ixraren.ottplayer.external.OTTPlayerManager;
import com.ixraren.ottplayer.player.interfaces.OnKeyEventListener;
import com.ixraren.ottplayer.player.interfaces.OnSizeChangedListener;
import com.ixraren.ottplayer.standardui.R;
import com.ixraren.ottplayer.standardui.ui.interfaces.OnMultiListItemClickListener;
import com.ixraren.ottplayer.standardui.utils.Common;
import com.ixraren.ottplayer.standardui.utils.TouchScreenConstants;
import com.ixraren.ottplayer.standardui.widget.ADWebView;
import com.ixraren.ottplayer.standardui.widget.AsyncImageView;
import com.ixraren.ottplayer.standardui.widget.DButton;
import com.ixraren.ottplayer.standardui.widget.DTextView;
import com.ixraren.ottplayer.standardui.widget.DrawEventView;
import com.ixraren.ottplayer.standardui.widget.IndicateSeekBar;
import com.ixraren.ottplayer.standardui.widget.MarqueeAdTextView;
import com.ixraren.ottplayer.widget.springlistview.CheckedSettingItem;
import com.ixraren.ottplayer.standardui.widget.springlistview.PreImageGridLayoutMgr;
import com.ixraren.ottplayer.standardui.widget.springlistview.PreImageRecyclerAdapter;
import com.ixraren.ottplayer.standardui.widget.springlistview.PreImageRecyclerView;
import com.ixraren.protocols.Constants;
import com.ixraren.protocols.DataConfig;
import com.ixraren.protocols.databean.EndPos;
import com.ixraren.protocols.databean.MediaPlayInfo;
import com.ixraren.protocols.databean.epg.bean.LiveEventBean;
import com.ixraren.protocols.databean.epg.bean.LiveShelterBean;
import com.ixraren.protocols.databean.epg.bean.LoadingVideoInfo;
import com.ixraren.protocols.databean.epg.bean.LogoCoverResultBean;
import com.ixraren.protocols.databean.epg.bean.UpperPlayObj;
import com.ixraren.protocols.databean.epg.bean.VideoBean;
import com.ixraren.protocols.databean.ui.bean.PreImageBean;
import com.ixraren.protocols.iplayer.IAdBootListener;
import com.ixraren.protocols.iplayer.IPlayer;
import com.ixraren.protocols.iplayer.MediaType;
import com.ixraren.protocols.storage.AdPosition;
import com.ixraren.protocols.utils.LogUtils;
import com.ixraren.protocols.utils.SimpleUrlImageView;
import com.ixraren.protocols.utils.SizeUtil;
import com.ixraren.ottplayer.util.TimeUtil;
import com.mivaro.ottstatistics.StatisticsReporter;
import com.mivaro.ottstatistics.tools.StatisticConstant;

import java.io.ByteArrayInputStream;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class StandBaseVideoView extends FrameLayout implements IStandardBaseViewWrapper, IViewDissmissedListener {
    /**
     * Message codes for cHandler. The handler's switch and clearMsgsandRunables use the literal
     * values, so a changed constant must be changed in both places.
     */
    private static final int ON_AD_COUNT_DOWN = 1001;
    private static final int ON_BOOT_AD_COUNT_DOWN = 1002;
    private static final int ON_BOOT_AD_SHOW = 1003;
    private static final int ON_BOOT_AD_DISSMISS = 1004;
    private static final int MSG_SHOW_EVENT = 1006;
    private static final int MSG_GET_SETTING_DATA = 1006;
    public static final int MSG_SHOW_NATANT_AD = 10001;
    public static final int MSG_HIDE_NATANTAD = 10002;
    public static final int MSG_SEEK_DELAY = 20001;
    /**
     * Drawable levels for the play/pause button. They are passed to setPlayStatusBtn, which sets
     * the level on the button's drawable.
     */
    public static final int BTN_PLAY = 0;
    public static final int BTN_PASUE = 1;
    public static final int BTN_SEEKFORWARD = 2;
    public static final int BTN_SEEKBACKWARD = 3;
    /**
     * The player surface. initSurface adds it at child index 0, so every overlay added later is
     * drawn on top of it, and most removal paths keep it.
     */
    public View playerView;
    public SimpleUrlImageView logoCoverView;
    public View adview;
    public View adLine;
    public View adCountDown;
    public View adTipsView;
    public View loadingView;
    public View bufferView;
    public View inforBufferView;
    public View errorView;
    public VideoBean data;
    public LoadingVideoInfo loadingbean;
    public HashMap<String, String> requestMap;
    public int viewType;
    public BootAdListener bootAdListener;
    public View controlView;
    public FrameLayout cornerView;
    public ImageView pasterImageView;
    public ProgressBar bufferImageView;
    public ProgressBar inforBufferImageView;
    public TextView bufferingSpeedTv;
    public TextView inforBufferingSpeedTv;
    public TextView buffering_title;
    public TextView inforBuffering_title;
    public TextView vstCountText;
    public TextView vstLabelText;
    public View adLastText;
    public View adTipsTx;
    public ProgressBar loadingImageView;
    public TextView titleView;
    public TextView sourceView;
    public DButton errorBackBtn;
    public TextView errorCodeTx;
    public TextView errorMsgTx;
    public StandardPlayerTitleBar titleBar;
    public TextView tip_title;
    public ImageView prompt_icon_menu;
    public LinearLayout menu_toast_layout;
    public TextView stage_title;
    public VideoUtil.VideoType videoType = VideoUtil.VideoType.UNKNOWN;
    /**
     * Target position of a pending or in-progress seek, in the same unit as the seek bar progress,
     * which secToTime formats. showControlView reads it instead of the current position while a
     * seek or buffering is in progress.
     */
    public int seekto;
    public View timeShiftTipView;
    public int mVt;
    /**
     * Event marks computed from liveEventData for the current live duration. When null, showEvent
     * leaves the existing marks untouched.
     */
    ArrayList<DrawEventView.DecorationPint> DecorationPintList;
    public FloatingManager floatingManager;
    public UpdateLogoCover LogoCoverManager;
    public StandardPlaySettingSpringView iPlaySetting;
    public OnMultiListItemClickListener settingCallback;
    public View protationView;
    public ToastManager toastManager;
    public PreImageRecyclerView preImageRecyclerView;
    public PreImageRecyclerAdapter preImageAdapter;
    public View testBufferTimeView;
    public TextView testBufferTextView;
    /**
     * User-defined menu groups, keyed by group title in insertion order. appendUserDefineMenuList
     * replaces the whole map.
     */
    public LinkedHashMap<String, ArrayList<CheckedSettingItem>> append = new LinkedHashMap();
    public String ftControlTips;
    /**
     * Seek bar progress captured at the start of a long key press. Fast seeking adds or subtracts
     * multiples of the preview interval from this base, not from the last step.
     */
    public int firstRepeatTime;
    /**
     * Set when a backward key dismisses the history toast, so the matching key release seeks to 0
     * at once instead of after the usual delay.
     */
    public boolean seekImmediately;
    public TextView mCurrentTimeTv = null;
    public TextView mDurationTv = null;
    public IndicateSeekBar mSeekBar = null;
    public ImageView mPlayBtn = null;
    protected MediaPlayInfo mediaPlayInfo;
    Drawable loadingDrawable;
    Drawable bufferDrawable;
    Drawable inforBufferDrawable;
    /**
     * The handler holds only a weak reference back to this view, so queued messages do not keep a
     * detached view alive.
     */
    public MHandler cHandler = new MHandler(this);
    protected UpdateLiveEvent LiveEventManager;
    protected LiveEventBean liveEventData;
    protected int eventDuration;
    /**
     * When set, showFullScreen does not show the menu toast on the loading view.
     */
    protected boolean isThridPlayerEngine = false;
    OnSizeChangedListener sizeChangedListener;
    OnKeyEventListener keyEventListener;
    /**
     * Title parts stored by setloadingTitle. initUIWithVideoInfo joins them into loadingbean.title
     * once and then clears this array.
     */
    private java.lang.String[] titleArray;
    LogoCoverResultBean.LogoCover logoCoverBean;
    /**
     * Live start time as a timestamp, parsed by setLiveStartTime.
     */
    public long live_start_time = 0L;
    /**
     * Cleared when leaving full screen and when a seek is cancelled from the preview strip.
     */
    public boolean timeShiftOnce = false;
    protected boolean isPlayTimeShifted = false;
    /**
     * Both flags are volatile because they are written from listener and handler callbacks and
     * read in showControlView. onPlayerSeeking is true while the user drags the seek bar.
     */
    protected volatile boolean onUserSeek;
    protected volatile boolean onPlayerSeeking;
    private View marqueeAdView;
    private View marqueeAdLayoutView;
    private AsyncImageView marquee_left_img;
    private MarqueeAdTextView marquee_right_text;
    private DrawEventView mDrawEventView;
    private RelativeLayout mMainController;
    private View mGradualBackground;
    private PreImageGridLayoutMgr mPreImageGridLayoutMgr;
    //网页播放容器
    private WebView mWebView;
    /**
     * Forwards boot-ad callbacks from the player manager. Each visible change goes through
     * cHandler (1003 shows the ad view, 1004 hides it), and every terminal outcome calls
     * adFinished on the external listener if one is set.
     */
    private IAdBootListener mbootAdListener = new IAdBootListener() {
        // A missing boot ad is treated like a finished one, so the external listener still gets
        // adFinished.
        public void isBootAdExist(boolean isExist) {
            if (!isExist) {
                StandBaseVideoView.this.cHandler.sendEmptyMessage(1004);
                if (StandBaseVideoView.this.bootAdListener != null) {
                    StandBaseVideoView.this.bootAdListener.adFinished();
                }
            }

        }

        public void bootAdStarted() {
            StandBaseVideoView.this.cHandler.sendEmptyMessage(1003);
            if (StandBaseVideoView.this.bootAdListener != null) {
                StandBaseVideoView.this.bootAdListener.adStarted();
            }

        }

        public void bootAdFinished() {
            StandBaseVideoView.this.cHandler.sendEmptyMessage(1004);
            if (StandBaseVideoView.this.bootAdListener != null) {
                StandBaseVideoView.this.bootAdListener.adFinished();
            }

        }

        // Only the primary duration reaches the UI; it is carried in arg1 and written into
        // vstCountText by handler case 1002.
        public void bootAdcountDown(int duration, int secondaryDuration) {

            Message message = StandBaseVideoView.this.cHandler.obtainMessage(1002);
            message.arg1 = duration;
            StandBaseVideoView.this.cHandler.sendMessage(message);
        }

        public void bootAdSkip() {
            StandBaseVideoView.this.cHandler.sendEmptyMessage(1004);
            if (StandBaseVideoView.this.bootAdListener != null) {
                StandBaseVideoView.this.bootAdListener.adFinished();
            }

        }

        public void bootAdError() {
            StandBaseVideoView.this.cHandler.sendEmptyMessage(1004);
            if (StandBaseVideoView.this.bootAdListener != null) {
                StandBaseVideoView.this.bootAdListener.adFinished();
            }

        }

        // A pause hides the ad view but does not call adFinished on the external listener.
        public void bootAdPause() {
            StandBaseVideoView.this.cHandler.sendEmptyMessage(1004);
        }
    };

    public StandBaseVideoView(@NonNull Context context) {
        super(context);
    }

    public StandBaseVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public StandBaseVideoView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Created once and tagged; initLoadingView attaches it when it has no parent.
     */
    private void initConnerView() {
        if (this.cornerView == null) {
            this.cornerView = new FrameLayout(this.getContext());
            this.cornerView.setFocusable(false);
            this.cornerView.setTag("connerView");

        }

    }

    /**
     * Diagnostic overlay showing buffer times. It is inflated with this view as the parent for
     * layout params but not attached, so showBufferTimeTest can add it itself.
     */
    public void initTestBufferTimeView() {
        if (this.testBufferTimeView == null) {
            this.testBufferTimeView = LayoutInflater.from(this.getContext()).inflate(R.layout.ottplayer_buffertime_view, this, false);
            this.testBufferTextView = (TextView) this.testBufferTimeView.findViewById(R.id.buffer_time_show);

        }

    }

    /**
     * Example: showBufferTimeTest(3000, 2800) shows "set_time=3000; cal_time=2800". The view is
     * attached on first use and reused afterwards.
     */
    public void showBufferTimeTest(int set_duration, int duration) {
        this.initTestBufferTimeView();
        if (this.testBufferTimeView.getParent() == null) {
            this.addView(this.testBufferTimeView);
        }

        this.testBufferTextView.setText("set_time=" + set_duration + "; cal_time=" + duration);
    }

    /**
     * Requests a layout pass and a redraw before returning the surface, so a caller that has just
     * moved it gets it redrawn.
     */
    public View getPlayerView() {
        this.requestLayout();
        this.invalidate();
        return this.playerView;
    }

    /**
     * Inflated once and kept detached. onError fills its texts and attaches it, so callers read
     * errorMsgTx and errorCodeTx only after this has run.
     */
    public void initErrorView() {
        if (this.errorView == null) {
            this.errorView = LayoutInflater.from(this.getContext()).inflate(R.layout.ottplayer_error_view, this, false);
            this.errorCodeTx = (TextView) this.errorView.findViewById(R.id.error_code_tx);
            this.errorMsgTx = (TextView) this.errorView.findViewById(R.id.ottplayer_error_title);
            this.errorMsgTx.setIncludeFontPadding(true);
            this.errorBackBtn = (DButton) this.errorView.findViewById(R.id.error_back_btn);
            this.errorView.setTag("errorView");
        }
    }

    private void initTimeShiftTipsView() {
        if (this.timeShiftTipView == null) {
            this.timeShiftTipView = LayoutInflater.from(this.getContext()).inflate(R.layout.ottplayer_time_shift_tips, this, false);
            this.timeShiftTipView.setTag("timeShiftTipsView");

        }
    }

    /**
     * Showing the time-shift tip only reports the custom statistics event; hiding does nothing
     * here.
     */
    public void showLiveTipPic(boolean show) {
        if (show) {
            this.sendTimeShitSA();
        }
    }

    protected void removeTimeShiftPic() {
        boolean contain;
        contain = timeShiftTipView != null && timeShiftTipView.getParent() != null;
        if (contain) {
            removeView(timeShiftTipView);
        }
    }

    public void LiveTipPicScale() {
        LogUtils.d("VIEW--", "[StandBaseVideoView][LiveTipPicScale]");
        this.playerView.getWidth();
    }

    /**
     * Scales the tip about its bottom-right corner and lifts it by a third of the player height.
     * Example: a 1080 px high player gives a bottom margin of 360 px.
     */
    private void scalePicView(float ratio) {
        int currentPicWidth = this.timeShiftTipView.getMeasuredWidth();
        int currentPicHeight = this.timeShiftTipView.getMeasuredHeight();
        // Before the first layout both sizes are 0, so the pivot is set in a posted runnable that
        // runs after measurement; setting it now would pivot about the top-left corner.
        if (currentPicHeight == 0 && currentPicWidth == 0) {
            this.timeShiftTipView.post(new Runnable() {
                public void run() {
                    StandBaseVideoView.this.timeShiftTipView.setPivotX((float) StandBaseVideoView.this.timeShiftTipView.getMeasuredWidth());
                    StandBaseVideoView.this.timeShiftTipView.setPivotY((float) StandBaseVideoView.this.timeShiftTipView.getMeasuredHeight());
                }
            });
        } else {
            this.timeShiftTipView.setPivotX((float) currentPicWidth);
            this.timeShiftTipView.setPivotY((float) currentPicHeight);
        }

        this.timeShiftTipView.setScaleX(ratio);
        this.timeShiftTipView.setScaleY(ratio);
        int backgroundHeight = this.playerView.getHeight();
        int dimens = backgroundHeight / 3;
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.timeShiftTipView.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, dimens);
        this.timeShiftTipView.setLayoutParams(layoutParams);
        if (this.timeShiftTipView.getParent() == null) {
            this.addView(this.timeShiftTipView);
        }

    }

    public void initAdTipsView() {
        if (this.adTipsView == null) {
            // Inflated without a parent, so the root's XML layout params are dropped and addView
            // falls back to the FrameLayout defaults.
            this.adTipsView = LayoutInflater.from(this.getContext()).inflate(R.layout.ottplayer_ad_tips, (ViewGroup) null);
            this.adTipsTx = this.adTipsView.findViewById(R.id.ad_tips_tx);

        }
    }

    /**
     * Lazily creates the tip and attaches or detaches it, so repeated calls with the same flag
     * change nothing.
     */
    public void showMidTips(boolean show) {
        this.initAdTipsView();
        if (show) {
            if (this.adTipsView.getParent() == null) {
                this.addView(this.adTipsView);
            }
        } else if (this.adTipsView.getParent() != null) {
            this.removeView(this.adTipsView);
        }

    }

    /**
     * 播放器统一日志打印入口
     */
    protected void printLog(String module, String function, String log) {
        // Empty log text prints nothing. Otherwise each part is wrapped in brackets, for example
        // "[VIEW--][seekTo][log>>>seek to 120]".
        if (!TextUtils.isEmpty(log)) {
            module = "[" + module + "]";
            function = "[" + function + "]";
            log = "[" + log + "]";

            LogUtils.i("VIEW--", module + function + log);
        }

    }

    /**
     * Debounced seek: any pending seek message is dropped and a new one is posted after delay ms,
     * so only the last request in a burst reaches the player. Example: releasing the seek bar at
     * 120 posts a seek for 1500 ms; dragging again within that window replaces it. The seek type
     * is also stored on mediaPlayInfo at once.
     */
    protected void seekTo(int msc, int seekType, int delay) {
        printLog("VIEW--", "pre send msg to seekTo", "log>>>seek to " + msc + ",seekType:" + seekType + ",delayTime" + delay);
        if (mediaPlayInfo != null) {
            mediaPlayInfo.seekType = seekType;
        }
        // Removing first is what makes a later call supersede an earlier one that has not fired
        // yet.
        cHandler.removeMessages(MSG_SEEK_DELAY);
        Message msg = Message.obtain();
        msg.what = MSG_SEEK_DELAY;
        msg.arg1 = msc;
        msg.arg2 = seekType;
        cHandler.sendMessageDelayed(msg, delay);

    }

    /**
     * Drops a seek queued by seekTo; a seek already handed to the player is not affected.
     */
    protected void cancelSeek() {
        cHandler.removeMessages(MSG_SEEK_DELAY);

    }

    /**
     * Builds the control bar once: time labels, seek bar with its time anchor, event overlay,
     * title bar and play button. Every later access to mSeekBar, mPlayBtn, mCurrentTimeTv or
     * titleBar relies on this having run, which is why most setters call it first.
     */
    public void initControlView() {
        if (this.controlView == null) {
            LogUtils.d("VIEW--", "[standBaseVideoView][initControlView][bindview]");
            this.controlView = LayoutInflater.from(this.getContext()).inflate(R.layout.ottplayer_title_control, (ViewGroup) null);
            mMainController = (RelativeLayout) controlView.findViewById(R.id.main_controller);
            mGradualBackground = controlView.findViewById(R.id.pre_image_gradual_bg);
            this.mCurrentTimeTv = (TextView) this.controlView.findViewById(R.id.current_time);
            this.mDurationTv = (TextView) this.controlView.findViewById(R.id.duration_time);
            this.mSeekBar = (IndicateSeekBar) this.controlView.findViewById(R.id.seekbar);
            this.mSeekBar.anchorView = (DButton) this.controlView.findViewById(R.id.inticatetime);
            // The style is chosen once when the bar is first built; a later change of isPreImgOn
            // does not restyle an existing bar.
            if (isPreImgOn()) {
                Drawable progressDrawable = getResources().getDrawable(R.drawable.ottplayer_progress_style_pre);
                mSeekBar.setProgressDrawable(progressDrawable);
                mGradualBackground.setVisibility(View.VISIBLE);
            } else {
                mMainController.setBackgroundColor(Color.parseColor("#252C36"));
                Drawable progressDrawable = getResources().getDrawable(R.drawable.ottplayer_progress_style);
                mSeekBar.setProgressDrawable(progressDrawable);
                mGradualBackground.setVisibility(View.GONE);
            }
            mDrawEventView = (DrawEventView) controlView.findViewById(R.id.point);
            this.titleBar = (StandardPlayerTitleBar) this.controlView.findViewById(R.id.player_title_bar);
            this.mPlayBtn = (ImageView) this.controlView.findViewById(R.id.player_status);
            this.mPlayBtn.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    LogUtils.d("VIEW--", "[standBaseVideoView][initControlView][onStatusBtnclick]");
                    // The current status is compared with 7 and the result is passed to
                    // onUserPauseOrResume as its isResume argument.
                    boolean isPlaying = OTTPlayerManager.getMediaPlayerStatus(StandBaseVideoView.this) == 7;
                    StandBaseVideoView.this.onUserPauseOrResume(isPlaying);
                }
            });
            this.mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                    // The time bubble follows the thumb only during a drag in touch mode.
                    if (StandBaseVideoView.this.onPlayerSeeking && TouchScreenConstants.isInTouchMode) {
                        StandBaseVideoView.this.mSeekBar.anchorView.setText(TimeUtil.secToTime(progress));
                    }

                    LogUtils.v("VIEW--", "[standBaseVideoView][initControlView][onProgressChanged:" + progress);
                }

                public void onStartTrackingTouch(SeekBar seekBar) {
                    StandBaseVideoView.this.onPlayerSeeking = true;
                    StandBaseVideoView.this.mSeekBar.anchorView.setVisibility(View.VISIBLE);
                    LogUtils.v("VIEW--", "[standBaseVideoView][initControlView][onStartTrackingTouch:" + seekBar.getProgress());
                }

                public void onStopTrackingTouch(SeekBar seekBar) {
                    LogUtils.v("VIEW--", "[standBaseVideoView][initControlView][onStopTrackingTouch:" + seekBar.getProgress());
                    // Releasing the thumb queues a type-5 seek after 1500 ms, so a quick second
                    // drag replaces it instead of seeking twice.
                    StandBaseVideoView.this.seekTo(seekBar.getProgress(), 5, 1500);
                    StandBaseVideoView.this.mSeekBar.anchorView.setVisibility(View.INVISIBLE);
                    StandBaseVideoView.this.onPlayerSeeking = false;
                }
            });
            // In touch mode the whole control bar becomes a touch area for the seek bar, so
            // touches just above or below the thin bar still move it.
            if (TouchScreenConstants.isInTouchMode) {
                final View mainController = this.controlView.findViewById(R.id.main_controller);
                mainController.setOnTouchListener(new OnTouchListener() {
                    public boolean onTouch(final View view, final MotionEvent event) {
                        final Rect bounds = new Rect();
                        StandBaseVideoView.this.mSeekBar.getHitRect(bounds);
                        float controllerHeight = (float) mainController.getHeight();
                        float defaultSeekBarHeight = (float) StandBaseVideoView.this.mSeekBar.getHeight();
                        // Example: a 120 px controller with a 20 px seek bar gives a 50 px band
                        // above and below the bar that still counts as a hit.
                        int clickHitDelta = (int) ((controllerHeight - defaultSeekBarHeight) / 2F);//seekbar上下可点击的偏移值
                        //判断是否在可点击的y偏移之内
                        if (event.getY() >= bounds.top - clickHitDelta && event.getY() <= bounds.bottom + clickHitDelta) {
                            // The forwarded event is moved to the bar's vertical centre so the
                            // seek bar always sees it inside its own bounds.
                            float y = bounds.top + bounds.height() / 2;
                            float x = event.getX();
                            x = x - bounds.left;
                            // A drag may only start inside the bar horizontally; once started,
                            // moves and the release outside the bar are clamped to its ends
                            // instead of being dropped.
                            if ((x >= 0 && x <= bounds.width()) || event.getAction() != MotionEvent.ACTION_DOWN) {
                                if (x > bounds.width()) {
                                    x = bounds.width();
                                } else if (x < 0) {
                                    x = 0;
                                }
                                // x was made relative to the bar's left edge above, because the
                                // seek bar expects coordinates in its own space.
                                MotionEvent evt = MotionEvent.obtain(event.getDownTime(), event.getEventTime(), event.getAction(), x, y, event.getMetaState());
                                return StandBaseVideoView.this.mSeekBar.onTouchEvent(evt);//如果点击应用在seekbar上/x偏移之内/非第一次触摸down
                            }
                        }
                        return false;
                    }
                });
            }
            // Scales the inflated layout by the screen width factor so sizes match the current
            // screen.
            SizeUtil.resetViewWithScale(this.controlView, SizeUtil.screenWidthScale);
            this.controlView.setTag("controllview");
        }
    }

    /**
     * Created once with the same screen-width scaling as the control bar; setProgressBarData
     * writes the minutes text into it.
     */
    public void initProtationView() {
        if (this.protationView == null) {
            this.protationView = LayoutInflater.from(this.getContext()).inflate(R.layout.ottplayer_protation_hint_view, (ViewGroup) null);
            SizeUtil.resetViewWithScale(protationView, SizeUtil.screenWidthScale);
            this.protationView.setTag("protationView");
        }
    }

    /**
     * Hiding always detaches the view. Showing attaches it only when the end position is
     * PROBATION; otherwise the call does nothing.
     */
    public void showProtationView(boolean show) {
        LogUtils.i("VIEW--", "showProtationView" + show + ",isProtation:" + mediaPlayInfo.endPos.toString());
        this.initProtationView();
        if (!show) {
            if (this.protationView != null && this.protationView.getParent() != null) {
                this.removeView(this.protationView);
            }
        } else if (mediaPlayInfo.endPos == EndPos.PROBATION) {
            if (this.protationView != null && this.protationView.getParent() == null) {
                this.addView(this.protationView);
            }
        }
    }

    /**
     * Showing requires that the loading view is not attached; if it is, the call falls to the hide
     * branch and detaches an attached bar. Showing also resets the title, sizes and positions the
     * preview strip, and for live media starts event marking.
     */
    protected void showControlView(boolean show) {
        LogUtils.d("VIEW--", "showControlView");
        this.initControlView();
        if (show && !this.isLoadingShow()) {
            if (this.controlView.getParent() == null) {
                if (titleBar != null) {
                    this.titleBar.showTitle(true, true);
                }
                if (isPreImgOn()) {
                    initPreImageRecyclerAdapter();
                    int pos;

                    // With no seek and no buffering the strip follows the real position; otherwise
                    // it follows the pending target in seekto.
                    if ((onUserSeek == false) && (onPlayerSeeking == false) && mediaPlayInfo.buffering == false) {
                        pos = mediaPlayInfo.currentPos;
                    } else {
                        pos = seekto;
                    }

                    int duration = mediaPlayInfo.duration;

                    // Under PROBATION the strip covers only up to the probation end when that end
                    // falls within the duration.
                    if (this.mediaPlayInfo != null && this.mediaPlayInfo.endPos != null && this.mediaPlayInfo.endPos == EndPos.PROBATION) {
                        if (EndPos.PROBATION.getValue() <= duration) {
                            duration = EndPos.PROBATION.getValue();
                        }
                    }

                    // Live media uses the event duration last set by updateSeekBar rather than
                    // mediaPlayInfo.duration.
                    if (mediaPlayInfo.mediaType == MediaType.LIVE) {
                        duration = eventDuration;
                    }
                    preImageAdapter.setItemCount(preImageItemCount(duration));
                    initPreImageRecyclerView();

                    // Item i covers the interval ending at (i+1) intervals, so the item is
                    // pos/interval - 1. Example: pos 125 with an interval of 10 gives 12 - 1 = 11;
                    // a pos below 10 gives 0; a pos at or past the duration selects the last item.
                    if (mediaPlayInfo != null && mediaPlayInfo.playObj != null && mediaPlayInfo.playObj.preImgInterval != 0) {
                        if (pos < duration) {
                            if (pos / mediaPlayInfo.playObj.preImgInterval > 0) {
                                preImageRecyclerView.setCurrentPos(pos / mediaPlayInfo.playObj.preImgInterval - 1);
                            } else {
                                preImageRecyclerView.setCurrentPos(0);
                            }
                        } else {
                            preImageRecyclerView.setCurrentPos(preImageAdapter.getItemCount() - 1);
                        }
                    }
                }

                // Inserted under the bottom toast so a toast being shown stays on top of the bar.
                addViewBelowToast(controlView);
                if (mediaPlayInfo.mediaType == MediaType.LIVE) {
                    initDrawEventViewData();
                    beginShowEvent();
                }
                // Any status other than 7 sets the button to level 0.
                if (7 != mediaPlayInfo.status) {
                    this.setPlayStatusBtn(0);
                }
            }
        } else if (this.controlView.getParent() != null) {
            LogUtils.d("VIEW--", "showControlView removeView");
            if (isPreImageRecyclerViewShow()) {
                showPreImageRecyclerView(false);
                cHandler.removeMessages(MSG_SEEK_DELAY);
            }
            this.removeView(this.controlView);
        }

    }

    /**
     * Without a showing bottom toast the view is appended on top. Example: with the toast at child
     * index 5, the view is inserted at index 4, beneath the toast and the child right under it;
     * with the toast at index 0 it goes to index 0.
     */
    private void addViewBelowToast(View contentView) {
        if (toastManager != null) {
            if (toastManager.bottomToastview.isAnyToastShow()) {
                int index = indexOfChild(toastManager.bottomToastview);
                if (index != 0) {
                    index--;
                    addView(contentView, index);
                    return;
                } else {
                    addView(contentView, 0);
                    return;
                }
            }
        }
        addView(contentView);
    }

    /**
     * Builds the control bar if needed, so this can be called before the bar was ever shown.
     */
    public void showSeekBarIndicator(boolean show) {
        this.initControlView();
        this.mSeekBar.anchorView.setVisibility(show ? VISIBLE : INVISIBLE);
    }

    /**
     * Needs loadingbean; without it nothing is changed and only a log line is written. Both
     * branches show the loading title with the formatted resolution.
     */
    public void setTitleBarData() {
        int ft = 0;
        if (this.loadingbean != null) {
            if (this.titleBar == null) {
                this.initControlView();
            }

            if (DataConfig.detail_api_epg) {
                if (this.mediaPlayInfo != null && this.mediaPlayInfo.currentFt != null) {
                    // ft stays 0 when no current definition is known and is then formatted as is.
                    ft = IPlayer.Definition.toFt(this.mediaPlayInfo.currentFt);
                }

                this.titleBar.setTitleTextInfo(this.loadingbean.title, Common.getFormatResolutionString(ft, this.getContext().getApplicationContext()));
            } else {
                if (this.mediaPlayInfo != null && this.mediaPlayInfo.currentFt != null) {
                    ft = IPlayer.Definition.toFt(this.mediaPlayInfo.currentFt);
                }

                this.titleBar.setTitleTextInfo(this.loadingbean.title, Common.getFormatResolutionString(ft, this.getContext().getApplicationContext()));
            }

            LogUtils.i("VIEW--", " [StandBaseVideoView][setTitleBarData]--with title info:" + this.loadingbean.title);
        } else {
            LogUtils.d("VIEW--", "[StandBaseVideoView][setTitleBarData][loading bean is null||vBean is null]");
        }

    }

    public void unregisterTitleBarHandler() {
        if (this.titleBar != null) {
            this.titleBar.unregisterTitleBarHandler();
            LogUtils.i("VIEW--", "[StandBaseVideoView][PLAYER_FSM_STOPPED][titleBar.unregisterTitleBarHandler()]");
        }

    }

    /**
     * Builds the control bar first, so the button exists even if the bar has never been shown.
     */
    public void setPlayStatusBtn(int level) {
        LogUtils.i("VIEW--", "[StandBaseVideoView][setPlayStatusBtn][level]=" + level);
        this.initControlView();
        this.mPlayBtn.getDrawable().setLevel(level);
    }

    /**
     * The start time must be in the form "yyyy-MM-dd HH:mm:ss"; other input is handled by
     * TimeUtil.
     */
    public void setLiveStartTime(String startTime) {
        live_start_time = TimeUtil.getTimeStampFromDateString(startTime, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
    }

    /**
     * Updates the time text, anchor text, maximum and progress together. The secondary progress
     * comes from mediaPlayInfo.bufferedPos, and for live media the duration also becomes the event
     * duration.
     */
    public void updateSeekBar(int position, int duration) {
        initControlView();
        mCurrentTimeTv.setText(TimeUtil.secToTime(position));
        mSeekBar.anchorView.setText(TimeUtil.secToTime(position));
        mSeekBar.setMax(duration);
        mSeekBar.setProgress(position);
        if (mediaPlayInfo != null) {
            mSeekBar.setSecondaryProgress(mediaPlayInfo.bufferedPos);
            // For live media each update reschedules event marking, which the 300 ms debounce in
            // beginShowEvent collapses into one redraw.
            if (mediaPlayInfo.mediaType == MediaType.LIVE) {
                eventDuration = duration;
                mDurationTv.setText(TimeUtil.secToTime(duration));
                beginShowEvent();
            }
        }
    }

    /**
     * Unlike updateSeekBar it does not call initControlView, so the control bar must already exist
     * or mSeekBar is null.
     */
    public void updateSeekBarDuration(int duration) {

        mSeekBar.setMax(duration);
        if (mediaPlayInfo != null) {
            mSeekBar.setSecondaryProgress(mediaPlayInfo.bufferedPos);
            if (mediaPlayInfo.mediaType == MediaType.LIVE) {
                eventDuration = duration;
                mDurationTv.setText(TimeUtil.secToTime(duration));
                beginShowEvent();
            }
        }
    }


    //根据当前长进度获取大图索引
    public int preImageVodBigPicIndexByCurPos(int currentPos) {
        int cacheInterval;
        int bigPicIndex = 0;
        if (mediaPlayInfo.playObj != null) {
            if (mediaPlayInfo.playObj.preImgInterval != 0) {
                // One large image is a grid of rows × columns previews, each covering one
                // interval. Example: interval 10, 10 columns and 10 rows make 1000 units per large
                // image, so position 2350 gives large index 2.
                cacheInterval = mediaPlayInfo.playObj.preImgInterval * mediaPlayInfo.playObj.preImgColumnNum * mediaPlayInfo.playObj.preImgRowNum;
                if (cacheInterval != 0) {
                    bigPicIndex = currentPos / cacheInterval;
                }
            }
        }
        return bigPicIndex;
    }

    /**
     * Example: a duration of 3600 with an interval of 10 gives 360 items; no play object or a zero
     * interval gives 0.
     */
    public int preImageItemCount(int duration) {
        if (mediaPlayInfo.playObj != null) {
            if (mediaPlayInfo.playObj.preImgInterval != 0) {
                return duration / mediaPlayInfo.playObj.preImgInterval;
            } else {
                return 0;
            }
        } else {
            return 0;
        }
    }


    //根据当前长进度获取小图索引
    public int preImageVodSmallImageIndex(int currentPos) {
        int cacheInterval;
        int smailPicIndex = 0;
        if (mediaPlayInfo.playObj != null) {
            if (mediaPlayInfo.playObj.preImgInterval != 0) {
                cacheInterval = mediaPlayInfo.playObj.preImgInterval * mediaPlayInfo.playObj.preImgColumnNum * mediaPlayInfo.playObj.preImgRowNum;
                if (cacheInterval != 0) {
                    // Example with interval 10 and a 10 × 10 grid: position 2350 leaves 350 within
                    // its large image, and 350 / 10 gives small index 35.
                    smailPicIndex = currentPos % cacheInterval;
                }

                smailPicIndex /= mediaPlayInfo.playObj.preImgInterval;
            }
        }
        return smailPicIndex;
    }

    /**
     * Debounces event drawing: pending requests are dropped and one redraw runs 300 ms after the
     * last call.
     */
    private void beginShowEvent() {
        cHandler.removeMessages(MSG_SHOW_EVENT);
        cHandler.sendEmptyMessageDelayed(MSG_SHOW_EVENT, 300);
    }

    /**
     * Initialises the event overlay once. The seek bar geometry is read in a posted runnable so it
     * is taken after layout, when width and height are no longer 0; x is relative to the parent
     * while y is taken on screen.
     */
    private void initDrawEventViewData() {
        if (!mDrawEventView.isInitData()) {
            mSeekBar.post(new Runnable() {
                @Override
                public void run() {
                    // 获取进度条在屏幕上的位置
                    int[] screenPos = new int[2];
                    float x = mSeekBar.getX();
                    mSeekBar.getLocationOnScreen(screenPos);
                    float y = screenPos[1];
                    int seekBarWidth = mSeekBar.getWidth();
                    int seekBarHeight = mSeekBar.getHeight();
                    mDrawEventView.initData(x, y, seekBarWidth, seekBarHeight);
                }
            });
        }

    }

    /**
     * Applies the same marks to the seek bar and the overlay, clearing old marks first so repeated
     * calls do not stack them.
     */
    private void showEvent() {
        getDecorationPoints(eventDuration);
        if (DecorationPintList != null) {
            mSeekBar.clearDecorationPint();
            mSeekBar.addDecorationPints(DecorationPintList);
            mDrawEventView.clearDecorationPintList();
            mDrawEventView.addDecorationPints(DecorationPintList);
        }
    }

    /**
     * Without event data the previous list stays in place.
     */
    private void getDecorationPoints(int duration) {
        if (liveEventData != null && liveEventData.getData() != null) {
            DecorationPintList = mDrawEventView.getDecorationPintList(liveEventData, duration);
        }
    }

    /**
     * Callbacks from the boot ad come back through mbootAdListener and are forwarded to
     * bootAdListener.
     */
    public void playBootAd(HashMap<String, String> liveBootRequestAdcall) {
        OTTPlayerManager.playBootAd(this.getSelf(), liveBootRequestAdcall, this.mbootAdListener);
    }

    public void addBootAdListener(BootAdListener bootAdListener) {
        this.bootAdListener = bootAdListener;
    }

    /**
     * Inflated once; the title starts hidden and is toggled by showBufferingTitle.
     */
    private void initBufferView() {
        if (this.bufferView == null) {
            this.bufferView = LayoutInflater.from(this.getContext()).inflate(R.layout.ottplayer_buffering_view, (ViewGroup) null);
            this.bufferImageView = (ProgressBar) this.bufferView.findViewById(R.id.loading_progress);
            this.bufferDrawable = this.getResources().getDrawable(AppConfig.config.loadingDrawableRes);
            this.bufferImageView.setIndeterminateDrawable(this.bufferDrawable);
            bufferingSpeedTv = (TextView) this.bufferView.findViewById(R.id.ottplayer_buffering_loading_tx);
            buffering_title = (TextView) this.bufferView.findViewById(R.id.buffering_title);
            buffering_title.setVisibility(GONE);
            this.bufferView.setTag("bufferingview");
        }
    }

    /**
     * Same layout as the buffer view but a separate instance, so the two overlays can be shown
     * independently; its title stays visible.
     */
    public void initInforBufferView() {
        if (this.inforBufferView == null) {
            this.inforBufferView = LayoutInflater.from(this.getContext()).inflate(R.layout.ottplayer_buffering_view, (ViewGroup) null);
            this.inforBufferImageView = (ProgressBar) this.inforBufferView.findViewById(R.id.loading_progress);
            this.inforBufferDrawable = this.getResources().getDrawable(AppConfig.config.loadingDrawableRes);
            this.inforBufferImageView.setIndeterminateDrawable(this.inforBufferDrawable);
            this.inforBufferingSpeedTv = (TextView) this.inforBufferView.findViewById(R.id.ottplayer_buffering_loading_tx);
            this.inforBuffering_title = (TextView) this.inforBufferView.findViewById(R.id.buffering_title);
            this.inforBufferView.setTag("inforBufferingview");
        }
    }

    /**
     * Also attaches the corner view if it was created and is detached, before the loading view
     * exists.
     */
    public void initLoadingView() {
        if (this.cornerView != null && this.cornerView.getParent() == null) {
            this.addView(this.cornerView);
        }
        if (this.loadingView == null) {
            this.loadingView = LayoutInflater.from(this.getContext()).inflate(R.layout.ottplayer_loading_view, (ViewGroup) null);
            this.loadingImageView = (ProgressBar) this.loadingView.findViewById(R.id.loading_progress);
            this.loadingDrawable = this.getResources().getDrawable(AppConfig.config.loadingDrawableRes);
            this.loadingImageView.setIndeterminateDrawable(this.loadingDrawable);
            LogUtils.d("VIEW--", "[View][StandBaseVideoView][initLoadingView][initLoadAniDrawable with id" + AppConfig.config.loadingDrawableRes + "]");

            this.titleView = (TextView) this.loadingView.findViewById(R.id.loading_title);
            this.sourceView = (TextView) this.loadingView.findViewById(R.id.loading_source);
            this.tip_title = (TextView) this.loadingView.findViewById(R.id.login_tip_title);
            this.prompt_icon_menu = (ImageView) this.loadingView.findViewById(R.id.prompt_icon_menu);
            this.menu_toast_layout = (LinearLayout) this.loadingView.findViewById(R.id.menu_toast_layout);
            this.loadingView.setTag("loadingview");
        }

    }

    /**
     * A blank title clears the text; when loadingbean is null the text is left unchanged.
     */
    private void setLoadingData() {
        if (this.loadingbean != null) {
            if (this.loadingbean != null && !TextUtils.isEmpty(this.loadingbean.title)) {
                // A title containing the same word the 300107 ad label uses and shorter than 12
                // characters is shown empty.
                if (this.loadingbean.title.contains("广告") && this.loadingbean.title.length() < 12) {
                    this.titleView.setText("");
                } else {
                    this.titleView.setText(this.loadingbean.title);
                }

                LogUtils.i("VIEW--", "setloadingdata_tv--with title info     ----" + this.loadingbean.title);
            } else {
                this.titleView.setText("");
                LogUtils.i("VIEW--", "setloadingdata_tv--with title info     ----loading title is null");
            }
        } else {
            LogUtils.i("VIEW--", "setloadingdata_tv--loadingbean is null");
        }

    }

    /**
     * Joins non-empty parts with two spaces. The separator follows a part unless it has the last
     * index, so ["A", "", "B"] gives "A  B" and ["A", "B", ""] gives "A  B  ". Null or empty input
     * gives "".
     */
    private String getFormatTitle(java.lang.String[] titleArray) {
        String title = "";
        if (titleArray != null && titleArray.length > 0) {
            for (int i = 0; i < titleArray.length; ++i) {
                if (!TextUtils.isEmpty(titleArray[i])) {
                    title = title + titleArray[i];
                    if (i != titleArray.length - 1) {
                        title = title + "  ";
                    }
                }
            }

            LogUtils.i("VIEW--", "getFormatTitle--with titleArray ----" + title);
        }

        return title;
    }

    /**
     * Stored only; the title is applied in initUIWithVideoInfo.
     */
    public void setloadingTitle(java.lang.String... title) {
        this.titleArray = title;
    }

    /**
     * Inflated once and kept detached; showAd configures its labels and attaches it.
     */
    public void initVstAdView() {
        if (this.adview == null) {
            this.adview = LayoutInflater.from(this.getContext()).inflate(R.layout.ottplayer_ad_view, (ViewGroup) null);
            this.vstCountText = (TextView) this.adview.findViewById(R.id.player_ad_count_and_skip);
            this.adLastText = this.adview.findViewById(R.id.ad_last_text);
            this.adLine = this.adview.findViewById(R.id.ad_line);
            this.adCountDown = this.adview.findViewById(R.id.countdown_view);
            this.vstLabelText = (TextView) this.adview.findViewById(R.id.ad_label_tx);
            this.pasterImageView = (ImageView) this.adview.findViewById(R.id.paster_imageView);
            this.adview.setTag("adview");
        }

    }

    /**
     * Builds the ad view if needed so callers always receive the image view.
     */
    public ImageView getPasterImageView() {
        this.initVstAdView();
        return this.pasterImageView;
    }


    public OnSizeChangedListener getSizeChangedListener() {
        return sizeChangedListener;
    }

    public void setSizeChangedListener(OnSizeChangedListener sizeChangedListener) {
        this.sizeChangedListener = sizeChangedListener;
    }

    public OnKeyEventListener getKeyEventListener() {
        return keyEventListener;
    }

    public void setKeyEventListener(OnKeyEventListener keyEventListener) {
        this.keyEventListener = keyEventListener;
    }

    @Override
    public void removeView(View view) {
        super.removeView(view);
    }

    @Override
    public void setLiveShelterLogo(LiveShelterBean shelterbean) {

    }

    public String getAdCountDownLable() {
        return AppConfig.config.adCountDownLable;
    }


    /**
     * Labels depend on the position: boot-ad positions use the boot countdown label, others the
     * common one. Position 300107 shows only a fixed ad label without countdown text or line.
     */
    public void showAd(boolean display, int positionId) {
        this.initVstAdView();

        if (positionId == Integer.valueOf(AdPosition.START_AD) || positionId == Integer.valueOf(AdPosition.VAST_START_AD_JJC)) {
            this.vstLabelText.setText(AppConfig.config.adCountDownLable_boot);
        } else {
            this.vstLabelText.setText(this.getAdCountDownLable());
        }

        if (positionId == 300107) {
            this.vstLabelText.setVisibility(VISIBLE);
            this.vstLabelText.setText("广告");
            this.vstCountText.setVisibility(GONE);
            this.adLastText.setVisibility(GONE);
            this.adLine.setVisibility(GONE);
        } else {
            this.vstLabelText.setVisibility(VISIBLE);
            this.adCountDown.setVisibility(VISIBLE);
            this.vstCountText.setVisibility(VISIBLE);
            this.adLastText.setVisibility(VISIBLE);
            this.adLine.setVisibility(VISIBLE);
        }

        // When the ad view is first attached, resetView clears every overlay except the player and
        // corner views; if it is already attached, only the buffering view is removed.
        if (display) {
            if (this.adview.getParent() == null) {
                this.resetView();
                this.addView(adview);
            } else if (this.bufferView != null && this.bufferView.getParent() != null) {
                this.removeView(this.bufferView);
            }
        } else if (this.adview.getParent() != null) {
            this.removeView(this.adview);
        }

    }

    public void onAdStarted() {
    }

    /**
     * The remaining time is posted to cHandler, which writes it into vstCountText in case 1001.
     */
    public void onAdCountDown(int remainder) {
        Message message = this.cHandler.obtainMessage(1001);
        message.arg1 = remainder;
        this.cHandler.sendMessage(message);
    }

    public void onAdLoading() {
    }

    public void onAdError(int what, int extra) {
    }

    public void onAdFinished() {
    }

    public void onStarted() {
        LogUtils.d("VIEW--", "[View][StandBaseVideoView][onStarted]");
        if (this.viewType == 0) {
            this.setPlayStatusBtn(0);
        }
    }

    /**
     * Maps a percentage to the seek bar range. Example: max 3600 and 25 percent give a secondary
     * progress of 900.
     */
    public void onBufferingUpdate(int percent) {
        if (this.mSeekBar != null) {
            this.mSeekBar.setSecondaryProgress((int) (mSeekBar.getMax() * percent / 100.0F));
        }

    }

    public void onBufferStart() {
        this.showBuffer(true);
    }

    /**
     * The buffer overlay is not shown while the loading view is attached; in that case the call
     * acts as a hide.
     */
    public void showBuffer(boolean isLoading) {
        LogUtils.d("VIEW--", "showBuffer" + isLoading);
        if (isLoading && !isLoadingShow()) {
            this.initBufferView();
            if (this.bufferView.getParent() == null) {
                this.addView(bufferView);
            }
        } else if (this.bufferView != null && this.bufferView.getParent() != null) {
            this.removeView(this.bufferView);
        }

    }

    /**
     * Replaces the speed text with the loading string only while the speed label is visible.
     */
    public void setBufferViewNoSpeed() {
        if (bufferingSpeedTv != null && bufferingSpeedTv.getVisibility() == VISIBLE) {
            bufferingSpeedTv.setText(R.string.ott_player_loading);
        }
    }

    /**
     * Same rule as showBuffer: while loading is shown the request is treated as a hide.
     */
    public void showinforBuffer(boolean isLoading) {

        if (isLoading && !isLoadingShow()) {
            this.initInforBufferView();
            if (this.inforBufferView.getParent() == null) {
                this.addView(inforBufferView);
            }
        } else if (this.inforBufferView != null && this.inforBufferView.getParent() != null) {
            this.removeView(this.inforBufferView);
        }
    }

    /**
     * No-op until the loading view has been inflated.
     */
    public void showMenutoast(boolean isshow) {
        LogUtils.d("VIEW--", "showMenutoast:" + isshow + "--is menu_toast_layout init:" + (menu_toast_layout != null));
        if (this.menu_toast_layout != null) {
            if (isshow) {
                this.menu_toast_layout.setVisibility(VISIBLE);
            } else {
                this.menu_toast_layout.setVisibility(INVISIBLE);
            }
        }

    }

    /**
     * Showing is judged by attachment only; a detached but inflated loading view counts as hidden.
     */
    public boolean isLoadingShow() {
        boolean isShow = this.loadingView != null && this.loadingView.getParent() != null;
        LogUtils.i("VIEW--", "[StandBaseVideoView][isLoadingShow][" + isShow + "]");
        return isShow;
    }

    public boolean isBufferShow() {
        return this.bufferView != null && this.bufferView.getParent() != null;
    }

    public void onVideoSizeChanged() {
    }

    public void onBufferEnd(boolean isformalstart) {
        this.showBuffer(false);
    }

    public void onCompletion() {
    }

    /**
     * Showing the error keeps only the player, corner and marquee views, adds the error view and
     * stops live-event polling. The texts are filled only when the error view is first attached,
     * so a repeated call while it is shown keeps the earlier message.
     */
    public void onError(String title, String errMsg, boolean isShow) {
        LogUtils.i("VIEW--", "[StandBaseVideoView][onError][title : " + title + "][errMsg : " + errMsg + "][show : " + isShow + "]");
        this.initErrorView();
        if (isShow) {
            // The list may contain nulls for views that were never created; they match no child
            // and do nothing.
            List hide_holes = new ArrayList();
            hide_holes.add(playerView);
            hide_holes.add(cornerView);
            hide_holes.add(marqueeAdView);
            this.removeAllViewInlayout(hide_holes);


            if (this.errorView.getParent() == null) {
                if (title != null) {
                    this.errorMsgTx.setText(title);
                }


                // An error message of the literal text "null" is treated like an empty one and the
                // code text is left unchanged.
                if (!TextUtils.isEmpty(errMsg) && !"null".equals(errMsg)) {
                    this.errorCodeTx.setText("错误码:" + errMsg);
                }
                LogUtils.i("VIEW--", "StandBaseVideoView onError addView");
                this.addView(this.errorView);
                StopGetLiveEvent();
            }
        } else if (this.errorView.getParent() != null) {
            this.removeView(this.errorView);
        }

    }

    public void onReady(MediaPlayInfo mediaplayinfo) {
        LogUtils.d("VIEW--", "[View][StandBaseVideoView][onReady]");
        if (this.viewType == 0) {
            this.setPlayStatusBtn(0);
        }

    }

    public void onInfoLoading(boolean isBuffering) {
        this.showinforBuffer(isBuffering);
    }

    /**
     * Leaves only the given child. Example with children [a, w, b, c] and w at index 1: removing
     * index 0 leaves [w, b, c], and then everything from index 1 is removed.
     */
    public void removeAllViewInlayout(View warpper) {
        int warpIndex = this.indexOfChild(warpper);
        if (warpIndex == 0) {
            this.removeViewsInLayout(warpIndex + 1, this.getChildCount() - 1);
        } else if (warpIndex == this.getChildCount() - 1) {
            this.removeViewsInLayout(0, this.getChildCount() - 1);
        } else {
            this.removeViewsInLayout(0, warpIndex);
            this.removeViewsInLayout(1, this.getChildCount() - 1);
        }

    }

    /**
     * Children to remove are collected first and removed afterwards, because removing during the
     * index loop would shift the remaining children and skip some. Kept views are matched by
     * identity through List.contains.
     */
    public void removeAllViewInlayout(List hole) {
        LogUtils.i("VIEW--", "StandBaseVideoView remove all view--");
        int numOfViews = this.getChildCount();
        List views = new ArrayList();

        View view;
        for (int i = 0; i < numOfViews; ++i) {
            view = this.getChildAt(i);
            if (hole.contains(view)) {
                LogUtils.i("VIEW--", "[StandBaseVideoView ][remove all view][reserve view:" + view.getTag() + ",simpleName:" + view.getClass().getSimpleName() + "]");
            } else {
                views.add(view);
            }
        }

        int size = views.size();

        for (int i = 0; i < size; ++i) {
            this.removeViewInLayout((View) views.get(i));
            LogUtils.i("VIEW--", "[StandBaseVideoView ][remove all view][remove view:" + ((View) views.get(i)).getTag() + "]");
        }

    }

    /**
     * Attaches the loading view before filling its data, so setLoadingData always finds titleView
     * inflated.
     */
    public void onLoading(boolean isLoading) {
        LogUtils.i("VIEW--", "[View][StandBaseVideoView][onLoading][" + isLoading + "]");
        if (isLoading) {
            this.initLoadingView();
            if (this.loadingView.getParent() == null) {
                this.addView(this.loadingView);
            }

            this.setLoadingData();
        } else if (this.loadingView != null && this.loadingView.getParent() != null) {
            this.removeView(this.loadingView);
        }

    }

    public void onProgressUpdate(int progress, int duration) {
        this.updateSeekBar(progress, duration);
    }

    public void onPaused() {
        LogUtils.d("VIEW--", "[View][StandBaseVideoView][onPaused]");
        if (this.viewType == 0) {
            this.setPlayStatusBtn(1);
        }

    }

    /**
     * Assumes mediaPlayInfo is set; the new definition is read later by setTitleBarData.
     */
    public void onResolutionChanged(IPlayer.Definition ft) {
        this.mediaPlayInfo.currentFt = ft;
    }

    public void onStopped() {
    }

    public void onPlaySetting(IPlayer.Definition currentft, int frameRate, int selectRate, int videoType, List<IPlayer.Definition> ftlist, List<String> appendTitleList, List<String> appendValueList) {
    }

    /**
     * Both values are stored as given and replace any earlier menu additions.
     */
    public void appendUserDefineMenuList(LinkedHashMap<String, ArrayList<CheckedSettingItem>> appendList, OnMultiListItemClickListener settingCallback) {
        this.append = appendList;
        this.settingCallback = settingCallback;
    }

    public StandBaseVideoView getSelf() {
        return this;
    }

    public void setPlayType(int playtype) {
        this.viewType = playtype;
        LogUtils.d("VIEW--", "--StandBaseVideoView setPlayType = " + this.viewType);
    }

    /**
     * Under PROBATION a yellow mark 5 wide is placed at endPos / duration along the bar, and the
     * hint view receives the end value divided by 60. Any other case clears the marks.
     */
    public void setProgressBarData(int duration) {
        LogUtils.d("VIEW--", "--StandBaseVideoView setProgressBarData = " + duration);
        this.initControlView();
        this.mSeekBar.setMax(duration);
        if (this.mediaPlayInfo != null && this.mediaPlayInfo.endPos == EndPos.PROBATION) {
            this.mSeekBar.clearDecorationDrawables();
            IndicateSeekBar.DecorationDrawable dd = new IndicateSeekBar.DecorationDrawable();
            // Example: an end value of 360 and a duration of 3600 give a mark at 0.1 of the bar,
            // and the hint shows 6.
            dd.rationX = (float) this.mediaPlayInfo.endPos.getValue() / (float) duration;
            dd.width = 5;
            dd.decoration = new ColorDrawable(Color.YELLOW);
            this.mSeekBar.addDecorationDrawable(dd);
            this.initProtationView();
            ((DTextView) this.protationView.findViewById(R.id.ottplayer_protation_tv)).setText(this.mediaPlayInfo.endPos.getValue() / 60 + "");
        } else {
            this.mSeekBar.clearDecorationDrawables();
        }

        this.mDurationTv.setText(TimeUtil.secToTime(duration));
    }

    /**
     * Visible means both the view and its window are visible; a hidden window counts as not
     * showing.
     */
    public boolean isPreImageRecyclerViewShow() {
        return preImageRecyclerView != null && preImageRecyclerView.getVisibility() == View.VISIBLE && preImageRecyclerView.getWindowVisibility() == View.VISIBLE;
    }

    /**
     * True only with a play object, a non-zero interval, and the live or VOD switch in DataConfig
     * enabled for the current media type.
     */
    public boolean isPreImgOn() {
        return mediaPlayInfo != null && mediaPlayInfo.playObj != null && mediaPlayInfo.playObj.preImgInterval != 0 && ((mediaPlayInfo.mediaType == MediaType.LIVE && DataConfig.pre_image_live_show) || (mediaPlayInfo.mediaType == MediaType.VOD && DataConfig.pre_image_vod_show));

    }

    /**
     * VOD previews are keyed by the source URL; live previews use the current definition's id, the
     * live start time and duration / interval as the item count. The interval must be non-zero for
     * live media because it is divided by.
     */
    public void setPreImageAdapterData(MediaPlayInfo mediaPlayInfo) {
        if (preImageAdapter != null && mediaPlayInfo != null) {
            PreImageBean preImageBean = new PreImageBean();
            if (mediaPlayInfo.mediaType == MediaType.VOD) {
                preImageBean.setVid(mediaPlayInfo.sourceUrl);
            } else if (mediaPlayInfo.mediaType == MediaType.LIVE) {
                preImageBean.setVid(mediaPlayInfo.getCurrentFtRid());
                preImageBean.setLiveStartTime(mediaPlayInfo.playObj.startTime);
                preImageBean.setLiveItemCount(mediaPlayInfo.duration / mediaPlayInfo.playObj.preImgInterval);
            }

            preImageBean.setMediaType(mediaPlayInfo.mediaType);
            preImageBean.setImgInterval(mediaPlayInfo.playObj.preImgInterval);
            preImageBean.setImgHeight(mediaPlayInfo.playObj.preImgHeight);
            preImageBean.setImgColumnNum(mediaPlayInfo.playObj.preImgColumnNum);
            preImageBean.setImgRowNum(mediaPlayInfo.playObj.preImgRowNum);

            preImageAdapter.setPreImageBean(preImageBean);
        }
    }

    /**
     * Creates the adapter once and fills it from the current mediaPlayInfo; later changes need
     * setPreImageAdapterData.
     */
    public void initPreImageRecyclerAdapter() {
        if (preImageAdapter == null) {
            preImageAdapter = new PreImageRecyclerAdapter(getContext());
            setPreImageAdapterData(mediaPlayInfo);
            preImageAdapter.setOnItemStateListener(new PreImageRecyclerAdapter.OnItemStateListener() {
                @Override
                public void onItemClick(View view, int i) {
                    LogUtils.d("VIEW--", "[StandBaseVideoView][initPreImageRecyclerView][onItemClick]" + i);
                }

                @Override
                public void onItemFocused(View view, int i) {
                    LogUtils.d("VIEW--", "[StandBaseVideoView][initPreImageRecyclerView][onItemFocused]" + i);
                }
            });
        }
    }

    /**
     * The strip lives inside the control bar, so nothing happens until initControlView has run.
     */
    public void initPreImageRecyclerView() {
        if (preImageRecyclerView == null && controlView != null) {
            preImageRecyclerView = (PreImageRecyclerView) controlView.findViewById(R.id.ottplayer_pre_image_rv);
            // A single-span grid oriented horizontally gives one row of previews.
            mPreImageGridLayoutMgr = new PreImageGridLayoutMgr(getContext(), 1);
            mPreImageGridLayoutMgr.setOrientation(LinearLayoutManager.HORIZONTAL);
            mPreImageGridLayoutMgr.supportsPredictiveItemAnimations();
            preImageRecyclerView.setLayoutManager(mPreImageGridLayoutMgr);
            int space = getResources().getDimensionPixelSize(R.dimen.pre_image_item_space);
            preImageRecyclerView.addItemDecoration(new preImageSpaceItemDecoration(space));
            // Without an item animator, rapid position changes during key seeking do not run
            // animations.
            preImageRecyclerView.setItemAnimator(null);
            preImageRecyclerView.setAdapter(preImageAdapter);

            preImageRecyclerView.setOnItemStateListener(new PreImageRecyclerView.OnItemStateListener() {
                @Override
                public void onItemViewClick(View view, int i) {
                }

                @Override
                public void onItemViewFocusChanged(boolean b, View view, int i) {
                }

                // Handles remote keys on the preview strip: key down moves seekto and the progress
                // display, key up commits with seekTo. OTTPlayerManager.getDuration provides the
                // clamp range.
                public void onNextItemViewDispatchKeyEvent(KeyEvent event, View view, int position) {
                    LogUtils.d("KeyEvent--", "[onNextItemViewDispatchKeyEvent] position==" + position + "--Action==" + event.getAction() + "--KeyCode==" + event.getKeyCode() + "--repeatCount==" + event.getRepeatCount());
                    int duration = OTTPlayerManager.getDuration(getSelf());
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        // The default target is the end of the focused item's interval, (position
                        // + 1) × interval, before any key adjustment.
                        seekto = (position + 1) * mediaPlayInfo.playObj.preImgInterval;
                        // Any queued seek from an earlier key release is dropped while the user
                        // keeps stepping.
                        cHandler.removeMessages(MSG_SEEK_DELAY);
                        if (isKeyInArrayDomain(event.getKeyCode(), AppConfig.config.vodLogicUnit.UNIT_SEEKBACKWARD)) {
                            int repeatCount;
                            repeatCount = event.getRepeatCount();
                            setPlayStatusBtn(BTN_SEEKBACKWARD);
                            // A backward key while the history toast is shown hides the toast,
                            // moves the display to 0 and marks the release to seek at once.
                            if (isHistoryToastViewShow()) {
                                showHistoryToastView(false);
                                onProgressUpdate(0, duration);
                                seekto = 0;
                                seekImmediately = true;
                            } else {
                                // Fast seeking is only enabled for media longer than
                                // DataConfig.pre_image_speeded_seek_minimum_time.
                                if (event.isLongPress() && duration > DataConfig.pre_image_speeded_seek_minimum_time) {
                                    preImageRecyclerView.setisLongPress(true);
                                    firstRepeatTime = mSeekBar.getProgress();
                                    LogUtils.d("KeyEvent--", "[onNextItemViewDispatchKeyEvent][isLongPress][UNIT_SEEKBACKWARD] [repeatCount]==" + repeatCount + "[firstRepeatTime]" + firstRepeatTime);
                                }
                                if (repeatCount > 0 && duration > DataConfig.pre_image_speeded_seek_minimum_time) {
                                    LogUtils.d("KeyEvent--", "[onNextItemViewDispatchKeyEvent][LongPress][UNIT_SEEKBACKWARD] [repeatCount]==" + repeatCount + "[firstRepeatTime]" + firstRepeatTime);
                                    // Example: a base of 600, repeat count 3, a per-press factor
                                    // of 2 and an interval of 10 give 600 - 3 × 2 × 10 = 540.
                                    seekto = firstRepeatTime - repeatCount * DataConfig.per_pre_image_long_press_seek * mediaPlayInfo.playObj.preImgInterval;

                                } else {
                                    seekto = seekto - mediaPlayInfo.playObj.preImgInterval;
                                }


                                // The target never goes below one interval, so the first preview
                                // item stays selected.
                                if (seekto < mediaPlayInfo.playObj.preImgInterval) {
                                    seekto = mediaPlayInfo.playObj.preImgInterval;
                                    preImageRecyclerView.scrollToPosition(seekto / mediaPlayInfo.playObj.preImgInterval + 1);
                                    if ((seekto / mediaPlayInfo.playObj.preImgInterval) == 0) {
                                        postSmoothScrollToPosition(0);
                                    } else {
                                        postSmoothScrollToPosition(seekto / mediaPlayInfo.playObj.preImgInterval - 1);
                                    }
                                }
                                onProgressUpdate(seekto, duration);
                            }
                        } else if (isKeyInArrayDomain(event.getKeyCode(), AppConfig.config.vodLogicUnit.UNIT_SEEKFORWARD)) {
                            int repeatCount = event.getRepeatCount();
                            setPlayStatusBtn(BTN_SEEKFORWARD);
                            // Mirrors the backward case with addition and the same
                            // minimum-duration gate.
                            if (event.isLongPress() && duration > DataConfig.pre_image_speeded_seek_minimum_time) {
                                preImageRecyclerView.setisLongPress(true);
                                firstRepeatTime = mSeekBar.getProgress();
                                boolean isIndeterminate = mSeekBar.isIndeterminate();
                                LogUtils.d("KeyEvent--", "[onNextItemViewDispatchKeyEvent][isLongPress][UNIT_SEEKFORWARD] [repeatCount]==" + repeatCount + "[firstRepeatTime]" + firstRepeatTime + "indeterminate" + isIndeterminate);
                            }
                            if (repeatCount > 0 && duration > DataConfig.pre_image_speeded_seek_minimum_time) {
                                LogUtils.d("KeyEvent--", "[onNextItemViewDispatchKeyEvent][LongPress][UNIT_SEEKFORWARD] [repeatCount]==" + repeatCount + "[firstRepeatTime]" + firstRepeatTime);
                                // Example: a base of 600, repeat count 3, a factor of 2 and an
                                // interval of 10 give 660.
                                seekto = firstRepeatTime + repeatCount * DataConfig.per_pre_image_long_press_seek * mediaPlayInfo.playObj.preImgInterval;
                            } else {
                                // A single step is only taken when the focused item is not the
                                // last one.
                                if (position < preImageAdapter.getItemCount() - 1) {
                                    seekto = seekto + mediaPlayInfo.playObj.preImgInterval;
                                }
                            }

                            // The target is capped at interval × item count. Example: 360 items of
                            // 10 give a cap of 3600, and the strip scrolls so the last item is in
                            // view.
                            if (seekto >= mediaPlayInfo.playObj.preImgInterval * preImageAdapter.getItemCount()) {
                                seekto = mediaPlayInfo.playObj.preImgInterval * preImageAdapter.getItemCount();
                                onProgressUpdate(seekto, duration);
                                preImageRecyclerView.scrollToPosition(seekto / mediaPlayInfo.playObj.preImgInterval - 2);
                                postSmoothScrollToPosition(seekto / mediaPlayInfo.playObj.preImgInterval - 1);
                            } else {
                                onProgressUpdate(seekto, duration);
                            }
                        } else if (isKeyInArrayDomain(event.getKeyCode(), AppConfig.config.vodLogicUnit.UNIT_CANCEL_SEEK)) {
                            // Cancelling restores the display to the real current position without
                            // seeking.
                            onProgressUpdate(mediaPlayInfo.currentPos, duration);
                        } else if (isKeyInArrayDomain(event.getKeyCode(), AppConfig.config.vodLogicUnit.UNIT_SEEK)) {
                        }
                    }

                    // Key release ends fast seeking and decides whether and when the target is
                    // applied.
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        preImageRecyclerView.setisLongPress(false);
                        if (isKeyInArrayDomain(event.getKeyCode(), AppConfig.config.vodLogicUnit.UNIT_SEEK)) {
                            // The seek key commits the target immediately.
                            seekTo(seekto, 5, 0);
                        } else if (isKeyInArrayDomain(event.getKeyCode(), AppConfig.config.vodLogicUnit.UNIT_CANCEL_SEEK)) {
                            // Cancelling drops the pending seek, resets the seek flags, puts the
                            // strip back on the current position and hides the control bar.
                            cHandler.removeMessages(MSG_SEEK_DELAY);
                            onUserSeek = false;
                            onPlayerSeeking = false;
                            timeShiftOnce = false;
                            preImageRecyclerView.setCurrentPos(mediaPlayInfo.currentPos / mediaPlayInfo.playObj.preImgInterval - 1);
                            showControlView(false);
                        } else if (isKeyInArrayDomain(event.getKeyCode(), AppConfig.config.vodLogicUnit.UNIT_SEEKBACKWARD)) {
                            int pos = mSeekBar.getProgress();
                            seekto = pos;
                            int seekpostion = pos / mediaPlayInfo.playObj.preImgInterval;
                            LogUtils.d("KeyEvent--", "[onNextItemViewDispatchKeyEvent][ACTION_UP][UNIT_SEEKBACKWARD] seekpostion==" + seekpostion);
                            // Set by the history-toast path on key down: the seek is applied at
                            // once and the flag is cleared.
                            if (seekImmediately) {
                                seekTo(seekto, 5, 0);
                                seekImmediately = false;
                            } else {
                                preImageRecyclerView.scrollToPosition(seekpostion + 1);
                                if (seekpostion == 0) {
                                    postSmoothScrollToPosition(0);
                                } else {
                                    postSmoothScrollToPosition(seekpostion - 1);
                                }
                                onProgressUpdate(seekto, duration);
                                // Otherwise the seek waits 3000 ms, so a further key press can
                                // still replace it.
                                seekTo(seekto, 5, 3000);
                            }
                        } else if (isKeyInArrayDomain(event.getKeyCode(), AppConfig.config.vodLogicUnit.UNIT_SEEKFORWARD)) {
                            int pos = mSeekBar.getProgress();
                            seekto = pos;
                            int seekpostion = pos / mediaPlayInfo.playObj.preImgInterval;
                            LogUtils.d("KeyEvent--", "[onNextItemViewDispatchKeyEvent][ACTION_UP][UNIT_SEEKFORWARD] progress==" + pos);
                            // Scrolling two items back before the smooth scroll keeps the focused
                            // item from landing at the edge.
                            preImageRecyclerView.scrollToPosition(seekpostion - 2);
                            if (seekpostion == 0) {
                                postSmoothScrollToPosition(0);
                            } else {
                                postSmoothScrollToPosition(seekpostion - 1);
                            }
                            onProgressUpdate(seekto, duration);
                            seekTo(seekto, 5, 3000);
                        }
                    }
                }

                @Override
                public void onItmeScrollAndFocusTo(final View view, final int position, int newState) {
                    // When scrolling stops, the item at position selects (position + 1) × interval
                    // and a seek is queued after 3000 ms.
                    LogUtils.d("VIEW--", "[onItmeScrollAndFocusTo] position==" + position);
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        int duration = OTTPlayerManager.getDuration(getSelf());
                        seekto = (position + 1) * mediaPlayInfo.playObj.preImgInterval;
                        seekTo(seekto, 5, 3000);
                        onProgressUpdate(seekto, duration);
                    }
                }
            });
        }
    }

    /**
     * Posted to the strip's queue so the smooth scroll starts after any pending layout from the
     * preceding scrollToPosition.
     */
    private void postSmoothScrollToPosition(final int position) {
        preImageRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                preImageRecyclerView.smoothScrollToPosition(position);
            }
        });
    }

    /**
     * Puts a scaled gap before each preview item and an extra gap after the last one, so both ends
     * of the row have the same margin.
     */
    private class preImageSpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int left;

        preImageSpaceItemDecoration(int space) {
            this.left = (int) (space * SizeUtil.screenWidthScale);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            if (parent.getLayoutManager().getPosition(view) == preImageAdapter.getItemCount() - 1) {
                outRect.set(left, 0, left, 0);
            } else {
                outRect.set(left, 0, 0, 0);
            }
        }
    }

    /**
     * Only stores the info; showMarqueeAdView reads it.
     */
    public void setMarqueeData(MarqueeStrategyInfo marqueeInfo) {
        this.marqueeInfo = marqueeInfo;

    }

    /**
     * No-op until the strip has been looked up by initPreImageRecyclerView.
     */
    public void showPreImageRecyclerView(boolean show) {
        if (preImageRecyclerView != null) {
            if (show) {
                preImageRecyclerView.setVisibility(View.VISIBLE);

            } else {
                preImageRecyclerView.setVisibility(View.GONE);

            }
        }
    }

    /**
     * A one-element domain is compared directly. Larger domains are sorted in place before the
     * binary search, so the caller's array, such as the key arrays in vodLogicUnit, is reordered
     * by the first call.
     */
    public boolean isKeyInArrayDomain(int key, int[] domain) {
        boolean keyIsIn = false;
        if (domain.length == 1) {
            if (key == domain[0]) {
                keyIsIn = true;
            }
        } else {
            Arrays.sort(domain);
            keyIsIn = (Arrays.binarySearch(domain, key) >= 0);
        }
        return keyIsIn;
    }

    /**
     * Created once; later calls reuse the same manager.
     */
    public void initToastManager() {
        if (toastManager == null) {
            toastManager = new ToastManager(this.getContext());

        }
    }

    public boolean isHistoryToastViewShow() {
        return toastManager != null && toastManager.bottomToastview.isHistoryToastViewShow();
    }

    /**
     * Only for view type 0. The toast host is set up before showing or removing the history toast.
     */
    public void showHistoryToastView(boolean show) {
        if (viewType == 0) {
            LogUtils.d("OTTView--", "showLastWatch:" + show);
            if (toastManager == null) {
                initToastManager();
            }
            toastManager.showStandToast(1, this, true);
            if (show) {

                toastManager.bottomToastview.showToast(3, UserAppConfig.VIEW_TOAST_TIME_LONG_MILLSEC);
            } else {
                toastManager.bottomToastview.removeToast(3);
            }
        }
    }

    /**
     * Stores the loading info, video data and request map. Stored title parts are merged into
     * loadingbean.title once, when they join to a non-empty string, and the stored parts are then
     * cleared.
     */
    public void initUIWithVideoInfo(LoadingVideoInfo vBean, VideoBean data, HashMap<String, String> requestMap) {
        this.loadingbean = vBean;
        this.data = data;
        this.requestMap = requestMap;
        String titleBeanAll;
        if (this.titleArray != null) {
            titleBeanAll = this.getFormatTitle(this.titleArray);
            if (!TextUtils.isEmpty(titleBeanAll) && this.loadingbean != null) {
                this.loadingbean.title = titleBeanAll;
            }

            this.titleArray = null;
        }

        if (this.loadingbean != null) {
            titleBeanAll = this.loadingbean.title;
        } else {
            titleBeanAll = "---null";
        }

        LogUtils.i("VIEW--", "setLoadingInfo:" + titleBeanAll);
    }

    /**
     * Keeps only the player and corner views. The H5 web view is destroyed before the sweep, so
     * its removal does not depend on removeAllViewInlayout.
     */
    public void resetView() {
        LogUtils.i("VIEW--", "--StandBaseVideoView --reset view-");
        List hole = new ArrayList();
        hole.add(playerView);
        hole.add(cornerView);
        //重置时去掉webview
        if (mWebView != null) {
            finishNatantAdPlay();
        }

        this.removeAllViewInlayout(hole);
    }

    /**
     * Leaving full screen keeps the player, media, ad, loading, error and buffering overlays plus
     * a visible web view and the marquee, and removes the rest, such as the control bar. Entering
     * full screen may add the probation hint and the menu toast.
     */
    public void showFullScreen(boolean isFullScrren) {
        LogUtils.d("VIEW--", "[StandBaseVideoView][showFullScreen:" + isFullScrren + "]");
        if (!isFullScrren) {
            List hide_holes = new ArrayList();
            hide_holes.add(playerView);
            hide_holes.add(cornerView);
            hide_holes.add(logoCoverView);
            hide_holes.add(adview);
            hide_holes.add(loadingView);
            hide_holes.add(errorView);
            hide_holes.add(bufferView);
            hide_holes.add(inforBufferView);
            hide_holes.add(adTipsView);
            // The web view is kept only when it is visible and attached.
            if (mWebView != null && mWebView.getVisibility() == VISIBLE && mWebView.getParent() != null) {
                hide_holes.add(mWebView);
            }
            if (marqueeAdView != null) {
                hide_holes.add(marqueeAdView);
            }
            if (loadingView != null && loadingView.getParent() != null) {
                showMenutoast(false);
            }

            this.removeAllViewInlayout(hide_holes);
            timeShiftOnce = false;
        } else {
            // The probation hint is shown only when neither the ad view nor the loading view is
            // attached.
            if (mediaPlayInfo != null && mediaPlayInfo.endPos == EndPos.PROBATION) {
                if ((adview == null || adview.getParent() == null) && (loadingView == null || loadingView.getParent() == null)) {
                    showProtationView(true);
                }
            }
            if (loadingView != null && loadingView.getParent() != null) {
                // The menu toast needs the built-in engine, key input and not the exoplayer-only
                // mode.
                if (!isThridPlayerEngine && !TouchScreenConstants.isInTouchMode && !DataConfig.only_show_exoplayer) {
                    showMenutoast(true);
                }
            }
        }

    }

    public void showPauseAd(boolean show, Bitmap thumbPlayAdBitmap) {
    }

    public boolean isPauseAdImageViewShow() {
        return false;
    }

    /**
     * No-op until the buffer view has been inflated.
     */
    public void onSpeedUpdate(int speed) {
        if (bufferingSpeedTv != null) {
            bufferingSpeedTv.setText(speed + "KB/s");
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // On detach the web view is destroyed and the handler's known messages are removed, so no
        // delayed seek or ad update runs on a detached view.
        super.onDetachedFromWindow();
        finishNatantAdPlay();
        if (cHandler != null) {
            cHandler.clearMsgsandRunables();
        }
    }

    @Override
    public void initH5Player(String url) {
        // An empty URL does nothing. The web view is created once, transparent and unfocusable, so
        // keys keep going to the player; a reused view is detached before it loads the new page
        // and is attached later from the title check.
        if (!TextUtils.isEmpty(url)) {
            if (mWebView == null) {
                mWebView = new ADWebView(getContext());
                mWebView.setFocusable(false);
                mWebView.setFocusableInTouchMode(false);
                mWebView.setBackgroundColor(0);
                setWebViewSettings();
            } else if (mWebView.getParent() != null) {
                removeView(mWebView);
            }
            mWebView.loadUrl(url);
        }
    }

    //就遮罩播放器所在矩形
    @Override
    public void showNatantAd() {
        // Adds the web view full-size over the player only if it exists and is not yet attached.
        if (mWebView != null && mWebView.getParent() == null) {
            LayoutParams adParams;
            adParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            addView(mWebView, adParams);
        }
    }

    public void removeNatantWebView() {
        finishNatantAdPlay();
    }

    /**
     * Only hides the view; finishNatantAdPlay releases it.
     */
    public void hideNatantAd() {
        if (mWebView != null) {
            mWebView.setVisibility(INVISIBLE);
        }
    }

    @Override
    public void finishNatantAdPlay() {
        // Detaches and destroys the web view and nulls the field, so the next initH5Player builds
        // a new one.
        if (mWebView != null) {
            ViewParent parent = mWebView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(mWebView);
            }
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
    }

    /**
     * Installs request filtering, page settings and the title check that decides whether the
     * overlay is shown.
     */
    private void setWebViewSettings() {

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Pages with certificate errors are not loaded.
                handler.cancel();
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // Only URLs whose host contains a whitelist entry load normally. Every other
                // request gets an empty HTML response, so its content never reaches the page.
                String host = Uri.parse(url).getHost();
                for (String string : Constants.NatantWhiteList) {
                    if (host != null && host.toLowerCase().contains(string)) {
                        return super.shouldInterceptRequest(view, url);
                    }
                }
                WebResourceResponse webResourceResponse = new WebResourceResponse("text/html", "utf-8", new ByteArrayInputStream("".getBytes()));
                return webResourceResponse;
            }
        });

        WebSettings webSettings = mWebView.getSettings();
        // Scripts and script-opened windows are enabled for the overlay page.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportZoom(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setUseWideViewPort(false);
        // On Lollipop and newer, HTTP content is allowed inside an HTTPS page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        //添加网页标题监听
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                //标题为 Dapend Sample 时网页广告才显示出来
                if (TextUtils.isEmpty(title) || !title.contains("Dapend Sample")) {
                    LogUtils.e("VIEW--", "[StandBaseVideoView][NatantAd onReceived title is " + title + "]");
                    finishNatantAdPlay();
                } else {
                    if (mWebView.getParent() == null) {
                        OTTPlayerManager.showNatantAd(StandBaseVideoView.this);
                    }
                }
            }
        });


    }

    /**
     * Creates the marquee once and attaches it immediately; showMarqueeAdView re-attaches it after
     * hideMarqueeAdView removed it.
     */
    public void initMarqueeAdView() {
        if (marqueeAdView == null) {
            marqueeAdView = LayoutInflater.from(this.getContext()).inflate(R.layout.ottplayer_marquee_ad_view, (ViewGroup) null);
            marqueeAdLayoutView = marqueeAdView.findViewById(R.id.marquee_layout);
            marquee_left_img = (AsyncImageView) marqueeAdView.findViewById(R.id.marquee_left_img);
            marquee_right_text = (MarqueeAdTextView) marqueeAdView.findViewById(R.id.marquee_right_text);
            SizeUtil.resetViewWithScale(marqueeAdView, SizeUtil.screenWidthScale);
            marqueeAdView.setTag("MarqueeAdView");
            addView(marqueeAdView);
        }
    }

    /**
     * Must be set through setMarqueeData before showMarqueeAdView, which reads its fields
     * directly.
     */
    private MarqueeStrategyInfo marqueeInfo;

    /**
     * Requires initMarqueeAdView and setMarqueeData to have run. Data is applied before the view
     * is attached and scrolling starts last.
     */
    public void showMarqueeAdView() {
        LogUtils.v("VIEW--", "[StandBaseVideoView][showMarqueeAdView ]");
        setMarqueeAdViewData();
        if (marqueeAdView.getParent() == null) {
            addView(marqueeAdView);
        }
        marqueeAdView.setVisibility(View.VISIBLE);
        marquee_right_text.startScroll();
    }

    /**
     * Removes the view and stops scrolling; the view is kept for reuse.
     */
    public void hideMarqueeAdView() {
        LogUtils.v("VIEW--", "[StandBaseVideoView][hideMarqueeAdView ]");
        if (marqueeAdView != null) {
            removeView(marqueeAdView);
            marquee_right_text.stopScroll();
        }
    }

    public void removeMarqueeAdView() {

        if (marqueeAdView != null && marqueeAdView.getParent() != null) {
            removeView(marqueeAdView);
        }
    }

    /**
     * The colour strings go through Color.parseColor, which throws IllegalArgumentException for an
     * unknown format.
     */
    private void setMarqueeAdViewData() {
        marquee_left_img.setImageUrl(marqueeInfo.ImgUrl);
        marquee_right_text.setText(marqueeInfo.horseFont);
        marquee_right_text.setTextColor(Color.parseColor(marqueeInfo.horseFontColor));
        marquee_right_text.setDuration(marqueeInfo.duration);
        marqueeAdLayoutView.setBackgroundColor(Color.parseColor(marqueeInfo.horseImgColor));
    }

    /**
     * No-op while stage_title is null.
     */
    public void changeLoadingStage() {
        if (stage_title != null) {
            stage_title.setText("视频缓存中...");
        }
    }

    //显示或隐藏缓冲标题
    public void showBufferingTitle(boolean isShow) {
        // Checks bufferView because buffering_title is inflated together with it.
        if (bufferView != null) {
            if (isShow) {
                buffering_title.setVisibility(VISIBLE);
            } else {
                buffering_title.setVisibility(GONE);
            }
        }
    }

    /**
     * Shows the cover only with a view, a URL and the play-provided flag set.
     */
    public void showLogoCover() {
        if (logoCoverView != null && logoCoverBean != null && logoCoverBean.getUrl() != null && logoCoverBean.isPlayProvided()) {
            LogoCoverManager.showLogoCoverBean(logoCoverBean);
        }
    }

    /**
     * Copies the inner logo geometry into the cover bean, using the padded values as ratios and
     * sizes. Without inner logo data the bean is left as it was.
     */
    public void setLogoCoverData() {
        if (mediaPlayInfo != null && mediaPlayInfo.playObj != null && mediaPlayInfo.playObj.innerLogoObj != null) {
            if (logoCoverBean == null) {
                logoCoverBean = new LogoCoverResultBean.LogoCover();
            }
            UpperPlayObj.InnerLogoObj innerLogoObj = new UpperPlayObj.InnerLogoObj(mediaPlayInfo.playObj.innerLogoObj.innerLogo_align,
                    mediaPlayInfo.playObj.innerLogoObj.innerLogo_ax, mediaPlayInfo.playObj.innerLogoObj.innerLogo_ay,
                    mediaPlayInfo.playObj.innerLogoObj.innerLogo_awidth,
                    mediaPlayInfo.playObj.innerLogoObj.innerLogo_aheight);
            // The padding is derived from the copied object, not from mediaPlayInfo's object.
            UpperPlayObj.InnerLogoObj paddedLogoObj = innerLogoObj.getInnerLogoObjIncludedPadding(innerLogoObj);
            logoCoverBean.setXRatio((float) paddedLogoObj.innerLogo_ax);
            logoCoverBean.setYRatio((float) paddedLogoObj.innerLogo_ay);
            logoCoverBean.setWidth((float) paddedLogoObj.innerLogo_awidth);
            logoCoverBean.setHeight((float) paddedLogoObj.innerLogo_aheight);
            logoCoverBean.setPlayProvided(mediaPlayInfo.playObj.innerLogoObj.isPlayProvided);
        }

    }

    /**
     * Creates the bean if needed so the URL can be set before or after setLogoCoverData.
     */
    public void setLogoCoverUrl(String url) {
        if (logoCoverBean == null) {
            logoCoverBean = new LogoCoverResultBean.LogoCover();
        }
        logoCoverBean.setUrl(url);
    }

    /**
     * true resumes playback, false pauses through the player manager.
     */
    public void onUserPauseOrResume(boolean isResume) {
        LogUtils.e("VIEW--", "[StandBaseVideoView][onUserPauseOrResume]");
        if (isResume) {
            OTTPlayerManager.resume(this);
        } else {
            OTTPlayerManager.pause(this, true);
        }
    }

    /**
     * Replaces the surface only if the old one is at index 0; the new one goes to index 0, full
     * size and centred, so overlays stay above it.
     */
    public void initSurface(View surfaceView) {
        if (this.playerView != null && this.getChildAt(0) == this.playerView) {
            this.removeView(this.playerView);
        }

        this.playerView = surfaceView;
        this.playerView.setTag("surface_view");
        LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        this.addView(this.playerView, 0, layoutParams);
        // The logo cover needs playerView, so it is set up after the new surface is assigned.
        initConnerImageView();
        initConnerView();
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
    }

    /**
     * Creates the poller once; a successful request only replaces liveEventData, and the marks
     * update on the next showEvent.
     */
    private void initLiveEvent() {
        if ((this.LiveEventManager == null)) {
            LiveEventManager = new UpdateLiveEvent();
            LiveEventManager.setRequestResulListener(new UpdateLiveEvent.RequestResulListener() {
                @Override
                public void onRequestFail(String msg) {
                    LogUtils.e("VIEW--", "[StandBaseVideoView][LiveEvent onRequestFail " + msg + "]");
                }

                @Override
                public void onRequestSuccess(LiveEventBean liveEventbean) {
                    liveEventData = liveEventbean;

                }
            });
        }
    }


    /**
     * A new match id stops a running poll; beginGetLiveEvent starts it again. An empty id discards
     * the poller and all event data.
     */
    public void setMatchId(String matchID) {
        if (!TextUtils.isEmpty(matchID)) {
            initLiveEvent();
            this.LiveEventManager.setMatchId(matchID);
            StopGetLiveEvent();
        } else {
            LogUtils.w("VIEW--", "[StandBaseVideoView][setMatchId][id is null] ");
            restEvent();
        }

    }


    /**
     * Drops the poller and the event data so a later setMatchId starts from scratch.
     */
    public void restEvent() {
        if (this.LiveEventManager != null) {
            this.LiveEventManager.reset();
            this.LiveEventManager = null;
        }
        liveEventData = null;
        DecorationPintList = null;
    }

    /**
     * Clears the drawn marks only; the event data stays.
     */
    protected void clearLiveEvent() {
        if (mDrawEventView != null) {
            this.mDrawEventView.clearDecorationPintList();
        }
        if (mSeekBar != null) {
            this.mSeekBar.clearDecorationPint();
        }
    }

    /**
     * Starts polling only for live media and only when not already running, passing the live start
     * time first.
     */
    protected void beginGetLiveEvent() {
        if (this.LiveEventManager != null && !this.LiveEventManager.isRunning() && mediaPlayInfo.mediaType == MediaType.LIVE) {
            this.LiveEventManager.setLiveStartTime(mediaPlayInfo.playObj.startTime);
            this.LiveEventManager.start();
        }
    }

    protected void StopGetLiveEvent() {
        if (this.LiveEventManager != null && this.LiveEventManager.isRunning()) {
            this.LiveEventManager.stop();
        }
    }

    /**
     * Adds a hidden 392 × 182 px cover; UpdateLogoCover positions and shows it.
     */
    public void initLogoView() {
        this.logoCoverView = new SimpleUrlImageView(getContext());
        logoCoverView.setFocusable(false);
        logoCoverView.setVisibility(INVISIBLE);
        logoCoverView.setScaleType(ImageView.ScaleType.FIT_XY);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.height = 182;
        params.width = 392;
        addView(logoCoverView, params);
    }

    /**
     * playerView must be a BaseVideoView, because the cover manager is built from its inner player
     * view.
     */
    private void initConnerImageView() {
        if (this.logoCoverView == null) {
            initLogoView();
        }
        if (LogoCoverManager == null) {
            BaseVideoView playerCore = (BaseVideoView) this.playerView;
            this.LogoCoverManager = new UpdateLogoCover(playerCore.getPlayerView().getView());
        }
        LogoCoverManager.setLogoView(logoCoverView);
    }

    public View getSurfaceView() {
        return playerView;
    }

    // 上报时移自定义统计事件
    private void sendTimeShitSA() {
        // Reports a fixed custom statistics event each time the time-shift tip is shown.
        LogUtils.d("ps--", "sendTimeShitSA");
        Map params = new HashMap();
        params.put("eid", "90000007");
        params.put("evi", "");
        params.put("curl", "-1");
        StatisticsReporter.report(getContext(), StatisticConstant.DataType.CUSTOMEEVENT, params);
    }

    /**
     * Runs UI updates on the handler's thread. Each message is ignored once the view has been
     * collected.
     */
    private static class MHandler extends Handler {
        private final WeakReference<StandBaseVideoView> selfView;

        public MHandler(StandBaseVideoView slfv) {
            this.selfView = new WeakReference(slfv);
        }

        /**
         * Removes the ad, natant-ad and seek messages.
         */
        public void clearMsgsandRunables() {
            this.removeMessages(1001);
            this.removeMessages(1002);
            this.removeMessages(1003);
            this.removeMessages(1004);
            this.removeMessages(MSG_SHOW_NATANT_AD);
            this.removeMessages(MSG_HIDE_NATANTAD);
            this.removeMessages(MSG_SEEK_DELAY);
        }

        public void handleMessage(Message msg) {
            if (this.selfView != null && this.selfView.get() != null) {
                switch (msg.what) {
                    // Applies a debounced seek. In touch mode a target at or past the end goes to
                    // duration - 3. If the preview strip is visible, status 7 triggers a resume
                    // and the control bar is hidden.
                    case StandBaseVideoView.MSG_SEEK_DELAY:
                        StandBaseVideoView ref = selfView.get();
                        ref.onUserSeek = false;
                        final int postion = msg.arg1;
                        ref.printLog("VIEW--", "seekTo", "log>>>seek to " + postion + ",seekType:" + msg.arg2);
                        final int duration = OTTPlayerManager.getDuration(ref.getSelf());
                        final int status = OTTPlayerManager.getMediaPlayerStatus(ref.getSelf());
                        if (postion >= duration && TouchScreenConstants.isInTouchMode) {
                            OTTPlayerManager.seekTo(ref.getSelf(), duration - 3);
                        } else {
                            OTTPlayerManager.seekTo(ref.getSelf(), postion);
                        }

                        if (ref.isPreImageRecyclerViewShow()) {
                            if (status == 7) {
                                OTTPlayerManager.resume(ref.getSelf());
                            }
                            ref.showControlView(false);
                        }
                        break;
                    // Ad countdown values from onAdCountDown and the boot ad both write the
                    // remaining time into the same label.
                    case 1001:
                        if (this.selfView.get().vstCountText != null) {
                            this.selfView.get().vstCountText.setText("" + msg.arg1);
                        }
                        return;
                    case 1002:
                        if (this.selfView.get().vstCountText != null) {
                            this.selfView.get().vstCountText.setText("" + msg.arg1);
                        }

                        return;
                    // Boot-ad show and hide both use position 501011, which takes the common-label
                    // path in showAd.
                    case 1003:
                        this.selfView.get().showAd(true, 501011);
                        return;
                    case 1004:
                        this.selfView.get().showAd(false, 501011);
                        return;
                    case 1006:
                        this.selfView.get().showEvent();
                        break;

                    case 10001:
                        this.selfView.get().showNatantAd();
                        return;
                    // Hiding the natant ad also redraws the event marks.
                    case 10002:
                        this.selfView.get().hideNatantAd();
                        this.selfView.get().showEvent();
                        break;
                }

            }
        }
    }

    /**
     * Notified on boot-ad start and on every terminal outcome: finish, skip, error or no ad.
     */
    public interface BootAdListener {
        void adStarted();

        void adFinished();
    }
}
