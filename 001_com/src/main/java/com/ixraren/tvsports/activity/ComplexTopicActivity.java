/*
 * Drives a composite topic page: it shows a list of sub-topics, the videos of the focused
 * sub-topic and an embedded CinemaHall player. loadData reads "special_id" from the intent and
 * requests the topic. handleTopicInfo drops sub-topics without channels, fills both adapters and
 * starts the first video. Every playback request goes through sendPlayMessage, which debounces it
 * on a PlayHandler; message 5 then reaches playPosition, which calls cinemaHall.playVod and then
 * updatePlayingPosition to refresh highlights. Key handlers move focus between the player
 * container, the content list and the sub-topic list, and lifecycle callbacks decide whether to
 * replay, advance or leave playback alone.
 */
package com.ixraren.tvsports.activity;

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

import com.ixraren.protocols.iplayer.MediaPlayInfo;
import com.ixraren.tvsports.R;
import com.ixraren.tvsports.adapter.SubTopicAdapter;
import com.ixraren.tvsports.adapter.TopicAdapter2;
import com.ixraren.tvsports.bip.ProgramKeyLog;
import com.ixraren.tvsports.cinema.BuyVipJumpAction;
import com.ixraren.tvsports.analytics.AnalyticsTracker;
import com.ixraren.tvsports.common.BounceAnimHelper;
import com.ixraren.tvsports.common.UserInfoManager;
import com.ixraren.tvsports.common.adapter.BaseRecyclerAdapter;
import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.common.utils.DialogUtils;
import com.ixraren.tvsports.common.utils.ErrorMessages;
import com.ixraren.tvsports.common.utils.InputMethodCleaner;
import com.ixraren.tvsports.common.utils.SizeUtil;
import com.ixraren.tvsports.config.AppConstants;
import com.ixraren.tvsports.model.passport.UserInfo;
import com.ixraren.tvsports.model.special.ComplexTopicItem;
import com.ixraren.tvsports.sender.BaseCallback;
import com.ixraren.tvsports.sender.ErrorResponseModel;
import com.ixraren.tvsports.sender.TvSportsSenderProvider;
import com.ixraren.tvsports.statistics.ClickStatistics;
import com.ixraren.tvsports.statistics.EventStatistics;
import com.ixraren.tvsports.view.AsyncImageView;
import com.ixraren.tvsports.view.ErrorDialog;
import com.ixraren.tvsports.view.SpaceItemDecoration;
import com.ixraren.tvsports.widget.TVRecyclerView;
import com.sn.ott.cinema.hall.CinemaHall;
import com.sn.ott.cinema.hall.OnHallListener;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Description:<br>
 * 详情页-合专题
 */

public class ComplexTopicActivity extends StatusBarActivity implements BaseRecyclerAdapter.ItemClickListener {

    /**
     * Log tag for AppLogger calls; it is the runtime simple class name.
     */
    private final String logTag = getClass().getSimpleName();

    /**
     * Delivers delayed play requests to the activity through a WeakReference, so a queued message
     * does not hold a finished activity in memory.
     */
    private static class PlayHandler extends Handler {

        private final WeakReference<ComplexTopicActivity> activityRef;

        PlayHandler(ComplexTopicActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // The activity may already have been garbage-collected while the message waited; the
            // message is then dropped.
            if (null == activityRef.get()) return;
            switch (msg.what) {
                // What 5 is the only code handled, and sendPlayMessage is the only sender; msg.obj
                // is always a PlayPosition.
                case 5:
                    activityRef.get().playPosition((PlayPosition) msg.obj);
                    break;
            }

            super.handleMessage(msg);
        }
    }

    /**
     * Single handler for this page; sendPlayMessage clears everything queued on it, so any
     * runnable posted here can be cancelled by the next play request.
     */
    private PlayHandler handler;

    @BindView(R.id.titleview)
    TextView mTitleView;
    @BindView(R.id.background)
    AsyncImageView mBackground;
    @BindView(R.id.sub_topic_recyclerview)
    TVRecyclerView mSubTopicRecyclerView;
    @BindView(R.id.recyclerview)
    TVRecyclerView mRecyclerView;
    /**
     * Order follows the annotation: index 0 is the loading view, 1 the no-data view, 2 the
     * network-error view.
     */
    @BindViews({R.id.lay_data_loading, R.id.lay_no_data, R.id.lay_net_error})
    List<View> mPrepareViews;
    @BindView(R.id.video_view_bg)
    View mVideoViewBg;
    @BindView(R.id.video_container)
    FrameLayout mVideoContainerLayout;

    @BindDrawable(R.drawable.topic_item_focus)
    Drawable mFocusDrawable;
    @BindDrawable(R.drawable.topic_item_focus_small)
    Drawable mSmallFocusDrawable;

    /**
     * Sub-topics from the last successful response, after those with a null or empty channel list
     * were removed, so each entry has at least one channel.
     */
    private List<ComplexTopicItem.SubTopicItem> subTopicList;
    /**
     * Channels of the sub-topic currently shown in the content list, which is not necessarily the
     * one playing; showSubTopicChannels clears and refills it.
     */
    private List<ComplexTopicItem.SubTopicContentInfo> channelList;
    private TopicAdapter2 videoAdapter;
    private SubTopicAdapter subTopicAdapter;

    private CinemaHall cinemaHall;
    /**
     * Set to false for 500 ms after each switch of the playing item by updatePlayingPosition, and
     * back to true by a handler runnable.
     */
    public static boolean canUpdateVodInfo = true;

    /**
     * Set in onActivityResult for request code 19130 with a non-zero result; onResume then replays
     * the current item and clears it.
     */
    private boolean playAfterResult;
    /**
     * Read in onRestart and onResume; onResume resets it to false once handled.
     */
    private boolean needRestartPlayer;
    /**
     * Set when any activity result with a non-zero result code arrives; onResume then replays
     * instead of advancing.
     */
    private boolean returnedFromActivity;
    /**
     * True when the caller, obtained through startActivityForResult, was DiyActivity; it switches
     * statistics labels and program reports.
     */
    private boolean fromDiy;

    /**
     * Adapter position of the last focused content row, taken from onItemFocusChange2 and used by
     * the key-driven scrolling.
     */
    private int focusPosition;
    /**
     * Index of the playing item inside the channel list of sub-topic subPlayPosition.
     */
    private int playingPosition;
    /**
     * Previous playing indexes, kept so updatePlayingPosition can redraw the rows that lose their
     * highlight.
     */
    private int lastPlayingPosition;
    private int lastSubPlayPosition;
    private int subPlayPosition;

    private String specialId;
    private String videoId;
    private String channelId;
    private String channelTitle;
    private String templateType;
    private String subjectName;
    /**
     * Intent extra "video_origin", or -1 when absent; onFull then reports the current time
     * instead.
     */
    private long videoOrigin;

    /**
     * Page parameters passed with every AnalyticsTracker call on this page.
     */
    private final String pageStatsParams = "pgtp=专题页;pgnm=复合专题页";


    /**
     * Counts DOWN/LEFT presses while the player container is focused. The first key-down only
     * increments it, so the bounce animation starts from the next press or key-up. Losing focus
     * resets it to 0.
     */
    private int videoContainerKeyCount;
    private LinearLayoutManager recyclerLayoutManager;
    private LinearLayoutManager subTopicLayoutManager;
    /**
     * Snapshot of the logged-in user; isUserInfoChanged compares against it so onResume can
     * restart playback after login or logout.
     */
    private UserInfo userInfo;

    /**
     * Closes the page when the dialog is cancelled.
     */
    private DialogUtils.OnCancelListener cancelListener = new DialogUtils.OnCancelListener() {
        @Override
        public void onCancel() {
            finish();
        }
    };

    // 重新加载数据
    private DialogUtils.OnSureListener retryListener = new DialogUtils.OnSureListener() {
        // Swaps the error view for the loading view before reloading, so the screen shows progress
        // while the request runs.
        @Override
        public void onSure() {
            mPrepareViews.get(2).setVisibility(View.GONE);
            mPrepareViews.get(0).setVisibility(View.VISIBLE);
            loadData();
        }
    };


    /**
     * The handler is created before loadData because the response callback may send play messages,
     * and initViews must run before loadData because loadData uses the adapters and fromDiy. The
     * user snapshot taken here is the baseline for isUserInfoChanged.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complex_topic);
        handler = new PlayHandler(this);
        initViews();
        initListeners();
        loadData();
        userInfo = UserInfoManager.getInstance().getUserInfo();
    }


    /**
     * When neither the base-class lifecycle check nor needRestartPlayer asks for a restart, the
     * current item is sent to the player again on return to the page.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (!isNeedToRestartPlayerOnLifeCycle() && !needRestartPlayer) {
            AppLogger.logDebug("isVipInfoChanged:true");
            sendPlayMessage(new PlayPosition(playingPosition, subPlayPosition));
        }
    }

    /**
     * Three cases are handled. First, a pending result or restart replays the current item or
     * advances one item. Second, otherwise a changed user replays the current item. Third, in any
     * other case playback is left alone.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (cinemaHall != null) {
            cinemaHall.onResume();
        }
        // Evaluated before the early return below, so the user snapshot is updated on every resume
        // even when the restart branch is taken.
        boolean userInfoChange = isUserInfoChanged();
        if (needRestartPlayer || playAfterResult) {
            needRestartPlayer = false;
            if (returnedFromActivity || playAfterResult) {
                sendPlayMessage(new PlayPosition(playingPosition, subPlayPosition));
            } else {
                AppLogger.logVerbose(logTag, "mPlayingPosition is" + playingPosition + " and mSubPlayPosition si" + subPlayPosition);
                // Advance case. If the current item is the last of its sub-topic, move to item 0
                // of the next sub-topic; otherwise move to the next item. Example: the sub-topic
                // has 4 channels and playingPosition is 3, so 3 >= 3 and (0, subPlayPosition + 1)
                // is sent.
                if (playingPosition >= subTopicList.get(subPlayPosition).getChannelList().size() - 1) {
                    if (subPlayPosition >= subTopicList.size()) {
                        // PlayPosition() is (0, 0), the first item of the first sub-topic.
                        sendPlayMessage(new PlayPosition());
                    } else {
                        playingPosition = 0;
                        // If this index is past the last sub-topic, playPosition falls back to (0,
                        // 0) on its own.
                        sendPlayMessage(new PlayPosition(playingPosition, subPlayPosition + 1));
                    }
                } else {
                    AppLogger.logVerbose(logTag, "do nothing" + (playingPosition + 1));
                    sendPlayMessage(new PlayPosition(playingPosition + 1, subPlayPosition));
                }
            }
            // Cleared only in this branch, so a result-driven replay happens once per result.
            playAfterResult = false;
            return;
        }

        if (null != channelList && channelList.size() > 0) {
            if (playingPosition < channelList.size()) {
                // A playingPosition of -1 is read as the first item; isPay is only logged.
                boolean isPay = channelList.get(playingPosition == -1 ? 0 : playingPosition).getPay();
                AppLogger.logDebug(logTag, "onResume-" +
                        "isPay=" + isPay + "," +
                        "mPlayingPosition=" + playingPosition + "," +
                        "userInfoChange=" + userInfoChange);
            }
            // Replays the current position so the player picks up the new account's rights.
            if (userInfoChange) {
                sendPlayMessage(new PlayPosition(playingPosition, subPlayPosition));
            }
        }
    }

    /**
     * Returns true when the stored snapshot and the current user differ: null to non-null,
     * non-null to null, or not equal by equals. It also stores the current user, so each change is
     * reported only once. Two nulls count as no change.
     */
    private boolean isUserInfoChanged() {
        boolean change = false;
        UserInfo currentInfo = UserInfoManager.getInstance().getUserInfo();
        if (null != this.userInfo) {
            if (null == currentInfo || !currentInfo.equals(this.userInfo)) {
                change = true;
                this.userInfo = currentInfo;
            }
        } else {
            if (null != currentInfo) {
                change = true;
                this.userInfo = currentInfo;
            }
        }
        return change;
    }

    /**
     * Forwards pause to the player.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (cinemaHall != null) {
            cinemaHall.onPause();
        }
    }

    /**
     * Forwards stop to the player.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (cinemaHall != null) {
            cinemaHall.onStop();
        }
    }

    /**
     * Pending play messages are removed so no playback starts after destruction. The background
     * bitmap is released as well.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (null != mBackground) mBackground.setImageBitmap(null);
        InputMethodCleaner.clearInputMethodFocus(this);
    }

    /**
     * Creates the player on the video container, reads intent extras and the caller, and
     * configures both lists and their adapters. The loading view stays visible until the request
     * returns.
     */
    private void initViews() {
        cinemaHall = new CinemaHall(this, mVideoContainerLayout);
        // A click on the container switches the player to full screen.
        mVideoContainerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cinemaHall.full();
            }
        });
        // getCallingActivity is null unless the page was started for a result, so fromDiy is false
        // for a plain startActivity.
        videoOrigin = getIntent().getLongExtra("video_origin", -1);
        // 是否为来自定制的请求
        fromDiy = (getCallingActivity() != null
                && !TextUtils.isEmpty(getCallingActivity().getClassName())
                && getCallingActivity().getClassName().equals(DiyActivity.class.getCanonicalName()));

        templateType = getIntent().getStringExtra("template_type");
        videoAdapter = new TopicAdapter2(this, this);
        // videoAdapter receives the raw extra, which may be null. The default "2" below is applied
        // afterwards, so only subTopicAdapter receives it.
        videoAdapter.setTemplateType(templateType);
        subTopicAdapter = new SubTopicAdapter(this, this, new SubTopicAdapter.SubTopicListener() {
            // Reports the topic as playing while focus is in the content list or the status bar.
            @Override
            public boolean isTopicPlaying() {
                return mRecyclerView.hasFocus() || mStatusBar.hasFocusInside();
            }

            // Acts only when a different sub-topic is chosen. It updates the focus index and
            // highlight, forgets the last focused content row so LEFT falls back to the list's own
            // focus, and reloads the content list.
            @Override
            public void onSubTopicClick(int position, final ComplexTopicItem.SubTopicItem item) {
                if (subTopicFocusPosition != position) {
                    // TVRecyclerView's down-key handling is turned on only for the last sub-topic
                    // and off for every other one.
                    if (position >= subTopicList.size() - 1) {
                        mSubTopicRecyclerView.setDownKeyEvent(true);
                    } else {
                        mSubTopicRecyclerView.setDownKeyEvent(false);
                    }
                    focusedView = null;
                    subTopicFocusPosition = position;
                    subTopicAdapter.setPlayingPosition(position);
                    // RecyclerView throws if its data is changed while it is computing layout, so
                    // the refresh is retried after 100 ms. A play request sent in between clears
                    // that runnable.
                    if (mRecyclerView.isComputingLayout()) { // RecyclerView 正在计算布局时延迟刷新
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AppLogger.logVerbose(logTag, "delay refresh");
                                showSubTopicChannels(item.getId(), false);
                            }
                        }, 100);
                    } else {
                        showSubTopicChannels(item.getId(), false);
                    }
                }
            }
        });
        if (TextUtils.isEmpty(templateType)) {
            templateType = "2";
        }
        subTopicAdapter.setTopicId(templateType);
        recyclerLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(recyclerLayoutManager);
        // Row spacing of 40, passed through SizeUtil.scale; the sub-topic list below uses 24.
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(SizeUtil.getInstance(this).scale(40)));
        mRecyclerView.setKeyEnabled(false);
        mRecyclerView.setAdapter(videoAdapter);

        subTopicLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mSubTopicRecyclerView.setLayoutManager(subTopicLayoutManager);
        mSubTopicRecyclerView.setRightInterceptFocus(true);
        mSubTopicRecyclerView.setLeftKeyEvent();
        mSubTopicRecyclerView.setDownKeyEvent(false);
        mSubTopicRecyclerView.setUpKeyEvent();
        mSubTopicRecyclerView.addItemDecoration(new SpaceItemDecoration(SizeUtil.getInstance(this).scale(24)));
        mSubTopicRecyclerView.setAdapter(subTopicAdapter);

        mPrepareViews.get(0).setVisibility(View.VISIBLE);

    }

    /**
     * In full screen, both lists and the container are hidden and the status bar is made
     * unfocusable, so D-pad keys cannot move focus to page elements. Exiting full screen restores
     * them, status bar first.
     */
    private void initListeners() {
        cinemaHall.setOnFullListener(new CinemaHall.OnFullListener() {
            @Override
            public void onFull() {
                mRecyclerView.setVisibility(View.INVISIBLE);
                mSubTopicRecyclerView.setVisibility(View.INVISIBLE);
                mVideoContainerLayout.setVisibility(View.INVISIBLE);
                setStatusBarFocusable(false);
                // A DIY entry also reports the video click, using the channel recorded after
                // loading and videoOrigin or the current time.
                if (fromDiy) {
                    ProgramKeyLog.reportClickProgramVideo(subjectName, specialId,
                            channelTitle, channelId,
                            videoOrigin != -1 ? videoOrigin : System.currentTimeMillis());
                }
            }

            @Override
            public void onExitFull() {
                setStatusBarFocusable(true);
                mRecyclerView.setVisibility(View.VISIBLE);
                mSubTopicRecyclerView.setVisibility(View.VISIBLE);
                mVideoContainerLayout.setVisibility(View.VISIBLE);
            }
        });

        cinemaHall.setOnHallListener(new OnHallListener() {
            @Override
            public void onCompleted(MediaPlayInfo mediaPlayInfo) {
                super.onCompleted(mediaPlayInfo);
                Log.i("player_debug", "---播放结束，自动播放下一个");
                sendPlayMessage(new PlayPosition(playingPosition + 1, subPlayPosition));
            }

            // Stop only logs; it does not advance.
            @Override
            public void onStopped(MediaPlayInfo info) {
                super.onStopped(info);
                Log.i("player_debug", "---播放结束，自动播放下一个");
            }
        });

        // Purchase jumps from the player go through BuyVipJumpAction with this page's source
        // label.
        cinemaHall.setJumpAction(new BuyVipJumpAction(this, "专题详情-复合"));
    }

    /**
     * 请求数据
     */
    private void loadData() {
        // The lists are created once and reused, so retryListener's reload refills the same
        // objects.
        if (channelList == null) {
            channelList = new ArrayList<>();
        }
        if (subTopicList == null) {
            subTopicList = new ArrayList<>();
        }
        specialId = getIntent().getStringExtra("special_id");
        // When ErrorMessages.isPositiveCode rejects the id, no request is made. The page shows the
        // no-data view and still sends the entry report.
        if (!ErrorMessages.isPositiveCode(specialId)) {
            setStatusBarFocusable(true);
            onSendBipEnterKeyLog();
            mPrepareViews.get(0).setVisibility(View.GONE);
            mPrepareViews.get(1).setVisibility(View.VISIBLE);
            return;
        }
        // One extras map with the topic id and the DIY flag is shared by both adapters.
        HashMap<String, String> map = new HashMap<>();
        map.put("multiple_id", specialId);
        map.put("from_diy", fromDiy + "");
        videoAdapter.setExtras(map);
        subTopicAdapter.setItemExtras(map);
        Log.i("topic_debug---", " id = " + specialId);
        requestTopicInfo(specialId);
    }

    /**
     * Requests the composite topic with the app's platform, version and key constants. The success
     * path fills the page; the failure path shows the network-error view so retryListener can
     * reload.
     */
    private void requestTopicInfo(String specialId){
        TvSportsSenderProvider.getSender().getComplexSpecicalInfo(new BaseCallback() {

            @Override
            public void onSuccess(Object response) {
                handleTopicInfo((ComplexTopicItem)response);
            }

            public void handleTopicInfo(ComplexTopicItem response) {
                // isDestroyed is checked first because the response can arrive after the page is
                // closed.
                if (isDestroyed || null == response) {
                    setStatusBarFocusable(true);
                    showError();
                    mPrepareViews.get(0).setVisibility(View.GONE);
                    mPrepareViews.get(1).setVisibility(View.VISIBLE);
                    return;
                }

                setStatusBarFocusable(true);

                // The background is loaded from the data's image URL with a placeholder drawable.
                ComplexTopicItem.Data data = response.getData();
                String imgUrl = null != data ? data.getImgUrl() : null;
                if ((null != data) && !TextUtils.isEmpty(imgUrl)) {
                    imgUrl = imgUrl.replace("/cp120", "");
                    mBackground.setImageUrl(data.getImgUrl(), R.drawable.common_bg_405060);
                }

                if (data!=null){
                    subjectName=data.getSubjectName();
                }

                if (null != data && null != data.getList() && data.getList().size() > 0) {
                    AppLogger.logVerbose("onSuccess -> set data to recyclerview");
                    mPrepareViews.get(0).setVisibility(View.GONE);
                    mVideoContainerLayout.setVisibility(View.VISIBLE);

                    //设置数据
                    List<ComplexTopicItem.SubTopicItem> resultList = data.getList();
                    // Removes sub-topics with no channels from the response list itself. Later
                    // code relies on this through channelList.get(0) and playPosition's bounds
                    // checks.
                    Iterator<ComplexTopicItem.SubTopicItem> iterator = resultList.iterator();
                    while (iterator.hasNext()) {
                        ComplexTopicItem.SubTopicItem item = iterator.next();
                        if ((null == item.getChannelList())
                                || (item.getChannelList().size() <= 0)) {
                            iterator.remove();
                        }
                    }
                    // All sub-topics were empty, so the page is treated as having no data.
                    if (resultList.size() <= 0) {
                        showError();
                        mVideoContainerLayout.setVisibility(View.GONE);
                        mPrepareViews.get(0).setVisibility(View.GONE);
                        mPrepareViews.get(1).setVisibility(View.VISIBLE);
                        return;
                    }

                    subTopicList.addAll(resultList);
                    subTopicAdapter.replaceItems(subTopicList);

                    // Shows the first sub-topic's channels and, because firstItem is true, queues
                    // play of (0, 0).
                    showSubTopicChannels(subTopicList.get(0).getId(), true);

                    // channelList is non-empty here: it was just filled from the first sub-topic,
                    // which matched its own id and has at least one channel. Its first channel is
                    // recorded for the program reports.
                    ComplexTopicItem.SubTopicContentInfo videoInfo = channelList.get(0);
                    if (videoInfo != null) {
                        channelId = String.valueOf(videoInfo.getChannelId());
                        channelTitle = videoInfo.getChannelTitle();
                    }
                } else {
                    showError();
                    mPrepareViews.get(0).setVisibility(View.GONE);
                    mPrepareViews.get(1).setVisibility(View.VISIBLE);
                }

                // Sent after subjectName and the channel fields are set, so the entry report
                // carries them on this path.
                onSendBipEnterKeyLog();
            }

            @Override
            public void onFail(ErrorResponseModel errorMessage) {
                AppLogger.logError("----httpFailHandler");
                setStatusBarFocusable(true);
                showError();
                mPrepareViews.get(0).setVisibility(View.GONE);
                // Index 2 is the network-error view; retryListener hides exactly this one.
                mPrepareViews.get(2).setVisibility(View.VISIBLE);

                onSendBipEnterKeyLog();
            }
        }, specialId, AppConstants.platform, "YOUR_APP_ID",
                AppConstants.version, AppConstants.encodedKey);
    }

    /**
     * 抽取通用方法: 根据分专题id设置焦点页面展示数据
     *
     * @param itemId    分专题id
     * @param firstItem 是否为第一个小专题
     */
    private void showSubTopicChannels(String itemId, boolean firstItem) {
        // Appends the channels of every sub-topic whose id equals itemId, so duplicate ids would
        // concatenate their lists.
        channelList.clear();
        for (int index = 0; index < subTopicList.size(); index++) {
            if (subTopicList.get(index).getId().equals(itemId)) {
                channelList.addAll(subTopicList.get(index).getChannelList());
                AppLogger.logVerbose(logTag, "setCurrentShowId itemId is" + itemId);
                videoAdapter.setTopicName(itemId);
            }
        }
        videoAdapter.replaceItems(channelList);
        // On first load, playback starts at once. Otherwise the playing highlight is hidden when
        // the shown sub-topic is not the playing one.
        if (firstItem) {
            sendPlayMessage(new PlayPosition());
        } else {
            if (subPlayPosition != subTopicFocusPosition) {
                videoAdapter.setHideStatus(true);
            } else {
                videoAdapter.setHideStatus(false);
            }
            // skipNotify is consumed once. Key handlers that already call notifyItemChanged set it
            // to avoid a full refresh on the next call.
            if (!skipNotify) {
                videoAdapter.notifyDataSetChanged();
            }
            skipNotify = false;
        }

    }

    /**
     * Index of the sub-topic whose channels are shown in the content list; onSubTopicClick sets
     * it.
     */
    private int subTopicFocusPosition = 0;
    /**
     * Last focused content row; LEFT from the sub-topic list and RIGHT from the player return
     * focus to it.
     */
    private View focusedView;
    private boolean skipNotify = false;

    /**
     * Shows an ErrorDialog through ErrorMessages, tagged with the current special id.
     */
    private void showError() {
        ErrorMessages.showError(new ErrorDialog(),
                2,
                20701,
                "specialId: " + specialId);
    }

    /**
     * Border view of the focused content row, used by the bounce animation at the list ends.
     */
    private View borderView;

    @OnFocusChange(R.id.video_container)
    void onFocusChanged(View v, boolean hasFocus) {
        AppLogger.logVerbose("v -> " + v + ", hasFocus -> " + hasFocus);
        mVideoViewBg.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
        if (!hasFocus) {
            videoContainerKeyCount = 0;
        }
    }

    @OnClick(R.id.video_container)
    void OnClick(View v) {
        AppLogger.logVerbose("view -> " + v);
        Map<String, String> attrs = new HashMap<>();
        attrs.put("pgtitle", (fromDiy ? "体育综艺详情页-" : "复合专题页-") + specialId);
        ClickStatistics.toQueryString(attrs);
        String id = fromDiy ? "90000090" : "90000151";
        Map<String, String> params = new HashMap<>();
        params.put("play_id", videoId);
        ClickStatistics.toJsonString(params, id);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        AppLogger.logVerbose(logTag, "onActivityResult requestCode = " + requestCode + " resultCode = " + resultCode);
        if (resultCode != 0) {
            returnedFromActivity = true;
            if (requestCode == 19130 && checkRequestCode(requestCode) == 19130) {
                playAfterResult = true;
            }
        }
    }

    private int checkRequestCode(int requestCode) {
        switch (requestCode) {
            case 19130:
                return requestCode;
        }
        return -1;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (cinemaHall != null && cinemaHall.dispatchKeyEvent(event)) {
            return true;
        }
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_MENU:
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (!cinemaHall.isFull()) {
                        EventStatistics.sendPageMenu(this,
                                (fromDiy ? "体育综艺详情页-" : "复合专题页-") + (TextUtils.isEmpty(specialId)
                                        ? "-1" : specialId));
                    }
                }
                break;
            default:
                break;
        }
        return super.dispatchKeyEvent(event);
    }

    private View globalFocusView;

    @Override
    public void onGlobalFocusChanged(View oldFocus, View newFocus) {
        super.onGlobalFocusChanged(oldFocus, newFocus);
        globalFocusView = newFocus;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        AppLogger.logVerbose("keyCode -> " + keyCode + ", event -> " + event.getAction());
        if (mStatusBar.hasFocusInside()) {
            return super.onKeyDown(keyCode, event);
        }

        videoAdapter.setFocusMode(0, false);

        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // In the container, the first DOWN is swallowed and later ones bounce; the key
                // never leaves the player.
                if (mVideoContainerLayout.hasFocus()) {
                    if (videoContainerKeyCount > 0) {
                        sendKeyToVideo(event, 1);
                    }
                    videoContainerKeyCount++;
                    return true;
                }
                if (null != mRecyclerView.findFocus()) {
                    if (null != recyclerLayoutManager) {
                        int firstVisibleItem = recyclerLayoutManager.findFirstVisibleItemPosition();
                        int lastVisibleItem = recyclerLayoutManager.findLastVisibleItemPosition();
                        // middlePosition is the row just below the middle of the visible range.
                        // Example: rows 0 to 5 visible gives 0 + 2 + 1 = 3. With 10 items, focus 3
                        // to 7 scrolls one row and focus 8 or 9 does not, so the last rows are
                        // reached without moving the list.
                        int middlePosition = firstVisibleItem + (lastVisibleItem - firstVisibleItem) / 2 + 1;
                        if (focusPosition >= middlePosition && focusPosition <= videoAdapter.getItemCount() - 3) {
                            if (mRecyclerView.canScrollVertically(1)) {
                                scrollContentList(1);
                            }
                        }
                    }
                }
                if (mSubTopicRecyclerView.hasFocus()) {
                    if (null != subTopicLayoutManager) {
                        int firstVisibleItem = subTopicLayoutManager.findFirstVisibleItemPosition();
                        int lastVisibleItem = subTopicLayoutManager.findLastVisibleItemPosition();
                        int middlePosition = firstVisibleItem + (lastVisibleItem - firstVisibleItem) / 2 + 1;

                        if (subTopicFocusPosition >= middlePosition && subTopicFocusPosition <= subTopicAdapter.getItemCount() - 3) {
                            if (mSubTopicRecyclerView.canScrollVertically(1)) {
                                scrollSubTopicList(1);
                            }
                        }
                    }
                }

                // 内容列表最后一项：切换到下一个分专题
                if (mRecyclerView.hasFocus() && focusPosition == channelList.size() - 1) {
                    if (subTopicFocusPosition < subTopicLayoutManager.findLastVisibleItemPosition() && subTopicFocusPosition != subTopicList.size() - 1) {
                        // Makes the next showSubTopicChannels call skip notifyDataSetChanged; the
                        // targeted notifyItemChanged calls below redraw only the affected rows.
                        skipNotify = true;
                        View nextView = subTopicLayoutManager.findViewByPosition(subTopicFocusPosition + 1);
                        if (null != nextView) {
                            nextView.requestFocus();
                        }
                        AppLogger.logVerbose(logTag, "mSubPlayPosition" + subPlayPosition + "and mSubPosition" + subTopicFocusPosition);
                        if (subPlayPosition != subTopicFocusPosition) {
                            videoAdapter.setFocusMode(1, true);
                        } else {
                            videoAdapter.setFocusMode(1, false);
                        }
                        videoAdapter.notifyItemChanged(0);
                        subTopicAdapter.setPlayingPosition(subTopicFocusPosition);
                        subTopicAdapter.notifyItemChanged(subTopicFocusPosition);
                        subTopicAdapter.notifyItemChanged(subTopicFocusPosition - 1);
                    } else {
                        BounceAnimHelper.getInstance().playKeyAnimation(event, 1, focusedView, borderView);
                    }
                    return true;
                }

                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                if (null != mRecyclerView.findFocus()) {
                    int firstVisibleItem = recyclerLayoutManager.findFirstVisibleItemPosition();
                    int lastVisibleItem = recyclerLayoutManager.findLastVisibleItemPosition();
                    // The same midpoint rule as DOWN applies. Example: rows 4 to 9 visible give 7,
                    // so focus 3 to 6 scrolls up; rows 0 to 2 never scroll the list.
                    int middlePosition = firstVisibleItem + (lastVisibleItem - firstVisibleItem) / 2 + 1;

                    if (focusPosition < middlePosition && focusPosition > 2) {
                        if (mRecyclerView.canScrollVertically(-1)) {
                            scrollContentList(-1);
                        }
                    }
                }
                // 内容列表第一项：切换到上一个分专题
                if (mRecyclerView.hasFocus() && (focusPosition == 0) && (subTopicFocusPosition > 0)) {
                    skipNotify = true;
                    if (null != subTopicLayoutManager.findViewByPosition(subTopicFocusPosition - 1)) {
                        subTopicLayoutManager.findViewByPosition(subTopicFocusPosition - 1).requestFocus();
                    }
                    AppLogger.logVerbose(logTag, "mList.size() = " + channelList.size() + "mSubPlayPosition is" + subPlayPosition + "mSubPosition is" + subTopicFocusPosition);
                    mRecyclerView.scrollToPosition(channelList.size() - 1);
                    if (subPlayPosition != subTopicFocusPosition) {
                        videoAdapter.setFocusMode(2, true);
                    } else {
                        videoAdapter.setFocusMode(2, false);
                    }
                    videoAdapter.notifyItemChanged(channelList.size() - 1);
                    subTopicAdapter.setPlayingPosition(subTopicFocusPosition);
                    subTopicAdapter.notifyItemChanged(subTopicFocusPosition);
                    subTopicAdapter.notifyItemChanged(subTopicFocusPosition + 1);
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // LEFT order: the container bounces; the sub-topic list returns to the last
                // focused row or the list; the content list passes focus to the player.
                if (mVideoContainerLayout.hasFocus()) {
                    if (videoContainerKeyCount > 0) {
                        sendKeyToVideo(event, 4);
                    }
                    videoContainerKeyCount++;
                    return true;
                }
                if (mSubTopicRecyclerView.hasFocus()) {
                    if (focusedView != null) {
                        focusedView.requestFocus();
                    } else {
                        mRecyclerView.requestFocus();
                    }
                    return true;
                }
                if (mRecyclerView.hasFocus()) {
                    mVideoContainerLayout.requestFocus();
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // 内容列表 --> 分专题列表
                if (mRecyclerView.hasFocus()) {
                    mSubTopicRecyclerView.setDownKeyEvent(false);
                    mRecyclerView.invalidate();
                    for (int i = 0; i < mSubTopicRecyclerView.getChildCount(); i++) {
                        int pos = (int) mSubTopicRecyclerView.getChildAt(i).getTag();
                        if (subTopicFocusPosition == pos) {
                            if (null != mSubTopicRecyclerView.getChildAt(i)) {
                                mSubTopicRecyclerView.getChildAt(i).requestFocus();
                                return true;
                            }
                        }
                    }
                }
                if (mVideoContainerLayout.hasFocus()) {
                    if (focusedView != null) {
                        focusedView.requestFocus();
                    } else {
                        mRecyclerView.requestFocus();
                    }
                    return true;
                }
                break;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        BounceAnimHelper.getInstance().resetPressCount();
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (mVideoContainerLayout.hasFocus()
                        && videoContainerKeyCount > 0) {
                    sendKeyToVideo(event, 1);
                }

                // Only the content list's last row is handled further. There the key is consumed,
                // and it bounces only when the shown sub-topic is also the last.
                if (!mRecyclerView.hasFocus() || focusPosition != channelList.size() - 1) {
                    break;
                }

                if (subTopicFocusPosition == subTopicList.size() - 1) {
                    BounceAnimHelper.getInstance().playKeyAnimation(event, 1, focusedView, borderView);
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (mVideoContainerLayout.hasFocus()
                        && videoContainerKeyCount > 0) {
                    sendKeyToVideo(event, 4);
                }
                break;
            default:
                break;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Bounces the player container and its highlight background; callers pass 1 for DOWN and 4 for
     * LEFT.
     */
    private void sendKeyToVideo(KeyEvent event, int direction) {
        BounceAnimHelper.getInstance().playKeyAnimationWithFlags(event, direction,
                mVideoContainerLayout, mVideoViewBg, false, false);
    }

    /**
     * 切换片源
     *
     * @param position PlayPosition
     */
    private void updatePlayingPosition(final PlayPosition position) {
        // Negative content indexes are ignored without changing any state.
        if (position.contentPosition < 0) return;

        canUpdateVodInfo = false;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                canUpdateVodInfo = true;
            }
        }, 500);

        AppLogger.logVerbose(logTag, "position in updateVodInfo" + position);
        // The indexes were validated by playPosition; videoInfo is only logged here.
        ComplexTopicItem.SubTopicItem item = subTopicList.get(position.subTopicPosition);
        ComplexTopicItem.SubTopicContentInfo videoInfo = item.getChannelList().get(position.contentPosition);
        if (null != videoInfo) {
            AppLogger.logVerbose(logTag, "item.getChannelTitle() " + videoInfo.getChannelTitle());
        }
        AppLogger.logVerbose(logTag, "updateVodInfo lastPlayingPosition is " + lastPlayingPosition + " lastSubPlayPosition is" + lastSubPlayPosition + "mSubPlayPosition is " + subPlayPosition);
        playingPosition = position.contentPosition;
        videoAdapter.setSelectedIndex(playingPosition);
        AppLogger.logVerbose(logTag, "updateVodInfo itemId is" + item.getId() + "mAdapter.getCurrentShowId() is " + videoAdapter.getTopicName());
        // The playing highlight is visible only while the content list shows the playing
        // sub-topic, matched by the topic name set in showSubTopicChannels.
        if (item.getId().equals(videoAdapter.getTopicName())) {
            videoAdapter.setHideStatus(false);
        } else {
            videoAdapter.setHideStatus(true);
        }
        // Both the old and the new row are redrawn before lastPlayingPosition advances. The
        // sub-topic list then does the same, redrawing the new row only when the sub-topic
        // changed.
        videoAdapter.notifyItemChanged(lastPlayingPosition);
        videoAdapter.notifyItemChanged(playingPosition);
        lastPlayingPosition = playingPosition;
        subPlayPosition = position.subTopicPosition;
        subTopicAdapter.setSelectedPosition(subPlayPosition);
        subTopicAdapter.notifyItemChanged(lastSubPlayPosition);
        if (lastSubPlayPosition != subPlayPosition) {
            subTopicAdapter.notifyItemChanged(subPlayPosition);
            lastSubPlayPosition = subPlayPosition;
        }
    }

    /**
     * Debounces play requests: each call drops all pending messages and runnables on the handler,
     * so rapid requests collapse into the last one, delivered after 300 ms.
     */
    private void sendPlayMessage(PlayPosition position) {
        handler.removeCallbacksAndMessages(null);
        handler.sendMessageDelayed(handler.obtainMessage(5, position), 300);
    }

    /**
     * Resolves a position into a channel, recursing instead of failing. An index past the end of a
     * sub-topic moves to item 0 of the next one, and a sub-topic index past the end restarts at
     * (0, 0). Only a valid index reaches cinemaHall.playVod and updatePlayingPosition.
     */
    private void playPosition(PlayPosition position) {
        AppLogger.logVerbose(logTag, ",position -> " + position);
        if (null != subTopicList && subTopicList.size() > 0 && subTopicList.size() > position.subTopicPosition) {
            ComplexTopicItem.SubTopicItem item = subTopicList.get(position.subTopicPosition);
            if (null != item && null != item.getChannelList() && item.getChannelList().size() > 0 && item.getChannelList().size() > position.contentPosition) {
                final ComplexTopicItem.SubTopicContentInfo videoInfo = item.getChannelList().get(position.contentPosition);
                cinemaHall.playVod(videoInfo.getChannelId(), videoInfo.getTitle());
                updatePlayingPosition(position);
            } else if (null != item && null != item.getChannelList() && item.getChannelList().size() > 0 && item.getChannelList().size() <= position.contentPosition) {
                // The PlayPosition is changed in place and passed down again.
                position.subTopicPosition++;
                position.contentPosition = 0;
                playPosition(position);
            }
        } else {
            if (null != subTopicList && subTopicList.size() > 0) {
                playPosition(new PlayPosition());
            }
        }
    }

    @Override
    public void onSendBipEnterKeyLogDirectly() {
        super.onSendBipEnterKeyLogDirectly();
        if (fromDiy) {
            ProgramKeyLog.reportEnterProgram(DiyActivity.class,
                    subjectName, specialId, channelTitle, channelId);
        } else {
            ProgramKeyLog.reportEnterProgram(getClass(),
                    subjectName, specialId, channelTitle, channelId);
        }
    }

    @Override
    public void onBackPressed() {
        if (cinemaHall != null && cinemaHall.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        if (args.length == 0) {
            super.dump(prefix, fd, writer, args);
        }
    }

    /**
     * Mutable pair of a channel index within a sub-topic and a sub-topic index; the no-argument
     * form is (0, 0).
     */
    private class PlayPosition {
        int contentPosition;
        int subTopicPosition;

        public PlayPosition() {
            contentPosition = 0;
            subTopicPosition = 0;
        }

        public PlayPosition(int playingPosition, int subPlayPosition) {
            contentPosition = playingPosition;
            subTopicPosition = subPlayPosition;
        }

        @Override
        public String toString() {
            return "Position{" +
                    "contentPlayPosition=" + contentPosition +
                    ", subTopicPosition=" + subTopicPosition +
                    '}';
        }
    }

    @Override
    public void onItemClick2(View view, int position) {
        Object itemView = view.getTag(R.id.menu_type_index);
        AppLogger.logVerbose(logTag, "onItemClick position is " + position + "mSubPosition is" + subTopicFocusPosition);
        String pageBlock = "";
        String pageName = "";
        Map<String, String> attrs = new HashMap<>();
        if (null != itemView && 2 == (int) itemView) {
            sendPlayMessage(new PlayPosition(0, position));
            pageBlock = "special_fh_special";
            pageName = "kw_" + pageBlock;
        } else {
            if (position == playingPosition && subTopicFocusPosition == subPlayPosition && null != cinemaHall) {
                cinemaHall.full();
            } else {
                videoAdapter.setHideSelected(false);
                sendPlayMessage(new PlayPosition(position, subTopicFocusPosition));
            }

            if (null == channelList || channelList.size() == 0) {
                return;
            }
            // Clicks past the current list return before the analytics call.
            if (position < channelList.size()) {
                videoId = String.valueOf(channelList.get(position == -1 ? 0 : position).getChannelId());
            } else {
                return;
            }
            attrs.put("videoid", videoId);
            pageBlock = "special_fh_video";
            pageName = "kw_" + pageBlock;
        }
        // The reported sub-topic is the shown one, even when a sub-topic row was clicked.
        ComplexTopicItem.SubTopicItem item = subTopicList.get(subTopicFocusPosition);
        attrs.put("specailid", item != null ? item.getId() : "");
        attrs.put("multipleid", specialId);
        AnalyticsTracker.trackPageClick("special_fh",
                pageStatsParams,
                pageBlock, pageName, attrs);
    }

    @Override
    public void onItemFocusChange2(View oldView, View newView, boolean hasFocus, int position, boolean cymArea) {
        Object itemView = oldView.getTag(R.id.menu_type_index);
        if (itemView != null) {
            if (2 == (int) itemView) {
                AppLogger.logVerbose(logTag, "onItemFocusChange borderView is null" + (newView == null));
                mSubTopicRecyclerView.setLastBorderView(newView);
            } else {
                focusPosition = position;
                focusedView = oldView;
                borderView = newView;
                mRecyclerView.setLastBorderView(newView);
                TextView videoName = (TextView) oldView.findViewById(R.id.video_name);
                videoName.setSelected(hasFocus);
                videoName.setEllipsize(hasFocus ? TextUtils.TruncateAt.MARQUEE : TextUtils.TruncateAt.END);
            }
        }
    }

    /**
     * Scrolls so the neighbouring row's center lands at 5/7 of the list height when going down, or
     * 3/7 when going up. Example: the list is 700 high and the next row has top 300 and height
     * 100; 300 + 50 - 500 = -150, which moves the row down to center 500. Nothing happens when
     * that row is not laid out.
     */
    private void scrollContentList(int scroll) {
        if (null != recyclerLayoutManager) {
            View scrollView = recyclerLayoutManager.findViewByPosition(focusPosition + scroll);
            if (null != scrollView) {
                if (scroll > 0) {
                    mRecyclerView.smoothScrollBy(0,
                            scrollView.getTop()
                                    + scrollView.getHeight() / 2
                                    - mRecyclerView.getHeight() / 7 * 5);
                } else {
                    mRecyclerView.smoothScrollBy(0,
                            scrollView.getBottom()
                                    - scrollView.getHeight() / 2
                                    - mRecyclerView.getHeight() / 7 * 3);
                }
            }
        }
    }

    /**
     * Applies the same 5/7 and 3/7 placement to the sub-topic list, around subTopicFocusPosition.
     */
    private void scrollSubTopicList(int scroll) {
        if (null != subTopicLayoutManager) {
            View scrollView = subTopicLayoutManager.findViewByPosition(subTopicFocusPosition + scroll);
            if (null != scrollView) {
                if (scroll > 0) {
                    mSubTopicRecyclerView.smoothScrollBy(0,
                            scrollView.getTop()
                                    + scrollView.getHeight() / 2
                                    - mSubTopicRecyclerView.getHeight() / 7 * 5);
                } else {
                    mSubTopicRecyclerView.smoothScrollBy(0,
                            scrollView.getBottom()
                                    - scrollView.getHeight() / 2
                                    - mSubTopicRecyclerView.getHeight() / 7 * 3);
                }
            }
        }
    }

    @Override
    protected void setSaPageAction(boolean isEnter) {
        if (isEnter) {
            AnalyticsTracker.trackPageResume("special_fh", pageStatsParams, null);
        } else {
            AnalyticsTracker.trackPagePause("special_fh", pageStatsParams, null);
        }

    }
}
