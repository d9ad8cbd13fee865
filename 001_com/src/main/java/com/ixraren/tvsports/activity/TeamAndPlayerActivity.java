/*
 * Shows a TV page of videos about one team or one player: a header with names and icons, a
 * vertical list of search results loaded page by page, and an embedded player opened from a cinema
 * hall. launch checks the keyword and starts the page with extras, then onCreate builds the views
 * and listeners before loadData requests page 1. Each successful response filters the videos and
 * appends them both to videoList and to the adapter, so list positions index both. The first
 * non-empty page schedules item 0. Every play request goes through schedulePlay, a delayed
 * WeakHandler message, and then handlePlay; a finished video moves on to the next row. D-pad
 * handling in onKeyDown moves focus between the video and the list, scrolls the list, and asks for
 * the next page when the last loaded row is reached.
 */
package com.ixraren.tvsports.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixraren.protocols.iplayer.MediaPlayInfo;
import com.ixraren.tvsports.R;
import com.ixraren.tvsports.analytics.SaLogUtils;
import com.ixraren.tvsports.cinema.BuyVipJumpAction;
import com.ixraren.tvsports.adapter.SearchResultAdapter;
import com.ixraren.tvsports.common.BounceAnimHelper;
import com.ixraren.tvsports.common.UserInfoManager;
import com.ixraren.tvsports.common.adapter.BaseRecyclerAdapter;
import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.common.utils.ErrorMessages;
import com.ixraren.tvsports.common.utils.InputMethodCleaner;
import com.ixraren.tvsports.common.utils.SizeUtil;
import com.ixraren.tvsports.common.utils.TvSportsUtils;
import com.ixraren.tvsports.config.AppConstants;
import com.ixraren.tvsports.model.SearchResultBean;
import com.ixraren.tvsports.model.passport.UserInfo;
import com.ixraren.tvsports.sender.BaseCallback;
import com.ixraren.tvsports.sender.ErrorResponseModel;
import com.ixraren.tvsports.sender.TvSportsSenderProvider;
import com.ixraren.tvsports.statistics.ClickStatistics;
import com.ixraren.tvsports.template.TemplateExtras;
import com.ixraren.tvsports.view.AsyncImageView;
import com.ixraren.tvsports.view.ErrorDialog;
import com.ixraren.tvsports.view.PlayerInfoView;
import com.ixraren.tvsports.view.SpaceItemDecoration;
import com.ixraren.tvsports.view.TeamInfoView;
import com.ixraren.tvsports.widget.TVRecyclerView;
import com.sn.ott.cinema.Cinema;
import com.sn.ott.cinema.hall.CinemaHall;
import com.sn.ott.cinema.hall.OnHallListener;
import com.mivaro.ottstatistics.OttStatistics;
import com.mivaro.ottstatistics.tools.StatisticConstant;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 标题：球队球员详情页
 */
public class TeamAndPlayerActivity extends StatusBarActivity implements BaseRecyclerAdapter.ItemClickListener {

    /**
     * Message code handled by WeakHandler; its obj carries the boxed list position to play.
     */
    private static final int MSG_PLAY_VOD = 1;
    /**
     * Intent extra keys, written by launch and read back in setupViews2 and loadData.
     */
    private static final String ARG_KEY_WORD = "key_word";
    private static final String ARG_TYPE = "search_type";
    private static final String ARG_INFO = "info";

    /**
     * Values for pageTypeName, used in statistics titles and in the stats params given to the
     * adapter.
     */
    private static final String PAGE_TYPE_TEAM = "球队";
    private static final String PAGE_TYPE_PLAYER = "球员";
    /**
     * Passed as the channel argument of every searchInfo request; it is public, static and not
     * final.
     */
    public static String channelId = AppConstants.encodedKey;
    @BindView(R.id.background)
    AsyncImageView mBackground;
    /**
     * Background and list; registered as visibleViews so that entering full screen hides them.
     */
    @BindViews({R.id.background, R.id.recyclerview})
    List<View> mTopViews;
    @BindView(R.id.videoview)
    FrameLayout mVideoLayout;
    @BindView(R.id.video_view_bg)
    View mVideoViewBg;
    /**
     * The code reads these by index, so the order matters: 0 loading, 1 no data, 2 network error.
     */
    @BindViews({R.id.lay_data_loading, R.id.lay_no_data, R.id.lay_net_error})
    List<View> mPrepareViews;
    @BindView(R.id.recyclerview)
    TVRecyclerView mRecyclerView;
    @BindView(R.id.team_player_info_fl)
    FrameLayout mInfoView;
    private SearchResultAdapter adapter;
    private LinearLayoutManager layoutManager;
    private Handler handler;
    private TeamInfoView teamInfoView;
    private PlayerInfoView playerInfoView;
    private List<View> visibleViews;

    /**
     * Page requested by loadData, starting at 1. It is raised before a paging request and lowered
     * again when that request fails.
     */
    private int pageNumber = 1;
    /**
     * Last position reported by the adapter's selection listener; compared with videoList.size() -
     * 1 to decide when to load the next page.
     */
    private int footPosition;
    /**
     * 1 means team; any other value, including the default 0, builds the player header.
     */
    private int searchType = 0;
    /**
     * Guards paging. It is cleared before a paging request so repeated DOWN presses send only one,
     * set back to true when a response arrives, and set false when a response has no video result.
     */
    private boolean hasMore = true;
    /**
     * True until the first non-empty page is shown. The loading, no-data and error views, and the
     * error dialog, only react while it is true.
     */
    private boolean firstLoad = true;
    private String keyWord = "";
    private String pageTypeName;
    /**
     * Filtered videos from all pages so far, in the same order as the adapter rows.
     */
    private List<SearchResultBean.ResultBean.VideoResultBean.ScopedVideosListBean.VideosBean> videoList;

    /**
     * Index in videoList of the current video. It starts at 0 and changes only through
     * setPlayingPosition.
     */
    private int playingPosition;
    /**
     * Id of the video last played or clicked; sent with click statistics.
     */
    private String playId;
    /**
     * Last list row that gained focus, reported by onItemFocusChange2; used for scrolling and for
     * restoring focus.
     */
    private int focusPosition;
    private int lastPlayPosition;
    private boolean vipInfoChanged = false;
    private UserInfo userInfo;

    private CinemaHall cinemaHall;
    /**
     * DOWN/LEFT presses counted while the video has focus. The first press only counts, later
     * presses animate, and the count resets to 0 when the video loses focus.
     */
    private int horizontalKeyCount;

    /**
     * 启动球队球员详情页
     *
     * @param context  启动的Context
     * @param type     启动类型：1 球队，2 球员
     * @param keyWord  搜索关键字
     * @param teamInfo 球队与球员信息
     */
    public static void launch(Context context, int type, String keyWord, Info teamInfo) {
        AppLogger.logVerbose("TeamAndPlayerActivity===startActivity");
        // Without a keyword nothing starts: types 1 and 2 get their own tip, and any other type
        // gets an empty tip message.
        if (TextUtils.isEmpty(keyWord)) {
            String tipsMessage = "";
            switch (type) {
                case 1:
                    tipsMessage = "该球队信息不存在";
                    break;
                case 2:
                    tipsMessage = "该球员信息不存在";
                    break;
                default:
                    break;
            }
            TvSportsUtils.showTipMessage(context, tipsMessage, 0);
        } else {
            Intent intent = new Intent(context, TeamAndPlayerActivity.class);
            intent.putExtra(ARG_KEY_WORD, keyWord);
            intent.putExtra(ARG_TYPE, type);
            // Info is Serializable so it can travel as an extra; setupViews2 copes with it being
            // null.
            intent.putExtra(ARG_INFO, teamInfo);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_and_player);
        // The handler must exist before anything calls schedulePlay, which the first successful
        // load does.
        handler = new WeakHandler(this);
        // The hall is opened before setupListeners2, which attaches its listeners to cinemaHall;
        // setupViews2 creates the adapter and pageTypeName that setupListeners2 and loadData then
        // use.
        cinemaHall = Cinema.openHall(this, mVideoLayout);
        setupViews2();
        setupListeners2();
        loadData();
    }

    @Override
    protected void checkIsNeedToRestartPlayerOnLifeCycle() {
        // Keeps userInfo in step with the login state: it is refreshed from UserInfoManager while
        // logged in and dropped to null after logout.
        if (UserInfoManager.getInstance().isLoggedIn()) {
            UserInfo tempUserInfo = UserInfoManager.getInstance().getUserInfo();
            UserInfoManager.getInstance().isVip(tempUserInfo);
            userInfo = tempUserInfo;
        } else {
            if (userInfo != null) {
                userInfo = null;
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.d("TeamAndPlayerActivity", "onRestart() called");
        // When the base check returns false, the video at playingPosition is played again after
        // the usual schedulePlay delay.
        if (!isNeedToRestartPlayerOnLifeCycle()) {
            AppLogger.logDebug("isVipInfoChanged:true");
            schedulePlay(playingPosition);
            vipInfoChanged = false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("TeamAndPlayerActivity", "onResume() called");
        // The cinema hall is told about every lifecycle step so playback follows the activity.
        cinemaHall.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d("TeamAndPlayerActivity", "onPause() called");
        cinemaHall.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d("TeamAndPlayerActivity", "onStop() called");
        cinemaHall.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("TeamAndPlayerActivity", "onDestroy() called");
        cinemaHall.onDestroy();
        // Drops any pending play message or next-video runnable so handlePlay does not run on a
        // destroyed page.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (mBackground != null) {
            // Releases the background bitmap held by the image view.
            mBackground.setImageBitmap(null);
        }
        InputMethodCleaner.clearInputMethodFocus(this);
    }

    private void setupViews2() {
        Log.d("TeamAndPlayerActivity", "setupViews() called");
        // The video frame must be focusable for the D-pad to land on it; onFull turns this off and
        // onExitFull turns it back on.
        mVideoLayout.setFocusableInTouchMode(true);
        mVideoLayout.setFocusable(true);
        setVisibleViews(mTopViews);

        adapter = new SearchResultAdapter(this, this);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setRightInterceptFocus(true);
        mRecyclerView.setAutoRequestFocus(true);
        // Row spacing of 24 units, scaled to the screen by SizeUtil.
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(SizeUtil.getInstance(this).scaleSize(24)));
        mRecyclerView.setAdapter(adapter);

        searchType = getIntent().getIntExtra(ARG_TYPE, 0);
        Info infoBean = (Info) getIntent().getSerializableExtra(ARG_INFO);
        // A missing Info becomes an empty one, so the getters below return null names and URLs
        // instead of failing.
        if (infoBean == null) {
            infoBean = new Info();
        }
        String playerName = infoBean.getPlayerName();
        String teamName = infoBean.getTeamName();
        String playerIconUrl = infoBean.getPlayerIconUrl();
        String teamIconUrl = infoBean.getTeamIconUrl();
        // Only one header is created, so the other info view stays null; setContentVisible and
        // setSaPageAction check for that.
        if (searchType == 1) {
            teamInfoView = new TeamInfoView(this);
            SizeUtil.getInstance(this).scaleView(teamInfoView);
            mInfoView.addView(teamInfoView);
            teamInfoView.setTeamInfo(teamName, teamIconUrl);
            pageTypeName = PAGE_TYPE_TEAM;
        } else {
            playerInfoView = new PlayerInfoView(this);
            SizeUtil.getInstance(this).scaleView(playerInfoView);
            mInfoView.addView(playerInfoView);
            playerInfoView.setPlayerInfo(playerName, teamName, playerIconUrl, teamIconUrl);
            pageTypeName = PAGE_TYPE_PLAYER;
        }

        // Keeps list, header and video hidden and shows the loading view until the first page
        // arrives.
        setContentVisible(false);
        mPrepareViews.get(0).setVisibility(View.VISIBLE);
    }

    private void setupListeners2() {
        Log.d("TeamAndPlayerActivity", "setupListeners() called");
        adapter.setOnItemSelectedListener(new SearchResultAdapter.OnItemSelectedListener() {
            @Override
            public void onPositionSelected(int position) {
                Log.d("TeamAndPlayerActivity", "onFootItemChange() called with: footPosition = [" + position + "]");
                footPosition = position;
            }
        });

        // The hall's jump action is a BuyVipJumpAction built with this page's title.
        cinemaHall.setJumpAction(new BuyVipJumpAction(this, "球队球员详情页"));
        cinemaHall.setOnFullListener(new CinemaHall.OnFullListener() {
            @Override
            public void onExitFull() {
                Log.d("TeamAndPlayerActivity", "onExitFull() called");
                // Leaving full screen restores status-bar focus, the top views and the video
                // frame's focusability, undoing what onFull sets below.
                setStatusBarFocusable(true);
                setViewsVisible(true);
                mVideoLayout.setFocusableInTouchMode(true);
                mVideoLayout.setFocusable(true);
            }

            @Override
            public void onFull() {
                Log.d("TeamAndPlayerActivity", "onFull() called");
                // In full screen the status bar and video frame stop taking focus, and the top
                // views become INVISIBLE.
                setStatusBarFocusable(false);
                setViewsVisible(false);
                mVideoLayout.setFocusableInTouchMode(false);
                mVideoLayout.setFocusable(false);
            }
        });
        cinemaHall.setOnHallListener(new OnHallListener() {
            @Override
            public void onPrepared(MediaPlayInfo mediaPlayInfo) {
                Log.d("TeamAndPlayerActivity", "onPrepared() called with: mediaPlayInfo = [" + mediaPlayInfo + "]");
                // Reports the start of each played URL together with the page type and keyword.
                SaLogUtils.reportPlayIdClick(TeamAndPlayerActivity.this, pageTypeName, keyWord, "90000098", mediaPlayInfo.url);
                if (videoList != null && videoList.size() > 0) {
                    int epgId = -1;
                    for (int i = 0; i < videoList.size() && videoList.get(i).getId() != TemplateExtras.parseInt(mediaPlayInfo.url, epgId); i++)
                        ;
                }
            }

            @Override
            public void onCompleted(MediaPlayInfo mediaPlayInfo) {
                // After a short 50 ms delay the next row plays, wrapping to the first: with 3
                // rows, playingPosition 2 gives 0 and playingPosition 0 gives 1. handlePlay is
                // called directly here, skipping schedulePlay's 300 ms delay.
                super.onCompleted(mediaPlayInfo);
                Log.d("TeamAndPlayerActivity", "onStopped() called with: mediaPlayInfo = [" + mediaPlayInfo + "]");
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int position = playingPosition >= adapter.getItemCount() - 1 ? 0 : playingPosition + 1;
                        handlePlay(position);
                    }
                }, 50);
            }

            @Override
            public void onStopped(MediaPlayInfo mediaPlayInfo) {

            }

            @Override
            public void onError(MediaPlayInfo mediaPlayInfo) {
                Log.d("TeamAndPlayerActivity", "onError() called with: mediaPlayInfo = [" + mediaPlayInfo + "]");
                // Logs the failed video only when playingPosition is a valid index into videoList.
                if (videoList != null &&
                        playingPosition >= 0 && playingPosition < videoList.size()) {
                    SearchResultBean.ResultBean.VideoResultBean.ScopedVideosListBean.VideosBean bean = videoList.get(playingPosition);
                    AppLogger.logVerbose(String.format(Locale.US, "onPlayError -> position: %d, epg_id: %d, video_name: %s", playingPosition, bean.getId(), bean.getTitle()));
                }
            }
        });
    }

    private void loadData() {
        // Created once and kept, so later pages append to the same list.
        if (videoList == null) {
            videoList = new ArrayList<>();
        }
        keyWord = getIntent().getStringExtra(ARG_KEY_WORD);
        // An empty keyword sends no request; on the first load the loading view is swapped for the
        // no-data view.
        if (TextUtils.isEmpty(keyWord)) {
            setStatusBarFocusable(true);
            if (firstLoad) {
                mPrepareViews.get(0).setVisibility(View.GONE);
                mPrepareViews.get(1).setVisibility(View.VISIBLE);
            }
        } else {
            adapter.setStatsParams(pageTypeName, keyWord);
            String searchKeyWord = keyWord;
            // Only keywords that contain a space are URL-encoded, so "a b" is sent as "a+b"; other
            // keywords go out unchanged.
            if (searchKeyWord.contains(" ")) {
                try {
                    searchKeyWord = URLEncoder.encode(searchKeyWord, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
            String version = TvSportsUtils.getVersionName(this);
            String macAddr = AppConstants.platform;
            // Pages of 30 videos are requested, matching the initial capacity of temList below.
            String pN = String.valueOf(pageNumber);
            String pS = 30 + "";
            TvSportsSenderProvider.getSender().searchInfo(new BaseCallback() {
                @Override
                public void onSuccess(Object bean) {
                    handleSearchResult((SearchResultBean) bean);
                }

                public void handleSearchResult(SearchResultBean searchResultBean) {
                    // The loading view is hidden whatever the response was, and hasMore is
                    // re-enabled so paging can fire again.
                    mPrepareViews.get(0).setVisibility(View.GONE);
                    hasMore = true;
                    // Responses that arrive after destruction are ignored, apart from showing the
                    // no-data view on the first load.
                    if (isDestroyed || searchResultBean == null) {
                        if (firstLoad) {
                            mPrepareViews.get(1).setVisibility(View.VISIBLE);
                        }
                    } else {
                        AppLogger.logVerbose("SearchResultBean:" + searchResultBean.toString());
                        setStatusBarFocusable(true);
                        if (searchResultBean.getResult() == null) {
                            if (firstLoad) {
                                mPrepareViews.get(1).setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (searchResultBean.getResult().getVideoResult() == null) {
                                if (videoList.size() == 0 && firstLoad) {
                                    mPrepareViews.get(1).setVisibility(View.VISIBLE);
                                }
                                hasMore = false;
                            } else {
                                // Only the first entry of the scoped videos list is read for this
                                // page.
                                List<SearchResultBean.ResultBean.VideoResultBean.ScopedVideosListBean.VideosBean> vodList = searchResultBean.getResult().getVideoResult().getScopedVideosList().get(0).getVideos();
                                List<SearchResultBean.ResultBean.VideoResultBean.ScopedVideosListBean.VideosBean> temList = new ArrayList<>(30);
                                for (SearchResultBean.ResultBean.VideoResultBean.ScopedVideosListBean.VideosBean videosBean : vodList) {
                                    // Keeps videos that have a non-empty title and whose vt is not
                                    // 22 and pay is not 1; everything else is dropped before it
                                    // reaches the list or the adapter.
                                    if (!TextUtils.isEmpty(videosBean.getTitle()) &&
                                            (videosBean.getVt() != 22 && videosBean.getPay() != 1)) {
                                        temList.add(videosBean);
                                    }
                                }
                                // The same temList goes into videoList and, below, into the
                                // adapter, which keeps their indices aligned.
                                videoList.addAll(temList);
                                AppLogger.logVerbose("mData.size=====" + videoList.size());
                                // This checks the whole accumulated list, so the no-data view
                                // appears only when nothing at all has survived filtering.
                                if (videoList.size() == 0) {
                                    if (firstLoad) {
                                        mPrepareViews.get(1).setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    if (firstLoad) {
                                        setContentVisible(true);
                                    }
                                    adapter.addItems(temList);
                                    // The first non-empty page shows the content, ends the
                                    // first-load phase, and starts playback at row 0.
                                    if (firstLoad) {
                                        firstLoad = false;
                                        schedulePlay(0);
                                    }
                                }
                            }
                        }
                    }
                }

                @Override
                public void onFail(ErrorResponseModel errorResponseModel) {
                    mPrepareViews.get(0).setVisibility(View.GONE);
                    // A failed first load shows the network-error view. A failed paging load
                    // restores pageNumber and hasMore, so the next DOWN at the list end asks for
                    // the same page again.
                    if (firstLoad) {
                        mPrepareViews.get(2).setVisibility(View.VISIBLE);
                    } else {
                        hasMore = true;
                        pageNumber--;
                    }
                    AppLogger.logError("----ErrorMessage: " + errorResponseModel.getMessage());
                    setStatusBarFocusable(true);
                    // Shows the error dialog only while firstLoad is still true.
                    reportSearchError();
                }
            }, searchKeyWord, "1", "YOUR_APP_ID", version, macAddr, "1", pN, pS, channelId, "5", "0");
        }
    }

    private void reportSearchError() {
        if (firstLoad) {
            ErrorMessages.showError(new ErrorDialog(), 2, 40801, "kw: " + keyWord);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The hall sees every key first; when it consumes a key, onKeyDown and onKeyUp here never
        // run.
        return cinemaHall.dispatchKeyEvent(event) || super.dispatchKeyEvent(event);
    }


    @OnFocusChange(R.id.videoview)
    void onFocusChanged(View v, boolean hasFocus) {
        AppLogger.logVerbose("v -> " + v + ", hasFocus -> " + hasFocus);
        // The highlight behind the video is shown only while the video frame holds focus.
        mVideoViewBg.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
        if (!hasFocus) {
            horizontalKeyCount = 0;
        }
    }


    @OnClick(R.id.videoview)
    void OnClick(View view) {
        AppLogger.logVerbose("view -> " + view);
        // Clicking the video enters full screen, logs a click event with the current playId, and
        // remembers the position that was playing.
        enterFullScreen();
        Map<String, String> pageMap = new HashMap<String, String>();
        pageMap.put("pgtitle", "球队球员详情页-" + pageTypeName + "-" + keyWord);
        String page = ClickStatistics.toQueryString(pageMap);

        Map<String, String> eventMap = new HashMap<>();
        eventMap.put("play_id", playId);
        String event = ClickStatistics.toJsonString(eventMap, "90000098");
        ClickStatistics.logClickEvent(getActivityContext(), page, "", "90000098", event);
        lastPlayPosition = playingPosition;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Full screen and status-bar focus bypass all custom D-pad handling.
        if (isFullScreen()) {
            return super.onKeyDown(keyCode, event);
        }
        if (mStatusBar.hasFocusInside()) {
            return super.onKeyDown(keyCode, event);
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                if (mRecyclerView.findFocus() != null) {
                    // The middle row is first + (last - first) / 2 + 1; with rows 4 to 10 visible
                    // that is 4 + 3 + 1 = 8. UP scrolls a step only when focus is above that row,
                    // past row 2, and the list can still scroll up.
                    int firstPosition = layoutManager.findFirstVisibleItemPosition();
                    int middlePosition = layoutManager.findLastVisibleItemPosition() - firstPosition;
                    middlePosition = firstPosition + (middlePosition / 2 + 1);
                    if (focusPosition < middlePosition && focusPosition > 2 && mRecyclerView.canScrollVertically(-1)) {
                        scrollByStep(-1);
                    }
                }
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // DOWN on the video is always consumed so focus stays there; only the second and
                // later presses play the bounce animation.
                if (mVideoLayout.hasFocus()) {
                    if (horizontalKeyCount > 0) {
                        dispatchVideoKey(event, 1);
                    }
                    horizontalKeyCount++;
                    return true;
                }
                if (mRecyclerView.findFocus() != null && layoutManager != null) {
                    int firstPosition = layoutManager.findFirstVisibleItemPosition();
                    int middlePosition = layoutManager.findLastVisibleItemPosition() - firstPosition;
                    middlePosition = firstPosition + (middlePosition / 2 + 1);
                    // DOWN scrolls only when focus is at or past the middle row, at least two rows
                    // from the end, and the list can still scroll down.
                    if (focusPosition >= middlePosition && focusPosition <= adapter.getItemCount() - 3
                            && mRecyclerView.canScrollVertically(1)) {
                        scrollByStep(1);
                    }

                    // Reaching the last loaded row requests the next page once; hasMore stays
                    // false until the response arrives.
                    if (hasMore && footPosition >= videoList.size() - 1) {
                        hasMore = false;
                        pageNumber++;
                        loadData();
                    }
                }
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // LEFT from anywhere in the list moves focus to the video.
                if (mRecyclerView.findFocus() != null) {
                    mVideoLayout.requestFocus();
                    return true;
                }

                if (mVideoLayout.hasFocus()) {
                    if (horizontalKeyCount > 0) {
                        dispatchVideoKey(event, 4);
                    }
                    horizontalKeyCount++;
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // Right interception is turned off when the move starts from the video, then the
                // list scrolls to focusPosition and focuses that row, so focus comes back to the
                // last focused item.
                if (mVideoLayout.hasFocus()) {
                    mRecyclerView.setRightInterceptFocus(false);
                } else {
                    mRecyclerView.setRightInterceptFocus(true);
                }
                final LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                layoutManager.scrollToPosition(focusPosition);
                View view = layoutManager.findViewByPosition(focusPosition);
                if (view != null) {
                    view.requestFocus();
                }
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Any key release resets the bounce press count. Releasing DOWN or LEFT on the video after
        // a counted press plays the animation once more.
        BounceAnimHelper.getInstance().resetPressCount();
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (mVideoLayout.hasFocus() && horizontalKeyCount > 0) {
                    dispatchVideoKey(event, 1);
                }
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (mVideoLayout.hasFocus() && horizontalKeyCount > 0) {
                    dispatchVideoKey(event, 4);
                }
                break;
            default:
                break;
        }
        return super.onKeyUp(keyCode, event);
    }

    private void dispatchVideoKey(KeyEvent event, int direction) {
        // Bounces the video frame and its highlight for the given direction code; 1 is passed for
        // DOWN and 4 for LEFT.
        BounceAnimHelper.getInstance().playKeyAnimationWithFlags(event, direction, mVideoLayout, mVideoViewBg, false, false);
    }

    private void setPlayingPosition(int position) {
        Log.d("TeamAndPlayerActivity", "updateVodInfo() called with: position = [" + position + "]");
        // Negative positions are ignored. videoList.get throws if position is past the end of the
        // list.
        if (position >= 0) {
            SearchResultBean.ResultBean.VideoResultBean.ScopedVideosListBean.VideosBean videosBean = videoList.get(position);
            if (videosBean != null) {
            }
            int previousPosition = playingPosition;
            playingPosition = position;
            adapter.setSelectedPosition(playingPosition);
            // Both the old and the new row are refreshed so that the selected look moves from one
            // to the other.
            adapter.notifyItemChanged(previousPosition);
            adapter.notifyItemChanged(playingPosition);
        }
    }

    private void schedulePlay(int position) {
        // Cancels everything pending on the handler, including an earlier play message or the
        // next-video runnable, then plays after 300 ms; quick repeated requests collapse into the
        // last one.
        handler.removeCallbacksAndMessages(null);
        handler.sendMessageDelayed(handler.obtainMessage(MSG_PLAY_VOD, position), 300);
    }

    private void handlePlay(int position) {
        AppLogger.logVerbose("handlePlay position -> " + position);
        // A position of -1 plays row 0, but setPlayingPosition ignores -1, so playingPosition
        // keeps its old value.
        SearchResultBean.ResultBean.VideoResultBean.ScopedVideosListBean.VideosBean videosBean = videoList.get(position == -1 ? 0 : position);
        playId = String.valueOf(videosBean.getId());
        cinemaHall.playVod(playId, videosBean.getTitle());
        setPlayingPosition(position);
    }

    @Override
    public void onBackPressed() {
        // The hall gets the back key first; the activity only finishes when the hall does not
        // handle it.
        if (!cinemaHall.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppLogger.logVerbose("TeamAndPlayerActivity", "onActivityResult requestCode = " + requestCode + " resultCode = " + resultCode);
    }

    @Override
    public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        // Dumps activity state only when no arguments are given; with arguments nothing is
        // written.
        if (args.length == 0) {
            super.dump(prefix, fd, writer, args);
        }
    }

    @Override
    public void onItemClick2(View view, int position) {
        // Clicking the row that is already playing goes full screen; any other row is scheduled to
        // play. playId is updated at once for the click event, before playback starts.
        if (position == playingPosition && mVideoLayout != null) {
            enterFullScreen();
        } else {
            schedulePlay(position);
        }
        SearchResultBean.ResultBean.VideoResultBean.ScopedVideosListBean.VideosBean videosBean = videoList.get(position == -1 ? 0 : position);
        Map<String, String> pageMap = new HashMap<String, String>();
        pageMap.put("pgtitle", "球队球员详情页-" + pageTypeName + "-" + keyWord);
        String page = ClickStatistics.toQueryString(pageMap);

        Map<String, String> eventMap = new HashMap<>();
        playId = String.valueOf(videosBean.getId());
        eventMap.put("play_id", playId);
        String event = ClickStatistics.toJsonString(eventMap, "90000099");
        ClickStatistics.logClickEvent(getActivityContext(), page, "", "90000099", event);
    }

    @Override
    public void onItemFocusChange2(final View itemView, final View borderView, final boolean hasFocus, final int position, final boolean flag) {
        // Records the focused row for scrolling and D-pad restore, and hands its border view to
        // the list.
        focusPosition = position;
        mRecyclerView.setLastBorderView(borderView);
    }


    private void scrollByStep(int step) {
        if (layoutManager != null) {
            // Looks at the row one step from focus. Going down, the scroll puts that row's centre
            // at 5/7 of the list height; going up, at 3/7. Example going down: height 700, row top
            // 600 and height 100 give centre 650 and a scroll of 650 - 500 = 150.
            int position = focusPosition + step;
            View view = layoutManager.findViewByPosition(position);
            if (view != null) {
                if (step > 0) {
                    mRecyclerView.smoothScrollBy(0, view.getTop() + view.getHeight() / 2 - mRecyclerView.getHeight() / 7 * 5);
                } else {
                    mRecyclerView.smoothScrollBy(0, view.getBottom() - view.getHeight() / 2 - mRecyclerView.getHeight() / 7 * 3);
                }
            }
        }
    }

    private void setContentVisible(boolean playerShow) {
        // The list, the header and the video appear or disappear together; when they appear, the
        // list takes focus.
        int precent100 = playerShow ? View.VISIBLE : View.GONE;
        mRecyclerView.setVisibility(precent100);
        if (precent100 == View.VISIBLE) {
            mRecyclerView.requestFocus();
        }
        if (teamInfoView != null)
            teamInfoView.setVisibility(precent100);
        if (playerInfoView != null) {
            playerInfoView.setVisibility(precent100);
        }
        mVideoLayout.setVisibility(precent100);
    }

    @Override
    protected void setSaPageAction(boolean isResume) {
        // Builds a "pgtitle=" string with the page, type and name, using "-1" when the header or
        // its name is missing, and sends it as a resume or pause event.
        Map<String, String> hashMap = new HashMap<>();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("pgtitle=");
        stringBuilder.append("球队球员详情页");
        stringBuilder.append("-");
        if (searchType == 1) {
            stringBuilder.append(PAGE_TYPE_TEAM);
            stringBuilder.append("-");
            stringBuilder.append(teamInfoView == null || TextUtils.isEmpty(teamInfoView.getTeamName()) ? "-1" : teamInfoView.getTeamName());
        } else {
            stringBuilder.append(PAGE_TYPE_PLAYER);
            stringBuilder.append("-");
            stringBuilder.append(playerInfoView == null || TextUtils.isEmpty(playerInfoView.getPlayerName()) ? "-1" : playerInfoView.getPlayerName());
        }
        hashMap.put("curl", stringBuilder.toString());
        AppLogger.logInfo("ott_statistics setSaPageAction", "TeamAndPlayerActivity onResume: " + isResume);
        AppLogger.logInfo("ott_statistics setSaPageAction", "TeamAndPlayerActivity stringBuilder: " + stringBuilder.toString());
        OttStatistics.sendEvent(this, isResume ? StatisticConstant.DataType.ONRESUME : StatisticConstant.DataType.ONPAUSE, hashMap);
    }

    /**
     * Holds the activity only weakly, so delayed play messages do not keep it alive; a message
     * that arrives after the activity is collected does nothing.
     */
    private static class WeakHandler extends Handler {
        private final WeakReference<TeamAndPlayerActivity> activityRef;

        WeakHandler(TeamAndPlayerActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (activityRef.get() != null) {
                int position;
                switch (msg.what) {
                    case MSG_PLAY_VOD:
                        // obj is the boxed Integer put there by schedulePlay.
                        position = (int) msg.obj;
                        activityRef.get().handlePlay(position);
                        break;
                    default:
                        break;
                }
                super.handleMessage(msg);
            }
        }
    }

    public void enterFullScreen() {
        cinemaHall.full();
    }

    public boolean isFullScreen() {
        return cinemaHall.isFull();
    }

    public void setVisibleViews(List<View> views) {
        this.visibleViews = views;
    }

    public void setViewsVisible(boolean isVisible) {
        if (visibleViews != null && visibleViews.size() > 0) {
            for (View view : visibleViews) {
                if (view != null) {
                    // INVISIBLE rather than GONE keeps the views' layout space while the player is
                    // full screen; null entries are skipped.
                    view.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
                }
            }
        }
    }

    /**
     * 启动Activity时传递的基本信息
     */
    public static class Info implements Serializable {
        /**
         * All fields may be null; setupViews2 passes them straight to the header views.
         */
        private String playerName;
        private String teamName;
        private String playerIconUrl;
        private String teamIconUrl;

        public String getPlayerName() {
            return playerName;
        }

        public void setPlayerName(String playerName) {
            this.playerName = playerName;
        }

        public String getTeamName() {
            return teamName;
        }

        public void setTeamName(String teamName) {
            this.teamName = teamName;
        }

        public String getPlayerIconUrl() {
            return playerIconUrl;
        }

        public void setPlayerIconUrl(String playerIconUrl) {
            this.playerIconUrl = playerIconUrl;
        }

        public String getTeamIconUrl() {
            return teamIconUrl;
        }

        public void setTeamIconUrl(String teamIconUrl) {
            this.teamIconUrl = teamIconUrl;
        }

        /**
         * Used for logging; null fields print as "null".
         */
        @Override
        public String toString() {
            return "Info{" +
                    "playerName='" + playerName + '\'' +
                    ", teamName='" + teamName + '\'' +
                    ", playerIconUrl='" + playerIconUrl + '\'' +
                    ", teamIconUrl='" + teamIconUrl + '\'' +
                    '}';
        }
    }
}
