/*
 * Loads the data for a match detail page from four sources in parallel and hands the combined
 * result to a DataReadyListener once per load. The four sources are a game list from
 * getDetailListTrailer, recommended videos, highlight entries from the game info, and the
 * history-event status. loadDetail resets shared lists and loading flags, then zips four
 * Observables whose callbacks fill those lists and clear their own flag. When every source has
 * emitted, tryDispatch checks the flags and dispatchData builds the item list on the main thread.
 * A pending history status makes the class poll every 10 seconds and, once the status settles, run
 * loadDetail again.
 */
package com.ixraren.tvsports.detail;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.ixraren.tvsports.common.UserInfoManager;
import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.common.utils.TvSportsUtils;
import com.ixraren.tvsports.model.AllComptitionBean;
import com.ixraren.tvsports.model.GameDetailBean;
import com.ixraren.tvsports.model.Hour24GameList;
import com.ixraren.tvsports.model.ItemTitle;
import com.ixraren.tvsports.model.RecommendCourseResultBean;
import com.ixraren.tvsports.model.RecommendList;
import com.ixraren.tvsports.model.passport.UserInfo;
import com.ixraren.tvsports.model.schedule.GameItem;
import com.ixraren.tvsports.model.schedule.GameScheduleUtil;
import com.ixraren.tvsports.sender.BaseCallback;
import com.ixraren.tvsports.sender.ErrorResponseModel;
import com.ixraren.tvsports.sender.TvSportsSenderProvider;
import com.ixraren.tvsports.view.HistoryEventsView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function4;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ArticleDetailHandler {
    /**
     * Weak reference so this object does not keep the Context alive; sources and dispatchData
     * check it and stop quietly once it has been cleared.
     */
    private WeakReference<Context> contextRef = null;
    private static final int refreshInterval = GameScheduleUtil.REFRESH_TIME;
    private List<AllComptitionBean.DataBean.ListBlockElementBean> blockElements = new ArrayList<>();
    private List<GameDetailBean.HighlightVideo> highlightVideos = new ArrayList<>();
    private List<RecommendVideos.ItemsBean> recommendVideos = new ArrayList<>();
    private List<GameItem> coverGames = new ArrayList<>();
    private List<GameItem> otherGames = new ArrayList<>();
    /**
     * One busy flag per source: index 0 is the trailer games, 2 the recommended videos, 3 the
     * highlights and 4 the history status. resetLoadState sets these four true and each source
     * clears its own. Index 1 is never set here, so it stays false and never blocks tryDispatch.
     */
    private boolean[] loadingFlags = {false, false, false, false, false};
    private Disposable disposable;
    /**
     * Built with the no-argument constructor, so it posts to the Looper of the thread that creates
     * this object; it only carries the 10-second history polls, which cancelPending removes.
     */
    private Handler handler = new Handler();
    /**
     * Keeps a load from dispatching twice; tryDispatch sets it and loadDetail clears it when
     * loading starts over.
     */
    private boolean dataSubmitted = false;
    private String sectionTitle;
    private Object titleItem;
    private HistoryEventsView historyView;
    /**
     * Together with historyFlag, passed as the first two arguments of every
     * requestCompetitionStatus call, so setHistoryArgs must run before loadDetail for a request to
     * see them.
     */
    private String historyKey;
    private boolean historyFlag;
    private boolean hasHistory;
    /**
     * True while the last status result said pending; this is what keeps pollHistoryEvents
     * rescheduling itself.
     */
    private boolean historyPending;
    private DataReadyListener listener;
    private Hour24GameList hour24List;
    private GameDetailBean.GameInfo gameInfo;
    private String currentVideoId;
    /**
     * Id used for the recommended-videos request; loadDetail only replaces it when sign is false,
     * so a call with sign true reuses the previous id.
     */
    private String videoId;

    public ArticleDetailHandler(Context context, DataReadyListener listener) {
        this.contextRef = new WeakReference<Context>(context);
        this.listener = listener;
    }

    /**
     * Resets flags and lists and removes queued polls before the new zip is built, so the new
     * sources fill empty lists. The old subscription is disposed so its subscriber gets no more
     * values. Synchronized with tryDispatch so a reload and a dispatch do not interleave.
     */
    public synchronized void loadDetail(GameDetailBean.GameInfo gameInfo, String currentVideoId, String videoId, boolean sign) {
        dataSubmitted = false;
        this.currentVideoId = currentVideoId;
        if (!sign) {
            this.videoId = videoId;
        }
        this.gameInfo = gameInfo;
        resetLoadState();
        cancelPending();
        // resetLoadState has already disposed the old subscription; this step also drops the
        // reference, so the field only ever holds the current load's subscription.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }
        AppLogger.logVerbose("DetailDataHandlers", "mGameInfo="
                + (gameInfo != null ? (gameInfo.getTeamInfo() + "," + gameInfo.sdspMatchId) : null));

        // zip emits only after each of the four sources has emitted once. Every source emits only
        // true, so the AND is true whenever zip fires. A source that returns without emitting
        // (cleared Context or disposed emitter) holds zip back, and nothing is dispatched for this
        // load.
        Observable<Boolean> loadDataObservable = Observable.zip(get24HourGamesObservable(currentVideoId),
                getRecommendVideosObservable(this.videoId),
                getHighlightInfoObservable(gameInfo),
                getHistoryEventsObservable(gameInfo),
                new Function4<Boolean, Boolean, Boolean, Boolean, Boolean>() {
                    @Override
                    public Boolean apply(Boolean aBoolean, Boolean aBoolean2, Boolean aBoolean3, Boolean aBoolean4) {
                        AppLogger.logVerbose("DetailDataHandlers", "loadDataObservable-apply=" + aBoolean + "," + aBoolean2 + "," + aBoolean3 + "," + aBoolean4);
                        return aBoolean && aBoolean2 && aBoolean3 && aBoolean4;
                    }
                });
        // Sources run on the io scheduler and the combined value arrives on the main thread, so
        // tryDispatch and the listener run there.
        disposable = loadDataObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            tryDispatch();
                        }
                    }
                });
    }

    /**
     * Re-queries the history status while it is pending. Each pending result schedules another
     * call 10 seconds later on handler. The first settled result reloads everything through
     * loadDetail with sign false, passing the stored videoId so it stays the same. That reload's
     * cancelPending then clears any queued poll.
     */
    private void pollHistoryEvents() {
        HistoryEventsView.requestCompetitionStatus(historyKey, historyFlag, gameInfo.sdspMatchId,
                new HistoryEventsView.CompetitionResultCallback() {
                    @Override
                    public void onResult(boolean result, boolean isPending) {
                        hasHistory = result;
                        historyPending = isPending;
                        if (historyPending) {
                            //10秒轮询
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    pollHistoryEvents();
                                }
                            }, 10000);
                        } else {
                            loadDetail(gameInfo, currentVideoId, videoId, false);
                        }
                    }
                });
    }

    /**
     * Requests the game list for vid on channel "ott.live" and puts its cover2GameItems into
     * coverGames. Success and failure both clear flag 0 and emit true, so a failed request still
     * lets the load complete with coverGames left empty from resetLoadState.
     */
    private Observable<Boolean> get24HourGamesObservable(final String vid) {
        AppLogger.logVerbose("DetailDataHandlers", "get24HourGames2Observable-vid=" + vid);
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {
                // With no live Context this returns without emitting, which holds the zip back for
                // this load.
                if (contextRef == null || contextRef.get() == null) {
                    return;
                }
                TvSportsSenderProvider.getSender().getDetailListTrailer(new BaseCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        handleCourse((RecommendCourseResultBean) response);
                    }

                    public void handleCourse(RecommendCourseResultBean data) {
                        super.onSuccess(data);
                        // A null list leaves coverGames as resetLoadState left it, which is empty.
                        List<GameItem> cover2GameItems = data.cover2GameItems();
                        if (cover2GameItems != null) {
                            replaceGameItems(vid, cover2GameItems);
                        }
                        loadingFlags[0] = false;
                        emitter.onNext(true);
                    }

                    @Override
                    public void onFail(ErrorResponseModel response) {
                        super.onFail(response);
                        loadingFlags[0] = false;
                        emitter.onNext(true);
                    }
                }, vid, "ott.live");
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Replaces the whole list rather than appending, so two deliveries keep only the second; a
     * null list leaves it unchanged.
     */
    private void replaceGameItems(String vid, List<GameItem> items) {
        if (items != null) {
            coverGames.clear();
            coverGames.addAll(items);
        }
    }

    /**
     * Fetches recommended videos for videoId, sending the signed-in user's id (or "" when there is
     * no user) and TvSportsUtils.cachedPath. Results are appended to recommendVideos, which
     * resetLoadState empties before each load.
     */
    private Observable<Boolean> getRecommendVideosObservable(final String videoId) {
        AppLogger.logError("DetailDataHandlers", "getRecommendVideosObservable-videoId=" + videoId);
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {
                // An empty id or "0" leaves nothing to request, so the source finishes at once
                // with flag 2 cleared.
                if (TextUtils.isEmpty(videoId) || "0".equals(videoId) || emitter.isDisposed()) {
                    loadingFlags[2] = false;
                    emitter.onNext(true);
                    return;
                }
                UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
                TvSportsSenderProvider.getSender().getRecommendVideos(new BaseCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        handleVideos((RecommendVideos) response);
                    }

                    public void handleVideos(RecommendVideos data) {
                        AppLogger.logError("DetailDataHandlers", "getRecommendVideosObservable-result=" + data);
                        // A cleared Context or a disposed emitter returns before flag 2 is cleared
                        // or anything is emitted, so a stale response neither adds videos nor
                        // completes this source.
                        if (contextRef == null || contextRef.get() == null || emitter.isDisposed()) {
                            return;
                        }
                        if (data != null && data.data != null && data.data.list != null) {
                            recommendVideos.addAll(data.data.list);
                        }
                        loadingFlags[2] = false;
                        emitter.onNext(true);
                    }

                    @Override
                    public void onFail(ErrorResponseModel response) {
                        AppLogger.logError("DetailDataHandlers", "getRecommendVideosObservable-error=" + response);
                        loadingFlags[2] = false;
                        emitter.onNext(true);
                    }
                }, videoId, userInfo != null ? userInfo.userid : "",
                        TvSportsUtils.cachedPath);
            }
        });
    }

    /**
     * Takes highlight entries from gameInfo.currentReport synchronously, without a request, and
     * keeps only those with a non-empty channelId.
     */
    private Observable<Boolean> getHighlightInfoObservable(final GameDetailBean.GameInfo gameInfo) {
        AppLogger.logVerbose("DetailDataHandlers", "getHighlightInfoObservable----start----");
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {
                AppLogger.logVerbose("DetailDataHandlers", "getHighlightInfoObservable----end----" +
                        emitter.isDisposed());
                if (contextRef == null || contextRef.get() == null || emitter.isDisposed()) {
                    return;
                }
                // A null gameInfo counts as a finished source with no highlights, not as an error.
                if (gameInfo == null) {
                    loadingFlags[3] = false;
                    emitter.onNext(true);
                    return;
                }
                if (gameInfo.currentReport != null) {
                    for (GameDetailBean.HighlightVideo _essence : gameInfo.currentReport) {
                        if (!TextUtils.isEmpty(_essence.channelId)) {
                            highlightVideos.add(_essence);
                        }
                    }
                }
                loadingFlags[3] = false;
                emitter.onNext(true);
            }
        });
    }

    /**
     * Asks HistoryEventsView for the match's competition status and records hasHistory and
     * historyPending; a pending status starts the 10-second poll. The source emits true on any
     * result while it is not disposed, so the first load does not wait for the poll to settle.
     */
    private Observable<Boolean> getHistoryEventsObservable(final GameDetailBean.GameInfo gameInfo) {
        AppLogger.logVerbose("DetailDataHandlers", "getHistoryEventsObservable----start---");
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {
                if (emitter.isDisposed()) {
                    return;
                }
                // Without team info or a match id there is nothing to query, so the source
                // finishes immediately with no history.
                if (gameInfo == null || gameInfo.getTeamInfo() == null || TextUtils.isEmpty(gameInfo.sdspMatchId)) {
                    hasHistory = false;
                    loadingFlags[4] = false;
                    historyPending = false;
                    emitter.onNext(true);
                    return;
                }

                HistoryEventsView.requestCompetitionStatus(historyKey, historyFlag, gameInfo.sdspMatchId,
                        new HistoryEventsView.CompetitionResultCallback() {
                            @Override
                            public void onResult(boolean result, boolean isPending) {
                                if (!emitter.isDisposed()) {
                                    loadingFlags[4] = false;
                                    hasHistory = result;
                                    historyPending = isPending;
                                    if (historyPending) {
                                        //10秒轮询
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                pollHistoryEvents();
                                            }
                                        }, 10000);
                                    }
                                    AppLogger.logVerbose("DetailDataHandlers", "getHistoryEventsObservable----end---");
                                    emitter.onNext(true);
                                }
                            }
                        });
            }
        });
    }

    /**
     * Dispatches at most once per loadDetail, and only when no loading flag is set; it is called
     * from the zip's subscriber on the main thread.
     */
    public synchronized void tryDispatch() {
        if (dataSubmitted) {
            return;
        }
        for (boolean flag : loadingFlags) {
            if (flag) {
                return;
            }
        }
        dataSubmitted = true;
        dispatchData();
    }

    /**
     * Builds the page items in order: first a RecommendList of all recommended videos if there are
     * any, then the game list. For example, 3 videos and 2 cover games give items = [RecommendList
     * of 3 beans, Hour24GameList of 2 games]; with no games only the RecommendList is added.
     */
    public void dispatchData() {
        ArrayList<HighlightItem> highlightImgList = new ArrayList<>();
        ArrayList<GameDetailBean.HighlightVideo> highlightVideoList = new ArrayList<>();
        List<HighlightItem> mRecommendImgList = new ArrayList<>();
        List<RecommendVideos.ItemsBean> mRecommendBeans = new ArrayList<>();
        List<Object> items = new ArrayList<>();
        if (recommendVideos != null && !recommendVideos.isEmpty()) {
            for (RecommendVideos.ItemsBean itemsBean : recommendVideos) {
                mRecommendImgList.add(new HighlightItem(itemsBean.getVideoPic(), itemsBean.getTitle(),
                        itemsBean.getIcon(), itemsBean.getIsPay(), itemsBean.getVideoId(), ""));
                mRecommendBeans.add(itemsBean);
            }
            RecommendList recommendList = new RecommendList(mRecommendBeans);
            if (gameInfo != null) {
                recommendList.setGameInfo(gameInfo);
            }
            items.add(recommendList);
        }
        // titleItem and hour24List are only reassigned here, so when coverGames is empty the
        // listener gets the values from an earlier dispatch, or null before the first one.
        if (coverGames != null && !coverGames.isEmpty()) {
            titleItem = new ItemTitle("赛事预告", 43, false);
            // Hour24GameList gets a copy of coverGames, so the clear in the next resetLoadState
            // does not empty it. The coverGames passed to the listener is the live list and is
            // cleared then.
            ArrayList<GameItem> gameItems = new ArrayList<>(coverGames);
            hour24List = new Hour24GameList(gameItems);
            if (gameInfo != null) {
                hour24List.setGameInfo(gameInfo);
            }
            items.add(hour24List);
        }
        // The Context check comes after the items are built, so a cleared Context skips only the
        // listener call.
        if (contextRef == null || contextRef.get() == null) {
            return;
        }
        if (listener != null) {
            listener.onDataReady(items, highlightImgList, mRecommendImgList, coverGames, otherGames,
                    sectionTitle, titleItem, hour24List);
        }
    }

    /**
     * Marks the four active sources busy, empties every collected list and disposes the running
     * subscription. It must run before new sources subscribe; otherwise their results would be
     * wiped or mixed with the previous load's.
     */
    public void resetLoadState() {
        loadingFlags[0] = true;
        loadingFlags[2] = true;
        loadingFlags[3] = true;
        loadingFlags[4] = true;
        blockElements.clear();
        highlightVideos.clear();
        recommendVideos.clear();
        coverGames.clear();
        otherGames.clear();
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * Removes every queued runnable and message on handler, which here are only the pending
     * history polls.
     */
    public void cancelPending() {
        handler.removeCallbacksAndMessages(null);
    }

    public void setHistoryArgs(String competitionKey, boolean hasSets) {
        historyKey = competitionKey;
        historyFlag = hasSets;
    }

    public void setHistoryView(HistoryEventsView historyView) {
        this.historyView = historyView;
    }

    /**
     * Receives dispatchData's result on the main thread, at most once per loadDetail.
     */
    public interface DataReadyListener {
        void onDataReady(List data, List<HighlightItem> highlightImgList, List<HighlightItem> recommendImgList,
                         List<GameItem> coverGames, List<GameItem> otherGames, String sectionTitle, Object titleItem, Hour24GameList hour24List);
    }
}
