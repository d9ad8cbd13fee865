/*
 * Shows a paged list of videos for one topic, named by the "special_id" intent extra, next to an
 * embedded player from a cinema hall, and plays through the list in turn. onCreate opens the hall
 * over the video frame, sets up the list and then calls loadPage. The first page sets the
 * background, fills the shared videos list and adapter, and starts item 0; later pages are
 * appended to both. Every play request goes through play2, which queues a 300 ms delayed message
 * that handlePlay runs through the handler. When a video completes, play moves to the next item
 * and wraps to 0 after the last. Key handlers move focus between the video frame and the list, and
 * turn repeated DOWN/LEFT presses on the frame into a bounce animation.
 */
package com.ixraren.tvsports.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import com.ixraren.ottplayer.ad.AdPosition;
import com.ixraren.protocols.iplayer.MediaPlayInfo;
import com.ixraren.tvsports.R;
import com.ixraren.tvsports.cinema.BuyVipJumpAction;
import com.ixraren.tvsports.activity.pay.CheckValidityActivity;
import com.ixraren.tvsports.adapter.TopicAdapter;
import com.ixraren.tvsports.analytics.AnalyticsTracker;
import com.ixraren.tvsports.analytics.SaLogUtils;
import com.ixraren.tvsports.bip.ProgramKeyLog;
import com.ixraren.tvsports.common.BounceAnimHelper;
import com.ixraren.tvsports.common.UserInfoManager;
import com.ixraren.tvsports.common.adapter.BaseRecyclerAdapter;
import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.common.utils.ErrorMessages;
import com.ixraren.tvsports.common.utils.InputMethodCleaner;
import com.ixraren.tvsports.common.utils.LifecycleUtil;
import com.ixraren.tvsports.common.utils.SizeUtil;
import com.ixraren.tvsports.common.utils.TvSportsUtils;
import com.ixraren.tvsports.config.AppConstants;
import com.ixraren.tvsports.goods.pay.GoodsPayUtils;
import com.ixraren.tvsports.model.passport.UserInfo;
import com.ixraren.tvsports.model.special.NormalTopicItem;
import com.ixraren.tvsports.sender.BaseCallback;
import com.ixraren.tvsports.sender.ErrorResponseModel;
import com.ixraren.tvsports.sender.TvSportsSenderProvider;
import com.ixraren.tvsports.statistics.ClickStatistics;
import com.ixraren.tvsports.view.AsyncImageView;
import com.ixraren.tvsports.view.ErrorDialog;
import com.ixraren.tvsports.view.SpaceItemDecoration;
import com.ixraren.tvsports.widget.TVRecyclerView;
import com.sn.ott.cinema.Cinema;
import com.sn.ott.cinema.hall.CinemaHall;
import com.sn.ott.cinema.hall.OnHallListener;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registered with TopicAdapter as its ItemClickListener, so item clicks and focus changes come
 * back through onItemClick2 and onItemFocusChange2.
 */
public class TopicActivity extends StatusBarActivity implements BaseRecyclerAdapter.ItemClickListener {
    /**
     * Set by the ad countdown callbacks and read by checkIsNeedToRestartPlayerOnLifeCycle.
     */
    protected boolean isAdPlaying;
    private final String tag = getClass().getSimpleName();
    /**
     * Message what-code for a delayed play request; msg.obj carries the list position as a boxed
     * Integer.
     */
    private static final int MSG_HANDLE_PLAY = 0x01;
    private static final String PAGE_TYPE = "special";

    public static String encodedKey = AppConstants.encodedKey;
    private final String pgParam = "pgtp=专题页;pgnm=专题页";
    /**
     * Next page number to request. It starts at 1 and goes up by one after each handled page; -1
     * means a later page came back empty, and loadPage then stops for good.
     */
    private int page = 1;
    private int pageSize = 30;
    /**
     * Guards against overlapping page requests; loadPage returns early while it is true.
     */
    private boolean loading = false;
    private String videoTitle;
    private String videoId;
    /**
     * Taken from the "video_origin" extra, or -1 when absent; in that case onFull reports the
     * current time instead.
     */
    private long videoOrigin;
    private String specialTitle;
    private String specialId;
    /**
     * True only when the calling activity's class is DiyActivity. getCallingActivity is non-null
     * only for activities started for a result. It picks the report variant and the click page id.
     */
    private boolean fromDiy;
    /**
     * Counts DOWN/LEFT presses while the video frame has focus. The first press only increments
     * it, later presses animate, and losing focus resets it to 0.
     */
    private int rightKeyCount;
    /**
     * Index in videos of the item now playing; updateVodInfo2 sets it and passes it to the adapter
     * as the selected row.
     */
    private int playingPosition;
    // Butter Knife bindings
    @BindDrawable(R.drawable.topic_item_focus) Drawable mFocusDrawable;
    @BindDrawable(R.drawable.topic_item_focus_small) Drawable mSmallFocusDrawable;
    @BindView(R.id.background) AsyncImageView mBackground;
    /**
     * Order matters: callers use get(0) for the loading view, get(1) for no data and get(2) for
     * the network error.
     */
    @BindViews({R.id.lay_data_loading, R.id.lay_no_data, R.id.lay_net_error})
    List<View> mPrepareViews;
    /**
     * Hidden while the player is full screen and shown again on exit.
     */
    @BindViews({R.id.background, R.id.recyclerview}) List<View> mTopViews;
    @BindView(R.id.titleview) TextView mTitleView;
    @BindView(R.id.recyclerview) TVRecyclerView mRecyclerView;
    @BindView(R.id.videoview) FrameLayout mVideoLayout;
    @BindView(R.id.video_view_bg) View mVideoViewBg;
    private LinearLayoutManager layoutManager;
    private TopicAdapter adapter;
    /**
     * Adapter position of the last item that reported focus. The scroll logic and the RIGHT key
     * use it to find the item to return to.
     */
    private int focusedPosition;
    private View lastFocusedView;
    private Handler handler;
    private List<NormalTopicItem.Video> videos;
    private List<View> topViews;
    private String templateType;
    /**
     * Set by goToBuy() and cleared in onResume. resultOk records whether the purchase screen
     * returned anything other than RESULT_CANCELED.
     */
    private boolean goToBuy;
    private boolean resultOk;
    /**
     * When true, onResume replays the current item instead of resuming the hall.
     */
    private boolean needReloadOnResume;
    private int lastClickPosition;
    private String playId;
    private CinemaHall cinemaHall;
    /**
     * Snapshot of the user taken in onCreate; isUserInfoChanged compares the current user against
     * it and then replaces it.
     */
    private UserInfo userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(tag, "onCreate() called with: savedInstanceState = [" + savedInstanceState + "]");
        setContentView(R.layout.activity_topic);
        // The handler must exist before setupData2, because loadPage leads to play2, and play2
        // does nothing while the handler is null.
        handler = new ActivityHandler(this);
        // The hall is bound to the video frame and must exist before setupListeners3 registers its
        // listeners.
        cinemaHall = Cinema.openHall(this, mVideoLayout);
        setupViews3();
        setupListeners3();
        setupData2();
        userInfo = UserInfoManager.getInstance().getUserInfo();
    }

    /**
     * Tells the base class whether it should restart the player itself. While a purchase is
     * pending the answer is false. Otherwise it is true when an ad is flagged or the user is not a
     * logged-in VIP. Example: a logged-in VIP with no ad flagged gives false.
     */
    @Override
    protected void checkIsNeedToRestartPlayerOnLifeCycle() {
        boolean isSignedAndVip = false;
        if (UserInfoManager.getInstance().isLoggedIn()) {
            UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
            isSignedAndVip = UserInfoManager.getInstance().isVip(userInfo);
        }
        if (goToBuy) {
            setNeedToRestartPlayerOnLifeCycle(false);
        } else {
            setNeedToRestartPlayerOnLifeCycle(isAdPlaying || !isSignedAndVip);
        }
    }

    /**
     * Replays the current item only when the base class is not restarting the player and no
     * purchase flow is pending.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        Log.d(tag, "onRestart() called");
        if (!isNeedToRestartPlayerOnLifeCycle() && !goToBuy) {
            AppLogger.logDebug("isVipInfoChanged:" + true);
            play2(playingPosition);
        }
    }

    /**
     * && binds tighter than ||, so the test reads (isVipOnly && goToBuy) || needReloadOnResume.
     * Back from a purchase with no accepted result and no reload, play skips to the next item and
     * wraps: with 10 items, position 9 goes to 0. Otherwise the current item is replayed. In every
     * other case the hall simply resumes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The result is only logged here, but the call also refreshes the userInfo snapshot.
        boolean userInfoChange = isUserInfoChanged();
        AppLogger.logDebug(tag, "onResume-=" + isVipOnly() + ",isGoToBuy=" + goToBuy + ",userInfoChange=" + userInfoChange);
        if (isVipOnly() && goToBuy || needReloadOnResume) {
            goToBuy = false;
            if (!resultOk && !needReloadOnResume) {
                play2(playingPosition >= adapter.getItemCount() - 1 ? 0 : playingPosition + 1);
            } else {
                play2(playingPosition);
            }
            needReloadOnResume = false;
        } else {
            cinemaHall.onResume();
        }
    }

    @Override
    protected void onPause() {
        Log.d(tag, "onPause() called");
        super.onPause();
        cinemaHall.onPause();
    }

    /**
     * Returns true and takes the new user when the two differ by equals or only one of them is
     * null. Both null counts as unchanged.
     */
    private boolean isUserInfoChanged() {
        boolean isChanged = false;
        Log.d(tag, "isUserInfoChange() called");
        UserInfo mUserInfo = UserInfoManager.getInstance().getUserInfo();
        if (userInfo != null) {
            if (mUserInfo == null || !mUserInfo.equals(userInfo)) {
                userInfo = mUserInfo;
                isChanged = true;
            }
        } else {
            if (mUserInfo != null) {
                userInfo = mUserInfo;
                isChanged = true;
            }
        }
        return isChanged;
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d(tag, "onStop() called");
        cinemaHall.onStop();
    }

    /**
     * Removing all callbacks drops a queued play message or the 50 ms completion runnable. With
     * the handler nulled, play2 and updateVodInfo2 then do nothing.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(tag, "onDestroy() called");
        cinemaHall.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (mBackground != null) {
            mBackground.setImageBitmap(null);
        }
        InputMethodCleaner.clearInputMethodFocus(this);
    }

    /**
     * Reads the launch extras, works out fromDiy, and sets up the vertical list with a
     * focus-driven layout manager.
     */
    private void setupViews3() {
        Log.d(tag, "setupViews() called");
        // The frame must be focusable so D-pad focus can land on it and the @OnFocusChange and
        // @OnClick handlers fire.
        mVideoLayout.setFocusableInTouchMode(true);
        mVideoLayout.setFocusable(true);
        videoOrigin = getIntent().getLongExtra("video_origin", -1);
        ComponentName callingActivity = getCallingActivity();
        fromDiy = callingActivity != null && !TextUtils.isEmpty(callingActivity.getClassName()) && callingActivity.getClassName().equals(DiyActivity.class.getCanonicalName());
        templateType = getIntent().getStringExtra("template_type");

        adapter = new TopicAdapter(this, this);
        // A missing template type falls back to "2" before the adapter receives it.
        if (TextUtils.isEmpty(templateType)) {
            templateType = "2";
        }
        adapter.setTemplateType(templateType);
        setTopViews(mTopViews);

        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setRightInterceptFocus(true);
        mRecyclerView.setAutoRequestFocus(true);

        mRecyclerView.addItemDecoration(new SpaceItemDecoration(SizeUtil.getInstance(this).scale(24)));
        mRecyclerView.setAdapter(adapter);

        // The player stays invisible and the loading view stays shown until the first page brings
        // videos.
        mVideoLayout.setVisibility(View.INVISIBLE);
        mPrepareViews.get(0).setVisibility(View.VISIBLE);
    }

    private void setupListeners3() {
        Log.d(tag, "setupListeners() called");
        // Entering full screen hides the top views and makes the status bar and video frame
        // unfocusable, so D-pad focus cannot move behind the player; exiting restores all three.
        cinemaHall.setOnFullListener(new CinemaHall.OnFullListener() {
            @Override
            public void onExitFull() {
                Log.d(tag, "onExitFull() called");
                setStatusBarFocusable(true);
                setTopViewsVisible(true);
                mVideoLayout.setFocusable(true);
            }

            @Override
            public void onFull() {
                Log.d(tag, "onFull() called");
                setStatusBarFocusable(false);
                setTopViewsVisible(false);
                mVideoLayout.setFocusable(false);
                // Only topics opened from DiyActivity report the full-screen click.
                if (fromDiy) {
                    //体育自定义专题
                    ProgramKeyLog.reportClickProgramVideo(specialTitle, specialId, videoTitle, videoId, videoOrigin != -1 ? videoOrigin : System.currentTimeMillis());
                }
            }
        });

        cinemaHall.setJumpAction(new BuyVipJumpAction(this, "专题详情-通用"));

        cinemaHall.setOnHallListener(new OnHallListener() {
            @Override
            public void onStopped(MediaPlayInfo mediaPlayInfo) {
                Log.d(tag, "onStopped() called with: mediaPlayInfo = [" + mediaPlayInfo + "]");
            }

            @Override
            public void onCompleted(MediaPlayInfo mediaPlayInfo) {
                AppLogger.logVerbose("onCompleted:");
                // Completion is handled 50 ms later through the handler, and not at all once the
                // activity is destroyed. play2 and onDestroy remove this runnable together with
                // everything else queued.
                if (!TvSportsUtils.isActivityDestroyed(TopicActivity.this)) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onPlayEnd();
                        }
                    }, 50);
                }
            }

            @Override
            public void onReady(MediaPlayInfo mediaPlayInfo) {
                super.onReady(mediaPlayInfo);
                // onPlayStart matches this url field against video ids to find which item started.
                onPlayStart(mediaPlayInfo.url);
            }

            @Override
            public void adCountDown(int i) {
                AppLogger.logVerbose("adCountDown:" + i);
                // The countdown number, as a string, is compared with the VAST_PREROLL_AD
                // constant; a match clears isAdPlaying, and adCountDownFinish sets it.
                if (AdPosition.VAST_PREROLL_AD.equals(String.valueOf(i))) {
                    isAdPlaying = false;
                }
            }

            @Override
            public void adCountDownFinish() {
                AppLogger.logVerbose("adCountDownFinish");
                isAdPlaying = true;
            }
        });
    }

    /**
     * Advances playback when a video ends. When 5 or fewer items remain after the current one, the
     * next page is also requested; that load is asynchronous, so the wrap check uses the current
     * count. Example: with 30 items, position 25 triggers loadPage and then plays 26, and position
     * 29 wraps to 0.
     */
    public void onPlayEnd() {
        AppLogger.logVerbose("onPlayEnd");
        if (isVipOnly()) {
            //非会员点击播放跳转购买
            goToBuy();
        } else {
            if (playingPosition >= adapter.getItemCount() - 5) {
                loadPage();
            }
            play2(playingPosition >= adapter.getItemCount() - 1 ? 0 : playingPosition + 1);
        }
    }

    /**
     * Finds the first video whose id equals url, stores its id and title, and reports the play
     * once. An empty url matches nothing.
     */
    public void onPlayStart(String url) {
        AppLogger.logVerbose("onPlayStart");
        if (videos == null || videos.size() <= 0) {
            return;
        }
        for (int i = 0; i < videos.size(); i++) {
            NormalTopicItem.Video video = videos.get(i);
            if (TextUtils.isEmpty(url) || video == null || !url.equals(video.getId())) {
                continue;
            }
            videoId = video.getId();
            videoTitle = video.getTitle();
            SaLogUtils.reportTopicPlay(this, video, specialId, fromDiy, true);
            break;
        }
    }

    /**
     * Stops before any request when special_id fails isPositiveCode. It then shows the error
     * dialog and the no-data view and still sends the enter log.
     */
    private void setupData2() {
        Log.d(tag, "setupData() called");
        if (videos == null) {
            videos = new ArrayList<>();
        }
        specialId = getIntent().getStringExtra("special_id");
        if (!ErrorMessages.isPositiveCode(specialId)) {
            setStatusBarFocusable(true);
            onSendBipEnterKeyLog();
            ErrorMessages.showError(new ErrorDialog(), 2, 20700, "specialId: " + specialId);
            mPrepareViews.get(0).setVisibility(View.GONE);
            mPrepareViews.get(1).setVisibility(View.VISIBLE);
            return;
        }
        // The adapter receives the topic id and source flag as extra params.
        HashMap<String, String> extraParams = new HashMap<>();
        extraParams.put("special_id", specialId);
        extraParams.put("from_diy", "" + fromDiy);
        adapter.setExtraParams(extraParams);
        loadPage();
    }

    /**
     * Skipped while a request is in flight or after the end was reached. Otherwise it shows the
     * loading view and requests page number page with pageSize items.
     */
    private void loadPage() {
        if (page == -1 || loading) {
            return;
        }
        loading = true;
        mPrepareViews.get(0).setVisibility(View.VISIBLE);
        TvSportsSenderProvider.getSender().getNormalSpecicalInfoPaging(new BaseCallback() {
            @Override
            public void onSuccess(Object data) {
                handleResult((NormalTopicItem) data);
            }

            @Override
            public void onFail(ErrorResponseModel errorResponseModel) {
                AppLogger.logError("----httpFailHandler");
                setStatusBarFocusable(true);
                showLoadError();
                mPrepareViews.get(0).setVisibility(View.GONE);
                mPrepareViews.get(2).setVisibility(View.VISIBLE);
                onSendBipEnterKeyLog();
                loading = false;
            }

            // Page 1 sets up the whole screen; later pages only append, or mark the end when they
            // are empty.
            public void handleResult(NormalTopicItem normalTopicItem) {
                if (isDestroyed || normalTopicItem == null) {
                    setStatusBarFocusable(true);
                    showLoadError();
                    mPrepareViews.get(0).setVisibility(View.GONE);
                    mPrepareViews.get(1).setVisibility(View.VISIBLE);
                } else {
                    if (page == 1) {
                        setStatusBarFocusable(true);
                        String imageUrl = normalTopicItem.getImgurl();
                        if (!TextUtils.isEmpty(imageUrl)) {
                            // The "/cp120" segment is removed from the image URL before it is
                            // loaded.
                            imageUrl = imageUrl.replace("/cp120", "");
                            mBackground.setImageUrl(imageUrl, R.drawable.common_bg_405060);
                        }

                        if (normalTopicItem != null) {
                            specialTitle = normalTopicItem.getTitle();
                        }
                        if (normalTopicItem == null || normalTopicItem.getVideo_list() == null || normalTopicItem.getVideo_list().getVideo() == null || normalTopicItem.getVideo_list().getVideo().size() <= 0) {
                            //no vod
                            showLoadError();
                            mPrepareViews.get(0).setVisibility(View.GONE);
                            mPrepareViews.get(1).setVisibility(View.VISIBLE);
                        } else {
                            AppLogger.logVerbose("onSuccess -> set data to recyclerview");
                            mPrepareViews.get(0).setVisibility(View.GONE);
                            mVideoLayout.setVisibility(View.VISIBLE);
                            // videos becomes the response list itself, and later pages addAll into
                            // it, so the adapter and the list grow together.
                            videos = normalTopicItem.getVideo_list().getVideo();
                            adapter.addItems(videos);
                            // play2 queues item 0; videoId and videoTitle are filled right away so
                            // the enter log sent below already names the first video.
                            play2(0);
                            //更新第一个播放视频数据
                            NormalTopicItem.Video video = videos.get(0);
                            if (video != null) {
                                videoId = String.valueOf(video.getId());
                                videoTitle = video.getTitle();
                            }
                        }
                        onSendBipEnterKeyLog();
                        // page advances even when the first page had no videos.
                        page++;
                    } else {
                        if (normalTopicItem == null || normalTopicItem.getVideo_list() == null || normalTopicItem.getVideo_list().getVideo() == null || normalTopicItem.getVideo_list().getVideo().size() <= 0) {
                            // An empty later page sets page to -1, and every later loadPage
                            // returns early.
                            page = -1;
                        } else {
                            List<NormalTopicItem.Video> list = normalTopicItem.getVideo_list().getVideo();
                            videos.addAll(list);
                            adapter.addItems(list);
                            page++;
                        }
                        mPrepareViews.get(0).setVisibility(View.GONE);
                    }
                    loading = false;
                }
            }

        }, specialId, "1", encodedKey, AppConstants.platform, "pptv.atv.sports", AppConstants.mutationVersionName, "6", "6", "json", pageSize, page);
    }

    private void showLoadError() {
        ErrorMessages.showError(new ErrorDialog(), 2, 20701, "specialId: " + specialId);
    }

    /**
     * The highlight background tracks frame focus. Resetting the counter on focus loss makes the
     * first DOWN/LEFT after refocusing silent again.
     */
    @OnFocusChange(R.id.videoview)
    void onFocusChanged(View v, boolean hasFocus) {
        AppLogger.logError("v -> " + v + ", hasFocus -> " + hasFocus);
        mVideoViewBg.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
        if (!hasFocus) {
            rightKeyCount = 0;
        }
    }

    /**
     * Sends the player full screen, then logs a click whose page title and page id depend on
     * fromDiy.
     */
    @OnClick(R.id.videoview)
    void OnClick(View v) {
        AppLogger.logVerbose("view -> " + v);
        onVideoClick2();
        Map<String, String> linkQueryParams = new HashMap<>();
        linkQueryParams.put("pgtitle", (fromDiy ? "体育综艺详情页-" : "专题页-") + specialId);
        String linkQueryString = ClickStatistics.toQueryString(linkQueryParams);
        String pageId = fromDiy ? "90000090" : "90000089";
        Map<String, String> map = new HashMap<>();
        map.put("play_id", playId);
        String keywordString = ClickStatistics.toJsonString(map, pageId);
        ClickStatistics.logClickEvent(getActivityContext(), linkQueryString, "", pageId, keywordString);
        lastClickPosition = playingPosition;
    }

    /**
     * Any result code other than RESULT_CANCELED counts as success, whatever the request code;
     * onResume reads the flag.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppLogger.logVerbose(tag, "onActivityResult requestCode = " + requestCode + " resultCode = " + resultCode);
        if (resultCode != RESULT_CANCELED) {
            resultOk = true;
        }
    }

    /**
     * Starts the validity check and the recommended purchase screen, both with request code 100.
     * It then marks the pending purchase for onResume and clears any earlier result.
     */
    private void goToBuy() {
        AppLogger.logVerbose(tag, "goToBuy");
        CheckValidityActivity.startCheckForResult(this, videoId, 100);
        GoodsPayUtils.startRecommendPay(this, videoId, null, 100);
        goToBuy = true;
        resultOk = false;
    }

    /**
     * The hall sees every key first; when it consumes one, onKeyDown and onKeyUp here never run.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (cinemaHall.dispatchKeyEvent(event))
            return true;
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onGlobalFocusChanged(View oldFocus, View newFocus) {
        super.onGlobalFocusChanged(oldFocus, newFocus);
        lastFocusedView = newFocus;
    }

    /**
     * Full screen or focus inside the status bar skips all list and frame handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        AppLogger.logVerbose("keyCode -> " + keyCode + ", event -> " + event.getAction());
        if (isFullScreen())//全屏
            return super.onKeyDown(keyCode, event);
        if (mStatusBar.hasFocusInside()) {//StatusBar处于获取焦点状态
            return super.onKeyDown(keyCode, event);
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                View focusedView = mRecyclerView.findFocus();
                if (focusedView != null) {
                    int position = layoutManager.findFirstVisibleItemPosition();
                    int lastPosition = layoutManager.findLastVisibleItemPosition();

                    // middlePosition is the row just past the middle of the visible range.
                    // Example: rows 3 to 9 visible gives 3 + 3 + 1 = 7, so UP scrolls only for
                    // focused rows 3 to 6.
                    int middlePosition = position + (lastPosition - position) / 2 + 1;
                    if (focusedPosition < middlePosition && focusedPosition > 2) {
                        if (mRecyclerView.canScrollVertically(-1)) {
                            scrollRecyclerBy(-1);
                        }
                    }
                }
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // DOWN on the video frame is always consumed and never moves focus; only presses
                // after the first animate.
                if (mVideoLayout.hasFocus()) {
                    if (rightKeyCount > 0) {
                        sendKeyToVideo(event, 1);
                    }
                    rightKeyCount++;
                    return true;
                }
                if (mRecyclerView.findFocus() != null && layoutManager != null) {
                    int position = layoutManager.findFirstVisibleItemPosition();
                    int lastPosition = layoutManager.findLastVisibleItemPosition();
                    int middlePosition = position + (lastPosition - position) / 2 + 1;
                    // DOWN scrolls only from the lower half of the view and not within the last
                    // two rows, where the list cannot scroll further.
                    if (focusedPosition >= middlePosition && focusedPosition <= adapter.getItemCount() - 3) {
                        if (mRecyclerView.canScrollVertically(1)) {
                            scrollRecyclerBy(1);
                        }
                    }
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // Turning interception off while the frame is focused lets RIGHT move focus into
                // the list. The block then scrolls to the last focused item and focuses it, using
                // a local variable that shadows the field.
                if (mVideoLayout.hasFocus()) {
                    mRecyclerView.setRightInterceptFocus(false);
                } else {
                    mRecyclerView.setRightInterceptFocus(true);
                }
                LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                layoutManager.scrollToPosition(focusedPosition);
                View view = layoutManager.findViewByPosition(focusedPosition);
                if (view != null)
                    view.requestFocus();
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // LEFT behaves like DOWN on the frame; from the list it moves focus to the video
                // frame.
                if (mVideoLayout.hasFocus()) {
                    if (rightKeyCount > 0) {
                        sendKeyToVideo(event, 4);
                    }
                    rightKeyCount++;
                    return true;
                }
                if (mRecyclerView.hasFocus()) {
                    mVideoLayout.requestFocus();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Resets the bounce press count on every key release, and animates once more for DOWN/LEFT if
     * the frame kept focus past its first press.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        BounceAnimHelper.getInstance().resetPressCount();
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (mVideoLayout.hasFocus() && rightKeyCount > 0) {
                    sendKeyToVideo(event, 1);
                }
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (mVideoLayout.hasFocus() && rightKeyCount > 0) {
                    sendKeyToVideo(event, 4);
                }
                break;
            default:
                break;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Passes the event and code to BounceAnimHelper, which animates the video frame and its
     * background.
     */
    private void sendKeyToVideo(KeyEvent event, int keyCode) {
        BounceAnimHelper.getInstance().playKeyAnimationWithFlags(event, keyCode, mVideoLayout, mVideoViewBg, false, false);
    }

    /**
     * Returns for a negative position, a dead activity or a null handler. It clears
     * ComplexTopicActivity.canUpdateVodInfo for 500 ms, moves playingPosition, and redraws both
     * the old and the new row so the selection mark moves.
     */
    private void updateVodInfo2(final int position) {
        Log.d(tag, "updateVodInfo() called with: position = [" + position + "]");
        if (position < 0 || !LifecycleUtil.isActivityAlive(this) || handler == null) {
            return;
        }
        ComplexTopicActivity.canUpdateVodInfo = false;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ComplexTopicActivity.canUpdateVodInfo = true;
            }
        }, 500);

        NormalTopicItem.Video video = videos.get(position);
        if (video != null) {
        }
        int lastPosition = playingPosition;
        playingPosition = position;
        Log.d(tag, "updateVodInfo() called with: mPlayingPosition = [" + playingPosition + "]");
        adapter.setSelectedPosition(playingPosition);
        adapter.notifyItemChanged(lastPosition);
        adapter.notifyItemChanged(playingPosition);
    }

    /**
     * Debounces play requests: every queued message and runnable on the handler is dropped first,
     * so of two calls within 300 ms only the later one plays.
     */
    private void play2(int position) {
        Log.d(tag, "play() called with: position = [" + position + "]");
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler.sendMessageDelayed(handler.obtainMessage(MSG_HANDLE_PLAY, position), 300);
        }
    }

    /**
     * Ignores an empty list or a position past the end. It starts the video in the hall and then
     * updates the selection.
     */
    private void handlePlay(int position) {
        AppLogger.logVerbose("handlePlay position -> " + position);
        if (videos == null || videos.size() == 0 || position >= videos.size()) {
            return;
        }
        // -1 is looked up as item 0, while updateVodInfo2 leaves the selection alone for a
        // negative position.
        NormalTopicItem.Video video = videos.get(position == -1 ? 0 : position);
        videoId = video.getId();
        cinemaHall.playVod(videoId, video.getTitle());
        updateVodInfo2(position);
    }

    public boolean isFullScreen() {
        return cinemaHall.isFull();
    }

    public boolean isFromDiy() {
        return fromDiy;
    }

    /**
     * Topics opened from DiyActivity are reported under DiyActivity; all others under this class.
     */
    @Override
    public void onSendBipEnterKeyLogDirectly() {
        super.onSendBipEnterKeyLogDirectly();
        if (fromDiy) {
            //体育自定义专题
            ProgramKeyLog.reportEnterProgram(DiyActivity.class, specialTitle, specialId, videoTitle, videoId);
        } else {
            //普通专题页
            ProgramKeyLog.reportEnterProgram(this.getClass(), specialTitle, specialId, videoTitle, videoId);
        }
    }

    /**
     * The hall handles back first, for example to leave full screen; the activity closes only when
     * the hall declines.
     */
    @Override
    public void onBackPressed() {
        Log.d(tag, "onBackPressed() called");
        if (!cinemaHall.onBackPressed())
            super.onBackPressed();
    }

    public void setTopViews(List<View> topViews) {
        this.topViews = topViews;
    }

    /**
     * INVISIBLE rather than GONE keeps the layout in place while full screen hides these views.
     */
    public void setTopViewsVisible(boolean visible) {
        if (topViews == null || topViews.size() <= 0) {
            return;
        }
        for (View view : topViews) {
            if (view == null) {
                continue;
            }
            view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Uses the default dump only when no arguments are given; with arguments nothing is written.
     */
    @Override
    public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        if (args.length == 0)
            super.dump(prefix, fd, writer, args);
    }

    /**
     * Clicking the row that is already playing goes full screen; any other row queues it through
     * play2. A page click is tracked either way.
     */
    @Override
    public void onItemClick2(View itemView, int position) {
        Log.d(tag, "onItemClick() called with: itemView = [" + itemView + "], position = [" + position + "]");
        if (position == playingPosition && mVideoLayout != null) {
            onVideoClick2();
        } else {
            play2(position);
        }
        Map<String, String> map = new HashMap<>();
        map.put("videoid", videoId);
        map.put("specialid", specialId);
        AnalyticsTracker.trackPageClick(PAGE_TYPE, pgParam, "special_video", "kw_special_video", map);
    }

    /**
     * Records focus for the scroll and RIGHT key logic, and scrolls a focused title as a marquee.
     * Focus reaching the last five rows requests the next page.
     */
    @Override
    public void onItemFocusChange2(View itemView, View lastBorder, boolean hasFocus, int position, boolean video) {
        Log.d(tag, "onItemFocusChange() called with: itemView = [" + itemView + "], borderView = [" + lastBorder + "], hasFocus = [" + hasFocus + "], position = [" + position + "], video = [" + video + "]");
        focusedPosition = position;
        mRecyclerView.setLastBorderView(lastBorder);
        TextView textView = (TextView) itemView.findViewById(R.id.video_name);
        textView.setSelected(hasFocus);
        textView.setEllipsize(hasFocus ? TextUtils.TruncateAt.MARQUEE : TextUtils.TruncateAt.END);
        if (hasFocus && position >= adapter.getItemCount() - 5) {
            loadPage();
        }
    }

    /**
     * Scrolls so the neighbour row sits at a fixed height: going down its centre goes to 5/7 of
     * the list height, going up to 3/7. Example with height 700: a neighbour at top 520 and height
     * 100 gives 520 + 50 - 500 = 70 down; one with bottom 200 gives 200 - 50 - 300 = -150.
     */
    private void scrollRecyclerBy(int upOrDown) {
        if (layoutManager == null) {
            return;
        }
        View view = layoutManager.findViewByPosition(focusedPosition + upOrDown);
        if (view != null) {
            if (upOrDown > 0) {
                mRecyclerView.smoothScrollBy(0, view.getTop() + view.getHeight() / 2 - mRecyclerView.getHeight() / 7 * 5);
            } else {
                mRecyclerView.smoothScrollBy(0, view.getBottom() - view.getHeight() / 2 - mRecyclerView.getHeight() / 7 * 3);
            }
        }
    }

    /**
     * Reports page resume or pause with the topic id.
     */
    @Override
    protected void setSaPageAction(boolean resume) {
        Map<String, String> map = new HashMap<>();
        map.put("specialid", specialId);
        if (resume) {
            AnalyticsTracker.trackPageResume(PAGE_TYPE, pgParam, map);
        } else {
            AnalyticsTracker.trackPagePause(PAGE_TYPE, pgParam, map);
        }
    }

    /**
     * Returns false, so the purchase branches in onPlayEnd and onResume are not taken here.
     */
    public boolean isVipOnly() {
        return false;
    }

    public void onVideoClick2() {
        Log.d(tag, "onVideoClick() called");
        cinemaHall.full();
    }

    /**
     * Holds the activity weakly so queued play messages do not keep it alive, and drops messages
     * once it is gone or destroyed.
     */
    private static class ActivityHandler extends Handler {
        private final WeakReference<TopicActivity> activityRef;

        ActivityHandler(TopicActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (activityRef.get() == null || TvSportsUtils.isActivityDestroyed(activityRef.get())) {
                return;
            }
            switch (msg.what) {
                case MSG_HANDLE_PLAY:
                    // msg.obj is the boxed position from play2, unboxed here.
                    activityRef.get().handlePlay((int) msg.obj);
                    break;
                default:
                    break;
            }

            super.handleMessage(msg);
        }
    }

}
