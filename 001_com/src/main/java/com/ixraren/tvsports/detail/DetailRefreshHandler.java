/*
 * Keeps a match's detail page refreshed. loadDetail fires four independent requests (history-event
 * status, lineup, recommended games and page data) and hands each result to a DetailPageListener
 * as it arrives. Every callback schedules its own repeat on refreshHandler through a message code:
 * 1000 history, 1001 lineup, 1002 recommend, 1003 page data. The intervals depend on matchStatus
 * and on success or failure, so setMatchStatus must run before loadDetail. stopRefresh blocks and
 * removes every scheduled refresh until the next loadDetail.
 */
package com.ixraren.tvsports.detail;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.model.DetailPageDataBean;
import com.ixraren.tvsports.model.GameDetailBean;
import com.ixraren.tvsports.model.HistoryTabEvent;
import com.ixraren.tvsports.model.LineUpTabBean;
import com.ixraren.tvsports.model.RecommendCourseResultBean;
import com.ixraren.tvsports.model.schedule.GameItem;
import com.ixraren.tvsports.sender.BaseCallback;
import com.ixraren.tvsports.sender.ErrorResponseModel;
import com.ixraren.tvsports.sender.TvSportsSenderProvider;
import com.ixraren.tvsports.view.HistoryEventsView;

import java.lang.ref.WeakReference;
import java.util.List;

public class DetailRefreshHandler {
    private WeakReference<Context> contextRef = null;
    private String matchStatus;
    private boolean isReplay;
    private boolean addHistoryEvent;
    /**
     * True while the last history status was pending; it drives the 10-second history polling.
     */
    private boolean hasHistoryPending;
    /**
     * Volatile so a stop set on one thread is seen by the sendMessageAtTime check on another.
     */
    private volatile boolean stopped;
    /**
     * Bound to the constructing thread's Looper. Overriding sendMessageAtTime gates post,
     * postDelayed and sendMessage, since all of them route through it. While stopped, new work is
     * dropped by returning false, so a response that arrives after stopRefresh cannot start a
     * timer again.
     */
    private Handler refreshHandler = new Handler() {
        @Override
        public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
            if (stopped) {
                return false;
            }
            return super.sendMessageAtTime(msg, uptimeMillis);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each code runs the matching refresh method; any other code does nothing.
            switch (msg.what) {
                case 1000:
                    refreshHistoryEvents();
                    break;
                case 1001:
                    refreshLineUp();
                    break;
                case 1002:
                    refreshTabRecommend();
                    break;
                case 1003:
                    refreshPageData();
                    break;
            }
        }
    };
    private boolean loaded = false;
    private String currentVideoId;
    private String fallbackVideoId;
    private HistoryEventsView historyView;
    private DetailPageListener listener;
    private GameDetailBean.GameInfo gameInfo;
    /**
     * Latest responses, replaced on every successful request before the listener is told.
     */
    private LineUpTabBean lineUpTab;
    private List<GameItem> coverGames;
    private DetailPageDataBean pageData;

    public DetailRefreshHandler(Context context, DetailPageListener listener) {
        this.contextRef = new WeakReference<Context>(context);
        this.listener = listener;
    }

    /**
     * Starts a full load. When keepFallback is true the stored fallbackVideoId is kept. Clearing
     * stopped lets timers be scheduled again. Without team info or a match id the method returns
     * before any request, so the listener gets no callback for that game.
     */
    public synchronized void loadDetail(GameDetailBean.GameInfo gameInfo, String currentVideoId, String fallbackVideoId, boolean keepFallback) {
        loaded = false;
        stopped = false;
        this.currentVideoId = currentVideoId;
        if (!keepFallback) {
            this.fallbackVideoId = fallbackVideoId;
        }
        this.gameInfo = gameInfo;
        if (gameInfo == null || gameInfo.getTeamInfo() == null || TextUtils.isEmpty(gameInfo.sdspMatchId)) {
            addHistoryEvent = false;
            hasHistoryPending = false;
            return;
        }

        //查询赛事历史信息
        HistoryEventsView.requestCompetitionStatus(matchStatus, isReplay, gameInfo.sdspMatchId,
                new HistoryEventsView.CompetitionResultCallback() {
                    @Override
                    public void onResult(boolean result, boolean isPending) {
                        addHistoryEvent = result;
                        hasHistoryPending = isPending;
                        // While pending, message 1000 fires after 10 seconds and
                        // refreshHistoryEvents keeps polling until the status settles.
                        if (hasHistoryPending) {
                            //10秒轮询
                            refreshHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Removing any queued 1000 before sending means timers that
                                    // fire back to back leave one queued refresh rather than one
                                    // per timer.
                                    refreshHandler.removeMessages(1000);
                                    refreshHandler.sendEmptyMessage(1000);
                                }
                            }, 10000);
                        }
                        AppLogger.logVerbose("DetailDataHandlers", "getHistoryEventsObservable----end---");
                        AppLogger.logVerbose("DetailDataHandlers", "allCompleted-" +
                                "mAddHistoryEvent=" + addHistoryEvent + "," + "sdspMatchId=" + (gameInfo != null ?
                                gameInfo.sdspMatchId : null) + ",mMatchStatus=" + matchStatus);
                        HistoryTabEvent historyEvent = null;
                        // An event is built only when the result is true and matchStatus is "1" or
                        // "2"; in every other case the listener receives null.
                        if(addHistoryEvent && TextUtils.equals(matchStatus, "1")){
                            historyEvent = new HistoryTabEvent(DetailRefreshHandler.this, gameInfo, matchStatus, gameInfo.sdspMatchId, isReplay);
                        }
                        if (addHistoryEvent && TextUtils.equals(matchStatus, "2")) {
                            historyEvent = new HistoryTabEvent(DetailRefreshHandler.this, gameInfo, matchStatus, gameInfo.sdspMatchId, isReplay);
                            // For status "2" outside replay, the history view is marked finished
                            // after 10 × 60 × 1000 = 600000 ms, which is 10 minutes.
                            if (!isReplay) {
                                refreshHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (historyView != null) {
                                            historyView.setFinishedBefore(true);
                                            historyView.setCompetitionFinished(true);
                                        }
                                    }
                                }, 10 * 60 * 1000);
                            }
                        }
                        // A cleared Context only skips the listener call; any poll or timer
                        // scheduled above still runs.
                        if (contextRef == null || contextRef.get() == null) {
                            return;
                        }
                        if(listener != null){
                            listener.onHistoryEvent(historyEvent);
                        }
                    }
                });
        // 获取比赛首发
        TvSportsSenderProvider.getSender().getLineUpTabInfo(new BaseCallback() {
            @Override
            public void onSuccess(Object response) {
                handleLineUp((LineUpTabBean) response);
            }

            public void handleLineUp(LineUpTabBean data) {
                super.onSuccess(data);
                lineUpTab = data;
                listener.onLineUp(gameInfo, matchStatus, lineUpTab);
                // Lineup intervals after a success: status "0" refreshes every 300000 ms (5
                // minutes), and only while teamPlayerType is "1". Status "1" refreshes every 30000
                // ms. Any other status stops lineup refreshes.
                if ("0".equals(matchStatus)) {
                    if (lineUpTab != null && lineUpTab.responseData != null && lineUpTab.responseData.data != null
                            && "1".equals(lineUpTab.responseData.data.teamPlayerType)) {
                        refreshHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                refreshHandler.removeMessages(1001);
                                refreshHandler.sendEmptyMessage(1001);
                            }
                        }, 300000);
                    }
                } else if ("1".equals(matchStatus)) {
                    refreshHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshHandler.removeMessages(1001);
                            refreshHandler.sendEmptyMessage(1001);
                        }
                    }, 30000);
                }
            }

            @Override
            public void onFail(ErrorResponseModel response) {
                // A failed lineup request retries after 30 seconds whatever the status.
                super.onFail(response);
                refreshHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshHandler.removeMessages(1001);
                        refreshHandler.sendEmptyMessage(1001);
                    }
                }, 30000);
            }
        }, gameInfo.sdspMatchId);
        TvSportsSenderProvider.getSender().getDetailTabRecommend(new BaseCallback() {
            @Override
            public void onSuccess(Object response) {
                handleRecommend((RecommendCourseResultBean) response);
            }

            public void handleRecommend(RecommendCourseResultBean recommend) {
                super.onSuccess(recommend);
                // Recommended games refresh every 5 minutes after a success and 30 seconds after a
                // failure, regardless of status.
                coverGames = recommend.cover2GameItems();
                listener.onRecommend(coverGames, gameInfo);
                refreshHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshHandler.removeMessages(1002);
                        refreshHandler.sendEmptyMessage(1002);
                    }
                }, 300000);
            }

            @Override
            public void onFail(ErrorResponseModel response) {
                super.onFail(response);
                refreshHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshHandler.removeMessages(1002);
                        refreshHandler.sendEmptyMessage(1002);
                    }
                }, 30000);
            }
        }, gameInfo.sdspMatchId, "ott.live");
        // The channel is appended to the match id as one argument: an id "123" is sent as
        // "123&ssgw-channel=ott.live". Page data refreshes every 30 seconds only while status is
        // "1". A failure retries after 30 seconds under any status.
        TvSportsSenderProvider.getSender().getDetailPageDataInfo(new BaseCallback() {
            @Override
            public void onSuccess(Object response) {
                handlePageData((DetailPageDataBean) response);
            }

            public void handlePageData(DetailPageDataBean data) {
                super.onSuccess(data);
                pageData = data;
                listener.onPageData(pageData, matchStatus);
                if ("1".equals(matchStatus)) {
                    refreshHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshHandler.removeMessages(1003);
                            refreshHandler.sendEmptyMessage(1003);
                        }
                    }, 30000);
                }
            }

            @Override
            public void onFail(ErrorResponseModel response) {
                super.onFail(response);
                refreshHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshHandler.removeMessages(1003);
                        refreshHandler.sendEmptyMessage(1003);
                    }
                }, 30000);
            }
        }, gameInfo.sdspMatchId + "&ssgw-channel=ott.live");
    }

    /**
     * Repeats loadDetail's recommend request with the same scheduling, so each response queues the
     * next refresh. It reads gameInfo.sdspMatchId, so it relies on loadDetail having passed its
     * check.
     */
    private void refreshTabRecommend() {
        TvSportsSenderProvider.getSender().getDetailTabRecommend(new BaseCallback() {
            @Override
            public void onSuccess(Object response) {
                handleRecommend((RecommendCourseResultBean) response);
            }

            public void handleRecommend(RecommendCourseResultBean recommend) {
                super.onSuccess(recommend);
                coverGames = recommend.cover2GameItems();
                listener.onRecommend(coverGames, gameInfo);
                refreshHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshHandler.removeMessages(1002);
                        refreshHandler.sendEmptyMessage(1002);
                    }
                }, 300000);
            }

            @Override
            public void onFail(ErrorResponseModel response) {
                super.onFail(response);
                refreshHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshHandler.removeMessages(1002);
                        refreshHandler.sendEmptyMessage(1002);
                    }
                }, 30000);
            }
        }, gameInfo.sdspMatchId, "ott.live");
    }

    /**
     * Repeats loadDetail's page-data request with the same status-based scheduling.
     */
    private void refreshPageData() {

        TvSportsSenderProvider.getSender().getDetailPageDataInfo(new BaseCallback() {
            @Override
            public void onSuccess(Object response) {
                handlePageData((DetailPageDataBean) response);
            }

            public void handlePageData(DetailPageDataBean data) {
                super.onSuccess(data);
                pageData = data;
                listener.onPageData(pageData, matchStatus);
                if ("1".equals(matchStatus)) {
                    refreshHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshHandler.removeMessages(1003);
                            refreshHandler.sendEmptyMessage(1003);
                        }
                    }, 30000);
                }
            }

            @Override
            public void onFail(ErrorResponseModel response) {
                super.onFail(response);
                refreshHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshHandler.removeMessages(1003);
                        refreshHandler.sendEmptyMessage(1003);
                    }
                }, 30000);
            }
        }, gameInfo.sdspMatchId + "&ssgw-channel=ott.live");
    }

    /**
     * Repeats the history status query; while the result is pending it schedules itself again in
     * 10 seconds.
     */
    private void refreshHistoryEvents() {
        HistoryEventsView.requestCompetitionStatus(matchStatus, isReplay, gameInfo.sdspMatchId,
                new HistoryEventsView.CompetitionResultCallback() {
                    @Override
                    public void onResult(boolean result, boolean isPending) {
                        addHistoryEvent = result;
                        hasHistoryPending = isPending;
                        if (hasHistoryPending) {
                            //10秒轮询
                            refreshHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    refreshHandler.removeMessages(1000);
                                    refreshHandler.sendEmptyMessage(1000);
                                }
                            }, 10000);
                        } else {
                            // Once the status settles, every queued timer and message is removed
                            // before loadDetail restarts all four requests and their timers.
                            // Without this, the old timers would keep running alongside the new
                            // ones.
                            refreshHandler.removeCallbacksAndMessages(null);
                            loadDetail(gameInfo, currentVideoId, fallbackVideoId, false);
                        }
                    }
                });
    }

    /**
     * Repeats loadDetail's lineup request with the same status-based intervals.
     */
    private void refreshLineUp() {

        TvSportsSenderProvider.getSender().getLineUpTabInfo(new BaseCallback() {
            @Override
            public void onSuccess(Object response) {
                handleLineUp((LineUpTabBean) response);
            }

            public void handleLineUp(LineUpTabBean data) {
                super.onSuccess(data);
                lineUpTab = data;
                listener.onLineUp(gameInfo, matchStatus, lineUpTab);
                if ("0".equals(matchStatus)) {
                    if (lineUpTab != null && lineUpTab.responseData != null && lineUpTab.responseData.data != null
                            && "1".equals(lineUpTab.responseData.data.teamPlayerType)) {
                        refreshHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                refreshHandler.removeMessages(1001);
                                refreshHandler.sendEmptyMessage(1001);
                            }
                        }, 300000);
                    }
                } else if ("1".equals(matchStatus)) {
                    refreshHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshHandler.removeMessages(1001);
                            refreshHandler.sendEmptyMessage(1001);
                        }
                    }, 30000);
                }
            }

            @Override
            public void onFail(ErrorResponseModel response) {
                super.onFail(response);
                refreshHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshHandler.removeMessages(1001);
                        refreshHandler.sendEmptyMessage(1001);
                    }
                }, 30000);
            }
        }, gameInfo.sdspMatchId);
    }

    /**
     * Sets stopped first so callbacks already running cannot queue new work, then removes
     * everything queued; the next loadDetail clears the flag.
     */
    public void stopRefresh() {
        stopped = true;
        refreshHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Every request and refresh interval reads these values. "0", "1" and "2" are the statuses the
     * code branches on, and a change takes effect from the next request.
     */
    public void setMatchStatus(String status, boolean isReplay) {
        matchStatus = status;
        this.isReplay = isReplay;
    }

    public void setHistoryView(HistoryEventsView historyView) {
        this.historyView = historyView;
    }

    /**
     * Each method gets one request's result as it arrives, again on every refresh; onHistoryEvent
     * may receive null.
     */
    public interface DetailPageListener{
        void onPageData(DetailPageDataBean page, String status);
        void onLineUp(GameDetailBean.GameInfo gameInfo, String status, LineUpTabBean data);
        void onHistoryEvent(HistoryTabEvent event);
        void onRecommend(List<GameItem> coverGames,GameDetailBean.GameInfo gameInfo);
    }
}
