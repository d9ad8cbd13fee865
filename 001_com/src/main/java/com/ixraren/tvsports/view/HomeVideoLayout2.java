/*
 * Wraps a PlayVideoView in a focusable frame. It picks what to play from a PlayParams schedule and
 * keeps the player, a title strip and an operation-hint image in step. play, playWithIds and
 * playWithRefresh store the params, read their play status and then either start the scheduled
 * item or fall back to a station id. RefreshHandler delivers delayed messages that switch playback
 * when the start or end time is reached. Callbacks registered on playView update the title, save
 * carousel history, restart finished plays and show play errors. setFullPlay and setSmallPlay
 * resize the view and move key handling between this layout and playView, and the host is expected
 * to forward onResume, onPause, resumePlayback and onDestroy.
 */
package com.ixraren.tvsports.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixraren.ottplayer.external.OTTPlayerManager;
import com.ixraren.ottplayer.player.interfaces.OnSizeChangedListener;
import com.ixraren.ottplayer.standardui.widget.FocusFrameLayout;
import com.ixraren.protocols.databean.MediaPlayInfo;
import com.ixraren.protocols.databean.VideoProps;
import com.ixraren.protocols.databean.epg.bean.LoadingVideoInfo;
import com.ixraren.protocols.databean.epg.bean.SimpleVideoBean;
import com.ixraren.protocols.utils.SizeUtil;
import com.ixraren.tvsports.R;
import com.ixraren.tvsports.activity.HomeActivity;
import com.ixraren.tvsports.activity.home.CarouselChangeEvent;
import com.ixraren.tvsports.activity.home.HomeTempleBaseFragment;
import com.ixraren.tvsports.adapter.PlayerStatusAdapter;
import com.ixraren.tvsports.bip.BipOldHomeKeyLog;
import com.ixraren.tvsports.common.disk.DiskCacheManager;
import com.ixraren.tvsports.common.utils.ChannelUtils;
import com.ixraren.tvsports.common.utils.LogHelper;
import com.ixraren.tvsports.common.utils.LiveStatusUtil;
import com.ixraren.tvsports.common.utils.PlayErrorUtil;
import com.ixraren.tvsports.common.utils.PreferenceUtil2;
import com.ixraren.tvsports.common.utils.TimeUtil;
import com.ixraren.tvsports.factory.HomeCarouseHistoryFactory;

import java.lang.ref.WeakReference;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * Children are drawn in inflation order: the video first, then the title strip, then the operation
 * image. Later layers cover the player unless bringToFront reorders them.
 */
public class HomeVideoLayout2 extends FocusFrameLayout implements ErrorDisplayable {

    /**
     * Found in the inflated layout. setVisibility detaches and re-adds this same instance instead
     * of hiding it.
     */
    public PlayVideoView playView;
    /**
     * True while the scheduled item of playParams plays (status 12 or the start message), and
     * false after a fall-back to the station id. The completion and play-next callbacks replay
     * only while it is set.
     */
    private boolean vodPlaying;
    private long lastKeyEventTime = 0L;

    private OnFocusCleanListener focusCleanListener;

    /**
     * Delivers the start (what 0) and end (what 1) messages scheduled by sendRefreshMsg.
     * playWithRefresh, onPause, onDestroy and reset clear it with
     * removeCallbacksAndMessages(null).
     */
    private Handler refreshHandler = new RefreshHandler(this);

    /**
     * Shown in small play and hidden in full play. It may stay null, in which case both switches
     * skip it.
     */
    private View topView;

    /**
     * Play-duration timer. Its start time is reset after each play request, each onResume and each
     * screen-mode switch.
     */
    private BipOldHomeKeyLog.PlayTimer bipKeyLog;

    /**
     * 是否大屏播放
     */
    private boolean isFullPlay = false;
    /**
     * 是否构造了缩放
     */
    private boolean isScaled = false;

    /**
     * 记录原始布局参数
     */
    private FrameLayout.LayoutParams originalLayoutParams;

    // 首页播放或者分会场播放
    private boolean playFromHomeFlag;

    /**
     * Saves the current carousel category and channel ids from onPlayInfoChanged, either as home
     * carousel history or as sub-venue history.
     */
    private HomeCarouseHistoryFactory carouselHistory;

    private View titleLayout;
    private TextView titleView;
    /**
     * Filled from the params title or the loading info title, then written to titleView on the
     * view's message queue.
     */
    private String playingVideoTitle;

    /**
     * Overlay holding the hint image. setOperationImageVisibility brings it to the front when
     * shown.
     */
    private View operationImageLayout;
    private AsyncImageView operationImageView;

    /**
     * Chooses between the 202xx and 405xx default error codes in checkPlayIdInvalid.
     */
    private boolean isHomeHost = true;

    /**
     * A nonzero value set by the host wins over the default error code and drops the id from the
     * error text. While it is nonzero, checkPlayIdInvalid never reports the id as valid.
     */
    private int currentErrorCode = 0;

    public HomeVideoLayout2(Context context) {
        this(context, null);
    }

    public HomeVideoLayout2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Each inflate attaches its layout to this view, so each findViewById follows the matching
     * inflate. This order puts the video at the bottom, then the title, then the operation image.
     * Listeners are registered last because they touch titleView and the other fields set above.
     */
    public HomeVideoLayout2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.video_view, this, true);
        playView = (PlayVideoView) findViewById(R.id.video_view);

        bipKeyLog = new BipOldHomeKeyLog.PlayTimer();
        carouselHistory = new HomeCarouseHistoryFactory(context);

        // 全屏直播标题
        LayoutInflater.from(getContext()).inflate(R.layout.home_video_title_layout, this, true);
        titleLayout = findViewById(R.id.title_layout);
        titleView = (TextView)findViewById(R.id.title_view);

        // 操作提示
        LayoutInflater.from(getContext()).inflate(R.layout.home_video_operation_image_layout, this, true);
        operationImageLayout = findViewById(R.id.operation_image_layout);
        operationImageView = (AsyncImageView)findViewById(R.id.operation_image_view);

        initListeners();
    }


    /**
     * Forwarded unchanged; the error is drawn inside playView, not in this layout.
     */
    @Override
    public void setErrorMsg(String msgHead, String msgDetail, int errorCode){
        playView.setErrorMsg(msgHead, msgDetail,errorCode);
    }

    /**
     * False switches checkPlayIdInvalid to the 405xx default codes.
     */
    public void setHomeHost(boolean isHomeHost) {
        this.isHomeHost = isHomeHost;
    }

    public void setCurrentErrorCode(int currentErrorCode) {
        LogHelper.print("setCurrentErrorCode: " + currentErrorCode);
        this.currentErrorCode = currentErrorCode;
    }

    /**
     * Picks the cached drawable by interactive type. "9" selects the Recommend_image entry; "15"
     * or any other value, including the empty string passed by setVisibility, selects
     * Carousel_image. When shown, the layout is moved above playView; when hidden, the drawable is
     * set to null so the view no longer holds it.
     */
    public void setOperationImageVisibility(int visibility, String interactiveType) {
        operationImageLayout.setVisibility(visibility);

        String localTag = "Carousel_image";
        if (TextUtils.equals(interactiveType, "15")) {
            localTag = "Carousel_image";
        }else if(TextUtils.equals(interactiveType, "9")){
            localTag = "Recommend_image";
        }
        if (visibility == VISIBLE) {
            operationImageView.setImageDrawable(DiskCacheManager.getInstance().getDrawable(localTag));
            operationImageLayout.bringToFront();
        } else {
            operationImageView.setImageDrawable(null);
        }
    }

    /**
     * The next setFullPlay will then record whatever layout params are in effect at that time.
     */
    public void clearLayoutParams() {
        originalLayoutParams = null;
    }

    public View getOperationImageLayout() {
        return operationImageLayout;
    }

    /**
     * Hiding works by detaching playView, hiding the image and title and clearing the title
     * selection. VISIBLE goes through super and shows the title. Any value other than GONE or
     * INVISIBLE re-adds playView at index 0 so it stays beneath the overlays. Inside a
     * HomeActivity the play source is set on every call: "41" on the home page and "42" otherwise.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void setVisibility(int visibility) {
        if (visibility == VISIBLE) {
            super.setVisibility(visibility);
            showTitle();
        }
        if (visibility == GONE || visibility == INVISIBLE) {
            if (indexOfChild(playView) > -1) {
                removeView(playView);
            }
            setOperationImageVisibility(INVISIBLE, "");
            hideTitle();
            setTitleSelected(false);

        } else {
            if (indexOfChild(playView) < 0) {
                addView(playView, 0);
            }
        }
        // 首页播放或者分会场播放
        if (getContext() instanceof HomeActivity) {
            playFromHomeFlag = ((HomeActivity) getContext()).isHomePage();
            playView.setPlaySource(playFromHomeFlag ? "41" : "42");
        }
        LogHelper.debug("HomeVideoLayout---", "HomeVideoLayout visibility = " + visibility);
        LogHelper.debug("HomeVideoLayout---", "PlayView visibility = " + playView.getVisibility());
    }

    private void initListeners() {
        // Called by playView with a key event. Because handleFullScreenKey always returns true,
        // every such event exits full screen, reports the large-screen play time, calls
        // setSmallPlay(true) and tells the activity it is no longer full screen.
        playView.setSizeChangedListener(new OnSizeChangedListener() {
            @Override
            public void handleKeyEvent(KeyEvent keyEvent) {
                LogHelper.print("key event: " + keyEvent);
                if (HomeVideoLayout2.this.handleFullScreenKey()) {
                    BipOldHomeKeyLog.
                            reportVideoPlay(bipKeyLog, BipOldHomeKeyLog.VIDEO_PLAY_ACTION.PLAY_VOD_WITH_LARGE_SCREEN);
                    if (titleLayout.getVisibility() == VISIBLE) {
                        LogHelper.print("title view is visible in full screen! isFullPlay:" + isFullPlay +
                                ", title:" + titleView.getText());
                    }
                    setSmallPlay(true);
                    if (getContext() instanceof HomeActivity) {
                        ((HomeActivity) getContext()).setVideoFullScreen(false);
                    }
                    // On the launcher channel, any pending fragment is cleared along with its
                    // pending-switch flag.
                    if (ChannelUtils.isLauncherChannel()){
                        HomeActivity activity1 = (HomeActivity)HomeVideoLayout2.this.getContext();
                        activity1.setVideoFullScreen(false);
                        if (activity1.hasPendingFragment()) {
                            activity1.setPendingFragment((HomeTempleBaseFragment)null);
                            activity1.setFragmentSwitchPending(false);
                        }
                    }
                    lastKeyEventTime = 0L;

                }
            }
        });
        // Keeps the title, and the media info used by checkPlayIdInvalid, in step with what
        // playView loads. The title and history branches are skipped while playParams is null.
        playView.setPlayInfoChangeListener(new PlayVideoView.PlayInfoChangeListener() {
            @Override
            public void onLoadingInfoChanged(LoadingVideoInfo playInfo) {
                super.onLoadingInfoChanged(playInfo);
                // Status 12 with a non-carousel mapped type uses the title from the params. Other
                // cases use the loading info title, or empty text when that info is null. Example:
                // live params in status 12 keep their own title even if the loading info names
                // another video.
                if (playParams != null) {
                    if (playParams.getPlayStatus() == 12 && playParams.getPlayType() != 1) {
                        playingVideoTitle = playParams.title;
                    } else {
                        if (playInfo != null) {
                            playingVideoTitle = playInfo.title;
                        } else {
                            playingVideoTitle = "";
                        }
                    }
                    // Posted so setText runs from the view's message queue rather than inside this
                    // callback.
                    titleView.post(new Runnable() {
                        @Override
                        public void run() {
                            titleView.setText(playingVideoTitle);
                        }
                    });
                    LogHelper.info("TAG_PLAYER", "onPlayInfoChange: " + playView.isCollectionPlay() +
                            ", mPlayingVideoTitle: " + playingVideoTitle);
                }
            }

            @Override
            public void onPlayInfoChanged(final VideoProps props) {
                super.onPlayInfoChanged(props);
                if (playParams != null) {
                    // For mapped type 2 the current media info is kept, so checkPlayIdInvalid can
                    // check the id of the item actually loaded instead of the params id.
                    if (playParams.getPlayType() == 2) {
                        currentMediaPlayInfo = props.mediaPlayInfo.get();
                    }
                }
                // Runs for mapped type 1 only. On a HomeActivity page whose interactive type is
                // "15", the current category and channel ids are saved and announced through a
                // CarouselChangeEvent created with first argument 2. The channel and current
                // program titles are then shown on the next queue pass. A NullPointerException
                // anywhere in this chain is logged and ends the block, so missing nested data
                // skips the rest of the history update.
                try {
                    if (playParams != null && playParams.getPlayType() == 1) {
                        if ((getContext() instanceof HomeActivity) && TextUtils.equals(((HomeActivity) getContext()).getCurrentPage().getInteractiveType(), "15")) {
                            if (props.videoBean.getSnCarouselProgramListBean().getCurrentCategory() != null &&
                                    props.videoBean.getSnCarouselProgramListBean().getCurrentCategory().getCurrentChannel() != null) {
                                carouselHistory.saveCarouselHistory(props.videoBean.getSnCarouselProgramListBean().getCurrentCategory().getId() + "", props.videoBean.getSnCarouselProgramListBean().getCurrentCategory().getCurrentChannel().getId() + "");
                                EventBus.getDefault().post(CarouselChangeEvent.create(2,
                                        props.videoBean.getSnCarouselProgramListBean().getCurrentCategory().getId() + "",
                                        props.videoBean.getSnCarouselProgramListBean().getCurrentCategory().getCurrentChannel().getId() + ""));
                                post(new Runnable() {
                                    @Override
                                    public void run() {
                                        String channelTitle = props.videoBean.getSnCarouselProgramListBean().getCurrentCategory().getCurrentChannel().getTitle();
                                        SimpleVideoBean currentShowProgram = props.videoBean.getSnCarouselProgramListBean().getCurrentCategory().getCurrentChannel().getCurrentShowProgram();
                                        ((HomeActivity) getContext()).showCarouselTitle(channelTitle, null == currentShowProgram ? "" : currentShowProgram.title);
                                    }
                                });
                            }
                        }
                        // Off the home page the same two ids go to the sub-venue history instead,
                        // guarded by explicit null checks.
                        if (getContext() instanceof HomeActivity && !((HomeActivity) getContext()).isHomePage() &&
                                props.videoBean.getSnCarouselProgramListBean() != null &&
                                props.videoBean.getSnCarouselProgramListBean().getCurrentCategory() != null &&
                                props.videoBean.getSnCarouselProgramListBean().getCurrentCategory().getCurrentChannel() != null) { // 轮播
                            carouselHistory.saveSubVenueHistory(props.videoBean.getSnCarouselProgramListBean().getCurrentCategory().getId() + "", props.videoBean.getSnCarouselProgramListBean().getCurrentCategory().getCurrentChannel().getId() + "");
                        }
                    }
                } catch (NullPointerException e) {
                    LogHelper.error("HomeVideoLayout", "onPlayInfoChange: NullPointerException: " + e.getMessage());
                }
                // The playing URL is handed to the activity on a later pass of playView's queue.
                // The null checks are repeated inside the Runnable because props is read again
                // when it runs.
                if (null != props.mediaPlayInfo.get() && null != props.mediaPlayInfo.get().videoBean) {
                    LogHelper.debug("HomeVideoLayout", "onPlayInfoChange url=" + props.mediaPlayInfo.get().videoBean.url);
                    playView.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (getContext() instanceof HomeActivity && props != null && props.mediaPlayInfo != null &&
                                        props.mediaPlayInfo.get() != null && props.mediaPlayInfo.get().videoBean != null) {
                                    ((HomeActivity) getContext()).setPlayingUrl("" + props.mediaPlayInfo.get().videoBean.url);
                                }
                            } catch (Exception exp) {
                                ThrowableExtension.printStackTrace(exp);
                            }
                        }
                    });
                }
            }
        });
        // Each status 8 with vodPlaying set, viewType 0 and a non-collection play restarts the
        // same params, so the scheduled item repeats until the end message moves to the station.
        // Status 2 clears the title and runs the play-id check, which may show an error.
        // super.onStatus runs after both.
        playView.setPlayerStatusCallBacks(new PlayerStatusAdapter() {
            @Override
            public void onStatus(int status, MediaPlayInfo mediaPlayInfo) {
                if (vodPlaying && playView.viewType == 0
                        && status == 8 && !playView.isCollectionPlay()) {
                    LogHelper.info("TAG_PLAYER", "onCompletion: vod play end");
                    playInner(playParams.playId + "", playParams.getPlayType());
                }
                if (status == 2) {
                    titleView.post(new Runnable() {
                        @Override
                        public void run() {
                            titleView.setText("");
                        }
                    });
                    checkPlayIdInvalid();
                }
                super.onStatus(status, mediaPlayInfo);
            }
        });
        // A collection play ending, signalled by a null next bean, restarts the params the same
        // way. The restart is posted, so it runs after this callback returns.
        playView.setAutoPlayNextListener(new PlayVideoView.AutoPlayNextListener() {
            @Override
            public void onPlayNext(SimpleVideoBean currentPlayingSimpleBean) {
                super.onPlayNext(currentPlayingSimpleBean);
                if (vodPlaying && playView.viewType == 0
                        && playView.isCollectionPlay() && currentPlayingSimpleBean == null) {
                    LogHelper.info("TAG_PLAYER", "onPlayNextVideo: collection play end");
                    post(new Runnable() {
                        @Override
                        public void run() {
                            playInner(playParams.playId + "", playParams.getPlayType());
                        }
                    });
                }
            }
        });
    }

    /**
     * Returns true only when the id is valid and no host error code is set. It returns false with
     * no error shown while the player is playing or preparing, or when there are no params. In
     * every other case it shows an error on this layout and makes the layout visible.
     */
    private boolean checkPlayIdInvalid() {
        boolean valid = false;
        if (playView.isPlayingOrPreparing()) {
            LogHelper.info("TAG_PLAYER", "checkPlayIdInvalid isPlayingOrPreparing: " + true);
            return valid;
        }
        if (playParams == null) {
            return valid;
        }
        // The error code is chosen from the raw playType, not the mapped one. Example: raw 1 gives
        // 20201 on the home host and 40502 elsewhere, and raw 4 gives 20203 or 40504. Any other
        // raw value except 2 leaves -1.
        int playParamsPlayType = playParams.playType;
        String playId;
        // Mapped type 2 comes from raw playType 1. When the media info saved by onPlayInfoChanged
        // has a play object, its id is checked instead of the params id.
        if (this.playParams.getPlayType() == 2 && currentMediaPlayInfo != null && currentMediaPlayInfo.playObj != null) {
            playId = this.currentMediaPlayInfo.playObj.id;
            LogHelper.debug("TAG_PLAYER", "user mPlayInfoBean, playId:" + playId +
                    ", playParams:" + playParams.toString());
        } else {
            playId = this.playParams.playId + "";
        }

        int playerErrorCode = -1;
        if (isHomeHost) {
            switch (playParamsPlayType) {
                case 1:
                    playerErrorCode = 20201;
                    break;
                case 2:
                    playerErrorCode = 20202;
                    break;
                case 4:
                    playerErrorCode = 20203;
                    break;
            }
        } else {
            switch (playParamsPlayType) {
                case 1:
                    playerErrorCode = 40502;
                    break;
                case 2:
                    playerErrorCode = 40503;
                    break;
                case 4:
                    playerErrorCode = 40504;
                    break;
            }
        }
        if (PlayErrorUtil.isPlayIdValid(playId) && currentErrorCode == 0) {
            valid = true;
        } else {
            // 错误码优先，无法获取错误码时走默认错误码提示
            // 获取到错误码的情况下可以不传ID
            int playErrorCode = currentErrorCode != 0 ? currentErrorCode : playerErrorCode;
            String content = currentErrorCode != 0 ? null : String.format(Locale.US, "id: %s", playId);
            PlayErrorUtil.showPlayError(this, playErrorCode, content);
            // The error is drawn by playView, so setVisibility(VISIBLE) re-adds it if it was
            // detached and shows the layout.
            setVisibility(VISIBLE);
        }
        return valid;
    }


    /**
     * Set to empty by play() and to the given values by playWithIds. playInner uses the in-channel
     * carousel call only when both ids are non-empty. reset leaves both unchanged.
     */
    private String categoryId;
    private String channelId;

    /**
     * setVisibility clears this selection whenever the layout is hidden.
     */
    public void setTitleSelected(boolean isSelected) {
        titleView.setSelected(isSelected);
    }

    /**
     * Returns early on the home page and during full play, so callers must clear isFullPlay before
     * calling it.
     */
    public void showTitle() {
        if ((getContext() instanceof HomeActivity) && ((HomeActivity) getContext()).isHomePage()) { // 首页不显示标题
            return;
        }
        if (isFullPlay()) {
            return;
        }
        titleLayout.setVisibility(VISIBLE);
    }

    /**
     * INVISIBLE keeps the title strip's space in the layout.
     */
    public void hideTitle() {
        titleLayout.setVisibility(INVISIBLE);
    }

    /**
     * Built only through PlayParamsBuilder, since the constructor is private. Fields are
     * package-private and read directly by the outer class. playType holds the raw value, which
     * getPlayType maps for playInner.
     */
    public static class PlayParams {
        int playId;
        int playType;
        String playStartTime;
        String playEndTime;
        int defaultCourseId;
        String categoryId;
        String channelId;
        String title;

        @Override
        public String toString() {
            return "PlayParams{" +
                    "playId=" + playId +
                    ", playType=" + playType +
                    ", playStartTime='" + playStartTime + '\'' +
                    ", playEndTime='" + playEndTime + '\'' +
                    ", defaultCoruseId=" + defaultCourseId +
                    ", categoryId=" + categoryId +
                    ", channelId=" + channelId +
                    ", title='" + title + '\'' +
                    '}';
        }

        /**
         * Compares all eight fields, treating two nulls as equal. playWithRefresh relies on this
         * to skip a request identical to the current one.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            PlayParams that = (PlayParams) o;

            if (playId != that.playId) return false;
            if (playType != that.playType) return false;
            if (defaultCourseId != that.defaultCourseId) return false;
            if (categoryId != null ? !categoryId.equals(that.categoryId) : that.categoryId != null)
                return false;
            if (channelId != null ? !channelId.equals(that.channelId) : that.channelId != null)
                return false;
            if (playStartTime != null ? !playStartTime.equals(that.playStartTime) : that.playStartTime != null)
                return false;
            if (playEndTime != null ? !playEndTime.equals(that.playEndTime) : that.playEndTime != null)
                return false;
            return title != null ? title.equals(that.title) : that.title == null;

        }

        /**
         * Uses the same eight fields as equals, so equal params give equal hashes.
         */
        @Override
        public int hashCode() {
            int result = playId;
            result = 31 * result + playType;
            result = 31 * result + (playStartTime != null ? playStartTime.hashCode() : 0);
            result = 31 * result + (playEndTime != null ? playEndTime.hashCode() : 0);
            result = 31 * result + defaultCourseId;
            result = 31 * result + (categoryId != null ? categoryId.hashCode() : 0);
            result = 31 * result + (channelId != null ? channelId.hashCode() : 0);
            result = 31 * result + (title != null ? title.hashCode() : 0);
            return result;
        }

        /**
         * Both times are parsed with the pattern yyyy-MM-dd HH:mm:ss. sendRefreshMsg computes its
         * delays from these values.
         */
        public long getStartTimeMillis() {
            return TimeUtil.parseToMillis(playStartTime, "yyyy-MM-dd HH:mm:ss");
        }

        public long getEndTimeMillis() {
            return TimeUtil.parseToMillis(playEndTime, "yyyy-MM-dd HH:mm:ss");
        }

        /**
         * Maps the raw type to the switch in playInner: raw 4 becomes 1 (carousel), raw 1 becomes
         * 2 (live) and every other raw value becomes 0 (vod). Example: raw 2 maps to 0 and plays
         * through playVod.
         */
        public int getPlayType() {
            int playType = 0;
            switch (this.playType) {
                case 4:
                    playType = 1;
                    break;
                case 1:
                    playType = 2;
                    break;
            }
            return playType;
        }

        /**
         * Computed from the two parsed times on each call. sendRefreshMsg acts on 11 and 12, and
         * updatePlayStatus on 11, 12 and 13.
         */
        public int getPlayStatus() {
            return LiveStatusUtil.getMatchStatus(getStartTimeMillis(), getEndTimeMillis());
        }

        /**
         * Fields left unset stay 0 or null. A missing station id therefore plays "0" in the
         * fall-back branches.
         */
        public static final class PlayParamsBuilder {
            private int playId;
            private int playType;
            private String playStartTime;
            private String playEndTime;
            private int defaultCourseId;
            private String categoryId;
            private String channelId;
            private String title;

            public PlayParamsBuilder() {
            }

            public PlayParamsBuilder setPlayId(int val) {
                playId = val;
                return this;
            }

            public PlayParamsBuilder setPlayType(int val) {
                playType = val;
                return this;
            }

            public PlayParamsBuilder setCategoryId(String val) {
                categoryId = val;
                return this;
            }

            public PlayParamsBuilder setChannelId(String val) {
                channelId = val;
                return this;
            }

            // The station (carousel) played while a live block has not started: defaultCourseId.
            public PlayParamsBuilder setStationId(int val) {
                defaultCourseId = val;
                return this;
            }

            public PlayParamsBuilder setStartTime(String val) {
                playStartTime = val;
                return this;
            }

            public PlayParamsBuilder setEndTime(String val) {
                playEndTime = val;
                return this;
            }

            public PlayParamsBuilder setTitle(String val) {
                title = val;
                return this;
            }

            /**
             * Each call creates a new PlayParams from the builder's current values, so one builder
             * can produce several instances.
             */
            public PlayParams build() {
                return new PlayParams(this);
            }
        }

        private PlayParams(PlayParamsBuilder builder) {
            playId = builder.playId;
            playType = builder.playType;
            playStartTime = builder.playStartTime;
            playEndTime = builder.playEndTime;
            defaultCourseId = builder.defaultCourseId;
            categoryId = builder.categoryId;
            channelId = builder.channelId;
            title = builder.title;
        }
    }

    /**
     * The params currently being played. RefreshHandler and the playView callbacks read it, and
     * reset sets it back to null.
     */
    private PlayParams playParams;
    /**
     * The status acted on by the last playWithRefresh or resumePlayback. resumePlayback compares
     * against it to choose between restarting and resuming.
     */
    private int playStatus;

    /**
     * Set by onPlayInfoChanged for mapped type 2 only, and reset does not clear it.
     */
    private MediaPlayInfo currentMediaPlayInfo;

    public boolean isFullPlay() {
        return isFullPlay;
    }

    /**
     * Clears the carousel ids so playInner uses the plain carousel call.
     */
    public void play(PlayParams playParams) {
        this.categoryId = "";
        this.channelId = "";
        LogHelper.debug("HomeVideoLayout", "play playParams");
        playWithRefresh(playParams, false);
    }

    public void playWithIds(PlayParams playParams, String categoryId, String channelId) {
        this.categoryId = categoryId;
        this.channelId = channelId;
        playWithRefresh(playParams, false);
    }

    /**
     * A null request is ignored. An equal request is also ignored while the player status is 5,
     * unless forceRefresh is set. Otherwise old refresh messages are removed before new ones are
     * scheduled, so a previous item's start or end timer cannot fire against these params.
     * Playback then starts for the new status.
     */
    public void playWithRefresh(PlayParams playParams, boolean forceRefresh) {

        LogHelper.debug("TAG_PLAYER", "play start, forceRefresh : "
                + forceRefresh + ", isPlaying() : " + isPlaying2());
        if (playParams == null) {
            return;
        }
        if (playParams.equals(this.playParams) && !forceRefresh && isPlaying2()) {
            LogHelper.info("TAG_PLAYER", "play same play param");
            return;
        }
        this.playParams = playParams;
        LogHelper.info("TAG_PLAYER", "play playParams : " + playParams);
        playStatus = this.playParams.getPlayStatus();
        LogHelper.info("TAG_PLAYER", "play mCurrentPlayStatus : " + playStatus);
        refreshHandler.removeCallbacksAndMessages(null);
        sendRefreshMsg(playStatus);
        updatePlayStatus(playStatus);
        bipKeyLog.setStartTime(System.currentTimeMillis());
        LogHelper.debug("TAG_PLAYER", "play end");
    }

    /**
     * Server time is local time plus the stored server difference. Status 11 falls through to 12,
     * so it schedules both the start and the end message; 12 schedules only the end, and other
     * statuses schedule nothing. Example: start 10:00:00, end 11:00:00 and server time 09:59:00
     * give delays of 60000 ms and 3660000 ms. Android treats a negative delay as zero, so a passed
     * time fires at once.
     */
    private void sendRefreshMsg (int status) {
        long time = System.currentTimeMillis() + PreferenceUtil2.getServerTimeDiff();
        long delayTime;
        switch (status) {
            case 11:
                delayTime = this.playParams.getStartTimeMillis() - time;
                LogHelper.info("TAG_PLAYER", "sendRefreshMsg: startDelayTime:" + delayTime);
                refreshHandler.sendEmptyMessageDelayed(0, delayTime);
                // 未开始时同时安排结束刷新
            case 12:
                delayTime = this.playParams.getEndTimeMillis() - time;
                LogHelper.info("TAG_PLAYER", "sendRefreshMsg: endDelayTime:" + delayTime);
                refreshHandler.sendEmptyMessageDelayed(1, delayTime);
                break;
        }
    }

    /**
     * The error shown in playView is cleared first. Status 12 plays the item with its mapped type.
     * 11 and 13 turn on guide info and then play a carousel by its own id, or else play the
     * station id as a carousel. Other statuses start nothing.
     */
    private void updatePlayStatus(final int status) {
        playView.setErrorMsg(null, null, 0);
        switch (status) {
            case 12:
                LogHelper.info("TAG_PLAYER", "playing, id:" + playParams.playId + ", type: " + playParams.getPlayType());
                playInner(playParams.playId + "", playParams.getPlayType());
                vodPlaying = true;
                break;
            case 11:
            case 13:
                playView.setShowPlayGuideInfo(true);
                // For carousel params vodPlaying keeps its previous value; only the station
                // fall-back clears it.
                if (playParams.getPlayType() == 1) {
                    LogHelper.info("TAG_PLAYER", "status look back: carouse");
                    playInner(playParams.playId + "", 1);
                } else {
                    LogHelper.info("TAG_PLAYER", "status look back: default");
                    playInner(playParams.defaultCourseId + "", 1);
                    vodPlaying = false;
                }
                break;
        }
    }

    /**
     * The current screen mode is pushed to playView before each play call. Live play passes the
     * start time twice and shows the params title as loading text. Types other than 0, 1 and 2
     * start nothing.
     */
    private void playInner(String playId, int playType) {
        LogHelper.info("TAG_PLAYER", "playInner, playId:  " + playId + ", playType: " + playType);
        playView.setmIsFullPlay(isFullPlay);
        switch (playType) {
            case 1:
                if (TextUtils.isEmpty(this.categoryId)||TextUtils.isEmpty(this.channelId)) {
                    playView.playCarousel(playId);
                } else {
                    playView.playCarouselInChannel(playId,this.categoryId,this.channelId);
                }
                break;
            case 2:
                playView.setShowPlayToast(false);
                playView.setloadingTitle(playParams.title);
                playView.playLive(playId, null, playParams.playStartTime, playParams.playEndTime, playParams.playStartTime);
                break;
            case 0:
                playView.playVod(playId);
                break;
            default:
                break;
        }
    }

    public void setPlayProgress(int progress, int duration) {
        playView.setPlayProgress(progress, duration);
    }

    public PlayParams getPlayParams() {
        return playParams;
    }

    public void setPlayParams(PlayParams playParams) {
        this.playParams = playParams;
    }

    /**
     * Only reschedules the refresh messages that onPause removed; playback itself resumes through
     * resumePlayback.
     */
    public void onResume() {
        LogHelper.debug("TAG_PLAYER", "HomeVideoView onResume");
        if (playParams != null) {
            sendRefreshMsg(playParams.getPlayStatus());
        }
        bipKeyLog.setStartTime(System.currentTimeMillis());
    }

    /**
     * If the status changed since the last play, for example from 11 to 12 while paused, playback
     * restarts for the new status. Otherwise the statistics parameters are refreshed and the
     * player is restarted and resumed in place.
     */
    public void resumePlayback() {
        LogHelper.debug("TAG_PLAYER", "HomeVideoView resume start isPlaying:" + isPlaying2());
        if (playParams != null) {
            int status = playParams.getPlayStatus();
            if (status != playStatus) {// 状态改变
                LogHelper.info("TAG_PLAYER", "HomeVideoView resume: new status");
                playStatus = status;
                updatePlayStatus(status);
            } else {
                playView.setStatisticsParams();
                OTTPlayerManager.onRestart(playView);
                OTTPlayerManager.onResume(playView);
            }
        }
        LogHelper.debug("TAG_PLAYER", "HomeVideoView resume end");
    }

    /**
     * Timers are cancelled so no switch happens while paused. The elapsed time is reported for the
     * current screen mode before playView is told the host paused.
     */
    public void onPause() {
        LogHelper.debug("TAG_PLAYER", "HomeVideoView onPause");
        refreshHandler.removeCallbacksAndMessages(null);
        if (isFullPlay()) {
            BipOldHomeKeyLog.reportVideoPlay(bipKeyLog, BipOldHomeKeyLog.VIDEO_PLAY_ACTION.PLAY_VOD_WITH_LARGE_SCREEN);
        } else {
            BipOldHomeKeyLog.reportVideoPlay(bipKeyLog, BipOldHomeKeyLog.VIDEO_PLAY_ACTION.PLAY_VOD_WITH_SMALL_SCREEN);
        }
        playView.onHostPause();
    }

    /**
     * Calls onPause and then onStop on the player through the manager.
     */
    public void pausePlayer() {
        LogHelper.debug("TAG_PLAYER", "HomeVideoView pause start");
        OTTPlayerManager.onPause(playView);
        OTTPlayerManager.onStop(playView);
        LogHelper.debug("TAG_PLAYER", "HomeVideoView pause end");
    }

    /**
     * Cancels the timers and reports the elapsed time as small-screen play whatever the current
     * mode is.
     */
    public void onDestroy() {
        LogHelper.debug("TAG_PLAYER", "HomeVideoView onDestroy");
        refreshHandler.removeCallbacksAndMessages(null);
        BipOldHomeKeyLog.reportVideoPlay(bipKeyLog, BipOldHomeKeyLog.VIDEO_PLAY_ACTION.PLAY_VOD_WITH_SMALL_SCREEN);
    }

    /**
     * 切换到全屏播放
     */
    public void setFullPlay() {
        // The play toast starts only when no loading view shows, the toast is allowed and the
        // player status is at least 4.
        LogHelper.debug("TAG_PLAYER", "HomeVideoView setFullPlay start");
        playView.setShowPlayGuideInfo(true);
        if(!playView.isLoadingShow() && playView.canShowPlayToast() && playView.getPlayerStatus() >= 4)
            playView.startPlayToast();
        // The first layout params are kept until clearLayoutParams, so later switches do not
        // overwrite them with the MATCH_PARENT params set below. The cast requires the parent to
        // give FrameLayout params.
        if (null == originalLayoutParams) {
            originalLayoutParams = (FrameLayout.LayoutParams) this.getLayoutParams();
        }
        hideTitle();
        this.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Scaling is applied once for the life of the view, because isScaled is only ever set to
        // true.
        if (!isScaled) {
            isScaled = true;
            SizeUtil.resetViewWithScale(playView, SizeUtil.screenWidthScale);
            playView.setmIsScaled(true);
        }
        isFullPlay = true;
        playView.setmIsFullPlay(true);
        // Key interception is off in full play and back on in setSmallPlay; playView then takes
        // focus.
        playView.setInterceptKeyEvent(false);
        if (topView != null) {
            topView.setVisibility(View.INVISIBLE);
        }
        playView.requestFocus();
        BipOldHomeKeyLog.reportVideoPlayTransition(bipKeyLog,
                BipOldHomeKeyLog.VIDEO_PLAY_ACTION.PLAY_VOD_WITH_SMALL_SCREEN,
                BipOldHomeKeyLog.VIDEO_PLAY_ACTION.PLAY_VOD_FROM_SMALL_TO_LARGE_SCREEN);
        bipKeyLog.setStartTime(System.currentTimeMillis());
        LogHelper.debug("TAG_PLAYER", "HomeVideoView setFullPlay end");
    }

    /**
     * 切换到小窗播放
     */
    public void setSmallPlay(boolean isGoneTitle) {
        // isGoneTitle is passed to the focus listener as its isFullScreen argument.
        LogHelper.debug("TAG_PLAYER", "HomeVideoView setSmallPlay start");
        playView.setInterceptKeyEvent(true);
        LogHelper.debug("TAG_PLAYER", "SET SMALL PLAY");
        if (topView != null) {
            topView.setVisibility(View.VISIBLE);
        }
        if (focusCleanListener != null) {
            focusCleanListener.onFullScreenChanged(isGoneTitle);
        }
        // isFullPlay is cleared before showTitle below, which returns early during full play.
        // Example: a width of 1280 px hides the title, while 960 px shows it unless on the home
        // page.
        isFullPlay = false;
        playView.setmIsFullPlay(false);
        bipKeyLog.setStartTime(System.currentTimeMillis());
        if (this.getWidth() > 1000) {
            hideTitle();
        } else {
            showTitle();
        }
        LogHelper.debug("TAG_PLAYER", "HomeVideoView setSmallPlay end");
    }

    /**
     * Asks playView to exit full screen and always returns true.
     */
    public boolean handleFullScreenKey() {
        playView.exitFullScreen();
        return true;
    }

    /**
     * Player status 5 counts as playing; playWithRefresh uses this to skip repeated requests.
     */
    public boolean isPlaying2() {
        return OTTPlayerManager.getMediaPlayerStatus(playView) == 5;
    }

    public boolean handleBackKey() {
        return playView.handleBack();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // While the floating window shows, BACK is consumed on both press and release but acted on
        // only on release, so one press closes it once. DPAD_CENTER returns false without reaching
        // the children. All other keys dispatch normally.
        boolean f = true;
        if (playView.isFloatingWindowShown()) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK ) {
                // 悬浮播放器状态下,点击back键，则关闭悬浮框
                if(event.getAction() == KeyEvent.ACTION_UP)handleBackKey();
                return f;
            }
            if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER)
                 return false;
        }
        f = super.dispatchKeyEvent(event);
        LogHelper.debug("TAG_KEY_EVENT", "HomeVideoLayout, dispatchKeyEvent: " + f + ", hasFocus(): " + hasFocus());
        return f;
    }

    /**
     * playView gets the key-up first; the layout's own handling runs only if playView does not
     * consume it.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return playView.onKeyUp(keyCode, event) || super.onKeyUp(keyCode, event);
    }

    /**
     * Clears the timers and params, so the next play call is never treated as a repeat. The
     * carousel ids and the screen mode are kept.
     */
    public void reset() {
        refreshHandler.removeCallbacksAndMessages(null);
        vodPlaying = false;
        playParams = null;
        playStatus = 0;
    }

    public PlayVideoView getVideoView() {
        return playView;
    }

    /**
     * setSmallPlay calls it with its isGoneTitle value.
     */
    public interface OnFocusCleanListener {
        void onFullScreenChanged(boolean isFullScreen);
    }

    /**
     * Holds the layout weakly, so a pending delayed message does not keep a detached layout
     * reachable. Because it uses the no-argument Handler constructor, it runs on the looper of the
     * thread that built the view.
     */
    private static class RefreshHandler extends Handler {

        private final WeakReference<HomeVideoLayout2> layoutRef;
        RefreshHandler(HomeVideoLayout2 layout) {
            this.layoutRef = new WeakReference<>(layout);
        }

        @Override
        public void handleMessage(Message msg) {
            HomeVideoLayout2 layout = layoutRef.get();
            // Messages that arrive after the layout has been collected are dropped.
            if (layoutRef.get() == null) {
                return;
            }
            // what 0 plays the scheduled item with its mapped type and marks vodPlaying. what 1
            // falls back to the station id as a carousel and clears it.
            switch (msg.what) {
                case 0: // 开始播放事件
                    LogHelper.print("handleMessage: start");
                    layout.playInner(layout.playParams.playId + "", layout.playParams.getPlayType());
                    layout.vodPlaying = true;
                    break;
                case 1: // 结束播放事件
                    layout.playInner(layout.playParams.defaultCourseId + "", 1);
                    layout.vodPlaying = false;
                    LogHelper.print("handleMessage: end");
                    break;
            }
        }
    }

    /**
     * May be null, in which case setSmallPlay skips the notification.
     */
    public void setOnFocusCleanListener(OnFocusCleanListener focusCleanListener) {
        this.focusCleanListener = focusCleanListener;
    }

    public void setTopView(View view) {
        this.topView = view;
    }
}
