/*
 * Hosts a SurfaceView and a centered message line, and turns each play request into a string map
 * sent to OTTPlayerManager, which keys every call by this view. All requests go through startPlay,
 * which saves a copy of the map, resets the per-play flags, sets the player up if it is not yet,
 * and registers the three SDK callbacks. Those callbacks and viewWrapper then write the shared
 * state (status, started, prepared, loading, pause, media info, definitions) that the getters
 * read, and forward events to the listeners a screen sets. Detaching from the window releases the
 * player so a later play sets it up again.
 */
package com.ixraren.tvsports.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixraren.ottplayer.base.IStandardBaseViewWrapper;
import com.ixraren.ottplayer.external.IAutoPlayNextListener;
import com.ixraren.ottplayer.external.IPlayInfoChangeListener;
import com.ixraren.ottplayer.external.IPlayerStatusCallback;
import com.ixraren.ottplayer.external.OTTPlayerManager;
import com.ixraren.ottplayer.player.interfaces.OnSizeChangedListener;
import com.ixraren.protocols.databean.MediaPlayInfo;
import com.ixraren.protocols.databean.VideoProps;
import com.ixraren.protocols.databean.epg.bean.ListVideoBean;
import com.ixraren.protocols.databean.epg.bean.LiveShelterBean;
import com.ixraren.protocols.databean.epg.bean.LoadingVideoInfo;
import com.ixraren.protocols.databean.epg.bean.SimpleVideoBean;
import com.ixraren.protocols.databean.epg.bean.VideoBean;
import com.ixraren.protocols.error.SdkError;
import com.ixraren.protocols.iplayer.IPlayer;
import com.ixraren.protocols.msgmodle.IObserver;
import com.ixraren.tvsports.detail.DetailFragment;
import com.ixraren.tvsports.model.schedule.GameItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Video view with layout container.
 * The app's video view: a player surface driven by the player SDK (OTTPlayerManager, keyed by
 * this view), with the play requests of the home, detail and carousel screens, the state those
 * screens read (status, pay, full screen, collection) and the callbacks they listen to.
 */
public class PlayVideoView extends FrameLayout implements ErrorMessageReceiver {

    /** Player status values as the SDK reports them; 4 and up is playing. */
    public static final int STATUS_LOADING = 2;
    /**
     * Statuses from here up to but not including COMPLETED count as playing, both in isPlaying and
     * in the status callback.
     */
    public static final int STATUS_PLAYING = 4;
    public static final int STATUS_PAUSED = 5;
    public static final int STATUS_COMPLETED = 8;
    public static final int STATUS_ERROR = 9;

    /** Play types: vod, carousel, live (also a time range of a live). */
    public static final int PLAY_TYPE_VOD = 0;
    public static final int PLAY_TYPE_CAROUSEL = 1;
    public static final int PLAY_TYPE_LIVE = 2;

    /**
     * Status callbacks; a screen overrides the calls it wants.
     */
    public static class PlayerStatusCallBacks {
        /**
         * Called on every SDK status report with the raw status and its message, not only on
         * errors; the message is null when the report came with a MediaPlayInfo.
         */
        public void onStatusChanged(int playErrorCode, String playErrorMsg) {
        }

        /**
         * Runs after onStatusChanged for the same report; info may be null, and the view then
         * keeps its last MediaPlayInfo.
         */
        public void onStatus(int status, MediaPlayInfo mediaPlayInfo) {
        }

        public void onAdStarted(int duration) {
        }

        public void onAdLoading() {
        }

        /**
         * Receives the SDK's error code first and the ad position second, swapped from the SDK's
         * own argument order.
         */
        public void onAdLoadError(int error, int order) {
        }

        public void onAdFinished() {
        }

        /**
         * Gets a fresh SdkError carrying the four fields copied from the SDK's NetError.
         */
        public void onDataPreparingError(SdkError error) {
        }
    }

    /**
     * What is loading and what plays; a screen overrides the calls it wants.
     */
    public static class PlayInfoChangeListener {
        /**
         * Fed by the SDK's onLoadingInfoChange with the player-package LoadingVideoInfo; the names
         * of these calls do not match the SDK calls that feed them.
         */
        public void onPlayInfoChange(com.ixraren.ottplayer.data.bean.LoadingVideoInfo loadingBean) {
        }

        /**
         * Fed by the SDK's onPlayInfoChange with a PlayinfoBean.
         */
        public void onPlayInfoLoaded(com.ixraren.ottplayer.data.bean.PlayinfoBean playinfoBean) {
        }

        /**
         * Fed by the SDK's onLoadingInfoChange with the protocols LoadingVideoInfo.
         */
        public void onLoadingInfoChanged(LoadingVideoInfo loadingInfo) {
        }

        /**
         * Fed by the SDK's onPlayInfoChange with VideoProps.
         */
        public void onPlayInfoChanged(VideoProps props) {
        }
    }

    /**
     * Told when a collection goes on to its next video (null when it ran out).
     */
    public static class AutoPlayNextListener {
        /**
         * Both calls run, this one first, for each next-video event the SDK reports.
         */
        public void onPlayNext(SimpleVideoBean next) {
        }

        public void onPlayNextVideo(SimpleVideoBean next) {
        }
    }

    /** Handed in by the detail page for a live that needs paying. */
    public interface OnLiveNeedPayListener {
    }

    /** Handed in by the detail page for switching between parallel games. */
    public interface OnSwitchParallelGameListener {
    }

    /** Told of a pick in the collection list of the menu (view type, picked positions). */
    public interface OnCollectionListItemClickListener {
        void onItemClick(int viewType, int[] positions);
    }

    /**
     * Set by playCollection and passed back in when switchPlayer replays a list entry.
     */
    public int viewType;
    /**
     * Parsed from PLAY_TYPE in startPlay and overwritten whenever the SDK calls setPlayType.
     */
    public int playType;
    /**
     * Cleared by startPlay and stopPlayer, set when the SDK reports onReady.
     */
    public boolean prepared;
    /**
     * True from onAdStarted until onAdFinished, onAdError or onAdLoadError.
     */
    public boolean playingAd;
    public View protationView;

    /**
     * The same surface is handed to the SDK through viewWrapper and to callers through
     * getPlayerView.
     */
    private final SurfaceView surfaceView;
    private final TextView messageView;
    /**
     * Result of initPlayer; it gates callback registration in ensurePlayer and the release on
     * detach.
     */
    private boolean playerInitialized;
    /**
     * Last status reported by the SDK, forced to COMPLETED or ERROR by viewWrapper's onCompletion
     * and onError.
     */
    private int playerStatus;
    /**
     * Follows the SDK's loading and buffering reports; startPlay does not clear it.
     */
    private boolean loadingShown;
    /**
     * Set once the SDK starts or reports a playing status; cleared by startPlay, stopPlayer,
     * completion, error and onStopped.
     */
    private boolean started;
    /**
     * Set by pausePlay and the SDK's onPaused, cleared by resumePlay and startPlay.
     */
    private boolean pause;

    private String playId;
    /**
     * Kept by the live calls and returned by getSectionId; vod and carousel requests leave it as
     * it was.
     */
    private String sectionId;
    private String matchId;
    private String competitionId;
    private String playSource;
    private String loadingTitle;
    private String loadingSubTitle;
    private int playViewType;
    private int scaleType;
    private int selectFtPosition;
    private Object markViewPosition;
    private boolean mIsFullPlay;
    private boolean mIsScaled;
    private boolean mIsPay;
    private boolean videoHasPayed;
    private boolean videoDataLoaded;
    private boolean showPlayToast = true;
    private boolean showToastJustOnce;
    /**
     * Reset by each startPlay, so a once-only toast shows once per play request.
     */
    private boolean playToastShown;
    private boolean showPlayGuideInfo;
    private boolean interceptKeyEvent;
    private boolean collectionPlay;

    /**
     * The list a collection play walks; playVod with a null list clears it, while carousel and
     * live calls keep it.
     */
    private ListVideoBean listVideoBean;
    /**
     * The entry now playing, set by playCollection and by the SDK's next-video callback;
     * getNextChildBean looks on from here.
     */
    private SimpleVideoBean playingChild;
    private MediaPlayInfo mediaPlayInfo;
    /**
     * A copy, so refresh replays the request even if the caller's map changes later.
     */
    private HashMap<String, String> lastPlayParams;
    /**
     * Replaced by onPlaySetting and never null, since a null list becomes an empty one.
     */
    private List<IPlayer.Definition> definitions = new ArrayList<>();
    private Fragment fragment;
    private GameItem gameItem;

    private PlayerStatusCallBacks playerStatusCallBacks;
    private PlayInfoChangeListener playInfoChangeListener;
    private AutoPlayNextListener autoPlayNextListener;
    private OnSizeChangedListener sizeChangedListener;
    private OnLiveNeedPayListener onLiveNeedPayListener;
    private OnSwitchParallelGameListener switchParallelGameListener;
    private OnCollectionListItemClickListener onCollectionListItemClickListener;

    /**
     * Container for video content: the player surface and a message line over it.
     */
    public PlayVideoView(Context context) {
        super(context);
        // The final children are created in every constructor before init adds them.
        surfaceView = new SurfaceView(context);
        messageView = new TextView(context);
        init();
    }

    public PlayVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        messageView = new TextView(context);
        init();
    }

    public PlayVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        surfaceView = new SurfaceView(context);
        messageView = new TextView(context);
        init();
    }

    private void init() {
        // The surface is added first, so the message view, added after it, draws over the video.
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        messageView.setTextColor(0xFFF2F2F2);
        messageView.setVisibility(GONE);
        addView(messageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                android.view.Gravity.CENTER));
    }

    // ---- play requests

    public void playVideo(String url, String title, int from) {
        // The explicit from replaces any from that newParams took from playSource.
        HashMap<String, String> params = newParams(PLAY_TYPE_VOD, url);
        params.put("title", title == null ? "" : title);
        params.put("from", String.valueOf(from));
        // Kept for startPlayToast, which shows it as the toast text.
        loadingTitle = title;
        startPlay(params);
    }

    public void playVod(String playId) {
        // A null list clears the collection: listVideoBean becomes null and collectionPlay false.
        playVod(playId, (ListVideoBean) null);
    }

    public void playVod(String playId, ListVideoBean list) {
        this.listVideoBean = list;
        collectionPlay = list != null;
        startPlay(newParams(PLAY_TYPE_VOD, playId));
    }

    public void playVod(String playId, boolean needPay) {
        // mIsPay stays set after this play until setmIsPay or another needPay call changes it.
        mIsPay = needPay;
        playVod(playId);
    }

    /**
     * Marks the play as a collection and remembers list, entry and type so switchPlayer and
     * getNextChildBean can use them.
     */
    public void playCollection(ListVideoBean list, SimpleVideoBean first, String playId, int videoType) {
        this.listVideoBean = list;
        this.playingChild = first;
        this.viewType = videoType;
        collectionPlay = true;
        // Plays the entry's url when it has one, else playId; an entry with a null url plays
        // playId.
        String id = first != null && first.url != null ? first.url.toString() : playId;
        startPlay(newParams(PLAY_TYPE_VOD, id));
    }

    public void playRecommendVideo(ListVideoBean list, SimpleVideoBean video, String playId, int videoType) {
        playCollection(list, video, playId, videoType);
    }

    public void playCarousel(String channelId) {
        collectionPlay = false;
        startPlay(newParams(PLAY_TYPE_CAROUSEL, channelId));
    }

    public void playCarouselInChannel(String channelId, String categoryId, String carouselChannelId) {
        HashMap<String, String> params = newParams(PLAY_TYPE_CAROUSEL, channelId);
        // Null ids become empty strings here, so both keys are always sent, unlike putIfSet, which
        // leaves null keys out.
        params.put("cid", categoryId == null ? "" : categoryId);
        params.put("channel_id", carouselChannelId == null ? "" : carouselChannelId);
        startPlay(params);
    }

    /**
     * sectionId is kept on the view for getSectionId as well as being sent.
     */
    public void playLive(String playId, String sectionId, String liveParam, String liveExtra, String playParam) {
        this.sectionId = sectionId;
        collectionPlay = false;
        HashMap<String, String> params = newParams(PLAY_TYPE_LIVE, playId);
        // Null values are left out of the map; empty strings are still sent.
        putIfSet(params, "section_id", sectionId);
        putIfSet(params, "live_param", liveParam);
        putIfSet(params, "live_extra", liveExtra);
        putIfSet(params, "play_param", playParam);
        startPlay(params);
    }

    public void playWithTimeRange(String playId, String sectionId, String startTime, String endTime) {
        this.sectionId = sectionId;
        HashMap<String, String> params = newParams(PLAY_TYPE_LIVE, playId);
        putIfSet(params, "section_id", sectionId);
        putIfSet(params, "start_time", startTime);
        putIfSet(params, "end_time", endTime);
        startPlay(params);
    }

    /**
     * Plays the camera (parallel view) at index of the playing list.
     */
    public void switchPlayer(int index, boolean keepPosition) {
        // An index inside the list replays the collection from that entry; with a list of 3, index
        // 3 or a missing list goes to switchEpisode, and a negative index does nothing.
        if (listVideoBean != null && listVideoBean.list != null && index >= 0 && index < listVideoBean.list.size()) {
            playCollection(listVideoBean, listVideoBean.list.get(index), playId, viewType);
        } else if (index >= 0) {
            OTTPlayerManager.switchEpisode(this, index);
        }
    }

    /** 0 when the switch was handed to the player, -1 when there is no such definition or player. */
    public int changeDefinition(int position) {
        // Recorded even when the position is out of range and nothing switches.
        selectFtPosition = position;
        if (position >= 0 && position < definitions.size()) {
            // changeFt returning 1 maps to 0; any other result gives -1.
            return OTTPlayerManager.changeFt(this, definitions.get(position)) == 1 ? 0 : -1;
        }
        return -1;
    }

    public void refresh() {
        // Needs a playId from an earlier startPlay, and replays a copy of that request's map.
        if (!TextUtils.isEmpty(playId)) {
            startPlay(lastPlayParams != null ? new HashMap<>(lastPlayParams) : newParams(playType, playId));
        }
    }

    private HashMap<String, String> newParams(int type, String id) {
        HashMap<String, String> params = new HashMap<>();
        // PLAY_TYPE is stored as text and parsed back to an int in startPlay; every caller builds
        // it from an int.
        params.put("PLAY_TYPE", String.valueOf(type));
        params.put("video_id", id == null ? "" : id);
        // A set playSource goes in as from on every request built here.
        if (!TextUtils.isEmpty(playSource)) {
            params.put("from", playSource);
        }
        return params;
    }

    private static void putIfSet(HashMap<String, String> params, String key, String value) {
        if (value != null) {
            params.put(key, value);
        }
    }

    private void startPlay(HashMap<String, String> params) {
        // Copied before the map goes to the SDK, so later changes to it do not reach refresh.
        lastPlayParams = new HashMap<>(params);
        playType = Integer.parseInt(params.get("PLAY_TYPE"));
        playId = params.get("video_id");
        // Per-play flags are reset so the state getters describe the new request until the
        // callbacks update them.
        prepared = false;
        started = false;
        pause = false;
        playToastShown = false;
        messageView.setVisibility(GONE);
        // The player must be set up before the request is handed to it.
        ensurePlayer();
        OTTPlayerManager.startPlay(this, params);
    }

    private void ensurePlayer() {
        // Registration happens once per initialized player; later requests reuse it.
        if (playerInitialized) {
            return;
        }
        // If initPlayer fails the flag stays false, so the next startPlay tries again and
        // registers the callbacks again.
        playerInitialized = OTTPlayerManager.initPlayer(this, viewWrapper);
        OTTPlayerManager.setPlayerStatusCallback(this, statusCallback);
        OTTPlayerManager.setPlayInfoChangeListener(this, playInfoCallback);
        OTTPlayerManager.setAutoPlayNextListener(this, autoPlayNextCallback);
    }

    // ---- playback control

    public void pausePlay() {
        // The flag is set before the SDK call, so isPlaying turns false at once.
        pause = true;
        OTTPlayerManager.pause(this, false);
    }

    public void pausePlayer() {
        pausePlay();
    }

    public void beforePause() {
        // Forwards the host's pause to the SDK without touching the pause flag; onHostPause does
        // the same.
        OTTPlayerManager.onPause(this);
    }

    public void onHostPause() {
        OTTPlayerManager.onPause(this);
    }

    public void resumePlay() {
        pause = false;
        OTTPlayerManager.resume(this);
    }

    public void stopPlayer() {
        // started and prepared are cleared right away; the SDK's onStopped also clears started.
        OTTPlayerManager.stop(this);
        started = false;
        prepared = false;
    }

    public void setPause(boolean pause) {
        if (pause) {
            pausePlay();
        } else {
            resumePlay();
        }
    }

    public void setScaleType(int scaleType) {
        this.scaleType = scaleType;
        // scaleType indexes the SDK's scale list; an index out of range is stored but not applied.
        List<String> scales = OTTPlayerManager.getScaleList(this);
        if (scales != null && scaleType >= 0 && scaleType < scales.size()) {
            OTTPlayerManager.changeScale(this, scales.get(scaleType));
        }
    }

    public void setPlayProgress(int progress, int duration) {
        // Seeks only inside 0..duration with a positive duration: progress 120 of 100, or any
        // duration of 0, is ignored.
        if (duration > 0 && progress >= 0 && progress <= duration) {
            OTTPlayerManager.seekTo(this, progress);
        }
    }

    // ---- full screen

    public void setmIsFullPlay(boolean fullPlay) {
        mIsFullPlay = fullPlay;
    }

    public void prepareFullPlay(boolean fullPlay) {
        setmIsFullPlay(fullPlay);
    }

    public void exitFullPlay() {
        mIsFullPlay = false;
        mIsScaled = false;
    }

    public void exitFullScreen() {
        exitFullPlay();
    }

    public void setmIsScaled(boolean scaled) {
        mIsScaled = scaled;
    }

    /**
     * Back leaves full screen first; true when it did.
     */
    public boolean handleBack() {
        // Leaving full screen clears the scaled flag too.
        if (mIsFullPlay) {
            exitFullPlay();
            return true;
        }
        return false;
    }

    public boolean isFloatingWindowShown() {
        return false;
    }

    // ---- state

    public int getPlayerStatus() {
        return playerStatus;
    }

    public boolean isPlaying() {
        // Status 5 (paused) lies inside 4..7, so it is the pause flag, set by pausePlay and the
        // SDK's onPaused, that rules out a pause.
        return playerStatus >= STATUS_PLAYING && playerStatus < STATUS_COMPLETED && !pause;
    }

    public boolean isPlayingOrPreparing() {
        // True if any of the three flags is set, so buffering before the start already counts.
        return started || prepared || loadingShown;
    }

    public boolean isPlayerActive() {
        return playerInitialized && isPlayingOrPreparing();
    }

    public boolean isStarted() {
        return started;
    }

    public boolean isPause() {
        return pause;
    }

    public boolean isLoadingShow() {
        return loadingShown;
    }

    public boolean isVodPlaying() {
        // Vod here means the play type, which the SDK can change through setPlayType.
        return playType == PLAY_TYPE_VOD && isPlayingOrPreparing();
    }

    public boolean isCollectionPlay() {
        return collectionPlay;
    }

    public boolean isPlayingCollection() {
        return collectionPlay && isPlayingOrPreparing();
    }

    public boolean isPay() {
        return mIsPay;
    }

    public void setmIsPay(boolean pay) {
        mIsPay = pay;
    }

    public boolean hasPaid() {
        return videoHasPayed;
    }

    public void setVideoHasPayed(boolean payed) {
        videoHasPayed = payed;
    }

    public void setVideoDataLoaded(boolean loaded) {
        videoDataLoaded = loaded;
    }

    /** The player's own menus are not shown by this view. */
    public boolean isCollectionViewShow() {
        return false;
    }

    public boolean isPlaySettingViewShow() {
        return false;
    }

    public boolean isPauseAdImageViewShow() {
        return false;
    }

    public boolean isActivateViewShow() {
        return false;
    }

    public boolean isEnjoyViewShow() {
        return false;
    }

    public void hideMenu() {
        // Only hides the message line; the view draws no menu of its own.
        messageView.setVisibility(GONE);
    }

    public void showGameList() {
    }

    public void showDataAnalysis() {
    }

    /**
     * A pay error is one whose message asks for a purchase or a membership.
     */
    public static boolean isPayError(String msg) {
        // Null gives false; any of the three words anywhere in the message counts.
        return msg != null && (msg.contains("购买") || msg.contains("付费") || msg.contains("会员"));
    }

    // ---- play toast and guide

    public void setShowPlayToast(boolean show) {
        showPlayToast = show;
    }

    public void setShowToastJustOnce(boolean once) {
        showToastJustOnce = once;
    }

    public boolean canShowPlayToast() {
        // With showToastJustOnce on, a toast already shown in this play blocks more until the next
        // startPlay.
        return showPlayToast && !(showToastJustOnce && playToastShown);
    }

    public void startPlayToast() {
        // Needs a non-empty loadingTitle; shows it in the message view and hides it 3000 ms later.
        if (canShowPlayToast() && !TextUtils.isEmpty(loadingTitle)) {
            playToastShown = true;
            messageView.setText(loadingTitle);
            messageView.setVisibility(VISIBLE);
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    messageView.setVisibility(GONE);
                }
            }, 3000);
        }
    }

    public void setShowPlayGuideInfo(boolean show) {
        showPlayGuideInfo = show;
    }

    public void setloadingTitle(String title) {
        setloadingTitle(title, null);
    }

    public void setloadingTitle(String title, String subTitle) {
        loadingTitle = title;
        loadingSubTitle = subTitle;
    }

    @Override
    public void setErrorMsg(String title, String desc, int type) {
        // Both null hides the message; one null shows the other alone; both set shows title, a
        // line break, then desc.
        if (title == null && desc == null) {
            messageView.setVisibility(GONE);
            return;
        }
        messageView.setText(desc == null ? title : (title == null ? desc : title + "\n" + desc));
        messageView.setVisibility(VISIBLE);
    }

    // ---- ids and statistics

    public String getPlayId() {
        return playId;
    }

    public String getSectionId() {
        return sectionId;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public void setCompetitionId(String competitionId) {
        this.competitionId = competitionId;
    }

    public void setMarkViewPosition(Object position) {
        markViewPosition = position;
    }

    public void setPlaySource(String source) {
        playSource = source;
    }

    public void setPlayViewType(int type) {
        playViewType = type;
    }

    public int getPlayViewType() {
        return playViewType;
    }

    public void setSelectFtPosition(int position) {
        selectFtPosition = position;
    }

    /**
     * The page name that the statistics give the menu of menuType.
     */
    public String getPageName(int menuType) {
        // For menuType 3 this gives player_menu_3.
        return "player_menu_" + menuType;
    }

    public void setStatisticsParams() {
        if (!TextUtils.isEmpty(playSource)) {
            // Re-applies the SDK's current looping value, only when playSource is set.
            OTTPlayerManager.setLooping(this, OTTPlayerManager.isLooping(this));
        }
    }

    public void setInterceptKeyEvent(boolean intercept) {
        interceptKeyEvent = intercept;
    }

    /**
     * Only a DetailFragment can be set; getFragment hands it back as a Fragment.
     */
    public void setFragment(DetailFragment fragment) {
        this.fragment = fragment;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public GameItem getGameItem() {
        return gameItem;
    }

    public ListVideoBean getListVideoBean() {
        return listVideoBean;
    }

    public SimpleVideoBean getNextChildBean() {
        if (listVideoBean == null || listVideoBean.list == null || playingChild == null) {
            return null;
        }
        // indexOf matches by equals; the last entry or an entry not in the list gives null, so
        // with 3 entries and the playing one at 2 there is no next.
        int index = listVideoBean.list.indexOf(playingChild);
        return index >= 0 && index + 1 < listVideoBean.list.size() ? listVideoBean.list.get(index + 1) : null;
    }

    public MediaPlayInfo getMediaPlayInfo() {
        return mediaPlayInfo;
    }

    public MediaPlayInfo getmPlayinfoBean() {
        return mediaPlayInfo;
    }

    public List<IPlayer.Definition> getIPlayerDefinitionList() {
        // Returns the list onPlaySetting last set, not a copy.
        return definitions;
    }

    public View getPlayerView() {
        return surfaceView;
    }

    public OnCollectionListItemClickListener getOnCollectionListItemClickListener() {
        return onCollectionListItemClickListener;
    }

    /**
     * Always returns -1 and ignores every argument. (Named onActivityResult before; that name
     * clashes with View's own void onActivityResult in the platform classes.)
     */
    public int playerActivityResult(int requestCode, int resultCode, Intent data) {
        return -1;
    }

    /**
     * The player takes no activity results, so this is always false.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return playerActivityResult(requestCode, resultCode, data) != -1;
    }

    // ---- listeners

    public void setPlayerStatusCallBacks(PlayerStatusCallBacks callBacks) {
        // Receives the status and ad events that statusCallback forwards; null turns them off.
        playerStatusCallBacks = callBacks;
    }

    public void setPlayInfoChangeListener(PlayInfoChangeListener listener) {
        playInfoChangeListener = listener;
    }

    public void setAutoPlayNextListener(AutoPlayNextListener listener) {
        autoPlayNextListener = listener;
    }

    public void setSizeChangedListener(OnSizeChangedListener listener) {
        // Used only for back key-up in full screen, in dispatchKeyEvent.
        sizeChangedListener = listener;
    }

    public void setOnLiveNeedPayListener(OnLiveNeedPayListener listener) {
        onLiveNeedPayListener = listener;
    }

    public void setSwitchParallelGameListener(OnSwitchParallelGameListener listener) {
        switchParallelGameListener = listener;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Intercepting swallows every key, back included, before children or full-screen handling
        // see it.
        if (interceptKeyEvent) {
            return true;
        }
        // In full screen, back key-up goes to the size listener and is consumed; the matching
        // key-down still reaches super.
        if (mIsFullPlay && sizeChangedListener != null && event.getAction() == KeyEvent.ACTION_UP
                && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            sizeChangedListener.handleKeyEvent(event);
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Release runs before unInit; clearing the flag lets a later startPlay set the player up
        // again.
        if (playerInitialized) {
            OTTPlayerManager.release(this);
            OTTPlayerManager.unInitPlayer(this);
            playerInitialized = false;
        }
    }

    // ---- player SDK callbacks

    private final IPlayerStatusCallback statusCallback = new IPlayerStatusCallback() {
        @Override
        public void onStatus(int status, String message) {
            // started is set for statuses 4 to 7 and never cleared here; completion, error and
            // stop in viewWrapper clear it.
            playerStatus = status;
            if (status >= STATUS_PLAYING && status < STATUS_COMPLETED) {
                started = true;
            }
            if (playerStatusCallBacks != null) {
                playerStatusCallBacks.onStatusChanged(status, message);
            }
        }

        @Override
        public void onStatus(int status, MediaPlayInfo info) {
            // A null info keeps the last MediaPlayInfo.
            if (info != null) {
                mediaPlayInfo = info;
            }
            // The String overload runs first, so status, started and onStatusChanged are updated
            // before the screen's onStatus.
            onStatus(status, (String) null);
            if (playerStatusCallBacks != null) {
                playerStatusCallBacks.onStatus(status, info);
            }
        }

        @Override
        public void onEvent(int what, Object extra) {
        }

        @Override
        public void onProgressUpdate(int curTime, int duration) {
        }

        @Override
        public void onAdStarted(int duration) {
            // Set before the screen is told, so a screen reading playingAd in onAdStarted sees
            // true.
            playingAd = true;
            if (playerStatusCallBacks != null) {
                playerStatusCallBacks.onAdStarted(duration);
            }
        }

        @Override
        public void onAdSizeChanged(int width, int height) {
        }

        @Override
        public void onAdWebViewVisibleChanged(int visibility) {
        }

        @Override
        public void onAdCountDown(int time) {
        }

        @Override
        public void onAdFinished() {
            playingAd = false;
            if (playerStatusCallBacks != null) {
                playerStatusCallBacks.onAdFinished();
            }
        }

        @Override
        public void onAdLoading() {
            if (playerStatusCallBacks != null) {
                playerStatusCallBacks.onAdLoading();
            }
        }

        @Override
        public void onAdError(int errCode, int extra) {
            // Ad errors only clear the flag; the screen is not told.
            playingAd = false;
        }

        @Override
        public void onAdLoadError(int adPosition, int errCode) {
            playingAd = false;
            if (playerStatusCallBacks != null) {
                // Arguments go as (errCode, adPosition) to match the screen's (error, order).
                playerStatusCallBacks.onAdLoadError(errCode, adPosition);
            }
        }

        @Override
        public void onDataPreparingError(com.ixraren.protocols.error.NetError error) {
            if (playerStatusCallBacks != null) {
                // The copy is made only when a listener is set.
                SdkError sdkError = new SdkError();
                sdkError.code_status = error.code_status;
                sdkError.code_real = error.code_real;
                sdkError.code_third = error.code_third;
                sdkError.urlEnum = error.urlEnum;
                playerStatusCallBacks.onDataPreparingError(sdkError);
            }
        }
    };

    private final IPlayInfoChangeListener playInfoCallback = new IPlayInfoChangeListener() {
        @Override
        public void onPlayInfoChange(VideoProps videoProps) {
            // Each SDK call is forwarded only when a screen listener is set.
            if (playInfoChangeListener != null) {
                playInfoChangeListener.onPlayInfoChanged(videoProps);
            }
        }

        @Override
        public void onPlayInfoChange(com.ixraren.ottplayer.data.bean.PlayinfoBean playinfoBean) {
            if (playInfoChangeListener != null) {
                playInfoChangeListener.onPlayInfoLoaded(playinfoBean);
            }
        }

        @Override
        public void onLoadingInfoChange(LoadingVideoInfo loadingVideoInfo) {
            if (playInfoChangeListener != null) {
                playInfoChangeListener.onLoadingInfoChanged(loadingVideoInfo);
            }
        }

        @Override
        public void onLoadingInfoChange(com.ixraren.ottplayer.data.bean.LoadingVideoInfo loadingVideoInfo) {
            if (playInfoChangeListener != null) {
                playInfoChangeListener.onPlayInfoChange(loadingVideoInfo);
            }
        }
    };

    private final IAutoPlayNextListener autoPlayNextCallback = new IAutoPlayNextListener() {
        @Override
        public void onPlayNextVideo(SimpleVideoBean next) {
            // Updated before the listeners run, so getNextChildBean already works from the new
            // entry; a null next clears it.
            playingChild = next;
            if (autoPlayNextListener != null) {
                autoPlayNextListener.onPlayNext(next);
                autoPlayNextListener.onPlayNextVideo(next);
            }
        }
    };

    /**
     * The view the player SDK draws into and reports to.
     */
    private final IStandardBaseViewWrapper viewWrapper = new IStandardBaseViewWrapper() {
        @Override
        public void finishNatantAdPlay() {
        }

        @Override
        public void onVideoSizeChanged() {
        }

        @Override
        public void onPlaySetting(IPlayer.Definition currentDefinition, int currentIndex, int mMinIndex, int mMaxIndex,
                                  List<IPlayer.Definition> list, List<String> jumpList, List<String> nearCity) {
            // A null list becomes empty so changeDefinition's size check still works.
            definitions = list != null ? list : new ArrayList<IPlayer.Definition>();
            // The SDK's current index replaces any earlier changeDefinition choice.
            selectFtPosition = currentIndex;
        }

        @Override
        public void onStarted() {
            started = true;
            // Starting ends any loading state.
            loadingShown = false;
        }

        @Override
        public void onBufferStart() {
            // Buffering start and end flip loadingShown, which keeps isPlayingOrPreparing true
            // while buffering.
            loadingShown = true;
        }

        @Override
        public void onBufferEnd(boolean isSeek) {
            loadingShown = false;
        }

        @Override
        public void onInfoLoading(boolean show) {
            loadingShown = show;
        }

        @Override
        public void onResolutionChanged(IPlayer.Definition definition) {
        }

        @Override
        public void onReady(MediaPlayInfo media) {
            // onReady also replaces mediaPlayInfo, even with null.
            prepared = true;
            mediaPlayInfo = media;
        }

        @Override
        public void onLoading(boolean show) {
            loadingShown = show;
        }

        @Override
        public void onProgressUpdate(int position, int duration) {
        }

        @Override
        public void showNatantAd() {
        }

        @Override
        public void hideNatantAd() {
        }

        @Override
        public void onAdCountDown(int countdown) {
        }

        @Override
        public void onAdLoading() {
        }

        @Override
        public void onAdError(int error, int extra) {
        }

        @Override
        public void showAd(boolean replay, int count) {
        }

        @Override
        public void onSpeedUpdate(int speed) {
        }

        @Override
        public void onAdStarted() {
        }

        @Override
        public void onAdFinished() {
        }

        @Override
        public void onCompletion() {
            // Clearing started on completion leaves isPlayingOrPreparing to prepared and
            // loadingShown.
            started = false;
            // Completion sets the status directly, without going through statusCallback or the
            // screen's onStatusChanged.
            playerStatus = STATUS_COMPLETED;
        }

        @Override
        public void onError(String recode, String remsg, boolean isReLogin) {
            started = false;
            loadingShown = false;
            playerStatus = STATUS_ERROR;
            // remsg goes in as the title and recode as the description, so the message line shows
            // the text above the code.
            setErrorMsg(remsg, recode, STATUS_ERROR);
        }

        @Override
        public void onBufferingUpdate(int bufferPercent) {
        }

        @Override
        public void onPaused() {
            // A pause from the SDK's side; resumePlay or a new startPlay clears it.
            pause = true;
        }

        @Override
        public void onStopped() {
            started = false;
        }

        @Override
        public void resetView() {
            // Hides the message line, including an error set by setErrorMsg.
            messageView.setVisibility(GONE);
            loadingShown = false;
        }

        @Override
        public void showPauseAd(boolean isShow, Bitmap bitmap) {
        }

        @Override
        public boolean isPauseAdImageViewShow() {
            return false;
        }

        // The SDK registers the view's observer on its controller (null is refused); the view takes
        // its state from the callbacks above, so the messages are accepted and not acted on.
        private final com.ixraren.protocols.msgmodle.ThirdObserManager observers =
                new com.ixraren.protocols.msgmodle.ThirdObserManager();

        @Override
        public IObserver getObservers() {
            return observers;
        }

        @Override
        public void addObservers(IObserver observer) {
            observers.addObserver(observer);
        }

        @Override
        public void initH5Player(String playerUrl) {
        }

        @Override
        public void showFullScreen(boolean isShow) {
            // The SDK can turn the full-screen flag on or off itself.
            mIsFullPlay = isShow;
        }

        @Override
        public void setPlayType(int type) {
            // Overrides the type startPlay parsed, which isVodPlaying reads.
            playType = type;
        }

        @Override
        public void initUIWithVideoInfo(LoadingVideoInfo loadingVideoInfo, VideoBean videoBean, HashMap<String, String> requestMap) {
        }

        @Override
        public void setProgressBarData(int type) {
        }

        @Override
        public void setLiveShelterLogo(LiveShelterBean liveShelterBean) {
        }

        @Override
        public View getSurfaceView() {
            // Same surface as getPlayerView.
            return surfaceView;
        }

        @Override
        public void initSurface(View view) {
        }
    };
}
