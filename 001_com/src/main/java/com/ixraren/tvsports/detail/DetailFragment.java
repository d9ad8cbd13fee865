/*
 * Drives the top half of a match detail page on a TV. It loads the match (from saved state, then
 * the launching intent, then a server fetch that falls back to a locally cached copy) and derives
 * a pre-match, in-progress or finished status ("0", "1", "2") from the commentary streams' times
 * on a server-synced clock. From that status it decides what the CinemaHall player shows: a live
 * commentary stream, the highlight videos, or a play-state placeholder. A handler poll and a
 * RealTimeDataManager subscription keep that status, the live list adapter and the two on-screen
 * commentary slots in step as streams start and end. The fields gameInfo, matchData, videoInfo,
 * matchStatus, playingLive and the adapter's selected position are shared by all these paths.
 * Views are built in onViewCreated before any data arrives, and the detail load starts only once
 * the entrance-copy request answers.
 */
package com.ixraren.tvsports.detail;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixraren.protocols.iplayer.MediaPlayInfo;
import com.ixraren.protocols.iplayer.MediaType;
import com.ixraren.tvsports.R;
import com.ixraren.tvsports.activity.WebViewActivity;
import com.ixraren.tvsports.activity.limitlogin.LoginManager;
import com.ixraren.tvsports.adapter.LiveListNewAdapter;
import com.ixraren.tvsports.bip.BipDetailKeyLog;
import com.ixraren.tvsports.bip.BipFreeAdLog;
import com.ixraren.tvsports.bip.FreeAdPrefs;
import com.ixraren.tvsports.bip.PageLog;
import com.ixraren.tvsports.analytics.AnalyticsTracker;
import com.ixraren.tvsports.common.BackgroundExecutor;
import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.common.SubscribeNotifyManager;
import com.ixraren.tvsports.common.UserInfoManager;
import com.ixraren.tvsports.common.utils.AppCache;
import com.ixraren.tvsports.common.utils.AppConfig;
import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.common.utils.DeviceUtil;
import com.ixraren.tvsports.common.utils.ErrorMessages;
import com.ixraren.tvsports.common.utils.FragmentUtil;
import com.ixraren.tvsports.common.utils.ImageLoader;
import com.ixraren.tvsports.common.utils.LiveStatusUtil;
import com.ixraren.tvsports.common.utils.NetworkUtils2;
import com.ixraren.tvsports.common.utils.SharedPreferencesUtils;
import com.ixraren.tvsports.common.utils.SizeUtil;
import com.ixraren.tvsports.common.utils.TimeUtils;
import com.ixraren.tvsports.common.utils.TvSportsUtils;
import com.ixraren.tvsports.database.GamesDatabaseHelper;
import com.ixraren.tvsports.factory.UserInfoFactory;
import com.ixraren.tvsports.fragment.StatusBarFragment;
import com.ixraren.tvsports.cinema.BuyVipJumpAction;
import com.ixraren.tvsports.manager.RealTimeDataManager;
import com.ixraren.tvsports.model.DataAnalysisInfo;
import com.ixraren.tvsports.model.EntranceWritingAndRouteResult;
import com.ixraren.tvsports.model.GameDetailBean;
import com.ixraren.tvsports.model.passport.UserInfo;
import com.ixraren.tvsports.model.refresh.RealTimeBean;
import com.ixraren.tvsports.model.schedule.GameItem;
import com.ixraren.tvsports.sender.BaseCallback;
import com.ixraren.tvsports.sender.ErrorResponseModel;
import com.ixraren.tvsports.sender.TvSportsSenderProvider;
import com.ixraren.tvsports.statistics.ClickStatistics;
import com.ixraren.tvsports.statistics.KeyStatistics;
import com.ixraren.tvsports.view.AsyncImageView;
import com.ixraren.tvsports.view.CurrentReportView;
import com.ixraren.tvsports.view.ErrorDialog;
import com.ixraren.tvsports.view.SaveFocusedLayout;
import com.ixraren.tvsports.widget.tvrecycleview.BaseLinearLayoutManager;
import com.sn.ott.cinema.databean.MatchingListBean;
import com.sn.ott.cinema.hall.CinemaHall;
import com.sn.ott.cinema.hall.LiveParamMap;
import com.sn.ott.cinema.hall.OnHallListener;
import com.sn.ott.cinema.model.CinemaProgram;
import com.sn.ott.support.utils.It;
import com.sn.ott.support.utils.They;

import io.reactivex.Single;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleSource;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileDescriptor;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DetailFragment extends DetailPageFragment implements View.OnClickListener, View.OnFocusChangeListener, PlayStateLayout.PlayInfoListener {
    /**
     * Tag for AppLogger calls, also used as the RealTimeDataManager name; it holds the runtime
     * simple class name, so a subclass logs under its own name.
     */
    private final String logTag = getClass().getSimpleName();
    /**
     * Read from the "page_from" intent extra in loadDetail; while null, analytics report
     * FROME_TYPE.EXCEPTION with an origin time of -1.
     */
    private BipDetailKeyLog.FROME_TYPE fromType;
    /**
     * Read from the "origin_time" extra, with -1 when absent, and passed along with fromType in
     * every detail action and button log.
     */
    private long originTime;
    /**
     * Must be set through setStatusListener before data arrives: updateMatchStatus and the
     * real-time callback call it without a null check.
     */
    private StatusListener statusListener;
    /**
     * Status worked out from stream times when the match is fetched or restored from cache, and
     * overridden by the server's matchStatus only when the times say "2"; "-1" until the first
     * fetch.
     */
    private String cachedMatchStatus = "-1";
    /**
     * The status the page currently shows. "-1" means not yet known: updateMatchStatus then skips
     * the pause/resume analytics pair, and onWindowVisible sends nothing.
     */
    private String matchStatus = "-1";

    /**
     * Last status seen for each live, by index, in the polling handler; a slot is appended the
     * first time an index is seen and overwritten when the status changes.
     */
    private List<Integer> liveStates = new ArrayList<>();
    /**
     * True while this page is the pager's selected page. It gates the polling chain, highlight
     * playback, the play-state overlay and full screen.
     */
    private boolean pageSelected = true;

    private boolean pendingLiveStart = false;
    private boolean reloadRequested = false;
    /**
     * Set at the end of applyCompetition; while false, onNetworkConnected retries the server
     * fetch.
     */
    private boolean dataLoaded = false;
    /**
     * True until the first onResume, which skips the VIP and user change checks and the
     * default-focus request.
     */
    private boolean initialResume = true;
    private boolean playOnReconnect = false;
    private boolean showGuide = true;
    private boolean autoPlayEnabled = true;
    private long lastClickTime = 0L;
    /**
     * True between onResume and onPause; updateMatchStatus brackets a status change with
     * pause/resume analytics only while this is set.
     */
    private boolean pageResumed;
    private boolean fullscreen;
    /**
     * When set, the next selected onResume calls updatePayState and clears it.
     */
    private boolean pendingPayRefresh = false;
    /**
     * Snapshot of the user's VIP flags taken in initViews and refreshed by checkVipChanged, which
     * compares new values against it to detect a VIP change for the same user.
     */
    private boolean wasSportVip;
    private boolean wasSportVipFlag;
    private boolean wasSuperVip;
    /**
     * Set by onSwitchParallelGame when the player switched to a section that is not among the
     * current lives; loadParallelGame then refetches the match after full screen ends and clears
     * it.
     */
    private boolean switchingParallel = false;
    /**
     * Index reported by the player's parallel-game switch; refreshLiveList clamps it to 0 when it
     * is past the end of the fetched lives.
     */
    private int parallelIndex = -1;
    /**
     * Section, match and cid the player switched to, kept until loadParallelGame fetches that
     * match.
     */
    private VideoInfo pendingSwitchInfo;
    /**
     * The host activity, cast in onAttach; it receives the free space below the watched view from
     * observeLayout.
     */
    private DetailDataListener focusScroller;
    /**
     * Set in onCreateView; it lets onNetworkConnected run handleVideoState after a late load.
     */
    private boolean pageSelectedFlag;
    /**
     * Last clicked view (or homeContent while full screen). onResume, onPageSelected and
     * full-screen exit give focus back to it.
     */
    private View currentFocusView;
    /**
     * Player created in initViews inside homeContent; it is moved between homeContent and
     * floatContent as the page is selected or left.
     */
    private CinemaHall cinemaHall;
    private RelativeLayout liveStatusOne;
    private RelativeLayout liveStatusTwo;
    private RelativeLayout liveStatusMore;
    private LinearLayout fullscreenButton;
    private LinearLayout scheduleButton;
    private ImageView scheduleIcon;
    private TextView scheduleText;
    private LinearLayout dataButton;
    private AsyncImageView buyButton;
    /**
     * Its selected position is -1 while no live is chosen. The poll, the real-time callback and
     * handleVideoState branch on that value, and checkLiveValidity indexes lives with it.
     */
    private LiveListNewAdapter liveListAdapter;
    private VideoInfo videoInfo;
    private GameDetailBean.GameInfo gameInfo;
    private GameDetailBean.MatchData matchData;
    private boolean subscribed;
    private String matchPhaseName;
    private BipDetailKeyLog.VIDEO_TYPE_ENM videoType;
    private String matchId;
    private UserInfo currentUser;
    /**
     * Overlay added over the player in homeContent; setRealState passes it a numeric state.
     */
    private PlayStateLayout playStateLayout;
    /**
     * Child fragment holding scores and its own fullscreen, data and buy views, found or added by
     * initCompetitionFragment.
     */
    private CompetitionInfoFragment competitionFragment;
    private TextView titleView;
    private ViewGroup rootGroup;
    private StatusBarFragment statusBarFragment;
    private DetailActivity detailActivity;
    /**
     * Activity-level container for the player while this page is selected; floatContent takes the
     * player when it is not.
     */
    private FrameLayout homeContent;
    private FrameLayout floatContent;
    private RelativeLayout livesListLayout;
    private RelativeLayout operationLayout;
    private boolean pageTransferred;
    private boolean needRecheckLive = false;
    private String analysisMatchId;
    private MatchDataPopup analysisPopup;
    private LiveListPopup liveListPopup;
    private ImageView liveingIconOne;
    private ImageView liveingIconTwo;
    private TextView liveStatusTextOne;
    private TextView liveStatusTextTwo;
    private ImageView livePayIconOne;
    private ImageView livePayIconTwo;
    private TextView liveNameOne;
    private TextView liveNameTwo;
    private LinearLayout liveStatusOneContent;
    private LinearLayout liveStatusTwoContent;
    /**
     * Created in onViewCreated; applyCompetition registers the match with it, and onDestroy
     * releases it.
     */
    private RealTimeDataManager realTimeManager;
    private boolean needsRefresh;
    private long enterTime;
    /**
     * Display height in pixels, used by observeLayout to measure the space below a view.
     */
    private int screenHeight = 0;
    /**
     * True only during the toggleFullscreenPlay call made by the 10010 event.
     */
    private boolean autoFullscreen = false;
    /**
     * Live shown as current in the commentary slots. Its isPlaying flag is cleared by
     * setCurrentLive and the 10000 event, and set once the player reports the live ready.
     */
    private GameDetailBean.Live playingLive;
    /**
     * Server clock in milliseconds at the last time sync, and 0 while no sync has succeeded.
     */
    private long serverTimeBase = 0L;
    /**
     * elapsedRealtime reading taken together with serverTimeBase, so the difference gives the time
     * passed since the sync.
     */
    private long localTimeBase = 0L;
    /**
     * Set when the match is known to be finished and passed to statusListener as its second
     * argument.
     */
    private boolean matchFinished;
    /**
     * Kept only when the entrance response has both a non-empty route and copywriting.
     */
    private EntranceWritingAndRouteResult entranceResult;
    /**
     * Highlight being played, and its index in gameInfo.currentReport. The index is moved by
     * nextHighlight and playHighlight, and onReady reads it to select the matching row.
     */
    private GameDetailBean.HighlightVideo currentHighlight;
    private int highlightIndex = -1;
    private boolean activityResultSet = false;
    /**
     * Ids reported in analytics, filled lazily from gameInfo and otherwise from the intent extras,
     * then kept for later events.
     */
    private String sdspMatchId;
    private String sectionId;
    /**
     * While true, automatic live switches show no toast. It is set when the page opens, recomputed
     * after loading, and cleared at the end of a selected onResume.
     */
    private boolean firstResume;

    /**
     * Average score data from the last analysis response, handed to MatchDataPopup.
     */
    public List<DataAnalysisInfo.AverageScoreData> averageScore;

    protected boolean destroyed;

    private PopupWindow toastPopup;
    /**
     * Lets checkVodValidity start highlights when the page is not selected; onResume on an
     * unselected page reruns handleVideoState when it is set.
     */
    public boolean vodPending;

    private CurrentReportView reportView;

    // 定时轮询解说流状态
    private Handler refreshHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // Only message code 1000 is handled; startRefresh posts it at once and scheduleRefresh
            // after a delay. A pass that finds lives reschedules itself, so polling continues
            // until stopRefresh clears the queue, and stops by itself when the game has no lives.
            if (message.what == 1000) {
                AppLogger.d("zhangsan", "轮询解说流状态");
                // Poll interval in seconds, from matchData.realData.requestSecond and otherwise 5;
                // for "30" the next pass runs 30 s later. Integer.valueOf throws on non-numeric
                // text.
                int requestSecond = matchData != null && matchData.realData != null
                        && !TextUtils.isEmpty(matchData.realData.requestSecond)
                        ? Integer.valueOf(matchData.realData.requestSecond).intValue() : 5;
                // Lives are compared by list index, so the stored statuses stay valid only while
                // the list keeps its order.
                if (gameInfo != null && gameInfo.lives != null && gameInfo.lives.size() != 0) {
                    for (int i = 0; i < gameInfo.lives.size(); i++) {
                        int liveStatus = LiveStatusUtil.getLiveStatus(gameInfo.lives.get(i).startTime,
                                gameInfo.lives.get(i).endTime);
                        // The first pass only records each live's status; changes are acted on
                        // from the next pass on. For example, live 0 stored as 11 and now 12 is
                        // overwritten with 12 and then handled below.
                        if (liveStates.size() <= i) {
                            liveStates.add(Integer.valueOf(liveStatus));
                        } else if (liveStatus != liveStates.get(i).intValue()) {
                            liveStates.set(i, liveStatus);
                            // With nothing selected (-1), the first live that turns 12 is
                            // auto-selected and played and the loop stops, so later lives are not
                            // compared on this pass.
                            if (liveListAdapter.getSelectedPosition() == -1) {
                                if (liveStatus == 12) {
                                    autoSelectLive(i);
                                    reportPlayLive("51000113");
                                    if (pendingLiveStart) {
                                        pendingLiveStart = false;
                                    }
                                    break;
                                }
                            } else if (liveListAdapter.getSelectedPosition() == i) {
                                switch (liveStatus) {
                                    case 12:
                                        setVideoInfoFromLive(gameInfo.lives.get(i));
                                        checkLiveValidity();
                                        reportPlayLive("51000113");
                                        break;
                                    case 13:
                                        if (liveingIconOne.getVisibility() == View.VISIBLE) {
                                            liveingIconOne.setVisibility(View.GONE);
                                            liveStatusTextOne.setText("已结束");
                                        } else if (liveingIconTwo.getVisibility() == View.VISIBLE) {
                                            liveStatusTextTwo.setText("已结束");
                                            liveingIconTwo.setVisibility(View.GONE);
                                        }
                                        reportPlayLive("51000114");
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                    }
                    // The overall state comes from the earliest start and latest end across all
                    // lives. Only two moves apply it: "0" to "1" and "1" to "2", and only for type
                    // "2" games or when the server gave no matchStatus.
                    String liveState = computeLiveState(earliestStart(gameInfo.lives), latestEnd(gameInfo.lives));
                    if (TextUtils.equals(matchStatus, "0") && liveState.equals("1")) {
                        if ("2".equals(gameInfo.type) || matchData == null
                                || TextUtils.isEmpty(matchData.matchStatus)) {
                            updateMatchStatus("1");
                        }
                        // For againstStatus "1", going live widens the fullscreen (252) and buy
                        // (558) buttons, sets an 18 px buy margin and hides the schedule and data
                        // buttons, the same layout applyCompetition uses once the match is past
                        // "0".
                        if (TextUtils.equals(gameInfo.againstStatus, "1")) {
                            competitionFragment.setLiveStatusOngoing();
                            fullscreenButton.getLayoutParams().width = SizeUtil.getInstance(getActivity()).scale(252);
                            buyButton.getLayoutParams().width = SizeUtil.getInstance(getActivity()).scale(558);
                            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) buyButton.getLayoutParams();
                            lp.leftMargin = SizeUtil.getInstance(getActivity()).scale(18);
                            buyButton.setLayoutParams(lp);
                            scheduleButton.setVisibility(View.GONE);
                            dataButton.setVisibility(View.GONE);
                        }
                    } else if (TextUtils.equals(matchStatus, "1") && TextUtils.equals(liveState, "2")) {
                        if ("2".equals(gameInfo.type) || matchData == null
                                || TextUtils.isEmpty(matchData.matchStatus)) {
                            updateMatchStatus("2");
                        }
                        if (TextUtils.equals(gameInfo.againstStatus, "1")) {
                            competitionFragment.setLiveStatusEnded();
                        }
                    }
                    // The adapter is redrawn on every pass that has lives, whether or not a status
                    // changed.
                    liveListAdapter.notifyDataSetChanged();
                    scheduleRefresh(requestSecond);
                    return false;
                }
            }
            return false;
        }
    });

    /**
     * Handles pushes from RealTimeDataManager, registered in applyCompetition only for sports
     * matches. It copies scores into gameInfo and advances matchStatus when the pushed status
     * moves it forward.
     */
    RealTimeDataManager.Callback realTimeCallback = new RealTimeDataManager.Callback() {
        @Override
        public void onRealTimeData(RealTimeDataManager.Subscription subscription, RealTimeBean bean) {
            // Only the first entry of the pushed list is used; empty or null lists are ignored.
            if (bean != null && bean.getList() != null && bean.getList().size() > 0 && bean.getList().get(0) != null) {
                RealTimeBean.RealTime realTime = bean.getList().get(0);
                String status = realTime.getStatus();
                // Any pushed status that differs from matchData.matchStatus is passed to
                // statusListener, along with the current matchFinished value.
                if (!TextUtils.isEmpty(status) && matchData != null
                        && !TextUtils.equals(matchData.matchStatus, status)) {
                    statusListener.onStatusChanged(status, matchFinished);
                }
                // Scores go straight into gameInfo's team info. gameInfo is non-null here because
                // registration happens only in applyCompetition, after gameInfo was checked.
                gameInfo.getTeamInfo().getHomeTeam().score = realTime.getHomeTeamScore();
                gameInfo.getTeamInfo().getGuestTeam().score = realTime.getGuestTeamScore();
                // Same moves as the polling handler: "0" to "1" reloads the analysis and, with no
                // live selected, shows play state 3. "1" to "2" reloads the analysis and, with no
                // live selected, plays highlights when there are any, else shows state 2.
                if ("0".equals(matchStatus) && "1".equals(status)) {
                    updateMatchStatus("1");
                    loadDataAnalysis(false, 0, "0");
                    if (liveListAdapter.getSelectedPosition() == -1) {
                        setRealState(3);
                    }
                }
                if ("1".equals(matchStatus) && "2".equals(status)) {
                    updateMatchStatus("2");
                    loadDataAnalysis(false, 0, "0");
                    if (liveListAdapter.getSelectedPosition() == -1) {
                        if (gameInfo.currentReport != null && gameInfo.currentReport.size() > 0) {
                            checkVodValidity();
                        } else {
                            setRealState(2);
                        }
                    }
                }
                // The competition fragment gets every push, including ones with no status change.
                competitionFragment.updateRealTime(realTime);
            }
        }
    };

    /**
     * Shows a non-focusable popup naming the commentators of a live that was switched to
     * automatically, and dismisses it three seconds later.
     */
    private void showCommentatorToast(List<GameDetailBean.commentatorItem> commentators) {
        StringBuffer names = new StringBuffer();
        for (int i = 0; i < commentators.size(); i++) {
            names.append(commentators.get(i).name);
            if (i < commentators.size() - 1) {
                names.append("\u3000");
            }
        }
        String allNames = names.toString();
        // Names are joined by the ideographic space U+3000 and cut to nine characters plus "...";
        // a twelve-character joined string keeps its first nine.
        String shownNames = allNames.length() > 9 ? allNames.substring(0, 9) + "..." : allNames;
        StringBuffer message = new StringBuffer().append("节目 【").append(shownNames)
                .append("】 已经开始播放");
        View view = LayoutInflater.from(getContext()).inflate(R.layout.detail_toast, null);
        SizeUtil.getInstance(getContext()).resetViewSize(view);
        ((TextView) view.findViewById(R.id.toast_text)).setText(message.toString());
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT; focusable false keeps D-pad focus on the
        // page while the popup shows.
        toastPopup = new PopupWindow(view, -1, -2, false);
        toastPopup.setBackgroundDrawable(new ColorDrawable(0));
        toastPopup.setOutsideTouchable(false);
        toastPopup.setTouchable(false);
        toastPopup.setFocusable(false);
        // 80 is Gravity.BOTTOM, so the popup sits at the bottom of the decor view, offset
        // vertically by a scaled -29.
        toastPopup.showAtLocation(getActivity().getWindow().getDecorView(), 80, 0, SizeUtil.getInstance(getContext()).scaleHeight(-29));
        // Dismissal runs on the main thread after a 3 s delay; onDestroy also dismisses the popup
        // if it is still showing.
        io.reactivex.Observable.just("killself").delay(3L, TimeUnit.SECONDS).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(s -> {
            toastPopup.dismiss();
        });
    }

    /**
     * Sets the view that gets focus back on resume, page selection and full-screen exit.
     */
    public void setFocusView(View view) {
        this.currentFocusView = view;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // resetViewSize rescales the inflated layout for this screen before any later code reads
        // its sizes.
        View view = inflater.inflate(R.layout.fragment_detail_layout, container, false);
        SizeUtil.getInstance(getActivity()).resetViewSize(view);
        // Registered here and unregistered in onDestroy; the Event method receives IndexHolder
        // posts on the main thread.
        EventBus.getDefault().register(this);
        rootGroup = (ViewGroup) view;
        pageSelectedFlag = true;
        firstResume = true;
        // Baseline for checkUserChanged, so a login or logout during the page's life is detected
        // on a later resume.
        currentUser = UserInfoManager.getInstance().getUserInfo();

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The host must be a DetailActivity: the status bar fragment, the pager and shared
        // analysis data are read from it.
        detailActivity = (DetailActivity) getActivity();
        enterTime = System.currentTimeMillis();
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        // initViews needs the activity's home_content and float_content views and a non-null
        // listener, since it calls listener.onHallChanged without a check; onAttach must already
        // have run with a PageCallback host.
        initViews(view);
        onViewInit();
        initCompetitionFragment();
        bindFocusListeners();

        // Created before the detail load so applyCompetition can register with it.
        realTimeManager = new RealTimeDataManager(logTag);
        // Runs alongside the detail load; until it answers, server time falls back to
        // AppCache.getNowMillis.
        syncNtpTime();
        // The detail load is chained behind this request: both the success and the failure path
        // call loadDetail, so match data waits for the entrance copy.
        TvSportsSenderProvider.getSender().getEntranceCopywritingAndRoute(new BaseCallback() {
            @Override
            public void onSuccess(Object data) {
                onEntranceLoaded((EntranceWritingAndRouteResult) data);
            }

            public void onEntranceLoaded(EntranceWritingAndRouteResult result) {
                super.onSuccess(result);
                if (result != null) {
                    if (result.responseData != null) {
                        if (result.responseData.data != null) {
                            // A response missing either the route or the copywriting leaves
                            // entranceResult null, but loading goes on.
                            if (!TextUtils.isEmpty(result.responseData.data.route) && !TextUtils.isEmpty(result.responseData.data.copywriting)) {
                                entranceResult = result;
                            }
                        }
                    }
                }
                // savedInstanceState is captured from onViewCreated, so a saved VideoInfo is still
                // tried first even though this runs later.
                loadDetail(savedInstanceState);

            }

            @Override
            public void onFail(ErrorResponseModel error) {
                super.onFail(error);
                loadDetail(savedInstanceState);
            }
        });

        // Free-ad and pay-source preferences are reset on each entry to the page.
        FreeAdPrefs.getInstance(getActivity()).clearFreeAd();
        FreeAdPrefs.getInstance(getActivity()).resetQrFrom();
        FreeAdPrefs.getInstance(getActivity()).clearQrSource();
        FreeAdPrefs.getInstance(getActivity()).clearPaySource();
    }

    /**
     * Fetches server time and records it with an elapsedRealtime reading, so getServerTimeMillis
     * can extrapolate without depending on the device clock.
     */
    public void syncNtpTime() {
        TvSportsSenderProvider.getSender().sendGetNTPTime(new BaseCallback() {
            @Override
            public void onSuccess(Object time) {
                handleNtpTime((String) time);
            }

            public void handleNtpTime(String time) {
                super.onSuccess(time);
                try {
                    // The answer is read as seconds, possibly fractional, and turned into
                    // milliseconds.
                    long currentTime = (long) (Double.parseDouble(time) * 1000);
                    // Pads the value to 13 digits: a 12-digit 123456789012 becomes 1234567890120,
                    // a 13-digit value is unchanged, and a longer one gives a fractional power
                    // cast to 0, which leaves the clock unsynced.
                    serverTimeBase = currentTime * (long) Math.pow(10, 13 - String.valueOf(currentTime).length());
                    localTimeBase = SystemClock.elapsedRealtime();
                } catch (Exception e) {
                    // A parse failure is only logged, so the previous base stays in use.
                    AppLogger.d(e.toString());
                }
            }

            @Override
            public void onFail(ErrorResponseModel error) {
                super.onFail(error);
            }
        });
    }

    /**
     * 已同步服务器时间时按服务器时间推算当前时间，否则使用本地时间
     */
    public long getServerTimeMillis() {
        // For example, a base of 1000000 recorded when elapsedRealtime read 500, read again at
        // 2500, gives 1002000.
        return serverTimeBase > 0 ? serverTimeBase + SystemClock.elapsedRealtime() - localTimeBase : AppCache.getNowMillis();
    }

    public void loadDetail(Bundle savedInstanceState) {
        // The entrance copy's answer starts this, and it can come after the page was left.
        if (getActivity() == null) {
            return;
        }
        // The 50 ms delay and the main-thread hop run the UI steps below on the main thread after
        // the source chain finishes.
        loadVideoInfo(savedInstanceState).delay(50L, TimeUnit.MILLISECONDS).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            @Override
            public void accept(Object o) {
                onLoaded((Boolean) o);
            }

            public void onLoaded(Boolean success) {
                AppLogger.i(logTag, "videoInfo: " + String.valueOf(videoInfo));
                if (getActivity() != null) {
                    // A failed load swaps in VideoInfo.empty(), so later code still has a non-null
                    // videoInfo.
                    if (!success) {
                        videoInfo = VideoInfo.empty();
                    }
                    Intent intent = getActivity().getIntent();
                    // The entry source and origin time are read only after loading, just before
                    // the enter-detail log that uses them.
                    fromType = (BipDetailKeyLog.FROME_TYPE) intent.getSerializableExtra("page_from");
                    originTime = intent.getLongExtra("origin_time", -1L);
                    logDetailAction(BipDetailKeyLog.DETAIL_DATA_ACTION.ENTER_DETAIL);
                    // firstResume is true only when some live is currently 12 and has a cid; that
                    // keeps the toast off when that live is selected automatically.
                    if (listener != null && success) {
                        listener.onGameChanged(gameInfo, matchData);
                        updateHighlights(gameInfo);
                        if (hasPlayableLive(gameInfo.lives)) {
                            firstResume = true;
                        } else {
                            firstResume = false;
                        }
                    }
                    // handleVideoState chooses what plays. onWindowVisible(true) then reports page
                    // resume, which is possible now that matchStatus is no longer "-1".
                    handleVideoState();
                    onWindowVisible(true);
                    onPlayerReady();
                    if (gameInfo != null) {
                        // A non-against game (againstStatus "0") with no lives, or with all lives
                        // over, whose server status is missing or "2", has no live list or
                        // operation row. The report list then moves up to a scaled 538 top margin.
                        if (TextUtils.equals(gameInfo.againstStatus, "0") && (gameInfo.lives == null || (gameInfo.lives != null && TextUtils.equals(computeLiveState(earliestStart(gameInfo.lives), latestEnd(gameInfo.lives)), "2")))) {
                            if (matchData == null || (matchData != null && TextUtils.isEmpty(matchData.matchStatus)) || (matchData != null && !TextUtils.isEmpty(matchData.matchStatus) && TextUtils.equals("2", matchData.matchStatus))) {
                                livesListLayout.setVisibility(View.GONE);
                                operationLayout.setVisibility(View.GONE);
                                if (reportView.getVisibility() == View.VISIBLE){
                                    RelativeLayout.LayoutParams reportLp = (RelativeLayout.LayoutParams) reportView.getLayoutParams();
                                    reportLp.topMargin = SizeUtil.getInstance(getActivity()).scale(538);
                                    reportLp.setMargins(reportLp.leftMargin,SizeUtil.getInstance(getActivity()).scale(538),reportLp.rightMargin,reportLp.bottomMargin);
                                    reportView.setLayoutParams(reportLp);
                                }
                            }
                        }
                    }
                    // Called after loading because requestDefaultFocus reads gameInfo when
                    // matchStatus is "2".
                    requestDefaultFocus();
                }
            }
        });
    }

    /**
     * Adds a global-layout listener that, once gameInfo is loaded and the view has a positive
     * height with space left below it, reports that space to focusScroller and removes itself.
     * Until then it fires on every layout pass.
     */
    public void observeLayout(View observeView) {
        ViewTreeObserver vto = observeView.getViewTreeObserver();

        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                if (gameInfo != null) {
                    // Space below the view in pixels; with screenHeight 1080 and a view bottom of
                    // 900 it is 180.
                    int bottom = screenHeight - observeView.getBottom();
                    if (bottom > 0 && observeView.getHeight() > 0) {
                        // The second argument differs by view: 100 for the report list, 30 for the
                        // player container, 120 for others such as the operation row.
                        if (observeView == reportView) {
                            focusScroller.onBottomSpaceChanged(bottom, 100);
                        } else if (observeView == homeContent) {
                            focusScroller.onBottomSpaceChanged(bottom, 30);
                        } else {
                            focusScroller.onBottomSpaceChanged(bottom, 120);
                        }

                        ViewTreeObserver obsv = observeView.getViewTreeObserver();
                        obsv.removeGlobalOnLayoutListener(this);
                    }
                }
            }
        });

    }

    /**
     * Tries the three sources in turn: saved state, the intent's parcel, then the server. A later
     * step runs only when the previous one emitted false. When an earlier step finds a VideoInfo,
     * no fetch happens and gameInfo keeps its current value.
     */
    private Single<Boolean> loadVideoInfo(Bundle savedInstanceState) {
        return loadVideoInfoFromBundle(savedInstanceState).flatMap(new Function<Boolean, SingleSource<Boolean>>() {
            @Override
            public SingleSource<Boolean> apply(Boolean success) {
                return success.booleanValue() ? Single.just(success) : loadVideoInfoFromIntent();
            }
        }).flatMap(new Function<Boolean, SingleSource<Boolean>>() {
            @Override
            public SingleSource<Boolean> apply(Boolean success) {
                return success.booleanValue() ? Single.just(success) : loadVideoInfoFromIntent2();
            }
        });
    }

    /**
     * Reads the section_id, sdspmatch_id and live_id extras and fetches the match from the server,
     * falling back to the local cache.
     */
    private Single<Boolean> loadVideoInfoFromIntent2() {
        Intent intent = getActivity().getIntent();
        String sectionId = intent.getStringExtra("section_id");
        String sdpMatchId = intent.getStringExtra("sdspmatch_id");
        String liveId = intent.getStringExtra("live_id");
        return fetchCompetition(sectionId, sdpMatchId, liveId);
    }

    private boolean isSecondEnter = false;

    /**
     * Fetches analysis data for analysisMatchId and optionally shows MatchDataPopup on the tab
     * given by type. The id is set only at the end of applyCompetition, and its check comes first,
     * so gameInfo is not read before a successful apply.
     */
    public void loadDataAnalysis(final boolean isShowPopup, final int type, final String analytics) {
        if (analysisMatchId == null || analysisMatchId.isEmpty() || "2".equals(gameInfo.type)) {
            if (isShowPopup) {
                TvSportsUtils.showTipMessage(getActivity(),"暂无本节目相关数据", 0);
            }
            return;
        }
        // Type "2" games and calls made before any apply return early; only popup requests show
        // the no-data tip.
        TvSportsSenderProvider.getSender().getDataAnalysisInfo(new BaseCallback(){
            @Override
            public void onSuccess(Object data) {
                handleDataAnalysis((DataAnalysisInfo) data);
            }

            public void handleDataAnalysis(DataAnalysisInfo dataAnalysisInfo) {
                // Success needs retCode "0" and a live activity. Confrontation, rank and current
                // scores are stored on the activity, the average score on this fragment.
                if (dataAnalysisInfo != null && "0".equals(dataAnalysisInfo.getRetCode()) && getActivity()!= null) {
                    Log.i("lisi----", dataAnalysisInfo.getData().toString());
                    detailActivity.confrontationInfo = dataAnalysisInfo.getData().getPkData();
                    detailActivity.rankInfo = dataAnalysisInfo.getData().getRankData();
                    averageScore = dataAnalysisInfo.getData().getAverageScoreData();
                    detailActivity.currentScoreList = dataAnalysisInfo.getData().getCurrentScoreData();

                    // Background refreshes (isShowPopup false) only update the stored data.
                    if(isShowPopup){
                        FrameLayout popupFrame = (FrameLayout) getActivity().findViewById(R.id.detail_layout);
                        analysisPopup = new MatchDataPopup(getContext(), detailActivity.confrontationInfo, detailActivity.rankInfo, detailActivity.currentScoreList,averageScore,matchStatus);
                        analysisPopup.setData(matchStatus, gameInfo.getTeamInfo(), dataAnalysisInfo.getData(), analytics, analysisMatchId,DetailFragment.this);
                        analysisPopup.showAtTab(popupFrame, type);
                    }
                } else {
                    Log.e(logTag, "getDataAnalysisInfo:数据获取错误" );
                    if (isShowPopup && getActivity() != null) {
                        TvSportsUtils.showTipMessage(getActivity(),"暂无本节目相关数据", 0);
                    }

                }
            }

            @Override
            public void onFail(ErrorResponseModel error) {
                // On a failed request a popup request still opens the popup, built from the data
                // stored earlier, with null analysis data.
                Log.i("lisi--", "error = " + error.getMessage());
                super.onFail(error);
                if(isShowPopup && getActivity() != null){
                    FrameLayout popupFrame = (FrameLayout) getActivity().findViewById(R.id.detail_layout);
                    analysisPopup = new MatchDataPopup(getContext(), detailActivity.confrontationInfo, detailActivity.rankInfo, detailActivity.currentScoreList, averageScore,matchStatus);
                    analysisPopup.setData(matchStatus, gameInfo.getTeamInfo(), null, analytics, analysisMatchId,DetailFragment.this);
                    analysisPopup.showAtTab(popupFrame, type);
                }
            }
        },analysisMatchId);

    }

    /**
     * Stores the fetched bean in shared preferences as Base64 Java serialization under the key
     * sdspmatch_id + "competitionItemBean". Any failure, including a non-serializable bean, is
     * swallowed, so no cache is written.
     */
    private void saveCompetitionCache(CompetitionItemBean itemBean, String sdspmatch_id) {
        ByteArrayOutputStream baos = null;
        ObjectOutputStream oos = null;
        try {
            baos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            oos.writeObject(itemBean);
            // Base64.DEFAULT inserts line breaks; restoreCompetitionCache decodes with the same
            // flag.
            String competitionItemBean = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
            SharedPreferencesUtils.getInstance(CommonApplication.mContext).put(sdspmatch_id + "competitionItemBean", (Object) competitionItemBean);
        } catch (Exception e) {
        } finally {
            try {
                if (baos != null)
                    baos.close();
                if (oos != null)
                    oos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Rebuilds the match from the cached bean when the server fetch fails or returns a non-zero
     * retCode. It then follows the same checks and status derivation as the online path and ends
     * in applyCompetition.
     */
    private void restoreCompetitionCache(SingleEmitter<Boolean> emitter, String sectionId, String sdspmatch_id, String live_id) {
        CompetitionItemBean itemBean = new CompetitionItemBean();
        String base64CompetitionItemBean = SharedPreferencesUtils.getInstance(CommonApplication.mContext).getString(sdspmatch_id + "competitionItemBean");
        // No cache entry ends the load as failed.
        if (base64CompetitionItemBean == null) {
            onFetchFailed(itemBean, emitter, sectionId, sdspmatch_id);
            return;
        }
        // Decoding and deserialisation errors fall to the catch below and end the load as failed.
        byte[] base64Bytes = Base64.decode(base64CompetitionItemBean, Base64.DEFAULT);
        ByteArrayInputStream bais = new ByteArrayInputStream(base64Bytes);
        ObjectInputStream ois = null;
        try {
            ois = new ObjectInputStream(bais);
            itemBean = (CompetitionItemBean) ois.readObject();
            gameInfo = itemBean.getGameInfo();
            matchData = itemBean.getMatchData();
            // A cached bean without game info ends the load as failed and shows the missing-data
            // error.
            if (gameInfo == null) {
                AppLogger.d("详情页接口获取数据为空：" + itemBean.toString());
                emitter.onSuccess(false);
                if (listener != null) {
                    listener.onDataRefresh();
                }
                reportMissingData(sectionId, sdspmatch_id);
                return;
            }
            if (matchData != null && TextUtils.isEmpty(matchData.matchStatus)) {
                AppLogger.d(logTag, "详情页接口获取数据异常：" + itemBean.toString());
            }
            // Time-based status first. If the times say "2" but the server recorded a status, the
            // server's wins: all lives over while matchStatus is "1" gives "1".
            cachedMatchStatus = computeLiveState(earliestStart(gameInfo.lives), latestEnd(gameInfo.lives));

            if (TextUtils.equals("2", cachedMatchStatus) && matchData != null && !TextUtils.isEmpty(matchData.matchStatus)) {
                cachedMatchStatus = matchData.matchStatus;
            }

            applyCompetition(itemBean, emitter, sectionId, sdspmatch_id, live_id);
        } catch (Exception e) {
            onFetchFailed(itemBean, emitter, sectionId, sdspmatch_id);
        } finally {
            try {
                if (bais != null)
                    bais.close();
                if (ois != null)
                    ois.close();
            } catch (IOException e) {
                onFetchFailed(itemBean, emitter, sectionId, sdspmatch_id);
            }
        }
    }

    /**
     * Drops the cached bean for this match; the fetch path calls it whenever the fresh status is
     * not "1".
     */
    public void clearCompetitionCache(String sdspmatch_id) {
        SharedPreferencesUtils.getInstance(getContext()).remove(sdspmatch_id + "competitionItemBean");
    }

    /**
     * Wraps the server request in a Single that emits true once applyCompetition has applied the
     * data and false on any failure. A bad or failed response falls back to
     * restoreCompetitionCache. The fields gameInfo and matchData are written as a side effect.
     */
    private Single<Boolean> fetchCompetition(final String sectionId, final String sdspmatch_id, final String live_id) {
        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final SingleEmitter<Boolean> emitter) {
                AppLogger.d(logTag, "getDataFromServer sectionId=" + sectionId + " sdapMatchId=" + sdspmatch_id);
                TvSportsSenderProvider.getSender().getCompetitionInfo(new BaseCallback() {
                    @Override
                    public void onSuccess(Object responseData) {
                        handleCompetition((CompetitionItemBean) responseData);
                    }

                    public void handleCompetition(final CompetitionItemBean itemBean) {
                        // If the activity is gone when the answer arrives, the emitter is never
                        // signalled, so subscribers receive nothing.
                        if (getActivity() != null) {
                            // Only retCode "0" counts as a good answer; anything else tries the
                            // cached copy.
                            if (itemBean != null && "0".equals(itemBean.getRetCode())) {
                                gameInfo = itemBean.getGameInfo();
                                matchData = itemBean.getMatchData();
                                // A good answer without game info fails without trying the cache.
                                if (gameInfo == null) {
                                    AppLogger.d("详情页接口获取数据为空：" + itemBean.toString());
                                    emitter.onSuccess(false);
                                    if (listener != null) {
                                        listener.onDataRefresh();
                                    }
                                    reportMissingData(sectionId, sdspmatch_id);
                                    return;
                                }
                                if (matchData != null && TextUtils.isEmpty(matchData.matchStatus)) {
                                    AppLogger.d(logTag, "详情页接口获取数据异常：" + itemBean.toString());
                                }
                                // The same derivation as the cached path: stream times first, then
                                // the server's matchStatus when the times say "2".
                                cachedMatchStatus = computeLiveState(earliestStart(gameInfo.lives), latestEnd(gameInfo.lives));
                                if (TextUtils.equals("2", cachedMatchStatus) && matchData != null && !TextUtils.isEmpty(matchData.matchStatus)) {
                                    cachedMatchStatus = matchData.matchStatus;
                                }
                                // The cache is written, on a background thread, only while the
                                // match is in progress, and cleared in every other state, so it
                                // only ever holds an in-progress snapshot.
                                if (TextUtils.equals(cachedMatchStatus, "1")) {
                                    BackgroundExecutor.execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            saveCompetitionCache(itemBean, sdspmatch_id);
                                        }
                                    });

                                } else {
                                    clearCompetitionCache(sdspmatch_id);
                                }
                                applyCompetition(itemBean, emitter, sectionId, sdspmatch_id, live_id);
                            } else {
                                restoreCompetitionCache(emitter, sectionId, sdspmatch_id, live_id);
                            }
                        }
                    }

                    @Override
                    public void onFail(ErrorResponseModel error) {
                        AppLogger.d("详情页接口获取数据异常：" + error.toString());
                        // Network failures also try the cached copy.
                        restoreCompetitionCache(emitter, sectionId, sdspmatch_id, live_id);
                    }
                }, sectionId, sdspmatch_id, CommonApplication.sVersionName);
            }
        });
    }

    /**
     * Ends a load as failed: emits false, asks the host to refresh, and shows an error dialog. It
     * shows the server's retCode and message when the bean carries a non-"0" code, and the
     * missing-data error otherwise.
     */
    private void onFetchFailed(CompetitionItemBean itemBean, SingleEmitter<Boolean> emitter, String sectionId, String sdspmatch_id) {
        emitter.onSuccess(false);
        if (listener != null) {
            listener.onDataRefresh();
        }
        if (itemBean != null && !"0".equals(itemBean.getRetCode())) {
            reportRetError(sectionId, sdspmatch_id, itemBean.getRetCode(), itemBean.getRetMsg());
        } else {
            reportMissingData(sectionId, sdspmatch_id);
        }
    }

    /**
     * Applies fetched or cached match data to the page and emits true. Both callers have already
     * checked that gameInfo is non-null. The order matters: matchStatus is settled before the
     * buttons and the live list are laid out, and videoInfo is built before the stat params read
     * its section id.
     */
    private void applyCompetition(CompetitionItemBean itemBean, SingleEmitter<Boolean> emitter, String sectionId, String sdspmatch_id, String live_id) {
        // An against game ("1") with no lives moves the operation row to a scaled 385 and the
        // report list to 538.
        if (gameInfo.lives == null && TextUtils.equals(gameInfo.againstStatus, "1")) {
            RelativeLayout.LayoutParams opLayoutParams = (RelativeLayout.LayoutParams) operationLayout.getLayoutParams();
            opLayoutParams.topMargin = SizeUtil.getInstance(getActivity()).scale(385);
            operationLayout.setLayoutParams(opLayoutParams);
            RelativeLayout.LayoutParams reportLayoutParams = (RelativeLayout.LayoutParams) reportView.getLayoutParams();
            reportLayoutParams.topMargin = SizeUtil.getInstance(getActivity()).scale(538);
            reportView.setLayoutParams(reportLayoutParams);
        }
        // Starts the 5 s polling chain only when there are lives to poll.
        if (gameInfo.lives != null && gameInfo.lives.size() > 0) {
            scheduleRefresh(5);
        }
        // Picks the view whose bottom space drives focusScroller: the report list when there are
        // highlights, the operation row while the match is not finished or for againstStatus "1",
        // and otherwise the player container.
        if (gameInfo.currentReport != null && gameInfo.currentReport.size() > 0) {
            observeLayout(reportView);
        } else if (matchData != null && !TextUtils.equals(matchData.matchStatus, "2")) {
            observeLayout(operationLayout);
        } else if (gameInfo != null && gameInfo.lives != null && !TextUtils.equals(cachedMatchStatus, "2")) {
            observeLayout(operationLayout);
        } else if (gameInfo != null && TextUtils.equals(gameInfo.againstStatus, "1")) {
            observeLayout(operationLayout);
        } else {
            observeLayout(homeContent);
        }
        // A game that cannot be turned into a GameItem fails the load even though the response was
        // good.
        GameItem gameItem = GameItem.fromGameDetail(gameInfo, matchData);
        if (gameItem == null) {
            AppLogger.d("详情页接口获取数据缺失：" + itemBean.toString());
            emitter.onSuccess(false);
            if (listener != null) {
                listener.onDataRefresh();
            }
            reportMissingData(sectionId, sdspmatch_id);
            return;
        }

        // The live_id extra, when given, overrides the cid derived from the game.
        videoInfo = VideoInfo.fromGameItem(gameItem);
        if (!TextUtils.isEmpty(live_id)) {
            videoInfo.cid = live_id;
        }
        // Sports matches (type "1" with a server status) take the server's status and subscribe to
        // real-time pushes, at requestSecond when given. Other games use the time-derived
        // cachedMatchStatus and get no push.
        if (isSportsMatch()) {
            if (TextUtils.equals(matchData.matchStatus, "2")) {
                matchFinished = true;
            }

            updateMatchStatus(matchData.matchStatus);
            competitionFragment.setMatchInfo(gameInfo, matchData);
            // Clears earlier match ids before registering, so only the current match is subscribed
            // after a parallel switch.
            realTimeManager.clearMatchIds();
            if (matchData.realData != null && !TextUtils.isEmpty(matchData.realData.requestSecond)) {
                realTimeManager.register(gameInfo.sdspMatchId, matchData.realData.requestSecond, realTimeCallback);
            } else {
                realTimeManager.register(gameInfo.sdspMatchId, realTimeCallback);
            }
        } else {
            // matchFinished is set before updateMatchStatus so statusListener receives it with the
            // "2" status.
            if (TextUtils.equals(cachedMatchStatus, "2")) {
                matchFinished = true;
            }

            updateMatchStatus(cachedMatchStatus);
            competitionFragment.setMatchInfo(gameInfo, matchData);
        }

        // Server status "0" shows the schedule button, "1" the data button; layoutButtons runs
        // before the schedule button becomes visible because it only resizes while neither button
        // is shown.
        if (matchData != null) {
            if (matchData.matchStatus != null) {
                if (TextUtils.equals("0", matchData.matchStatus)) {
                    layoutButtons(false);
                    scheduleButton.setVisibility(View.VISIBLE);
                    dataButton.setVisibility(View.GONE);
                } else if (TextUtils.equals("1", matchData.matchStatus)) {
                    scheduleButton.setVisibility(View.GONE);
                    dataButton.setVisibility(View.VISIBLE);
                }
            }
        }

        // For againstStatus "1" this overrides the layout above: past "0" the schedule and data
        // buttons are hidden and fullscreen and buy are widened; at "0" the schedule button is
        // shown.
        if (TextUtils.equals(gameInfo.againstStatus, "1")) {
            if (!TextUtils.equals(cachedMatchStatus, "0")) {
                fullscreenButton.getLayoutParams().width = SizeUtil.getInstance(getActivity()).scale(252);
                buyButton.getLayoutParams().width = SizeUtil.getInstance(getActivity()).scale(558);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) buyButton.getLayoutParams();
                lp.leftMargin = SizeUtil.getInstance(getActivity()).scale(18);
                buyButton.setLayoutParams(lp);
                scheduleButton.setVisibility(View.GONE);
                dataButton.setVisibility(View.GONE);
            } else {
                layoutButtons(false);
                scheduleButton.setVisibility(View.VISIBLE);
                dataButton.setVisibility(View.GONE);
            }
        }

        // The live list is filled after matchStatus is set, and updateBipVideoType then reads that
        // status.
        refreshLiveList();
        updateBipVideoType();

        // The adapter's click statistics carry the status as video_type and the section id.
        HashMap<String, String> dataAreaInfo = new HashMap<>();
        dataAreaInfo.put("video_type", matchStatus);
        dataAreaInfo.put("section_id", videoInfo.getSectionId());
        liveListAdapter.setStatParams(dataAreaInfo);
        if (gameInfo != null && gameInfo.memberAd != null && !TextUtils.isEmpty(gameInfo.memberAd.imgUrl)) {
            buyButton.setImageUrl(gameInfo.memberAd.imgUrl);
        }
        // The activity's current score list is replaced only when the bean has match data.
        if (itemBean.getMatchData() != null) {
            detailActivity.currentScoreList = itemBean.getMatchData().teamScoreData;
        }
        // dataLoaded is set before emitting so a reconnect during the delayed main-thread handling
        // does not start a second fetch.
        dataLoaded = true;
        emitter.onSuccess(true);
        // The analysis id is set only here, so loadDataAnalysis stays a no-op until a match has
        // been applied.
        analysisMatchId = gameInfo.sdspMatchId;
        loadDataAnalysis(false, 0, "0");

    }

    /**
     * Reuses the child fragment in competition_info_layout if the child manager already has one,
     * else adds a new one. commit is asynchronous, so the new fragment's views may not exist right
     * after this returns.
     */
    private void initCompetitionFragment() {
        competitionFragment = (CompetitionInfoFragment) getChildFragmentManager()
                .findFragmentById(R.id.competition_info_layout);
        if (competitionFragment == null) {
            competitionFragment = CompetitionInfoFragment.newInstance();
            getChildFragmentManager().beginTransaction()
                    .add(R.id.competition_info_layout, competitionFragment).commit();
        }
    }

    /**
     * Redraws the two commentary slots and the "more" button from the lives and playingLive. Slot
     * one shows playingLive unless it is the second live, and slot two always shows lives.get(1).
     * Returns early only when the fragment is neither added nor alive.
     */
    public void updateLiveList(List<GameDetailBean.Live> lives) {
        if (!isAdded() && !FragmentUtil.isAlive(this)) {
            return;
        }
        if (lives != null && !lives.isEmpty()) {
            // Slots are hidden by count: fewer than 3 lives hides "more", fewer than 2 hides slot
            // two.
            if (lives.size() < 3) {
                liveStatusMore.setVisibility(View.GONE);
            }
            if (lives.size() < 2) {
                liveStatusTwo.setVisibility(View.GONE);
            }
            if (lives.size() < 1) {
                livesListLayout.setVisibility(View.GONE);
            }
            //根据直播源数量进行布局
            if (lives.size() >= 3) {
                // Widths by count: three or more lives give 342, 342 and 160; two give 431 each;
                // one gives slot one 880 with its content and name centred.
                liveStatusOne.getLayoutParams().width = SizeUtil.getInstance(getActivity()).scale(342);
                liveStatusTwo.getLayoutParams().width = SizeUtil.getInstance(getActivity()).scale(342);
                liveStatusMore.getLayoutParams().width = SizeUtil.getInstance(getActivity()).scale(160);
            } else if (lives.size() == 2) {
                liveStatusOne.getLayoutParams().width = SizeUtil.getInstance(getActivity()).scale(431);
                liveStatusTwo.getLayoutParams().width = SizeUtil.getInstance(getActivity()).scale(431);
            } else if (lives.size() == 1) {
                liveStatusOne.getLayoutParams().width = SizeUtil.getInstance(getActivity()).scale(880);
                RelativeLayout.LayoutParams liveOnelp = (RelativeLayout.LayoutParams) liveStatusOneContent.getLayoutParams();
                liveOnelp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                liveStatusOneContent.setLayoutParams(liveOnelp);
                RelativeLayout.LayoutParams liveNamelp = (RelativeLayout.LayoutParams) liveNameOne.getLayoutParams();
                liveNamelp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                liveNameOne.setLayoutParams(liveNamelp);
            }
            //解说流数量1个以上后更新第一个解说流布局
            if (lives.size() >= 1) {
                // With nothing chosen yet, slot one shows the first live as not playing.
                if (playingLive == null) {
                    GameDetailBean.Live firstLive = lives.get(0);
                    liveStatusTextOne.setTextColor(getResources().getColorStateList(R.color.detail_report_text_color_sel));
                    liveStatusTextOne.setText(liveStatusText(firstLive));
                    liveNameOne.setText("解说:" + firstLive.commentator);
                    liveNameOne.setTextColor(getResources().getColorStateList(R.color.detail_text_color_sel));
                    liveingIconOne.setVisibility(View.GONE);
                    if (firstLive != null && !TextUtils.isEmpty(firstLive.iconUrl)) {
                        ImageLoader.load(getActivity(), firstLive.iconUrl, livePayIconOne, 0);
                        livePayIconOne.setVisibility(View.VISIBLE);
                    } else {
                        livePayIconOne.setVisibility(View.GONE);
                    }

                } else if (lives.size() >= 2 && TextUtils.equals(playingLive.cid, lives.get(1).cid)) {
                    // When the second live is current, slot one shows the live stored in its tag
                    // (the last one shown there), or the first live if the tag is empty, as not
                    // playing.
                    GameDetailBean.Live firstLive = (GameDetailBean.Live) liveStatusOne.getTag();
                    if (firstLive == null) {
                        firstLive = lives.get(0);
                    }
                    // 第2个直播源正在播放时，第1个解说流显示为未播放状态
                    liveStatusTextOne.setTextColor(getResources().getColorStateList(R.color.detail_report_text_color_sel));
                    liveStatusTextOne.setText(liveStatusText(firstLive));
                    liveNameOne.setText("解说:" + firstLive.commentator);
                    liveNameOne.setTextColor(getResources().getColorStateList(R.color.detail_text_color_sel));
                    liveingIconOne.setVisibility(View.GONE);
                    if (firstLive != null && !TextUtils.isEmpty(firstLive.iconUrl)) {
                        ImageLoader.load(getActivity(), firstLive.iconUrl, livePayIconOne, 0);
                        livePayIconOne.setVisibility(View.VISIBLE);
                    } else {
                        livePayIconOne.setVisibility(View.GONE);
                    }
                } else if (playingLive.isPlaying) {
                    //当前直播源正在播放，更新第1个解说流为正在播放
                    liveStatusOne.setTag(playingLive);
                    // A playing current live that is not the second one is stored in slot one's
                    // tag and gets the animated icon: dark while the slot has focus, yellow
                    // otherwise, matching onFocusChange.
                    if (liveStatusOne.hasFocus()) {
                        ImageLoader.load(getActivity(), R.drawable.animation_dark, liveingIconOne, 0);
                    } else {
                        ImageLoader.load(getActivity(), R.drawable.animation_yellow, liveingIconOne, 0);
                    }
                    liveingIconOne.setVisibility(View.VISIBLE);
                    liveStatusTextOne.setText("正在播放");
                    liveStatusTextOne.setTextColor(getResources().getColorStateList(R.color.detail_text_color_yellow_sel));
                    liveNameOne.setText("解说:" + playingLive.commentator);
                    liveNameOne.setTextColor(getResources().getColorStateList(R.color.detail_text_color_yellow_sel));
                    if (playingLive != null && !TextUtils.isEmpty(playingLive.iconUrl)) {
                        ImageLoader.load(getActivity(), playingLive.iconUrl, livePayIconOne, 0);
                        livePayIconOne.setVisibility(View.VISIBLE);
                    } else {
                        livePayIconOne.setVisibility(View.GONE);
                    }
                } else {
                    // A current live that is not playing still takes slot one and its tag, with
                    // its time-based status text.
                    liveStatusOne.setTag(playingLive);
                    liveingIconOne.setVisibility(View.GONE);
                    liveStatusTextOne.setText(liveStatusText(playingLive));
                    liveStatusTextOne.setTextColor(getResources().getColorStateList(R.color.detail_report_text_color_sel));
                    liveNameOne.setText("解说:" + playingLive.commentator);
                    liveNameOne.setTextColor(getResources().getColorStateList(R.color.detail_text_color_sel));
                    if (playingLive != null && !TextUtils.isEmpty(playingLive.iconUrl)) {
                        ImageLoader.load(getActivity(), playingLive.iconUrl, livePayIconOne, 0);
                        livePayIconOne.setVisibility(View.VISIBLE);
                    } else {
                        livePayIconOne.setVisibility(View.GONE);
                    }
                }
            }

            if (lives.size() >= 2) {
                // Slot two shows "playing" only when playingLive has the second live's cid and is
                // playing; otherwise it shows the second live's time-based status.
                if (playingLive != null && TextUtils.equals(playingLive.cid, lives.get(1).cid) && playingLive.isPlaying) {
                    //正在播放的直播源是第2个直播源，则更新第2个解说流正在播放
                    if (liveStatusTwo.hasFocus()) {
                        ImageLoader.load(getActivity(), R.drawable.animation_dark, liveingIconTwo, 0);
                    } else {
                        ImageLoader.load(getActivity(), R.drawable.animation_yellow, liveingIconTwo, 0);
                    }
                    liveingIconTwo.setVisibility(View.VISIBLE);
                    GameDetailBean.Live secondLive = lives.get(1);
                    liveStatusTextTwo.setText("正在播放");
                    liveStatusTextTwo.setTextColor(getResources().getColorStateList(R.color.detail_text_color_yellow_sel));
                    liveNameTwo.setText("解说:" + secondLive.commentator);
                    liveNameTwo.setTextColor(getResources().getColorStateList(R.color.detail_text_color_yellow_sel));
                } else {
                    //第2个直播源未在播放，则更新第2个解说流为未播放状态
                    liveingIconTwo.setVisibility(View.GONE);
                    GameDetailBean.Live secondLive = lives.get(1);
                    liveStatusTextTwo.setTextColor(getResources().getColorStateList(R.color.detail_report_text_color_sel));
                    liveStatusTextTwo.setText(liveStatusText(secondLive));
                    liveNameTwo.setText("解说:" + secondLive.commentator);
                    liveNameTwo.setTextColor(getResources().getColorStateList(R.color.detail_text_color_sel));
                }
                // Slot two's badge always comes from the second live, whatever its play state.
                if (lives.get(1) != null && !TextUtils.isEmpty(lives.get(1).iconUrl)) {
                    ImageLoader.load(getActivity(), lives.get(1).iconUrl, livePayIconTwo, 0);
                    livePayIconTwo.setVisibility(View.VISIBLE);
                } else {
                    livePayIconTwo.setVisibility(View.GONE);
                }
            }

        } else {
            // A null or empty list hides the whole live list block.
            livesListLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the adapter and the slots from gameInfo.lives. During a parallel switch it also
     * re-selects the switched-to index and points videoInfo at that live.
     */
    private void refreshLiveList() {
        if (gameInfo.lives == null || gameInfo.lives.isEmpty()) {
            AppLogger.d("详情页接口获取数据缺失：解说流为空");
            livesListLayout.setVisibility(View.GONE);
            return;

        }
        livesListLayout.setVisibility(View.VISIBLE);
        liveListAdapter.setLives(gameInfo.lives);
        updateLiveList(gameInfo.lives);
        // An index past the end falls back to 0: parallelIndex 3 with two lives selects live 0.
        if (switchingParallel && parallelIndex != -1) {
            if (parallelIndex > gameInfo.lives.size() - 1) {
                parallelIndex = 0;
            }
            liveListAdapter.setSelectedPosition(parallelIndex);
            liveListAdapter.notifyDataSetChanged();
            setVideoInfoFromLive(gameInfo.lives.get(parallelIndex));
        }

    }

    /**
     * Shows error 40300 when ErrorMessages.isPositiveCode rejects sectionId, and 40301 otherwise,
     * with both ids in the message.
     */
    private void reportMissingData(String sectionId, String sdspmatch_id) {
        ErrorDialog dialog = new ErrorDialog();
        if (!ErrorMessages.isPositiveCode(sectionId)
                && !ErrorMessages.isPositiveCode(sectionId)) {
            ErrorMessages.showError(dialog, 2,
                    40300, "sectionId: " + sectionId
                            + " sdspMatchId: " + sdspmatch_id);
        } else {
            ErrorMessages.showError(dialog, 2,
                    40301, "sectionId: " + sectionId
                            + " sdspMatchId: " + sdspmatch_id);
        }
    }

    /**
     * Shows error 40301 with the server's retCode and retMsg added to the ids.
     */
    private void reportRetError(String sectionId, String sdspmatch_id, String retCode,
                                String retMsg) {
        ErrorDialog dialog = new ErrorDialog();
        ErrorMessages.showError(dialog, 2,
                40301, "sectionId: " + sectionId
                        + "sdspMatchId: " + sdspmatch_id + " retCode:" + retCode + "retMsg:" + retMsg);
    }

    /**
     * Labels a live from server time. Each bound defaults to the current time, so a live with no
     * times reads as in progress. Before the start it shows the start time when
     * AppConfig.useTimeLabel is set, else the not-started text.
     */
    private String liveStatusText(GameDetailBean.Live live) {
        long startTime = getServerTimeMillis();
        long now = getServerTimeMillis();
        long endTime = getServerTimeMillis();
        if (live != null) {
            if (live.startTime != null) {
                startTime = TimeUtils.parseTime(live.startTime);
            }
            if (live.endTime != null) {
                endTime = TimeUtils.parseTime(live.endTime);
            }
        }
        // With time labels on, today's date text is removed from the formatted start, so a start
        // later today shows only its time part; a blank start time gives an empty label.
        if (now < startTime) {
            return AppConfig.useTimeLabel
                    ? ((live != null
                    && live.startTime != null
                    && !live.startTime.trim().isEmpty())
                    ? TimeUtils.formatDateTime(startTime).replaceAll(TimeUtils.formatDate(now), "")
                    : "")
                    : "未开始";
        } else if (now <= endTime && now >= startTime) {
            // Both bounds are inclusive, so a live reads as in progress at exactly its start or
            // end time.
            return AppConfig.useTimeLabel ? "进行中" : "播放中";
        } else {
            return "已结束";
        }
    }

    /**
     * Passes the highlights that have a channelId to the report view and shows or hides it. When
     * currentReport is null, the view's visibility is left unchanged, but setGameInfo still runs.
     */
    public void updateHighlights(GameDetailBean.GameInfo gameInfo) {
        List<GameDetailBean.HighlightVideo> data = new ArrayList<>();
        if (gameInfo.currentReport != null) {
            for (GameDetailBean.HighlightVideo highlightVideo : gameInfo.currentReport) {
                if (!TextUtils.isEmpty(highlightVideo.channelId)) {
                    data.add(highlightVideo);
                }
            }
            if (data.isEmpty()) {
                reportView.setVisibility(View.GONE);
            } else {
                reportView.setVisibility(View.VISIBLE);
                // The report view is asked to fetch extra info only when both the cached and the
                // current status are "2".
                boolean shouldFetchInfo = TextUtils.equals(cachedMatchStatus, matchStatus) && TextUtils.equals(matchStatus, "2");
                reportView.setData(data,shouldFetchInfo);
                observeLayout(reportView);
            }
        }
        reportView.setGameInfo(gameInfo);
    }

    /**
     * Handles IndexHolder posts on the main thread. 10000 is posted from the VOD onReady path and
     * 10010 triggers full screen; other codes, such as the 10001 this class posts itself, are
     * ignored here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(IndexHolder event) {
        int index = event.getIndex();
        // 10000 clears the current live's playing flag, redraws the slots and deselects the
        // adapter, so no live shows as playing while a highlight plays.
        if (index == 10000) {
            if (playingLive != null) {
                playingLive.isPlaying = false;
            }
            updateLiveList(gameInfo.lives);
            liveListAdapter.setSelectedPosition(-1);
        } else if (index == 10010) {
            // autoFullscreen is true only for the duration of this call.
            autoFullscreen = true;
            toggleFullscreenPlay();
            autoFullscreen = false;
        }
    }

    /**
     * Decides what plays once data is loaded, doing nothing until gameInfo and videoInfo both
     * exist. It is called after loading, on a reconnect, and on resume of an unselected page with
     * vodPending set.
     */
    private void handleVideoState() {
        AppLogger.d(logTag, "handleVideoState ：matchStatus = " + matchStatus);
        if (gameInfo != null && videoInfo != null) {
            // Page buttons are made unfocusable while the player is full screen.
            if (cinemaHall != null && cinemaHall.isFull()) {
                setFocusableState(false);
            } else {
                setFocusableState(true);
            }
            // Resets the overlay to state 0 before choosing a source.
            setRealState(0);
            // A live selected earlier is simply played again.
            if (liveListAdapter.getSelectedPosition() != -1) {
                checkLiveValidity();
            } else {
                // Order of choice: a live in progress now, then highlights, then the first live
                // regardless of its status, then only the overlay state from matchStatus.
                Pair<Integer, GameDetailBean.Live> livingLive = findLivingLive(gameInfo.lives);
                if (livingLive != null) {
                    autoSelectLive(livingLive.first.intValue());
                } else if (gameInfo.currentReport != null && gameInfo.currentReport.size() > 0) {
                    checkVodValidity();
                } else if (gameInfo != null && gameInfo.lives != null && gameInfo.lives.size() > 0) {
                    // checkLiveValidity reads the adapter's selected position, so position 0 is
                    // set just for the call and reset to -1, leaving no live marked selected.
                    setVideoInfoFromLive(gameInfo.lives.get(0));
                    liveListAdapter.setSelectedPosition(0);
                    checkLiveValidity();
                    liveListAdapter.setSelectedPosition(-1);
                } else {
                    // Overlay states by status: "0" gives 1, "1" gives 3, "2" gives 2; for
                    // example, an in-progress match with no lives or highlights shows state 3.
                    switch (matchStatus) {
                        case "0":
                            setRealState(1);
                            break;
                        case "1":
                            setRealState(3);
                            break;
                        case "2":
                            setRealState(2);
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * Selects and plays a live by index. A switch made automatically after the first resume also
     * shows the commentator toast; a click (byUser) never does.
     */
    private void selectLive(int position, boolean byUser) {
        AppLogger.i(logTag, "setLiveListAdapterSelected--position: " + position);
        if (!firstResume && !byUser) {
            AppLogger.v("zhangsan", "自动切换流");
            showCommentatorToast(gameInfo.lives.get(position).commentatorList);
        }
        liveListAdapter.setSelectedPosition(position);
        liveListAdapter.notifyDataSetChanged();
        setVideoInfoFromLive(gameInfo.lives.get(position));
        checkLiveValidity();
        setCurrentLive(gameInfo.lives.get(position));
    }

    /**
     * Automatic selection, used by the poll and by handleVideoState.
     */
    private void autoSelectLive(int position) {
        selectLive(position, false);
    }

    /**
     * Makes a live current, clearing the playing flag of the previous one. A null argument still
     * clears that flag but keeps the old live current.
     */
    public void setCurrentLive(GameDetailBean.Live live) {
        if (this.playingLive != null) {
            this.playingLive.isPlaying = false;
        }
        if (live != null) {
            this.playingLive = live;
        }
    }

    /**
     * Starts the selected live in the player with its cid, section, match, times and title. The
     * adapter's selected position must be a valid index; callers set it before calling.
     */
    private void checkLiveValidity() {
        if (gameInfo != null && gameInfo.lives != null && !gameInfo.lives.isEmpty()) {
            GameDetailBean.Live live = gameInfo.lives.get(liveListAdapter.getSelectedPosition());
            AppLogger.d(logTag,
                    "checkLiveValidity : cid = " + videoInfo.cid + " , sectionId = " + videoInfo.sectionId + ", competitionId=" + gameInfo.competitionId);
            homeContent.setVisibility(View.VISIBLE);
            cinemaHall.playLive(new LiveParamMap().cid(videoInfo.cid).sid(videoInfo.sectionId).mid(videoInfo.sdspMatchId).competitionId(gameInfo.competitionId)
                    .startTime(live.startTime).endTime(live.endTime).title(gameInfo.title));
            // Login polling starts whenever a live is requested from the player.
            LoginManager.getInstance().startPolling();
        }
    }

    /**
     * Finds which highlight the player is showing. It searches only when the program's media_type
     * is "0" and its url differs from the cached highlight's channelId, and keeps the cached one
     * otherwise.
     */
    public GameDetailBean.HighlightVideo getCurrentHighlight() {
        if (cinemaHall != null && cinemaHall.getProgram() != null) {
            CinemaProgram program = cinemaHall.getProgram();
            String mediaType = program.videoParams.get("media_type");
            // A found highlight also updates highlightIndex, so nextHighlight continues from it.
            if (It.isNotEmpty(mediaType) && They.areEquals(mediaType, "0") && (currentHighlight == null || !currentHighlight.channelId.equals(program.url))) {
                for (int index = 0; index < gameInfo.currentReport.size(); index++) {
                    GameDetailBean.HighlightVideo video = gameInfo.currentReport.get(index);
                    if (video.channelId != null && video.channelId.equals(program.url)) {
                        currentHighlight = video;
                        highlightIndex = index;
                        break;
                    }
                }
            }
        }
        return currentHighlight;
    }

    /**
     * Advances highlightIndex and wraps to 0 past the end: with three highlights, index 2 moves to
     * 0. Returns null when there are none.
     */
    public GameDetailBean.HighlightVideo nextHighlight() {
        GameDetailBean.HighlightVideo video;
        if (gameInfo != null && It.isNotEmpty(gameInfo.currentReport)) {
            highlightIndex++;
            if (highlightIndex < gameInfo.currentReport.size()) {
                video = gameInfo.currentReport.get(highlightIndex);
            } else {
                highlightIndex = 0;
                video = gameInfo.currentReport.get(highlightIndex);
            }
        } else {
            video = null;
        }
        return video;
    }

    /**
     * Starts highlight playback when the page is selected or vodPending is set. Callers check that
     * currentReport is non-empty, since the fallback reads its first item.
     */
    private void checkVodValidity() {
        if (pageSelected || vodPending) {
            currentHighlight = getCurrentHighlight();
            String channelId;
            String title;
            if (currentHighlight != null) {
                channelId = currentHighlight.channelId;
                title = currentHighlight.title;
            } else {
                // With no highlight found, playback starts from the first one and the index is
                // reset to match.
                highlightIndex = 0;
                currentHighlight = gameInfo.currentReport.get(0);
                channelId = currentHighlight.channelId;
                title = currentHighlight.title;
            }
            AppLogger.d(logTag, "checkVodValidity : channelId=" + channelId + ", title = " + title);
            cinemaHall.playVod(channelId, title);
        }
    }

    /**
     * Plays the next highlight in a loop; called when a VOD completes.
     */
    private void autoPlayNextVod() {
        GameDetailBean.HighlightVideo video = nextHighlight();
        AppLogger.d(logTag, "autoPlayNextVod : nextVodInfo=" + video);
        if (video != null) {
            currentHighlight = video;
            cinemaHall.playVod(video.channelId, video.title);
        }
    }

    /**
     * Sets the shown status and updates everything derived from it. A change from a known status
     * while resumed is reported as a pause under the old status, then a resume under the new one,
     * so "0" to "1" closes the pre-match page view and opens the in-progress one.
     */
    private void updateMatchStatus(String status) {
        boolean changed = false;
        if (!"-1".equalsIgnoreCase(this.matchStatus) && !TextUtils.equals(status, this.matchStatus)) {
            if (pageResumed) {
                onWindowVisible(false);
            }
            changed = true;
        }
        // The status is stored before the fragment, the listener and the button helpers run, since
        // they read it.
        this.matchStatus = status;
        competitionFragment.setState(status);
        statusListener.onStatusChanged(status, matchFinished);
        // Only "0" gets the subscribe button set up; "1" and "2" both go through
        // updateForFinished.
        if ("0".equals(status)) {
            updateSubscribeForPrepare();
        } else {
            updateForFinished();
        }
        if (changed && pageResumed) {
            onWindowVisible(true);
        }
    }

    /**
     * Sends a detail action only when the network is up and videoInfo has a title. Phase and match
     * id come from the video's status: cid for 11 and 12, channelId for 13.
     */
    public void logDetailAction(BipDetailKeyLog.DETAIL_DATA_ACTION action) {
        if (NetworkUtils2.isNetworkAvailable(getContext()) && videoInfo != null && videoInfo.getTitle() != null) {
            // Other status values keep the phase and id from an earlier call or from
            // updateBipVideoType.
            switch (videoInfo.getStatus()) {
                case 11:
                    videoType = BipDetailKeyLog.VIDEO_TYPE_ENM.PREPARE;
                    matchPhaseName = "赛前";
                    matchId = videoInfo.cid;
                    break;
                case 12:
                    videoType = BipDetailKeyLog.VIDEO_TYPE_ENM.LIVE;
                    matchPhaseName = "赛中";
                    matchId = videoInfo.cid;
                    break;
                case 13:
                    videoType = BipDetailKeyLog.VIDEO_TYPE_ENM.DEMAND;
                    matchPhaseName = "赛后";
                    matchId = videoInfo.channelId;
                    break;
                default:
                    break;
            }
            // Nothing is sent while no match id has been set.
            if (matchId != null) {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                if (fromType != null) {
                    BipDetailKeyLog.sendDetailAction(action, format.format(new Date()), videoInfo.getTitle(), matchId, videoType, fromType, originTime);
                } else {
                    BipDetailKeyLog.sendDetailAction(action, format.format(new Date()), videoInfo.getTitle(), matchId, videoType,
                            BipDetailKeyLog.FROME_TYPE.EXCEPTION, -1L);
                }
            }
        }
    }

    /**
     * Logs a button click under the current phase and match id, with the same network and title
     * requirements as logDetailAction.
     */
    private void logDetailEvent(String buttonName) {
        if (NetworkUtils2.isNetworkAvailable(getContext()) && videoInfo != null && videoInfo.getTitle() != null) {
            if (fromType != null) {
                BipDetailKeyLog.sendButtonClick(videoInfo.getTitle(), matchId, videoType, fromType, originTime, buttonName);
            } else {
                BipDetailKeyLog.sendButtonClick(videoInfo.getTitle(), matchId, videoType, BipDetailKeyLog.FROME_TYPE.EXCEPTION, -1L, buttonName);
            }
        }
    }

    /**
     * Both the page listener and focusScroller come from the host activity.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that implements PageCallback must also implement DetailDataListener, or the
        // second cast throws.
        if (context instanceof DetailPageFragment.PageCallback) {
            listener = (DetailPageFragment.PageCallback) context;
            focusScroller = (DetailDataListener) context;
        }
    }

    /**
     * A MENU key release outside full screen sends menu statistics under the page title; the event
     * is always passed on to the parent class.
     */
    @Override
    public boolean onKeyEvent(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_UP && !cinemaHall.isFull()) {
            KeyStatistics.sendMenuKey(getContext(), buildPageTitle());
        }
        return super.onKeyEvent(keyCode, event);
    }

    /**
     * Polling stops while the page is not visible; onResume restarts it.
     */
    @Override
    public void onStop() {
        super.onStop();
        AppLogger.i(logTag, "onStop");
        stopRefresh();
    }

    /**
     * Clears every pending poll, ending the self-rescheduling chain.
     */
    private void stopRefresh() {
        if (refreshHandler != null) {
            refreshHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Runs one poll at once; the poll then reschedules itself if there are lives.
     */
    private void startRefresh() {
        Message message = refreshHandler.obtainMessage();
        message.what = 1000;
        refreshHandler.sendMessage(message);
    }

    /**
     * Returns true when the logged-in user differs from the snapshot, by equals, including logins
     * and logouts, and updates the snapshot. A second call in a row therefore returns false, and
     * checkVipChanged calls this before onResume's own call.
     */
    private boolean checkUserChanged() {
        boolean changed = false;
        UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
        if (currentUser != null) {
            if (userInfo == null || !userInfo.equals(currentUser)) {
                currentUser = userInfo;
                changed = true;
            }
        } else if (userInfo != null) {
            currentUser = userInfo;
            changed = true;
        }
        return changed;
    }

    /**
     * Resumes polling and the player, then, depending on page selection, restores focus, checks
     * account changes and reports page visibility.
     */
    @Override
    public void onResume() {
        super.onResume();
        AppLogger.d(logTag, "onResume");
        // pageResumed is set after the poll is posted; the first pass runs later from the queue.
        startRefresh();
        pageResumed = true;
        pageTransferred = false;
        if (cinemaHall != null) {
            cinemaHall.onResume();
        }
        // An unselected page only reruns playback when vodPending is set and reports itself
        // visible.
        if (!pageSelected) {
            if (this.vodPending) {
                handleVideoState();
            }
            onWindowVisible(true);
        } else {
            // needsRefresh is cleared on each selected resume.
            needsRefresh = false;
            onPlayerReady();
            if (pendingPayRefresh) {
                updatePayState();
                pendingPayRefresh = false;
            }
            // Focus goes back to the last clicked view; without one, default focus is requested
            // only after the first resume.
            if (currentFocusView != null) {
                currentFocusView.requestFocus();
            } else if (!initialResume) {
                requestDefaultFocus();
            }
            // The first resume only clears initialResume; later ones check VIP and user changes
            // and clear the pay source.
            if (!initialResume) {
                checkVipChanged();
                // A changed user clears needRecheckLive.
                if (checkUserChanged()) {
                    needRecheckLive = false;
                }
                FreeAdPrefs.getInstance(getActivity()).clearPaySource();
            } else {
                initialResume = false;
            }
            // Only when the buy button had focus, as after a buy flow, is the free-ad state
            // reported. A VIP user with a name and a positive free-ad count sends the log; a
            // non-VIP sends it whenever free ads are enabled.
            if (currentFocusView != null && (currentFocusView.getId() == buyButton.getId() || competitionFragment != null && competitionFragment.getBuyView() != null && competitionFragment.getBuyView().getId() == buyButton.getId())) {
                boolean freeAdEnabled = FreeAdPrefs.getInstance(getActivity()).isFreeAdEnabled();
                int freeAdCount = FreeAdPrefs.getInstance(getActivity()).getFreeAdCount();
                UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
                boolean vip;
                if (userInfo != null) {
                    if (freeAdEnabled && UserInfoFactory.isSportVip(userInfo)) {
                        updatePayState();
                    }
                    vip = userInfo.isSportVIP || UserInfoFactory.isSportVip(userInfo);
                } else {
                    vip = false;
                }
                if (vip) {
                    if (!TextUtils.isEmpty(userInfo.username) && freeAdEnabled && freeAdCount > 0) {
                        reportFreeAd(freeAdEnabled, freeAdCount, userInfo.username);
                    }
                } else if (freeAdEnabled) {
                    reportFreeAd(freeAdEnabled, freeAdCount, "");
                }
            }
            // Free-ad and QR-source preferences are reset on each selected resume, whether or not
            // a report was sent.
            FreeAdPrefs.getInstance(detailActivity).clearFreeAd();
            FreeAdPrefs.getInstance(detailActivity).resetQrFrom();
            onWindowVisible(true);
            // From here on automatic live switches show the commentator toast.
            firstResume = false;
        }
    }

    /**
     * Clears pageResumed so status changes while paused send no pause/resume analytics.
     */
    @Override
    public void onPause() {
        super.onPause();
        pageResumed = false;
    }

    /**
     * Compares the locally stored user's VIP flags with the snapshot and asks FreeAdPrefs to
     * refresh when the same user's flags changed; the snapshot is then updated.
     */
    private void checkVipChanged() {
        UserInfo userInfo = new UserInfoFactory(getContext()).getLocalUserInfo();
        if (userInfo != null) {
            // checkUserChanged runs first, so a different user updates the user snapshot and does
            // not count as a VIP change.
            if (!checkUserChanged() && (wasSportVip != userInfo.isSportVIP || wasSportVipFlag != UserInfoFactory.isSportVip(userInfo) || wasSuperVip != userInfo.isSuperSportVIP)) {
                FreeAdPrefs.getInstance(detailActivity).refreshVipState();
            }
            wasSportVip = userInfo.isSportVIP;
            wasSportVipFlag = UserInfoFactory.isSportVip(userInfo);
            wasSuperVip = userInfo.isSuperSportVIP;
        }
    }

    private synchronized void updatePayState() {
    }

    /**
     * Sends the free-ad log when enabled, then resets the free-ad and QR-source preferences either
     * way.
     */
    private void reportFreeAd(boolean freeAdEnabled, int freeAdCount, String username) {
        if (freeAdEnabled) {
            BipFreeAdLog.sendFreeAdLog(freeAdCount, username);
        }
        FreeAdPrefs.getInstance(getActivity()).clearFreeAd();
        FreeAdPrefs.getInstance(getActivity()).resetQrFrom();
    }

    /**
     * Stops login polling, dismisses the toast, stops polling for good, records the stay time,
     * releases the real-time subscription and the report view, and unregisters from EventBus.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
        LoginManager.getInstance().stopPolling();
        if (toastPopup != null && toastPopup.isShowing()) {
            toastPopup.dismiss();
        }
        // refreshHandler is null afterwards, so startRefresh and scheduleRefresh must not run
        // after destroy.
        if (refreshHandler != null) {
            refreshHandler.removeCallbacksAndMessages(null);
            refreshHandler = null;
        }
        // Stay time is reported in whole seconds: 125400 ms becomes 125.
        long stayTime = System.currentTimeMillis() - enterTime;
        if (videoInfo != null) {
            PageLog.sendStayTime(videoInfo.getTitle(), stayTime / 1000L);
        }
        if (realTimeManager != null) {
            realTimeManager.release();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        reportView.release();
    }

    /**
     * Reacts to the pager selecting or leaving this page. Polling runs only while selected, and
     * the player moves to homeContent when selected and to floatContent otherwise.
     */
    @Override
    public void onPageSelected(boolean selected) {
        AppLogger.d(logTag, "onPageSelected--selected : " + selected);
        super.onPageSelected(selected);
        this.pageSelected = selected;
        if (this.pageSelected) {
            startRefresh();
        } else {
            stopRefresh();
        }
        // A selected page makes the player area and overlay visible again, then restores focus.
        if (selected) {
            homeContent.setVisibility(View.VISIBLE);
            playStateLayout.setVisibility(View.VISIBLE);
            pageTransferred = true;
            cinemaHall.transfer(homeContent);
            if (currentFocusView != null) {
                currentFocusView.requestFocus();
            } else {
                requestDefaultFocus();
            }
        } else {
            // INVISIBLE keeps the container's layout while the player is shown in floatContent.
            homeContent.setVisibility(View.INVISIBLE);
            cinemaHall.transfer(floatContent);
        }
    }

    /**
     * After reconnecting, it reruns playback if requested, and retries the server fetch if no
     * match was ever applied.
     */
    @Override
    public void onNetworkConnected() {
        AppLogger.d(logTag, "onNetworkConnected");
        if (playOnReconnect && pageSelected) {
            handleVideoState();
        }
        // The retry skips saved state and the intent parcel and goes straight to the server.
        if (!dataLoaded) {
            loadVideoInfoFromIntent2().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer() {
                @Override
                public void accept(Object o) {
                    onLoaded((Boolean) o);
                }

                public void onLoaded(Boolean success) {
                    if (getActivity() != null) {
                        if (!success) {
                            videoInfo = VideoInfo.empty();
                        }
                        if (listener != null && success) {
                            listener.onGameChanged(gameInfo, matchData);
                            updateHighlights(gameInfo);
                        }
                        // Playback is chosen only after a successful or failed retry, and only
                        // when pageSelectedFlag is set.
                        if (pageSelectedFlag) {
                            handleVideoState();
                        }
                    }
                }
            });
        }
    }

    /**
     * Refetches the match that the player switched to while full screen. Returns true when that
     * fetch starts, and onExitFull then leaves the real-time and competition refresh paused.
     * Returns false when no switch is pending.
     */
    public boolean loadParallelGame() {
        AppLogger.v(logTag, "getCompetitionInfo--mOnSwitchParallel=" + switchingParallel);
        boolean loading;
        // switchingParallel stays true until the subscriber below runs, so refreshLiveList inside
        // applyCompetition re-selects parallelIndex before this code sees the result.
        if (switchingParallel && pendingSwitchInfo != null) {
            fetchCompetition(pendingSwitchInfo.getSectionId(), pendingSwitchInfo.getSdspMatchId(), pendingSwitchInfo.getLiveId()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer() {
                @Override
                public void accept(Object o) {
                    onLoaded((Boolean) o);
                }

                public void onLoaded(Boolean success) {
                    AppLogger.i(logTag, "videoInfo: " + String.valueOf(videoInfo));
                    if (getActivity() != null) {
                        if (!success) {
                            videoInfo = VideoInfo.empty();
                        }
                        logDetailAction(BipDetailKeyLog.DETAIL_DATA_ACTION.ENTER_DETAIL);
                        if (listener != null && success) {
                            listener.onGameChanged(gameInfo, matchData);
                            updateHighlights(gameInfo);
                        }
                        // The switched-to live is marked playing, found by the pending cid when
                        // there is one, else by parallelIndex, and the slots are redrawn.
                        if (parallelIndex != -1 && gameInfo != null
                                && gameInfo.lives != null
                                && gameInfo.lives.size() > parallelIndex) {
                            if (pendingSwitchInfo != null && !TextUtils.isEmpty(pendingSwitchInfo.cid)) {
                                for (int i = 0; i < gameInfo.lives.size(); i++) {
                                    if (TextUtils.equals(pendingSwitchInfo.cid, gameInfo.lives.get(i).cid)) {
                                        playingLive = gameInfo.lives.get(i);
                                        playingLive.isPlaying = true;
                                        updateLiveList(gameInfo.lives);
                                    }
                                }
                            } else {
                                // Without a pending cid, the live at parallelIndex is taken as the
                                // one playing.
                                playingLive = gameInfo.lives.get(parallelIndex);
                                playingLive.isPlaying = true;
                                updateLiveList(gameInfo.lives);
                            }
                        } else if (parallelIndex != -1 && gameInfo != null) {
                            // With the index out of range, the slots are only redrawn.
                            updateLiveList(gameInfo.lives);
                        }
                        int selectedPosition = liveListAdapter.getSelectedPosition();
                        if (selectedPosition > -1 && gameInfo != null && gameInfo.lives != null
                                && !gameInfo.lives.isEmpty() && selectedPosition < gameInfo.lives.size()) {
                            GameDetailBean.Live live = gameInfo.lives.get(selectedPosition);
                            LiveStatusUtil.getLiveStatus(live.startTime, live.endTime);
                        }
                        // Cleared only inside the subscriber, so until the fetch answers, the
                        // adapter keeps re-selecting parallelIndex on refresh.
                        switchingParallel = false;
                    }
                }
            });
            // The subscription is not kept, so the fetch completes even if the page leaves
            // meanwhile.
            loading = true;
        } else {
            loading = false;
        }
        return loading;
    }

    /**
     * Takes the VideoInfo saved under "video_info" when there is saved state. Without saved state
     * it reports whatever videoInfo already holds, which is null on first entry.
     */
    private Single<Boolean> loadVideoInfoFromBundle(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            videoInfo = (VideoInfo) savedInstanceState.getParcelable("video_info");
        }
        // true here skips both later sources in loadVideoInfo.
        return Single.just(Boolean.valueOf(videoInfo != null));
    }

    /**
     * Reads the "video_info" parcel from the intent; emits false when absent.
     */
    private Single<Boolean> loadVideoInfoFromIntent() {
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            videoInfo = (VideoInfo) intent.getParcelableExtra("video_info");
        }
        return Single.just(Boolean.valueOf(videoInfo != null));
    }

    /**
     * Queues the next poll after the given number of seconds: 5 gives a 5000 ms delay.
     */
    private void scheduleRefresh(int seconds) {
        Message message = refreshHandler.obtainMessage();
        message.what = 1000;
        refreshHandler.sendMessageDelayed(message, seconds * 1000);
    }

    /**
     * Sets the analytics phase from matchStatus and the match id from gameInfo.id, and copies both
     * into static VideoInfo fields that every instance shares. Status "-1" keeps the earlier
     * phase.
     */
    private void updateBipVideoType() {
        switch (matchStatus) {
            case "0":
                videoType = BipDetailKeyLog.VIDEO_TYPE_ENM.PREPARE;
                matchPhaseName = "赛前";
                break;
            case "1":
                videoType = BipDetailKeyLog.VIDEO_TYPE_ENM.LIVE;
                matchPhaseName = "赛中";
                break;
            case "2":
                videoType = BipDetailKeyLog.VIDEO_TYPE_ENM.DEMAND;
                matchPhaseName = "赛后";
                break;
            default:
                break;
        }
        matchId = gameInfo.id;
        VideoInfo.currentPhaseName = matchPhaseName;
        VideoInfo.currentMatchId = matchId;
    }

    /**
     * Returns the index and live of the first live whose LiveStatusUtil.checkLiveStatus is 12, or
     * null; the cid is not checked.
     */
    private Pair<Integer, GameDetailBean.Live> findLivingLive(List<GameDetailBean.Live> lives) {
        AppLogger.v("[DetailFragment.java:checkLivingResource()] ");
        if (lives != null) {
            int size = lives.size();
            for (int i = 0; i < size; i++) {
                GameDetailBean.Live live = lives.get(i);
                if (LiveStatusUtil.checkLiveStatus(live.startTime, live.endTime) == 12) {
                    AppLogger.v("[DetailFragment.java:checkLivingResource()] mValidLiveResourceIndex=" + i);
                    return new Pair<>(i, live);
                }
            }
        }
        AppLogger.v("[DetailFragment.java:checkLivingResource()] mValidLiveResourceIndex = -1");
        return null;
    }

    /**
     * True when any non-null live has getLiveStatus 12 and a non-empty cid.
     */
    private boolean hasPlayableLive(List<GameDetailBean.Live> lives) {
        AppLogger.v("[DetailFragment.java:checkLivingResource()] ");
        if (lives != null) {
            int size = lives.size();
            for (int i = 0; i < size; i++) {
                GameDetailBean.Live live = lives.get(i);
                if (live != null && LiveStatusUtil.getLiveStatus(live.startTime, live.endTime) == 12 && !TextUtils.isEmpty(live.cid)) {
                    return true;
                }
            }
        }
        AppLogger.v("[DetailFragment.java:checkLivingResource()] mValidLiveResourceIndex = -1");
        return false;
    }

    /**
     * Finds views, creates the player and overlay in the activity's home_content, builds the live
     * list adapter with its click rules, and installs the top area's D-pad focus search.
     */
    private void initViews(View view) {
        reportView = (CurrentReportView) view.findViewById(R.id.crv_report_list);
        // The status bar's descendants are blocked from focus from the start; setFocusableState
        // later toggles this.
        statusBarFragment = ((DetailActivity) getActivity()).getStatusBarFragment();
        if (statusBarFragment != null) {
            statusBarFragment.setDescendantBlocking(true);
        }
        // Both containers belong to the activity, not this fragment's layout.
        homeContent = (FrameLayout) getActivity().findViewById(R.id.home_content);
        floatContent = (FrameLayout) getActivity().findViewById(R.id.float_content);
        getActivity().findViewById(R.id.vertical_viewpager);
        // Clicking the player container toggles full screen.
        homeContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFullscreenPlay();
            }
        });
        // The overlay fills the player container above the player's own views.
        playStateLayout = new PlayStateLayout(getActivity());
        homeContent.addView(playStateLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The container takes focus itself, so the player's inner views never get D-pad focus on
        // the detail page.
        homeContent.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

        // The player is created before setCinemaListeners and is handed to the host through
        // listener, which must already be set.
        cinemaHall = new CinemaHall(this.getActivity(), homeContent);
        cinemaHall.setJumpAction(new BuyVipJumpAction(this.getActivity(), "直播详情-通用"));
        listener.onHallChanged(cinemaHall);

        setCinemaListeners();
        // On channels where DeviceUtil.isFeatureChannel is true, buy and schedule buttons are
        // hidden; the competition fragment's buy view is hidden only if that fragment already
        // exists.
        hideForCompany();

        // Initial VIP snapshot that checkVipChanged compares against.
        UserInfo localUserInfo = UserInfoManager.getInstance().getUserInfo();
        if (localUserInfo != null) {
            wasSportVip = localUserInfo.isSportVIP;
            wasSportVipFlag = UserInfoFactory.isSportVip(localUserInfo);
            wasSuperVip = localUserInfo.isSuperSportVIP;
        }

        livesListLayout = (RelativeLayout) view.findViewById(R.id.lives_list_layout);
        titleView = (TextView) view.findViewById(R.id.title_view);
        // Click rules for the live list, also used by the "more" popup. Every click posts 10001,
        // logs, and closes the popup. A live with status 13 shows the ended tip and returns false.
        // Other new positions show any tip and are then selected; the current position toggles
        // full screen.
        liveListAdapter = new LiveListNewAdapter(this.getContext(), new LiveListNewAdapter.OnItemClickInterceptor() {

            @Override
            public boolean intercept(View view, int position) {
                AppLogger.v(logTag, "onItemClick-=" + view.getTag());
                // Posted before the tag check, so even clicks on items without a live tag post
                // 10001.
                EventBus.getDefault().post(new IndexHolder(10001));

                if (view.getTag() instanceof GameDetailBean.Live) {

                    GameDetailBean.Live selectedLive = (GameDetailBean.Live) view.getTag();
                    logDetailButton("kw_detail_top_gdjstc", 0);
                    reportCommentSelect(selectedLive);
                    if (liveListPopup != null && liveListPopup.isShowing()) {
                        liveListPopup.dismiss();
                    }
                    // A click on the already-selected position switches to full screen instead of
                    // restarting playback.
                    if (liveListAdapter.getSelectedPosition() != position) {

                        int liveEdit = LiveStatusUtil.getLiveStatus(selectedLive.startTime, selectedLive.endTime);
                        // Status 11 shows a tip but the live is still selected: the no-watch text
                        // without a cid, the not-started text with one.
                        if (liveEdit == 11) {
                            if (TextUtils.isEmpty(selectedLive.cid)) {
                                TvSportsUtils.showTipMessage(getActivity(), getString(R.string.competition_no_watch),Toast.LENGTH_SHORT);
                            }else{
                                TvSportsUtils.showTipMessage(getActivity(), getString(R.string.competition_live_not_start), Toast.LENGTH_SHORT);
                            }

                        } else if (liveEdit == 12) {
                            if (TextUtils.isEmpty(selectedLive.cid)) {
                                TvSportsUtils.showTipMessage(getActivity(), getString(R.string.competition_no_watch),Toast.LENGTH_SHORT);
                            }
                        } else if (liveEdit == 13) {
                            // Status 13 is the one case that returns false and skips selection.
                            TvSportsUtils.showTipMessage(getActivity(), getString(R.string.competition_live_end),Toast.LENGTH_SHORT);
                            return false;
                        }

                        // The live is made current and the slots redrawn before selectLive starts
                        // playback.
                        setCurrentLive(gameInfo.lives.get(position));
                        updateLiveList(gameInfo.lives);
                        selectLive(position, true);
                    } else {
                        toggleFullscreenPlay();
                    }
                }
                return true;
            }
        });
        // Stable ids let the RecyclerView keep item focus across notifyDataSetChanged calls.
        liveListAdapter.setHasStableIds(true);

        SaveFocusedLayout topView = (SaveFocusedLayout) view.findViewById(R.id.top_view);
        // Overrides D-pad focus moves out of the top area: returns a view to keep or redirect
        // focus, or null otherwise.
        topView.setFocusSearchInterface(new SaveFocusedLayout.FocusSearch() {
            @Override
            public View findFocusView(int direction) {
                View view;

                // LEFT from the competition fragment's fullscreen view goes to the player
                // container, when it can take focus.
                if (competitionFragment != null
                        && competitionFragment.getFullscreenView() != null
                        && competitionFragment.getFullscreenView().hasFocus()
                        && direction == KeyEvent.KEYCODE_DPAD_LEFT && homeContent.hasFocusable()) {
                    view = homeContent;
                } else if (liveStatusOne.getVisibility() == View.VISIBLE && liveStatusOne.hasFocus()
                        && direction == KeyEvent.KEYCODE_DPAD_LEFT) {
                    // LEFT from slot one keeps focus on slot one.
                    view = liveStatusOne;
                } else if (buyButton.getVisibility() == View.VISIBLE && buyButton.hasFocus()
                        && direction == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    // RIGHT from either buy button keeps focus where it is.
                    view = buyButton;
                } else if (competitionFragment.getBuyView().hasFocus()
                        && direction == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    view = competitionFragment.getBuyView();
                } else if (!liveStatusOne.hasFocus()
                        && !liveStatusTwo.hasFocus()
                        && !liveStatusMore.hasFocus()
                        && !fullscreenButton.hasFocus()
                        && !dataButton.hasFocus()
                        && !scheduleButton.hasFocus()
                        && !buyButton.hasFocus()
                        && (competitionFragment == null
                        || competitionFragment.getFullscreenView() == null
                        || !competitionFragment.getFullscreenView().hasFocus())
                        && (competitionFragment == null
                        || competitionFragment.getDataView() == null
                        || !competitionFragment.getDataView().hasFocus())
                        && (competitionFragment == null
                        || competitionFragment.getBuyView() == null
                        || !competitionFragment.getBuyView().hasFocus())
                        || direction != KeyEvent.KEYCODE_DPAD_DOWN
                        || reportView.getVisibility() != View.VISIBLE
                        || reportView.getRecyclerView() == null
                        || reportView.getRecyclerView().getLayoutManager() == null) {
                    // Any case other than DOWN from one of the top buttons, with a visible report
                    // list that has a layout manager, returns null.
                    view = null;
                } else {
                    // DOWN into the report list chooses among fully visible items: the last
                    // focused one, then the playing one, then the first fully visible.
                    BaseLinearLayoutManager linearLayoutManager = (BaseLinearLayoutManager) reportView.getRecyclerView().getLayoutManager();
                    int first = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                    int last = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                    // A last-focus position of 0 counts as none and skips straight to the playing
                    // item.
                    if (reportView.getLastFocusViewPostion() > 0) {
                        if (reportView.getLastFocusViewPostion() <= last && reportView.getLastFocusViewPostion() >= first) {
                            if (reportView.getLastFocusView() != null) {
                                return reportView.getLastFocusView();
                            }
                        } else {
                            // When the last focused item has scrolled out of view, the playing
                            // item is used if it is in view.
                            view = reportView.getPlayingItemView();
                            if (view != null) {
                                int playingPosition = reportView.getPlayingPosition();
                                if (playingPosition != -1 && playingPosition <= last && playingPosition >= first) {
                                    return view;
                                }
                            }
                        }
                    } else {
                        view = reportView.getPlayingItemView();
                        if (view != null) {
                            int playingPosition = reportView.getPlayingPosition();
                            if (playingPosition != -1 && playingPosition <= last && playingPosition >= first) {
                                return view;
                            }
                        }
                    }
                    // Falls back to the first completely visible item, which is null if none is
                    // fully visible.
                    view = linearLayoutManager.findViewByPosition(linearLayoutManager.findFirstCompletelyVisibleItemPosition());
                }
                return view;
            }
        });
        // The focus search above reads these fields only when called, so finding them after
        // registering it is fine.
        liveStatusOne = (RelativeLayout) view.findViewById(R.id.rl_live_status_one);
        liveStatusOneContent = (LinearLayout) view.findViewById(R.id.ll_live_status_one);
        liveingIconOne = (ImageView) view.findViewById(R.id.iv_is_liveing_one);
        liveStatusTextOne = (TextView) view.findViewById(R.id.tv_live_status_one);
        livePayIconOne = (ImageView) view.findViewById(R.id.iv_live_pay_one);
        liveNameOne = (TextView) view.findViewById(R.id.tv_live_name_one);

        liveStatusTwo = (RelativeLayout) view.findViewById(R.id.rl_live_status_two);
        liveStatusTwoContent = (LinearLayout) view.findViewById(R.id.ll_live_status_two);
        liveingIconTwo = (ImageView) view.findViewById(R.id.iv_is_liveing_two);
        liveStatusTextTwo = (TextView) view.findViewById(R.id.tv_live_status_two);
        livePayIconTwo = (ImageView) view.findViewById(R.id.iv_live_pay_two);
        liveNameTwo = (TextView) view.findViewById(R.id.tv_live_name_two);

        liveStatusMore = (RelativeLayout) view.findViewById(R.id.rl_live_status_more);

        operationLayout = (RelativeLayout) view.findViewById(R.id.ll_detail_operation);
        fullscreenButton = (LinearLayout) view.findViewById(R.id.ll_detail_fullscreen);
        scheduleButton = (LinearLayout) view.findViewById(R.id.ll_detail_schedule);
        scheduleText = (TextView) view.findViewById(R.id.tv_detail_schedule);
        scheduleIcon = (ImageView) view.findViewById(R.id.iv_detail_schedule);
        dataButton = (LinearLayout) view.findViewById(R.id.ll_detail_data);
        buyButton = (AsyncImageView) view.findViewById(R.id.iv_detail_buy);

        // Click and focus callbacks go to this fragment's onClick and onFocusChange;
        // bindFocusListeners later sets the same focus listeners again and adds them for the live
        // slots.
        fullscreenButton.setOnClickListener(this);
        scheduleButton.setOnClickListener(this);
        dataButton.setOnClickListener(this);
        buyButton.setOnClickListener(this);

        fullscreenButton.setOnFocusChangeListener(this);
        scheduleButton.setOnFocusChangeListener(this);
        dataButton.setOnFocusChangeListener(this);
        buyButton.setOnFocusChangeListener(this);

        // The slots are made focusable in code so D-pad navigation reaches them.
        liveStatusOne.setFocusable(true);
        liveStatusTwo.setFocusable(true);
        liveStatusMore.setFocusable(true);

        liveStatusOne.setOnClickListener(this);
        liveStatusTwo.setOnClickListener(this);
        liveStatusMore.setOnClickListener(this);

    }

    /**
     * Routes focus changes of all top buttons and live slots to onFocusChange.
     * updateSubscribeForPrepare later replaces the schedule button's listener.
     */
    private void bindFocusListeners() {
        fullscreenButton.setOnFocusChangeListener(this);
        dataButton.setOnFocusChangeListener(this);
        scheduleButton.setOnFocusChangeListener(this);
        buyButton.setOnFocusChangeListener(this);
        liveStatusOne.setOnFocusChangeListener(this);
        liveStatusTwo.setOnFocusChangeListener(this);
        liveStatusMore.setOnFocusChangeListener(this);
    }

    /**
     * Subscribes to or unsubscribes from the match, keyed by videoInfo.matchId and the game id
     * plus its sections. It updates the local database, the scheduled notification, the button
     * label and click statistics.
     */
    private void toggleSubscribe() {
        Set subscriptionIds = new HashSet<>(gameInfo.getSectionList());
        subscriptionIds.add(gameInfo.id);
        // The label is read before the toggle, so statistics record the button text the user
        // actually pressed.
        String btn = scheduleText.getText().toString();
        // An existing subscription for any of these ids is removed; otherwise a new one is stored.
        if (GamesDatabaseHelper.getInstance(getActivity()).isSubscribed(videoInfo.matchId, new ArrayList(subscriptionIds))) {
            GamesDatabaseHelper.getInstance(getActivity()).unsubscribe(videoInfo.matchId, new ArrayList(subscriptionIds));
            SubscribeNotifyManager.getInstance(getActivity()).cancelNotification(videoInfo.matchId);
            scheduleText.setText(R.string.subscribe);
            scheduleIcon.setVisibility(View.VISIBLE);
            TvSportsUtils.showTipMessage(getActivity(), getString(R.string.subscribe_tip_cancel),5);
            subscribed = false;
            PageLog.sendCancelBooking(videoInfo.matchId);
        } else {
            // A game that cannot be turned into a GameItem is left unsubscribed, with no message
            // shown.
            if (gameInfo != null) {
                GameItem gameItem = GameItem.fromGameDetail(gameInfo, matchData);
                if (gameItem != null) {
                    GamesDatabaseHelper.getInstance(getActivity()).subscribe(gameItem);
                    SubscribeNotifyManager.getInstance(getActivity()).scheduleNotification(gameItem);
                    // A focused button shows the cancel text right away; an unfocused one shows
                    // the subscribed text, or the cancel text on the special channel.
                    if (scheduleButton.hasFocus()) {
                        scheduleText.setText(R.string.cancel_subscribe);
                        scheduleIcon.setVisibility(View.GONE);
                    } else {
                        scheduleText.setText(R.string.subscribed);
                        scheduleIcon.setVisibility(View.VISIBLE);
                        if (DeviceUtil.isSpecialChannelC()) {
                            scheduleIcon.setVisibility(View.GONE);
                            scheduleText.setText(getString(R.string.cancel_subscribe));
                        }
                    }
                    TvSportsUtils.showTipMessage(getActivity(), getString(R.string.subscribe_tip_success), 5);
                    subscribed = true;
                    PageLog.sendBooking(videoInfo.matchId);
                }

            }

        }
        // Both the detail button log and a 90000065 click event are sent for every toggle.
        logDetailEvent(btn);
        Map content = new HashMap<>();
        content.put("pgtitle", "比赛详情页-" + matchPhaseName + "-" + matchId);
        String pgcs = ClickStatistics.toQueryString(content);
        Map<String, String> content1 = new HashMap<String, String>();
        content1.put("buttonname", btn);
        String ta = ClickStatistics.toJsonString(content1, "90000065");
        ClickStatistics.logClickEvent(getContext(), pgcs, "", "90000065", ta);
    }

    /**
     * Handles clicks on the commentary slots and the operation buttons; each click also makes the
     * view the one refocused later.
     */
    @Override
    public void onClick(View view) {
        currentFocusView = view;
        switch (view.getId()) {
            case R.id.rl_live_status_one:
                // Slot one with nothing playing starts the first live.
                if (playingLive != null) {
                    // When a live is playing and it is the second one, slot one plays the live
                    // shown in its tag, found by cid, or the first live. Clicking the live slot
                    // one already shows toggles full screen.
                    if (playingLive.isPlaying) {
                        if (gameInfo != null && gameInfo.lives != null) {
                            if (gameInfo.lives.size() >= 2) {
                                // The second live playing means slot one shows a different,
                                // non-playing live.
                                if (TextUtils.equals(gameInfo.lives.get(1).cid, playingLive.cid)) {
                                    GameDetailBean.Live firstLive = (GameDetailBean.Live) liveStatusOne.getTag();
                                    if (firstLive != null) {
                                        for (int i = 0; i < gameInfo.lives.size(); i++) {
                                            if (TextUtils.equals(gameInfo.lives.get(i).cid, firstLive.cid)) {
                                                playLive(i);
                                                break;
                                            }
                                        }
                                    } else {
                                        playLive(0);
                                    }
                                } else {
                                    toggleFullscreenPlay();
                                }
                            } else {
                                toggleFullscreenPlay();
                            }
                        }
                    } else if (gameInfo != null && gameInfo.lives != null) {
                        // A current but not playing live is located by cid. At index 1, slot one
                        // plays the live in its tag, or the first live; at any other index, that
                        // same live plays again.
                        for (int i = 0; i < gameInfo.lives.size(); i++) {
                            if (TextUtils.equals(gameInfo.lives.get(i).cid, playingLive.cid)) {
                                if (i == 1) {
                                    GameDetailBean.Live firstLive = (GameDetailBean.Live) liveStatusOne.getTag();
                                    if (firstLive != null) {
                                        for (int j = 0; j < gameInfo.lives.size(); j++) {
                                            if (TextUtils.equals(gameInfo.lives.get(j).cid, firstLive.cid)) {
                                                playLive(j);
                                                break;
                                            }
                                        }
                                        continue;
                                    }
                                    playLive(0);
                                    break;
                                }
                                playLive(i);
                                break;
                            }
                        }
                    }
                } else {
                    // Logged as the same commentary-slot button for both slots.
                    playLive(0);
                }
                logDetailButton("kw_detail_top_js", 0);
                break;
            case R.id.rl_live_status_two:
                // Slot two plays the second live unless that live is already playing, in which
                // case it toggles full screen. Slot two is hidden with fewer than two lives, so
                // lives.get(1) exists when it is clicked.
                if (playingLive == null
                        || (!(playingLive != null
                        && TextUtils.equals(playingLive.cid,
                        gameInfo.lives.get(1).cid)
                        && playingLive.isPlaying))) {
                    playLive(1);
                } else if (playingLive != null
                        && TextUtils.equals(playingLive.cid,
                        gameInfo.lives.get(1).cid)
                        && playingLive.isPlaying) {
                    toggleFullscreenPlay();
                }
                logDetailButton("kw_detail_top_js", 0);
                break;
            case R.id.rl_live_status_more:
                logDetailButton("kw_detail_top_gdjs", 0);
                // The popup shares the page's adapter, so its selection and click rules are the
                // same as the list's.
                liveListPopup = new LiveListPopup(this.getActivity(), liveListAdapter);
                FrameLayout mContentFrame = (FrameLayout) getActivity().findViewById(R.id.detail_layout);
                liveListPopup.showAt(mContentFrame,0);
                break;
            case R.id.ll_detail_fullscreen:
                enterFullscreen();
                logDetailButton("kw_detail_top_qp",0);
                break;
            case R.id.ll_detail_schedule:
                toggleSubscribe();
                logDetailButton("kw_detail_top_YY", 0);
                break;
            case R.id.ll_detail_data:
                openDataTab();
                logDetailButton("kw_detail_top_data",0);
                break;
            case R.id.iv_detail_buy:
                openMemberAd();
                logDetailButton("kw_detail_top_vip",0);
                break;
            default:
                break;
        }

    }

    /**
     * Plays a live by index after a status check. An out-of-range index or a live with status 13
     * (ended tip) does nothing; status 11, or status 12 without a cid, shows a tip and still goes
     * ahead.
     */
    public void playLive(int position) {
        if (gameInfo != null && gameInfo.lives != null && gameInfo.lives.size() > position) {
            // Posted only for indexes in range.
            EventBus.getDefault().post(new IndexHolder(10001));
            int liveStatus = LiveStatusUtil.getLiveStatus(gameInfo.lives.get(position).startTime, gameInfo.lives.get(position).endTime);
            if (liveStatus == 11) {
                if (TextUtils.isEmpty(gameInfo.lives.get(position).cid)) {
                    TvSportsUtils.showTipMessage(getActivity(), getString(R.string.competition_no_watch), Toast.LENGTH_SHORT);
                } else {
                    TvSportsUtils.showTipMessage(getActivity(), getString(R.string.competition_live_not_start),Toast.LENGTH_SHORT);
                }
            } else if (liveStatus == 12) {
                if (TextUtils.isEmpty(gameInfo.lives.get(position).cid)) {
                    TvSportsUtils.showTipMessage(getActivity(), getString(R.string.competition_no_watch), Toast.LENGTH_SHORT);
                }
            } else if (liveStatus == 13) {
                TvSportsUtils.showTipMessage(getActivity(), getString(R.string.competition_live_end),Toast.LENGTH_SHORT);
                return;
            }
            // Same order as the list click: make current, redraw the slots, then select and play
            // as a user action, so no toast.
            setCurrentLive(gameInfo.lives.get(position));
            updateLiveList(gameInfo.lives);
            selectLive(position, true);
        }
    }

    /** The page name the detail page is reported under. */
    public String getPageName() {
        return "直播详情-通用";
    }

    public GameDetailBean.GameInfo getGameDetail() {
        return gameInfo;
    }

    /**
     * Full-screen button action: toggles full screen, then sends the button log and a 90000065
     * click event.
     */
    public void enterFullscreen() {
        toggleFullscreenPlay();
        logDetailEvent("全屏");
        reportFullscreen();
    }

    /**
     * Moves the activity's pager to its second page and focuses the tabs when that page is a
     * DetailTabFragment and there are exactly two pages.
     */
    public void openDataTab() {
        ArrayList<DetailPageFragment> mFragmentList = ((DetailActivity) getActivity()).pageFragments;
        ((DetailActivity)getActivity()).getViewPager().setCurrentItem(1);
        if (mFragmentList != null && mFragmentList.size() == 2 && (mFragmentList.get(1) instanceof DetailTabFragment)) {
            ((DetailTabFragment) mFragmentList.get(1)).requestTabFocus();
        }
    }


    /**
     * Opens the member ad's action URL in WebViewActivity; does nothing without one.
     */
    public void openMemberAd() {
        if (gameInfo != null && gameInfo.memberAd != null && !TextUtils.isEmpty(gameInfo.memberAd.actionUrl)) {
            WebViewActivity.start(getActivity(), gameInfo.memberAd.actionUrl);
        }
    }

    /**
     * Points videoInfo at a live: status from its times, plus cid, section, times, pay badge and
     * formatted commentators. Does nothing while videoInfo is null.
     */
    private void setVideoInfoFromLive(GameDetailBean.Live live) {
        if (videoInfo != null) {
            AppLogger.v(logTag, "start--setVideoInfo : cid = " + videoInfo.cid + ", sectionId = " + videoInfo.sectionId);
            videoInfo.liveStatus = LiveStatusUtil.getLiveStatus(live.startTime, live.endTime);
            videoInfo.cid = live.cid;
            videoInfo.sectionId = live.sectionId;
            videoInfo.startTime = live.startTime;
            videoInfo.endTime = live.endTime;
            videoInfo.livePayBadge = live.icon;
            videoInfo.commentators = TvSportsUtils.formatCommentator((Context) null, live.commentator);
            AppLogger.v(logTag, "start--setVideoInfo : cid = " + videoInfo.cid + ", sectionId = " + videoInfo.sectionId);
        }
    }

    /**
     * Like setVideoInfoFromLive, but copies from a VideoInfo built for a parallel game, with the
     * live status given by the caller.
     */
    private void copyVideoInfo(int matchLiveState, VideoInfo newVideoInfo) {
        if (videoInfo != null) {
            AppLogger.v(logTag, "start--VideoInfo-mVideoInfo.liveId=" + videoInfo.cid + "," + videoInfo.sectionId + "," + videoInfo.liveStatus);
            videoInfo.liveStatus = matchLiveState;
            videoInfo.cid = newVideoInfo.cid;
            videoInfo.sectionId = newVideoInfo.sectionId;
            videoInfo.startTime = newVideoInfo.startTime;
            videoInfo.endTime = newVideoInfo.endTime;
            videoInfo.livePayBadge = newVideoInfo.livePayBadge;
            videoInfo.commentators = newVideoInfo.commentators;
            AppLogger.v(logTag, "end--VideoInfo-mVideoInfo.liveId=" + videoInfo.cid + "," + videoInfo.sectionId + "," + videoInfo.liveStatus);
        }
    }

    /**
     * Default focus goes to the competition fragment's view only for a finished match that is not
     * an against game and whose fullscreen view is visible; otherwise it goes to the fullscreen
     * button. gameInfo must be set when matchStatus is "2".
     */
    public void requestDefaultFocus() {
        if (TextUtils.equals("2", matchStatus) && !TextUtils.equals(gameInfo.againstStatus, "1")) {
            if (competitionFragment != null &&
                    competitionFragment.getFullscreenView() != null &&
                    competitionFragment.getFullscreenView().getVisibility() == View.VISIBLE) {
                competitionFragment.requestDefaultFocus();
            } else {
                fullscreenButton.requestFocus();
            }
        } else {
            fullscreenButton.requestFocus();
        }

    }

    /**
     * Connects the player's callbacks for entering and leaving full screen, parallel-game
     * switches, readiness and completion back to the page's state.
     */
    private void setCinemaListeners() {
        cinemaHall.setOnFullListener(new CinemaHall.OnFullListener() {
            @Override
            public void onExitFull() {
                // Leaving full screen shows the pager, makes the buttons focusable again and
                // restores focus, going to the buy button when no view was remembered.
                fullscreen = false;
                if (listener != null) {
                    listener.onLoadingChanged(!fullscreen);
                }
                if (getActivity() != null) {
                    ((DetailActivity) getActivity()).setPagerVisible(true);
                }
                setFocusableState(true);
                homeContent.setVisibility(View.VISIBLE);

                if (currentFocusView == null) {
                    buyButton.requestFocus();
                } else {
                    if (currentFocusView != null) {
                        currentFocusView.requestFocus();
                    } else {
                        requestDefaultFocus();
                    }
                }

                // A pending parallel switch refetches the match; only without one are the
                // real-time and competition refresh resumed.
                if (!loadParallelGame()) {
                    if (realTimeManager != null) {
                        realTimeManager.resume();
                    }
                    if (competitionFragment != null) {
                        competitionFragment.resumeRefresh();
                    }
                }
            }

            @Override
            public void onFull() {
                // In full screen the detail UI is hidden and unfocusable, and the player container
                // is remembered as the view to refocus.
                fullscreen = true;
                homeContent.setVisibility(View.INVISIBLE);
                setFocusableState(false);
                if (getActivity() != null) {
                    ((DetailActivity) getActivity()).setPagerVisible(false);
                }
                // Real-time and competition refresh pause while full screen and resume on exit.
                currentFocusView = homeContent;
                if (realTimeManager != null) {
                    realTimeManager.pause();
                }
                if (competitionFragment != null) {
                    competitionFragment.pauseRefresh();
                }
            }
        });
        cinemaHall.setOnSwitchParallelGameListener(new CinemaHall.OnSwitchParallelGameListener() {
            @Override
            public void onSwitchParallelGame(MatchingListBean.Data.ParallelMatchBean parallelMatchBean, int index) {
                // Handles the player switching to a parallel game. If the new section is one of
                // the current lives, that live becomes current at once; otherwise the switch is
                // kept pending for loadParallelGame when full screen ends.
                AppLogger.i(logTag, "onSwitchParallelGame with position " + index + "\tsectionId " + parallelMatchBean.getSectionInfo().getSectionId());
                switchingParallel = false;
                pendingSwitchInfo = null;
                parallelIndex = index;

                // The adapter index is set from the player's index before knowing whether the
                // section is in this game's lives.
                liveListAdapter.setSelectedPosition(index);
                liveListAdapter.notifyDataSetChanged();
                int liveEdit = LiveStatusUtil.getLiveStatus(parallelMatchBean.getSectionInfo().getStartTime(), parallelMatchBean.getSectionInfo().getEndTime());
                VideoInfo newVideoInfo = new VideoInfo();
                // The cid is taken from the first entry of the section's list; the list must not
                // be empty.
                newVideoInfo.cid = parallelMatchBean.getSectionInfo().getList().get(0).getCid();
                if (parallelMatchBean.getMatchInfo() != null) {
                    newVideoInfo.sdspMatchId = parallelMatchBean.getMatchInfo().getSdspMatchId();
                }
                newVideoInfo.sectionId = parallelMatchBean.getSectionInfo().getSectionId();
                copyVideoInfo(liveEdit, newVideoInfo);

                // A match by sectionId makes that live current and ends the handling, with no
                // refetch.
                if (gameInfo != null && gameInfo.lives != null) {
                    for (int i = 0; i < gameInfo.lives.size(); i++) {
                        if (TextUtils.equals(newVideoInfo.sectionId, gameInfo.lives.get(i).sectionId)) {
                            playingLive = gameInfo.lives.get(i);
                            updateLiveList(gameInfo.lives);
                            return;
                        }
                    }
                }
                // Keeping the new info pending sets switchingParallel, which loadParallelGame and
                // refreshLiveList check.
                pendingSwitchInfo = newVideoInfo;
                switchingParallel = true;
                LoginManager.getInstance().startPolling();
            }

            @Override
            public void onSwitchParallelGameValidityResult() {
            }
        });

        cinemaHall.setOnHallListener(new OnHallListener() {
            @Override
            public void onReady(MediaPlayInfo info) {
                // Callbacks arriving after the activity is destroyed are dropped.
                if (TvSportsUtils.isActivityDestroyed(DetailFragment.this.getContext())) {
                    return;
                }
                super.onReady(info);
                // Programs with source type 1 are ignored; live and VOD programs each sync the UI
                // to what started playing.
                if (info != null && info.program != null && info.program.getSourceType() != 1) {
                    if (info.mediaType == MediaType.LIVE) {
                        if (gameInfo != null && gameInfo.lives != null) {
                            for (int index = 0; index < gameInfo.lives.size(); index++) {
                                // The live is found by matching its cid to the program url; the UI
                                // update is posted to the main queue rather than run inside the
                                // callback.
                                if (TextUtils.equals(gameInfo.lives.get(index).cid, info.program.url)) {
                                    final int finalIndex = index;
                                    // On the main queue the live is made current, selected in the
                                    // adapter, marked playing and the slots redrawn, in that
                                    // order, so setCurrentLive's clearing runs before isPlaying is
                                    // set.
                                    floatContent.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            EventBus.getDefault().post(new IndexHolder(10001));
                                            setCurrentLive(gameInfo.lives.get(finalIndex));
                                            liveListAdapter.setSelectedPosition(finalIndex);
                                            liveListAdapter.notifyDataSetChanged();
                                            playingLive.isPlaying = true;
                                            updateLiveList(gameInfo.lives);
                                        }
                                    });
                                    break;
                                }
                            }
                        }
                    } else if (info.mediaType == MediaType.VOD) {
                        // For a highlight, the report view is told its channel, then its row is
                        // selected once the queue reaches it.
                        if (currentHighlight != null) {
                            final String channelId = currentHighlight.channelId;
                            reportView.setChannelId(channelId);
                            homeContent.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Checks that the list has at least highlightIndex items
                                    // before selecting.
                                    if (reportView.getRecyclerView() != null && reportView.getRecyclerView().getAdapter() != null && reportView.getRecyclerView().getAdapter().getItemCount() >= highlightIndex) {
                                        reportView.selectItem(highlightIndex);
                                        // The first three rows are jumped to directly; later rows
                                        // scroll smoothly to one past the index, so index 5
                                        // scrolls to 6.
                                        if (highlightIndex <= 2) {
                                            reportView.getRecyclerView().scrollToPosition(highlightIndex);
                                        } else {
                                            reportView.getRecyclerView().smoothScrollToPosition(highlightIndex + 1);
                                        }
                                        if (playingLive != null && playingLive.isPlaying) {
                                            playingLive.isPlaying = false;
                                        }
                                        // Posting 10000 clears the live selection and its playing
                                        // slot while a highlight plays.
                                        EventBus.getDefault().post(new IndexHolder(10000));
                                    }
                                }
                            });

                        }
                    }
                }
            }

            @Override
            public void onCompleted(MediaPlayInfo info) {
                super.onCompleted(info);
                // Only a completed highlight moves on, to the next one in the loop; live
                // completion does nothing here.
                if (info.mediaType == MediaType.VOD) {
                    if (TvSportsUtils.isActivityDestroyed(DetailFragment.this.getContext())) {
                        return;
                    }
                    homeContent.post(new Runnable() {
                        @Override
                        public void run() {
                            autoPlayNextVod();
                        }
                    });
                }
            }
        });
    }

    /**
     * Turns focusability of the page buttons on or off together, for full screen and its exit.
     * Hidden buttons stay unfocusable, and the status bar's descendant blocking is the inverse of
     * the flag.
     */
    private void setFocusableState(boolean isFocusable) {
        if (fullscreenButton.getVisibility() == View.VISIBLE) {
            fullscreenButton.setFocusable(isFocusable);
            buyButton.setFocusable(isFocusable);
        } else {
            fullscreenButton.setFocusable(false);
            buyButton.setFocusable(false);
        }
        // The data and schedule buttons exclude each other: whichever is visible follows the flag
        // and the other is made unfocusable.
        if (dataButton.getVisibility() == View.VISIBLE) {
            dataButton.setFocusable(isFocusable);
            scheduleButton.setFocusable(false);
        }
        if (scheduleButton.getVisibility() == View.VISIBLE) {
            scheduleButton.setFocusable(isFocusable);
            dataButton.setFocusable(false);
        }
        if (competitionFragment != null) {
            LinearLayout infoLayout = competitionFragment.getFullscreenView();
            View buyView = competitionFragment.getBuyView();
            View extraView = competitionFragment.getDataView();
            if (infoLayout != null) {
                infoLayout.setFocusable(isFocusable);
            }
            if (buyView != null) {
                buyView.setFocusable(isFocusable);
            }
            if (extraView != null) {
                if (extraView.getVisibility() == View.VISIBLE) {
                    extraView.setFocusable(isFocusable);
                } else {
                    extraView.setFocusable(false);
                }
            }
        }
        // Blocking the status bar while buttons are unfocusable keeps D-pad focus away from it in
        // full screen.
        if (statusBarFragment != null) {
            statusBarFragment.setDescendantBlocking(!isFocusable);
        }
    }

    /**
     * On channels where DeviceUtil.isFeatureChannel is true, the buy and schedule buttons are
     * hidden, as well as the competition fragment's buy view when it exists.
     */
    private void hideForCompany() {
        if (DeviceUtil.isFeatureChannel(getActivity())) {
            buyButton.setVisibility(View.GONE);
            scheduleButton.setVisibility(View.GONE);
            if (competitionFragment != null && competitionFragment.getBuyView() != null) {
                competitionFragment.getBuyView().setVisibility(View.GONE);
            }
        }
    }

    /**
     * For a pre-match status with a match id, reads the subscription state and shows the schedule
     * button with the right label. It also replaces the schedule button's focus listener with one
     * that swaps labels on focus.
     */
    private void updateSubscribeForPrepare() {
        if ("0".equals(matchStatus) && !TextUtils.isEmpty(videoInfo.matchId)) {
            Set subscriptionIds = new HashSet<>(gameInfo.getSectionList());
            subscriptionIds.add(gameInfo.id);
            subscribed = GamesDatabaseHelper.getInstance(getActivity()).isSubscribed(videoInfo.matchId, new ArrayList(subscriptionIds));
            // layoutButtons runs before the button is made visible, since it only resizes while
            // neither button is shown.
            layoutButtons(false);
            scheduleButton.setVisibility(View.VISIBLE);
            scheduleText.setText(subscribed ? getString(R.string.subscribed) : getString(R.string.subscribe));
            if (DeviceUtil.isSpecialChannelC() && subscribed) {
                scheduleIcon.setVisibility(View.GONE);
                scheduleText.setText(getString(R.string.cancel_subscribe));
            }
            scheduleButton.setSelected(subscribed);
            // This listener replaces the fragment's own for the schedule button, so it calls
            // animateFocus itself. Focused and subscribed shows the cancel text without the icon;
            // unfocused shows the subscribed or subscribe text.
            scheduleButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    animateFocus(view, hasFocus);
                    if (!hasFocus) {
                        scheduleIcon.setVisibility(View.VISIBLE);
                        if (subscribed) {
                            scheduleText.setText(R.string.subscribed);
                            if (DeviceUtil.isSpecialChannelC()) {
                                scheduleIcon.setVisibility(View.GONE);
                                scheduleText.setText(getString(R.string.cancel_subscribe));
                            }
                        } else {
                            scheduleText.setText(R.string.subscribe);
                        }
                    } else {
                        if (subscribed) {
                            scheduleIcon.setVisibility(View.GONE);
                            scheduleText.setText(R.string.cancel_subscribe);
                        } else {
                            scheduleText.setText(R.string.subscribe);
                            scheduleIcon.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        }
        updatePayState();
    }

    /**
     * For non-against games the data button replaces the schedule button; otherwise both are
     * hidden. Used for both the in-progress and the finished status.
     */
    private void updateForFinished() {
        if (gameInfo != null && TextUtils.equals(gameInfo.againstStatus, "0")) {
            layoutButtons(true);
            dataButton.setVisibility(View.VISIBLE);
            scheduleButton.setVisibility(View.GONE);
        } else {
            dataButton.setVisibility(View.GONE);
            scheduleButton.setVisibility(View.GONE);
        }
    }

    /**
     * Resizes fullscreen and either data or schedule to 210 and buy to 372 with a 245 margin, but
     * only while neither data nor schedule is visible. Callers therefore call it before showing
     * one of them.
     */
    private void layoutButtons(boolean withData) {
        if (dataButton.getVisibility() != View.VISIBLE && scheduleButton.getVisibility() != View.VISIBLE) {
            if (withData) {
                fullscreenButton.getLayoutParams().width = SizeUtil.getInstance(getActivity()).scale(210);
                dataButton.getLayoutParams().width = SizeUtil.getInstance(getActivity()).scale(210);
                buyButton.getLayoutParams().width = SizeUtil.getInstance(getActivity()).scale(372);
            } else {
                fullscreenButton.getLayoutParams().width = SizeUtil.getInstance(getActivity()).scale(210);
                scheduleButton.getLayoutParams().width = SizeUtil.getInstance(getActivity()).scale(210);
                buyButton.getLayoutParams().width = SizeUtil.getInstance(getActivity()).scale(372);
            }
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) buyButton.getLayoutParams();
            lp.leftMargin = SizeUtil.getInstance(getActivity()).scale(245);
            buyButton.setLayoutParams(lp);
        }
    }

    /**
     * Full screen is ignored while the page is not selected or no match is loaded.
     */
    public void toggleFullscreenPlay() {
        if (!pageSelected || gameInfo == null) {
            return;
        }
        cinemaHall.full();
    }

    private void onPlayerReady() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppLogger.v(logTag, "onActivityResult resultCode = " + resultCode);
        // needRecheckLive is set only for request code 19130 and cleared by any other result.
        needRecheckLive = requestCode == 19130;
        // Any result other than 0 (RESULT_CANCELED) marks that an activity result arrived.
        if (resultCode != 0) {
            activityResultSet = true;
        }
    }

    /**
     * Plays a highlight chosen in the report list. The index is stored first so the VOD onReady
     * path selects the right row.
     */
    public void playHighlight(int index, String channelId, String title, boolean byUser) {
        LoginManager.getInstance().startPolling();
        this.highlightIndex = index;
        cinemaHall.playVod(channelId, "");
    }

    public void onViewInit() {
    }

    @Override
    public void onPageShow() {
    }

    @Override
    public void onPageHide() {
    }

    /**
     * Swaps the live slots' marquee and animation on focus: dark animation while focused, yellow
     * when not, only for parts currently visible. Every view then gets the zoom animation, even
     * when the activity is finishing.
     */
    @Override
    public void onFocusChange(View view, boolean focused) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (focused) {
                if (view.getId() == R.id.rl_live_status_one) {
                    if (liveNameOne.getVisibility() == View.VISIBLE) {
                        liveNameOne.setSelected(true);
                    }
                    if (liveingIconOne.getVisibility() == View.VISIBLE) {
                        ImageLoader.load(getActivity(), R.drawable.animation_dark, liveingIconOne, 0);
                    }
                } else if (view.getId() == R.id.rl_live_status_two) {
                    if (liveNameTwo.getVisibility() == View.VISIBLE) {
                        liveNameTwo.setSelected(true);
                    }
                    if (liveingIconTwo.getVisibility() == View.VISIBLE) {
                        ImageLoader.load(getActivity(), R.drawable.animation_dark, liveingIconTwo, 0);
                    }
                }
            } else {
                if (view.getId() == R.id.rl_live_status_one) {
                    if (liveNameOne.getVisibility() == View.VISIBLE) {
                        liveNameOne.setSelected(false);
                    }
                    if (liveingIconOne.getVisibility() == View.VISIBLE) {
                        ImageLoader.load(getActivity(), R.drawable.animation_yellow, liveingIconOne, 0);
                    }
                } else if (view.getId() == R.id.rl_live_status_two) {
                    if (liveNameTwo.getVisibility() == View.VISIBLE) {
                        liveNameTwo.setSelected(false);
                    }
                    if (liveingIconTwo.getVisibility() == View.VISIBLE) {
                        ImageLoader.load(getActivity(), R.drawable.animation_yellow, liveingIconTwo, 0);
                    }
                }
            }
        }
        animateFocus(view, focused);
    }

    /**
     * The fragment state is dumped through the parent class only when no arguments are given.
     */
    @Override
    public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        if (args.length == 0) {
            super.dump(prefix, fd, writer, args);
        }
    }

    /**
     * Scales the view to 1.05 on focus and back to 1.0 on blur over 300 ms.
     */
    protected void animateFocus(View target, boolean zoomIn) {
        float scale = zoomIn ? 1.05f : 1.0f;
        ViewGroup parent = null;
        // On focus the view is brought to front and its parent relaid out, so the enlarged view
        // draws over its neighbours.
        if (zoomIn) {
            target.getParent().requestLayout();
            target.invalidate();
            target.bringToFront();
        }
        ObjectAnimator zoomX = ObjectAnimator.ofFloat(target, "scaleY", scale);
        ObjectAnimator zoomY = ObjectAnimator.ofFloat(target, "scaleX", scale);
        AnimatorSet set = new AnimatorSet();
        if (parent != null) {
            parent.setVisibility(zoomIn ? View.VISIBLE : View.GONE);
            if (zoomIn) {
                parent.bringToFront();
            }
            ObjectAnimator zoomParentY = ObjectAnimator.ofFloat(parent, "scaleY", scale);
            ObjectAnimator zoomParentX = ObjectAnimator.ofFloat(parent, "scaleX", scale);
            set.play(zoomX).with(zoomY).with(zoomParentY).with(zoomParentX);
        } else {
            set.play(zoomX).with(zoomY);
        }
        set.setDuration(300L);
        set.start();
    }

    /**
     * While the analysis popup is showing, it reports page visibility itself. Otherwise the page
     * sends resume or pause analytics once the status is known, tagged with the lives' match
     * status and the section id.
     */
    @Override
    public void onWindowVisible(boolean visible) {
        // do NOT analytics if data loading failed
        if (analysisPopup != null && analysisPopup.isShowing()) {
            analysisPopup.reportPageState(visible);
        } else if(!matchStatus.equals("-1")) {
            String liveStatus = null;
            if (gameInfo != null) {
                liveStatus = LiveStatusUtil.getMatchStatus(gameInfo.lives);
            }

            HashMap<String, String> pageInfo = new HashMap<>();
            pageInfo.put("matchstatus", liveStatus);
            // The section id is resolved once, from gameInfo.id or the section_id extra, and then
            // reused.
            if (sectionId == null) {
                if (gameInfo != null) {
                    sectionId = gameInfo.id;
                } else if (getActivity() != null && getActivity().getIntent() != null) {
                    sectionId = getActivity().getIntent().getStringExtra("section_id");
                }
            }
            pageInfo.put("sectionid", sectionId);
            if (visible) {
                AnalyticsTracker.trackPageResume("detail", "pgtp=比赛详情页;pgnm=比赛详情页", pageInfo);
            } else {
                AnalyticsTracker.trackPagePause("detail", "pgtp=比赛详情页;pgnm=比赛详情页", pageInfo);
            }
        }
    }

    /**
     * Builds the statistics page title from the phase and the section id, falling back to the
     * video id and then "-1": status "1" with section "123" gives "比赛详情页-赛中-123".
     */
    private String buildPageTitle() {
        StringBuilder sb = new StringBuilder();
        sb.append("比赛详情页-");
        switch (matchStatus) {
            case "0":
                sb.append("赛前-");
                break;
            case "1":
                sb.append("赛中-");
                break;
            case "2":
                sb.append("赛后-");
                break;
            default:
                break;
        }
        if (videoInfo != null) {
            sb.append(TextUtils.isEmpty(videoInfo.getSectionId()) ?
                    (TextUtils.isEmpty(videoInfo.getVideoId()) ? "-1" : videoInfo.getVideoId()) : videoInfo.getSectionId());
        } else {
            sb.append("-1");
        }
        return sb.toString();
    }

    /**
     * 检测直播流最新状态
     *
     * @param earliestStart 比赛最早解说开始时间
     * @param latestEnd     比赛最晚解说结束时间
     * @return 比赛状态
     */
    private String computeLiveState(long earliestStart, long latestEnd) {
        long now = getServerTimeMillis();
        // With an earliest start of 1000 and a latest end of 5000: now 500 gives "0", 3000 gives
        // "1", 5000 gives "2". An earliest start of -1 never yields "0", and a latest end of 0
        // yields "2".
        return now < earliestStart ? "0" : (now < latestEnd ? "1" : "2");
    }

    /**
     * Returns the smallest start time of the lives in milliseconds, or -1 for a null or empty
     * list.
     */
    public static long earliestStart(List<GameDetailBean.Live> lives) {
        long earliestStartTime = -1;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        if (lives != null && lives.size() > 0) {
            try {
                // The first live seeds the minimum. One unparsable start time stops the scan and
                // returns the minimum found so far.
                earliestStartTime = Long.valueOf(String.valueOf(sdf.parse(lives.get(0).startTime).getTime()));
                for (int i = 0; i < lives.size(); i++) {
                    String currentStartTime = String.valueOf(sdf.parse(lives.get(i).startTime).getTime());
                    earliestStartTime = Long.valueOf(currentStartTime) < earliestStartTime ? Long.valueOf(currentStartTime) : earliestStartTime;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return earliestStartTime;
    }

    /**
     * Returns the largest end time in milliseconds, skipping lives whose end time fails to parse;
     * 0 when none parse.
     */
    public static long latestEnd(List<GameDetailBean.Live> lives) {
        long latestEndTime = 0;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        if (lives != null && lives.size() > 0) {
            for (int i = 0; i < lives.size(); i++) {
                try {
                    String currentEndTime = String.valueOf(sdf.parse(lives.get(i).endTime).getTime());
                    if (Long.valueOf(currentEndTime) > latestEndTime) {
                        latestEndTime = Long.valueOf(currentEndTime);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return latestEndTime;
    }

    /**
     * Receives the shown status and the matchFinished flag from updateMatchStatus, and pushed
     * statuses from the real-time callback.
     */
    public interface StatusListener {
        void onStatusChanged(String matchStatus, boolean shouldGuide);
    }

    /**
     * A sports match has type "1" and a server status; only these get real-time pushes and take
     * their status from the server.
     */
    private boolean isSportsMatch() {
        return "1".equals(gameInfo.type) &&
                matchData != null &&
                !TextUtils.isEmpty(matchData.matchStatus);
    }

    /**
     * The overlay's state always changes, but it is made visible only while the page is selected.
     */
    private void setRealState(int status) {
        playStateLayout.setState(status);
        if (pageSelected) {
            playStateLayout.setVisibility(View.VISIBLE);
        }
    }

    public void setStatusListener(StatusListener statusListener) {
        this.statusListener = statusListener;
    }

    /**
     * Replaces the game's highlight list; gameInfo must be loaded.
     */
    public void setCurrentReport(List<GameDetailBean.HighlightVideo> currentReport) {
        gameInfo.setCurrentReport(currentReport);
    }

    /**
     * The status name from LiveStatusUtil for the shown status.
     */
    @Override
    public String getProgramId() {
        return LiveStatusUtil.getStatusName(LiveStatusUtil.parseMatchStatus(matchStatus));
    }

    /**
     * videoInfo must be set; after a failed load it holds VideoInfo.empty().
     */
    @Override
    public String getSectionId() {
        return videoInfo.getSectionId();
    }

    /**
     * Sends a 90000065 click event for the full-screen button, titled with the current phase and
     * match id.
     */
    private void reportFullscreen() {
        Map content = new HashMap<>();
        content.put("pgtitle", "比赛详情页-" + matchPhaseName + "-" + matchId);
        String pgcs = ClickStatistics.toQueryString(content);
        Map<String, String> content1 = new HashMap<String, String>();
        content1.put("button_name", "全屏");
        String ta = ClickStatistics.toJsonString(content1, "90000065");
        ClickStatistics.logClickEvent(getContext(), pgcs, "", "90000065", ta);
    }

    /**
     * Sends a 90000051 commentary-selection event carrying the chosen live's section id.
     */
    private void reportCommentSelect(GameDetailBean.Live selectlive) {
        Map content = new HashMap<>();
        content.put("pgtitle", "比赛详情页-" + matchPhaseName + "-" + matchId);
        String pgcs = ClickStatistics.toQueryString(content);
        Map<String, String> content1 = new HashMap<String, String>();
        content1.put("content_id", selectlive.sectionId);
        String ta = ClickStatistics.toJsonString(content1, "90000051");
        ClickStatistics.logClickEvent(getContext(), pgcs, "解说选择", "90000051", ta);
    }

    /**
     * Reports a top-area button with the section id and match status, resolving sdspMatchId and
     * sectionId from gameInfo or the intent the first time. Any exception is only logged.
     */
    private void logDetailButton(String buttonKey, int type) {
        try {
            if (this.sdspMatchId == null) {
                if (gameInfo != null) {
                    this.sdspMatchId = gameInfo.sdspMatchId;

                } else if (getActivity() != null && getActivity().getIntent() != null) {
                    this.sdspMatchId = getActivity().getIntent().getStringExtra("sdspmatch_id");
                }
            }
            if (this.sectionId == null) {
                if (gameInfo != null) {
                    this.sectionId = gameInfo.id;

                } else if (getActivity() != null && getActivity().getIntent() != null) {
                    this.sectionId = getActivity().getIntent().getStringExtra("section_id");
                }
            }
            String liveStatus = gameInfo == null ? null : LiveStatusUtil.getMatchStatus(gameInfo.lives);
            HashMap<String, String> pageInfo = new HashMap<>();
            pageInfo.put("sectionid", this.sectionId);
            pageInfo.put("matchstatus", liveStatus);
            // Type 0 sends a click map and a page click; type 1 sends only an exposure map; other
            // values send nothing.
            if (type == 0) {
                AnalyticsTracker.trackClickMap(getContext(), pageInfo, buttonKey);
                AnalyticsTracker.trackPageClick("detail",
                        "pgtp=比赛详情页;pgnm=比赛详情页",
                        "detail_top",
                        buttonKey,
                        pageInfo);

            } else if (1 == type) {
                AnalyticsTracker.trackExposureMap(getContext(), pageInfo, buttonKey);
            }
        } catch (Exception e) {
            AppLogger.d(e.toString());
        }
    }

    /**
     * Reports a live start or end event (51000113 or 51000114 from the poll) with the match and
     * section ids, resolved lazily the same way as in logDetailButton.
     */
    private void reportPlayLive(String eventId) {
        if (this.sdspMatchId == null) {
            if (gameInfo != null) {
                this.sdspMatchId = gameInfo.sdspMatchId;

            } else if (getActivity() != null) {
                this.sdspMatchId = getActivity().getIntent().getStringExtra("sdspmatch_id");
            }
        }
        if (this.sectionId == null) {
            if (gameInfo != null) {
                this.sectionId = gameInfo.id;

            } else if (getActivity() != null) {
                this.sectionId = getActivity().getIntent().getStringExtra("section_id");
            }
        }
        HashMap<String, String> pageInfo = new HashMap<>();
        pageInfo.put("pgtp", "直播详情页");
        pageInfo.put("pgnm", "直播详情-通用");
        pageInfo.put("matchid", this.sdspMatchId);
        pageInfo.put("sectionid", this.sectionId);
        AnalyticsTracker.trackClickMap(getContext(), pageInfo, eventId);
    }
}
