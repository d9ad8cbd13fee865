/*
 * A panel with home and guest team names and logos above a horizontal timeline of match events
 * that it polls from the server. Polling runs on a HandlerThread created in onAttachedToWindow.
 * Message 0 calls loadCompetitionEvents, whose callback posts message 0 again after the
 * server-given interval, 10 s by default. When gameStatus is "2" and finishedBefore is false, the
 * first poll also queues message 1 ten minutes later. Message 1 sets refreshStopped, quits the
 * looper and shows the finished state. A lifecycle listener pauses and resumes polling for
 * DetailActivity, and a connectivity receiver reloads when a network becomes available.
 */
package com.ixraren.tvsports.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.adapter.ActivityLifecycleListener;
import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.common.utils.NumberParser;
import com.ixraren.tvsports.detail.ArticleDetailHandler;
import com.ixraren.tvsports.detail.DetailActivity;
import com.ixraren.tvsports.detail.DetailRefreshHandler;
import com.ixraren.tvsports.model.CompetitionEventsBean;
import com.ixraren.tvsports.model.GameDetailBean;
import com.ixraren.tvsports.sender.BaseCallback;
import com.ixraren.tvsports.sender.ErrorResponseModel;
import com.ixraren.tvsports.sender.TvSportsSenderProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * History events of plays, goals , switches and so on
 */

public class HistoryEventsView extends RelativeLayout {

    /**
     * Used after a success when the server gives no positive requestSecond, and after a failure
     * when the interval is 0.
     */
    private static final int DEFAULT_REFRESH_INTERVAL = 10 * 1000;
    /**
     * Ten minutes after status "2" is first seen by the refresh handler, message 1 stops polling.
     */
    private static final int FINISH_TIMEOUT_MILLIS = 10 * 60 * 1000;
    /**
     * Static, so it is shared by every instance. The constructor sets it true and a destroyed
     * DetailActivity sets it false. requestCompetitionStatus reads it.
     */
    private static boolean activityActive;

    private NetworkChangeReceiver networkReceiver;
    private Context context;
    private String sdspMatchId;
    private String gameStatus;

    private HistoryEventRecyclerView eventsRecyclerView;
    private CompetitionEventsAdapter eventsAdapter;
    /**
     * One list object is reused throughout: transformEvents clears and refills it, and
     * setSdspMatchId empties it before handing it to the adapter.
     */
    List<CompetitionEventsBean.CompetitionEvents.TransformedCompetitionEvent> events = new ArrayList<>();
    private AsyncImageView guestTeamIcon;
    private AsyncImageView homeTeamIcon;
    private TextView guestTeamName;
    private TextView homeTeamName;
    private GameDetailBean.GameInfo gameInfo;
    private String homeTeamId;
    private String guestTeamId;
    /**
     * The thread and handler are created only in onAttachedToWindow, so both are null before the
     * first attach.
     */
    HandlerThread refreshThread;
    RefreshHandler refreshHandler;
    /**
     * Set only by message 1. Once it is true, loadCompetitionEvents and both callbacks return
     * without scheduling anything.
     */
    public boolean refreshStopped;
    private View backgroundView;
    /**
     * Ensures the ten-minute stop message is queued only once.
     */
    private boolean refreshRequested;
    /**
     * Supplied by the caller. With status "2", a true value stops rescheduling after each response
     * and lets the list switch to its finished look.
     */
    private boolean finishedBefore;
    private long refreshIntervalMillis = 10000L;
    private ActivityLifecycleListener lifecycleListener;


    public void setFinishedBefore(boolean finishedBefore){
        this.finishedBefore = finishedBefore;
    }

    /**
     * Both overloads give this view to a handler, which keeps the reference.
     */
    public void setStatusNotifier(ArticleDetailHandler detailHandler){
        detailHandler.setHistoryView(this);
    }

    public void setStatusNotifier(DetailRefreshHandler handler){
        handler.setHistoryView(this);
    }

    public void setScrollbarFocused(boolean focused){
        if (focused){
            eventsRecyclerView.setScrollbarFocused(true);
        }else{
            eventsRecyclerView.setScrollbarFocused(false);
        }

    }

    public HistoryEventsView(Context context) {
        this(context, null);
    }

    public HistoryEventsView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Builds the child views and a lifecycle listener. The listener is registered only on attach.
     * Because activityActive is static, creating any instance marks it active again.
     */
    public HistoryEventsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        activityActive = true;
        initViews();
        lifecycleListener = new ActivityLifecycleListener(){
            @Override
            public void onActivityStarted(Activity activity) {
                super.onActivityStarted(activity);
                if(activity instanceof DetailActivity) {
                    // On DetailActivity start, polling resumes at once when the status is "1", or
                    // when it is "2" and neither finishedBefore nor refreshStopped is set. This
                    // relies on refreshHandler already existing.
                    if (TextUtils.equals(gameStatus, "1") || (TextUtils.equals(gameStatus, "2") && !finishedBefore && !refreshStopped)) {
                        Message message = refreshHandler.obtainMessage(0);
                        refreshHandler.sendMessage(message);
                    }
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                super.onActivityStopped(activity);
                if(activity instanceof DetailActivity){
                    // Stopping the activity drops the queued poll. A request already in flight can
                    // still queue the next one when its response arrives.
                    refreshHandler.removeMessages(0);
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                super.onActivityDestroyed(activity);
                if (activity instanceof DetailActivity) {
                    activityActive = false;
                    // The listener unregisters itself here, so later starts of another
                    // DetailActivity no longer reach this view.
                    CommonApplication.unRegisterLifecycleListener(lifecycleListener);
                }
            }
        };
    }

    public boolean getFocused() {
        if (eventsRecyclerView != null) {
            return eventsRecyclerView.getFoucsed();
        }
        return false;
    }

    /**
     * Sets up a horizontal LinearLayoutManager. The adapter is created here but attached only in
     * setGameInfo. The initial not-finished state is posted.
     */
    private void initViews() {
        setFocusable(true);
        inflate(context, R.layout.history_event_view_layout, this);
        homeTeamIcon = (AsyncImageView) findViewById(R.id.team_icon_home);
        guestTeamIcon = (AsyncImageView) findViewById(R.id.team_icon_guest);
        homeTeamName = (TextView) findViewById(R.id.team_name_home);
        guestTeamName = (TextView) findViewById(R.id.team_name_guest);
        backgroundView = findViewById(R.id.history_event_view_bg);
        eventsRecyclerView = (HistoryEventRecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        eventsRecyclerView.setLayoutManager(layoutManager);
        eventsAdapter = new CompetitionEventsAdapter();
        setCompetitionFinished(false);
    }

    /**
     * Status "1" shows the running state. Status "2" shows finished only when finishedBefore is
     * set. Any other value leaves the display unchanged.
     */
    public void setGameStatus(String gameStatus) {
        this.gameStatus = gameStatus;
        if (TextUtils.equals(this.gameStatus, "1") ){
            setCompetitionFinished(false);
        }else if(TextUtils.equals(this.gameStatus, "2")){
            if(finishedBefore) {
                setCompetitionFinished(true);
            }
        }
    }

    /**
     * Clears the shown events and requests an immediate poll. Before attach, scheduleRefresh does
     * nothing and the load in onAttachedToWindow uses the stored id instead.
     */
    public void setSdspMatchId(String sdspMatchId) {
        this.sdspMatchId = sdspMatchId;
        if (eventsAdapter != null) {
            events.clear();
            eventsAdapter.setEvents(events);
            scheduleRefresh(0);
        }
    }

    /**
     * The handler is created before loadCompetitionEvents because an empty id makes that method
     * post to refreshHandler.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        networkReceiver = new NetworkChangeReceiver();
        context.registerReceiver(networkReceiver, filter);

        refreshThread = new HandlerThread("RefreshCompetitionEventsThread");
        refreshThread.start();
        refreshHandler = new RefreshHandler(refreshThread.getLooper());
        loadCompetitionEvents(sdspMatchId);
        CommonApplication.registerLifecycleListener(lifecycleListener);

    }

    /**
     * Unregisters the receiver and quits the looper. quitSafely (API 18+) still runs messages that
     * are already due but drops delayed ones; quit drops them all.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        context.unregisterReceiver(networkReceiver);
        if (refreshThread.isAlive()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                refreshThread.getLooper().quitSafely();
            } else {
                refreshThread.getLooper().quit();
            }
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
    }

    /**
     * Three outcomes: if stopped, it does nothing; if the id is empty, it retries after
     * refreshIntervalMillis without a request; otherwise it asks the server for the events of that
     * id.
     */
    private void loadCompetitionEvents(String sdspCompetitionId) {
        AppLogger.logVerbose("HistoryEventsView", "getCompetitionEventsFromServer-sdspCompetitionId=" + sdspCompetitionId);
        if (refreshStopped) {
            return;
        }
        if (TextUtils.isEmpty(sdspCompetitionId)) {
            Message message = refreshHandler.obtainMessage(0);
            refreshHandler.sendMessageDelayed(message, refreshIntervalMillis);
            return;
        }
        TvSportsSenderProvider.getSender().getCompetitionEvents(new BaseCallback() {
            @Override
            public void onSuccess(Object o) {
                handleResponse((CompetitionEventsBean) o);

            }


            @Override
            public void onFail(ErrorResponseModel errorResponseModel) {
                super.onFail(errorResponseModel);
                if (refreshStopped) {
                    return;
                }
                // A zero interval is replaced by the default. scheduleRefresh removes any pending
                // poll first, so retries do not pile up.
                refreshIntervalMillis = (refreshIntervalMillis == 0) ? DEFAULT_REFRESH_INTERVAL : refreshIntervalMillis;
                scheduleRefresh(refreshIntervalMillis);
            }

            // Example: requestSecond "5" sets the interval to 5000 ms. A missing value, or one
            // that NumberParser.parseInt does not read as positive, leaves it at 10000 ms.
            public void handleResponse(CompetitionEventsBean  competitionEventsBean){
                super.onSuccess(competitionEventsBean);
                if (competitionEventsBean == null || refreshStopped) {
                    return;
                }

                refreshIntervalMillis = DEFAULT_REFRESH_INTERVAL;
                if (competitionEventsBean.getData() != null && competitionEventsBean.getData().getRequestSecond() != null && NumberParser.parseInt(competitionEventsBean.getData().getRequestSecond()) > 0) {
                    refreshIntervalMillis = NumberParser.parseLong(competitionEventsBean.getData().getRequestSecond()) * 1000L;
                }
                // Clears any queued poll before possibly queuing a new one, so at most one poll is
                // pending from this path.
                refreshHandler.removeMessages(0);

                // Only retCode "0" can change the list. A non-empty result replaces it, an empty
                // result keeps the previous events, and any other code just hands the current
                // events to the adapter again.
                if (TextUtils.equals(competitionEventsBean.getRetCode(), "0")) {
                    CompetitionEventsBean.CompetitionEvents eventsData = competitionEventsBean.getData();
                    eventsAdapter.setShowNoData(false);
                    if(eventsData != null){
                        List<CompetitionEventsBean.CompetitionEvents.CompetitionEvent> competitionEvents = eventsData.getList();
                        if(competitionEvents != null && competitionEvents.size() > 0){
                           // transformEvents returns this.events itself, so the field keeps the
                           // same list object.
                           events = transformEvents(competitionEvents);
                        }else{
                            if (!TextUtils.equals(gameStatus,"1")) {

                                if(TextUtils.equals(gameStatus,"2") && finishedBefore){
                                    setCompetitionFinished(true);
                                }
                            }
                        }
                    }
                }
                eventsAdapter.setEvents(events);
                // Polling continues unless the status is "2" and finishedBefore is set.
                if (!TextUtils.equals(gameStatus,"2") || !finishedBefore) {
                    Message message = refreshHandler.obtainMessage(0);
                    refreshHandler.sendMessageDelayed(message, refreshIntervalMillis);
                }
            }
        }, sdspCompetitionId);

    }

    /**
     * Does nothing before attach, because refreshHandler is still null then.
     */
    private void scheduleRefresh(long refreshIntervalMillis) {
        if (refreshHandler != null) {
            refreshHandler.removeMessages(0);
            Message message = refreshHandler.obtainMessage(0);
            refreshHandler.sendMessageDelayed(message, refreshIntervalMillis);
        }
    }

    /**
     * Converts each raw event, giving it the whole raw list and the team ids; those ids come from
     * setGameInfo. Null or uninitialised results are dropped, so 5 raw events with 2 rejected
     * yield 3 shown.
     */
    private List<CompetitionEventsBean.CompetitionEvents.TransformedCompetitionEvent>
    transformEvents(List<CompetitionEventsBean.CompetitionEvents.CompetitionEvent> events) {
        this.events.clear();
        for (int i = 0; i < events.size(); i++) {
            CompetitionEventsBean.CompetitionEvents.CompetitionEvent competitionEvent = events.get(i);
            CompetitionEventsBean.CompetitionEvents.TransformedCompetitionEvent event =
                    CompetitionEventsBean.CompetitionEvents.TransformedCompetitionEvent.fromCompetitionEvent(competitionEvent,
                            events, homeTeamId, guestTeamId);
            if (event != null && event.isInited()) {
                this.events.add(event);
            }
        }
        return this.events;
    }

    /**
     * Attaches the adapter and the sliding background to the list. Team texts, logos and ids are
     * filled only when teamInfo exists. An id becomes null when its team is absent.
     */
    public void setGameInfo(GameDetailBean.GameInfo gameInfo) {
        eventsRecyclerView.setAdapter(eventsAdapter);
        eventsRecyclerView.setBackground(backgroundView);
        eventsAdapter.setEvents(events);
        this.gameInfo = gameInfo;
        if (this.gameInfo != null && this.gameInfo.getTeamInfo() != null) {

            if (this.gameInfo.getTeamInfo().getHomeTeam() != null) {
                homeTeamName.setText(this.gameInfo.getTeamInfo().getHomeTeam().getTeamName());
                homeTeamIcon.setImageUrl(this.gameInfo.getTeamInfo().getHomeTeam().getTeamLogo(), R.drawable.default_team_icon);
            }
            if (this.gameInfo.getTeamInfo().getGuestTeam() != null) {
                guestTeamName.setText(this.gameInfo.getTeamInfo().getGuestTeam().getTeamName());
                guestTeamIcon.setImageUrl(this.gameInfo.getTeamInfo().getGuestTeam().getTeamLogo(), R.drawable.default_team_icon);
            }

            homeTeamId = this.gameInfo.getTeamInfo().getHomeTeam() != null
                    ? this.gameInfo.getTeamInfo().getHomeTeam().getTeamId() : null;
            guestTeamId = this.gameInfo.getTeamInfo().getGuestTeam() != null
                    ? this.gameInfo.getTeamInfo().getGuestTeam().getTeamId() : null;

            eventsAdapter.setTeamIds(this.homeTeamId, this.guestTeamId);
        }
    }

    /**
     * The work is posted, so the adapter and background updates run on the UI thread even when
     * message 1 calls this from the refresh thread.
     */
    public void setCompetitionFinished(final boolean competitionFinished) {
        post(new Runnable() {
            @Override
            public void run() {
                eventsAdapter.setMatchEnded(competitionFinished);
                if(competitionFinished) {
                    backgroundView.setVisibility(INVISIBLE);
                }else{
                    backgroundView.setVisibility(VISIBLE);
                }
            }
        });

    }

    /**
     * Left and right events, both down and up, go straight to the list whatever has focus. Other
     * keys take the normal path.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
            return eventsRecyclerView.dispatchKeyEvent(event);
        }else if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
            return eventsRecyclerView.dispatchKeyEvent(event);
        }
        return super.dispatchKeyEvent(event);
    }

    private class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectivityManager = (ConnectivityManager) HistoryEventsView.this.context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isAvailable()) {
                loadCompetitionEvents(sdspMatchId);
            }
        }
    }

    /**
     * Runs on refreshThread's looper. Message 0 means poll and message 1 means stop.
     */
    private class RefreshHandler extends Handler {
        public RefreshHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // The first poll under status "2" without finishedBefore queues the stop
                    // message and then still loads. Under status "2" with polling already stopped,
                    // it quits the looper and skips the load.
                    if(TextUtils.equals(gameStatus,"2") && !refreshRequested && finishedBefore == false){
                        Message endMessage = obtainMessage(1);
                        sendMessageDelayed(endMessage,FINISH_TIMEOUT_MILLIS);
                        refreshRequested = true;
                    }else if(TextUtils.equals(gameStatus,"2") && refreshStopped == true){
                        //结束标记
                        if (refreshThread.isAlive()) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                                refreshThread.getLooper().quitSafely();
                            } else {
                                refreshThread.getLooper().quit();
                            }
                        }
                        break;
                    }

                    loadCompetitionEvents(sdspMatchId);
                    break;
                case 1:
                    // refreshStopped is always set. Only while the status is still "2" does it
                    // also quit the thread and show the finished state.
                    refreshStopped = true;
                    if(TextUtils.equals(gameStatus,"2")){
                        if (refreshThread.isAlive()) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                                refreshThread.getLooper().quitSafely();
                            } else {
                                refreshThread.getLooper().quit();
                            }
                        }
                        if(TextUtils.equals(gameStatus,"2")) {
                            setCompetitionFinished(true);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public interface CompetitionResultCallback{
        void onResult(boolean active, boolean checked);
    }

    /**
     * One-shot status check that uses no instance state. The second argument is true on request
     * failure, a null bean or a retCode other than "0". An empty list with status "2" and
     * finishedBefore, or a missing data or list, reports activityActive as the first value. Any
     * other "0" response reports (true, false), and a failure reports (false, true).
     */
    public static void requestCompetitionStatus(final String gameStatus, final boolean finishedBefore, final String sdspMatchId,  final CompetitionResultCallback callback){
        TvSportsSenderProvider.getSender().getCompetitionEvents(new BaseCallback() {
            @Override
            public void onSuccess(Object o) {
                handleResponse((CompetitionEventsBean) o);
            }

            @Override
            public void onFail(ErrorResponseModel errorResponseModel) {
                super.onFail(errorResponseModel);
                callback.onResult(false, true);
            }

            public void handleResponse(CompetitionEventsBean bean){
                super.onSuccess(bean);
                if (bean != null && TextUtils.equals(bean.getRetCode(), "0")) {
                    if(bean.getData() != null && bean.getData().getList() != null){
                        if(bean.getData() != null && bean.getData().getList() != null && bean.getData().getList().size( ) == 0 &&
                                TextUtils.equals(gameStatus,"2") && finishedBefore) {

                            callback.onResult(activityActive ? true : false, false);
                        }else {
                            callback.onResult( true, false);
                        }

                    }else{
                        callback.onResult(activityActive ? true : false, false);
                    }
                }else{
                    callback.onResult(activityActive ? true : false, true);
                }
            }
        }, sdspMatchId);
    }
}
