/*
 * Polls a real-time match endpoint on a java.util.Timer for a set of match ids, and passes on
 * entries that changed since the last poll, along with failure results. register splits the
 * comma-separated ids into matchIds. scheduleRefresh joins them back into one comma string.
 * startIntervalRefresh then replaces any running timer with a new one whose task calls
 * fetchRealTimeData each period. Each response is diffed against realTimeMap on a computation
 * thread before the callback runs on the main thread. The destroyed and paused flags, stored
 * interval and callback are shared by register, unregister, pause, resume and destroy. Separately,
 * updateMatchStatus turns a GameItem's status fields into a display label.
 */
package com.ixraren.tvsports.manager;

import android.text.TextUtils;
import android.util.Pair;

import com.ixraren.tvsports.common.utils.AppCache;
import com.ixraren.tvsports.common.utils.AppConfig;
import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.common.utils.NumberParser;
import com.ixraren.tvsports.model.refresh.RealTimeBean;
import com.ixraren.tvsports.model.refresh.RootRealTimeBean;
import com.ixraren.tvsports.model.schedule.GameItem;
import com.ixraren.tvsports.sender.BaseCallback;
import com.ixraren.tvsports.sender.ErrorResponseModel;
import com.ixraren.tvsports.sender.TvSportsSenderProvider;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 实时刷新管理类
 */
public class RealTimeDataManager {
    public static final String TAG = RealTimeDataManager.class.getSimpleName();
    /** 日志 前缀 */
    private String logPrefix = "";
    /**
     * 是否已经销毁
     */
    private boolean destroyed = false;

    /**
     * 是否已经暂停
     */
    private boolean paused = false;
    /**
     * 刷新间隔时间 秒
     */
    private int intervalSeconds = 10;
    /**
     * 用于存储需要刷新的比赛
     */
    private ArrayList<String> matchIds = new ArrayList<>();
    /**
     * 缓存已注册关注的实时刷新数据，用于比对是否已经更新过
     */
    private HashMap<String, RealTimeBean.RealTime> realTimeMap = new HashMap<>();
    /** 刷新Timer */
    private Timer timer;
    /** 实时刷新回调 */
    private RealTimeCallback callback;
    /** 刷新请求Disposable */
    private Disposable refreshDisposable;

    /**
     * 返回结果类
     */
    public static class CallBackResult {
        private boolean success;
        private String message;

        public CallBackResult(boolean resultStatus, String resultMessage) {
            this.success = resultStatus;
            this.message = resultMessage;
        }

        public boolean isSuccess() {
            return success;
        }

        public String getMessage() {
            return message;
        }

        @Override
        public String toString() {
            return "CallBackResult{" +
                    "resultStatus=" + success +
                    ", resultMessage='" + message + '\'' +
                    '}';
        }

        /**
         * Same as the constructor; used for every result built in fetchRealTimeData.
         */
        public static CallBackResult create(boolean status, String message) {
            return new CallBackResult(status, message);
        }
    }

    /**
     * 实时刷新回调
     *
     */
    public interface RealTimeCallback {
        /**
         * 返回结果
         *
         * @param callBackResult 回调结果类
         * @param data           返回数据
         */
        void onResult(CallBackResult callBackResult, RealTimeBean data);
    }


    /** The match a real-time answer is about. */
    public static class Subscription {
        /**
         * Null when the first list element is null, see onResult below.
         */
        public final String sdspMatchId;

        public Subscription(String sdspMatchId) {
            this.sdspMatchId = sdspMatchId;
        }
    }

    /**
     * A RealTimeCallback that only hears about changed data: onRealTimeData gets the match of the
     * first changed entry and the bean; failures and "no change" answers are dropped.
     */
    public abstract static class Callback implements RealTimeCallback {
        public abstract void onRealTimeData(Subscription subscription, RealTimeBean bean);

        @Override
        public void onResult(CallBackResult callBackResult, RealTimeBean data) {
            // The main-thread subscriber turns a "no change" poll into a failed result with null
            // data, so this check drops those along with real errors.
            if (callBackResult == null || !callBackResult.isSuccess() || data == null
                    || data.getList() == null || data.getList().isEmpty()) {
                return;
            }
            // Only the first entry's match is reported, even when the list holds several changed
            // matches; the rest stay reachable through bean.getList().
            Object first = data.getList().get(0);
            String matchId = first instanceof RealTimeBean.RealTime ? ((RealTimeBean.RealTime) first).getSdspMatchId() : null;
            onRealTimeData(new Subscription(matchId), data);
        }
    }

    /**
     * Only sets the log prefix; nothing is polled until register is called.
     */
    public RealTimeDataManager(String logPrefix) {
        this.logPrefix = logPrefix;
    }

    /**
     * 注册刷新服务
     *
     * @param sdspMatchId 需要获取的比赛id，可以多场比赛id逗号隔开
     * @param callBack    回调
     */
    public void register(String sdspMatchId, RealTimeCallback callBack) {
        // Default interval of 10 seconds; through the int overload, the first poll has no delay.
        register(sdspMatchId, 10, callBack);
    }

    /**
     * 注册刷新服务
     *
     * @param sdspMatchId     需要获取的比赛id，可以多场比赛id逗号隔开
     * @param intervalSeconds 间隔时间 秒
     * @param callBack        回调
     */
    public void register(String sdspMatchId, String intervalSeconds, RealTimeCallback callBack) {
        // Any parsed value of zero or less becomes 10 in the int overload.
        register(sdspMatchId, NumberParser.parseInt(intervalSeconds, 10), callBack);
    }

    /**
     * 注册刷新服务
     *
     * @param sdspMatchId     需要获取的比赛id，可以多场比赛id逗号隔开
     * @param intervalSeconds 间隔时间 秒
     * @param callBack        回调
     */
    public void register(String sdspMatchId, int intervalSeconds, RealTimeCallback callBack) {
        // The first poll fires at once (beginSeconds 0). A non-positive interval is replaced here,
        // e.g. register("a", -5, cb) polls every 10 s.
        register(sdspMatchId, 0, intervalSeconds <= 0 ? 10 : intervalSeconds, callBack);
    }

    /**
     * 注册刷新服务
     *
     * @param sdspMatchId     需要获取的比赛id，可以多场比赛id逗号隔开
     * @param beginSeconds    首次刷新延时秒数
     * @param intervalSeconds 刷新间隔秒数
     * @param callBack        {@link RealTimeCallback}
     */
    public void register(String sdspMatchId, int beginSeconds, int intervalSeconds, RealTimeCallback callBack) {
        AppLogger.logVerbose(TAG, logPrefix + " register------sdspMatchId=" + sdspMatchId + ",this=" + this);
        // Only a negative delay is replaced; 0 is kept and means poll immediately.
        if (beginSeconds < 0) {
            beginSeconds = 10;
        }
        if (intervalSeconds <= 0) {
            intervalSeconds = 10;
        }
        // Clearing both flags lets a destroyed or paused manager be reused; otherwise
        // scheduleRefresh would return early.
        this.destroyed = false;
        this.paused = false;
        // New ids are merged into the existing matchIds, so each register adds to the polled set
        // rather than replacing it, while the callback replaces the previous one.
        scheduleRefresh(sdspMatchId, beginSeconds, intervalSeconds, callBack);
    }

    /**
     * 取消关注比赛
     *
     * @param sdspMatchId 需要取消关注的比赛id，可以多场比赛id逗号隔开
     */
    public void unregister(String sdspMatchId) {
        AppLogger.logVerbose(TAG, logPrefix + "unregister------sdspMatchId=" + sdspMatchId + ",this=" + this);
        // Empty input returns before touching the timer, so polling continues unchanged.
        if (TextUtils.isEmpty(sdspMatchId)) {
            return;
        }
        // Spaces are stripped, so " a, b" gives ["a","b"]; ids that were never registered are
        // ignored.
        String[] ids = sdspMatchId.replace(" ", "").split(",");
        for (String id : ids) {
            if (matchIds.contains(id)) {
                matchIds.remove(id);
                // Dropping the cached entry makes the next answer for this id count as changed if
                // it is registered again.
                realTimeMap.remove(id);
            }
        }
        stopTimer();
        // The null id makes scheduleRefresh reuse matchIds. Delay and period are both the stored
        // interval, so the next poll comes one full interval later. If no ids remain, only an
        // error is logged and the timer stays stopped.
        scheduleRefresh(null, intervalSeconds, intervalSeconds, callback);
        AppLogger.logVerbose(TAG, logPrefix + "mStringRealTimeHashMap.size=" + realTimeMap.size());
    }

    /**
     * 停止定时器
     */
    private void stopTimer() {
        // Timer.cancel stops future runs but does not interrupt a task that is already executing.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Disposing the pending request means a response arriving later no longer reaches the
        // callback.
        if (refreshDisposable != null && !refreshDisposable.isDisposed()) {
            refreshDisposable.dispose();
        }
    }

    /**
     * 更新赛程状态
     *
     * @param bean 比赛信息
     */
    public void updateMatchStatus(GameItem bean) {
        // Derives a numeric type from matchStatus, period, video flags and start/end times, then
        // maps that type to one label written to both show-status fields.
        int type;
        long now = AppCache.getNowMillis();
        // Status "0" alone does not mean not started: once now reaches a nonzero startTime the
        // type is 18 (pre-match analysis), even before the status changes.
        if ("0".equals(bean.matchStatus)) {
            if (bean.startTime != 0 && now >= bean.startTime) {
                // 已到开始时间，赛前分析
                type = 18;
            } else if ("1".equals(bean.beforeVideoFlag)) {
                // 有赛前视频，前瞻
                type = 19;
            } else {
                // 未开始
                type = 20;
            }
        } else if ("1".equals(bean.matchStatus)) {
            // With period display off, every in-progress period collapses into 29.
            if (AppConfig.showMatchPeriod) {
                if ("1".equals(bean.period)) {
                    // Periods "1","2","3","4","41","43" map to 14, 15, 16, 17, 27, 28; any other
                    // period falls to 26.
                    type = 14;
                } else if ("2".equals(bean.period)) {
                    type = 15;
                } else if ("3".equals(bean.period)) {
                    type = 16;
                } else if ("4".equals(bean.period)) {
                    type = 17;
                } else if ("41".equals(bean.period)) {
                    type = 27;
                } else if ("43".equals(bean.period)) {
                    type = 28;
                } else {
                    type = 26;
                }
            } else {
                type = 29;
            }
        } else {
            // Any non-empty status other than "0" or "1" is treated as finished, refined by
            // endTime and afterVideoFlag.
            if (!TextUtils.isEmpty(bean.matchStatus)) {
                // 赛程已结束，还没到结束时间，赛后分析
                if (bean.endTime != 0 && bean.endTime > now) {
                    // A nonzero endTime still in the future means post-match analysis, even though
                    // the status says finished.
                    type = 21;
                } else if (bean.afterVideoFlag != null && !"0".equals(bean.afterVideoFlag)) {
                    // 有赛后视频
                    if ("2".equals(bean.afterVideoFlag)) {
                        // 录播
                        type = 22;
                    } else {
                        // 集锦
                        type = 23;
                    }
                } else {
                    // 已结束
                    type = 24;
                }
            } else {
                // 需要根据时间来判断matchStatus
                if (bean.startTime != 0 && bean.startTime > now) {
                    // 本场赛程还未开始
                    if ("1".equals(bean.beforeVideoFlag)) {
                        // 有赛前视频，前瞻
                        type = 19;
                    } else {
                        type = 20;
                    }
                    // Only this empty-status branch writes programStatus: "0" before start, "2"
                    // after end, "1" in between; the incomplete-time case (25) leaves it
                    // unchanged.
                    bean.programStatus = "0";
                } else if (bean.endTime != 0 && now > bean.endTime) {
                    // 本场赛程已过结束时间
                    if (bean.afterVideoFlag != null && !"0".equals(bean.afterVideoFlag)) {
                        // 有赛后视频
                        if ("2".equals(bean.afterVideoFlag)) {
                            // 录播
                            type = 22;
                        } else {
                            // 集锦
                            type = 23;
                        }
                    } else {
                        type = 24;
                    }
                    bean.programStatus = "2";
                } else if (bean.endTime != 0 && bean.startTime != 0) {
                    // Reached only when both times are nonzero and startTime <= now <= endTime,
                    // e.g. start 1000, end 5000, now 3000 gives 26 or 29 and programStatus "1".
                    if (AppConfig.showMatchPeriod) {
                        type = 26;
                    } else {
                        type = 29;
                    }
                    bean.programStatus = "1";
                } else {
                    // 时间信息不完整
                    type = 25;
                }
            }
        }
        // 所有比赛赛程状态、节目单状态
        String showStatus;
        // Type 25 (incomplete times) has no case and falls to default, so it also shows "已结束".
        switch (type) {
            case 24:
                showStatus = "已结束";
                break;
            case 20:
                showStatus = "未开始";
                break;
            case 18:
                showStatus = "赛前分析";
                break;
            case 19:
                showStatus = "前瞻";
                break;
            case 21:
                showStatus = "赛后分析";
                break;
            case 29:
                showStatus = "播放中";
                break;
            case 26:
                showStatus = "进行中";
                break;
            case 22:
                showStatus = "录播";
                break;
            case 23:
                showStatus = "集锦";
                break;
            case 14:
                // playTime is appended with an apostrophe, e.g. playTime "23" shows 上半场23'.
                if (TextUtils.isEmpty(bean.playTime)) {
                    showStatus = "上半场";
                } else {
                    showStatus = "上半场" + bean.playTime + "'";
                }
                break;
            case 15:
                showStatus = "中场休息";
                break;
            case 16:
                if (TextUtils.isEmpty(bean.playTime)) {
                    showStatus = "下半场";
                } else {
                    showStatus = "下半场" + bean.playTime + "'";
                }
                break;
            case 17:
                showStatus = "加时赛";
                break;
            case 27:
                showStatus = "加时赛上半场";
                break;
            case 28:
                showStatus = "加时赛下半场";
                break;
            default:
                showStatus = "已结束";
                break;
        }
        // Both fields always receive the same label.
        bean.matchShowStatus = showStatus;
        bean.programShowStatus = showStatus;
    }

    /**
     * 清空matchId
     */
    public void clearMatchIds() {
        // Only empties the id list. A running timer keeps polling with the id string it captured,
        // and realTimeMap is untouched; the next register builds its string from new ids only.
        matchIds.clear();
    }

    /** Same as destroy. */
    public void release() {
        destroy();
    }

    /**
     * 销毁刷新服务
     */
    public void destroy() {
        // The flag blocks scheduleRefresh and startIntervalRefresh until register resets it.
        // Clearing realTimeMap makes the next poll report every entry as changed. matchIds is
        // kept, so a later register also polls the earlier ids.
        this.destroyed = true;
        stopTimer();
        realTimeMap.clear();
    }

    /**
     * 监听实时刷新
     */
    private void scheduleRefresh(String sdspMatchId, int beginSeconds, int intervalSeconds, RealTimeCallback callBack) {
        // Covers resume and unregister after destroy, which do not reset the flag.
        if (destroyed) {
            AppLogger.logVerbose(TAG, logPrefix + "intervalRefreshBefore---destroy");
            return;
        }
        if (sdspMatchId != null) {
            String[] ids = sdspMatchId.replace(" ", "").split(",");
            for (String id : ids) {
                // Skips empty pieces, the literal "null" and duplicates, so "a,,a,null" adds only
                // "a".
                if (!TextUtils.isEmpty(id) && !"null".equalsIgnoreCase(id) && !matchIds.contains(id)) {
                    matchIds.add(id);
                }
            }
        }
        // 拼接比赛id，去掉最后一个逗号
        StringBuilder stringBuilder = new StringBuilder();
        // Joins in insertion order: ["a","b"] gives "a,b,", trimmed to "a,b" below.
        for (String key : matchIds) {
            stringBuilder.append(key).append(",");
        }
        String newMatchId = stringBuilder.toString();
        if (newMatchId.endsWith(",")) {
            newMatchId = newMatchId.substring(0, newMatchId.length() - 1);
        }
        // Empty only when matchIds is empty; nothing is scheduled, and a timer stopped by the
        // caller stays stopped.
        if (TextUtils.isEmpty(newMatchId) || "null".equalsIgnoreCase(newMatchId)) {
            AppLogger.logError(TAG, logPrefix + "------(newMatchId == null)------");
        } else {
            AppLogger.logVerbose(TAG, logPrefix + "intervalRefreshBefore---newSdspMatchId=" + newMatchId);
            startIntervalRefresh(newMatchId, beginSeconds, intervalSeconds, callBack);
        }
    }

    /**
     * 实时刷新
     */
    private void startIntervalRefresh(final String matchId, int beginSeconds, int intervalSeconds, final RealTimeCallback cb) {
        // Stored so that unregister and resume can restart with the same interval and callback.
        this.intervalSeconds = intervalSeconds;
        this.callback = cb;
        // Seconds become milliseconds for Timer.schedule, e.g. 10 gives 10000.
        final int initialDelay = beginSeconds * 1000; //首次刷新延时
        final int period = intervalSeconds * 1000; //刷新频率间隔
        // The previous timer and request are always cancelled first, so each manager has at most
        // one scheduled timer.
        stopTimer();
        if (destroyed) {
            AppLogger.logVerbose(TAG, logPrefix + "intervalRefresh---destroy");
            return;
        }
        // After stopTimer the field is null, so a fresh Timer is created each time; a cancelled
        // Timer cannot be scheduled again.
        if (timer == null) {
            timer = new Timer();
        }
        // Fixed-delay schedule with matchId and cb captured, so id or callback changes take effect
        // only through a new timer. Each run starts a new request whether or not the previous one
        // finished.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // This runs on the Timer thread; the previous request is disposed before the handle
                // is replaced, so stopTimer only has the most recent request left to dispose.
                if (refreshDisposable != null && !refreshDisposable.isDisposed()) {
                    refreshDisposable.dispose();
                }
                refreshDisposable = fetchRealTimeData(matchId, cb);
            }
        }, initialDelay, period);
    }

    /**
     * Rx 刷新实时接口
     */
    private Disposable fetchRealTimeData(final String matchId, final RealTimeCallback cb) {
        // For each outcome (data, server error code, null body, onFail) exactly one Pair is
        // emitted, then the stream completes.
        return Observable.create(new ObservableOnSubscribe<Pair<CallBackResult, RealTimeBean>>() {
            @Override
            public void subscribe(final ObservableEmitter<Pair<CallBackResult, RealTimeBean>> emitter) {
                // Subscription happens on an io thread because of subscribeOn; the sender's
                // callback emits, then the diff runs on the computation scheduler.
                TvSportsSenderProvider.getSender().getRealTimeData(new BaseCallback<RootRealTimeBean>() {
                    @Override
                    public void onSuccess(RootRealTimeBean data) {
                        super.onSuccess(data);
                        if (data != null) {
                            if (data.isSuccess() && data.getData() != null) {
                                // Success requires both the success flag and non-null data;
                                // anything else becomes a failed result with null bean.
                                emitter.onNext(new Pair<>(CallBackResult.create(true, "成功"), data.getData()));
                                emitter.onComplete();
                            } else {
                                AppLogger.logError(TAG, logPrefix + "实时刷新接口返回 [" + data.getRetCode() + "-" + data.getRetMsg() + "] 原始数据：" + data.toString());
                                emitter.onNext(new Pair<CallBackResult, RealTimeBean>(
                                        CallBackResult.create(false, "[" + data.getRetCode() + "-" + data.getRetMsg() + "]"), null));
                                emitter.onComplete();
                            }
                        } else {
                            AppLogger.logError(TAG, logPrefix + "实时刷新接口返回数据为空");
                            emitter.onNext(new Pair<CallBackResult, RealTimeBean>(
                                    CallBackResult.create(false, "获取数据为空"), null));
                            emitter.onComplete();
                        }
                    }

                    @Override
                    public void onFail(ErrorResponseModel error) {
                        super.onFail(error);
                        AppLogger.logError(TAG, logPrefix + "实时刷新接口返回异常 ： [onFail:" + error.code + "-" + error.message + "]");
                        emitter.onNext(new Pair<CallBackResult, RealTimeBean>(
                                CallBackResult.create(false, "[onFail:" + error.code + "-" + error.message + "]"), null));
                        emitter.onComplete();
                    }
                }, matchId);
            }
        }).observeOn(Schedulers.computation()).doOnNext(new Consumer<Pair<CallBackResult, RealTimeBean>>() {
            @Override
            public void accept(Pair<CallBackResult, RealTimeBean> data) {
                // 过滤可以被比对的数据，已经注册关注过的数据
                if (data.first.isSuccess() && data.second != null) {
                    // Entries equal to the cached entry for their match are dropped; new or
                    // changed ones overwrite the cache and are kept, and the bean's list is
                    // replaced. E.g. cache A=1-0, response A=1-0 and B=0-0 gives [B]. This depends
                    // on RealTime.equals.
                    List<RealTimeBean.RealTime> realTimes = data.second.getList();
                    List<RealTimeBean.RealTime> filterList = new ArrayList<>();
                    for (RealTimeBean.RealTime realTime : realTimes) {
                        RealTimeBean.RealTime realTimeCache = realTimeMap.get(realTime.getSdspMatchId());
                        if (!realTime.equals(realTimeCache)) {
                            //刷新到的数据 key为sdspmatchId,新的比赛id将数据缓存入map
                            realTimeMap.put(realTime.getSdspMatchId(), realTime);
                            filterList.add(realTime);
                        }
                    }
                    data.second.setList(filterList);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Pair<CallBackResult, RealTimeBean>>() {
                    @Override
                    public void accept(final Pair<CallBackResult, RealTimeBean> datas) {
                        // A success whose filtered list is empty is reported as a failure with the
                        // message "获取数据无变化" and null data, so callers tell it apart from errors
                        // only by message.
                        RealTimeBean data = datas.second;
                        if (cb != null) {
                            if (datas.first.isSuccess()) {
                                if (data != null && data.getList() != null && data.getList().size() > 0) {
                                    cb.onResult(datas.first, data);
                                } else {
                                    cb.onResult(CallBackResult.create(false, "获取数据无变化"), null);
                                }
                            } else {
                                cb.onResult(datas.first, null);
                            }
                        }
                    }
                },
                new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // An exception thrown anywhere in the chain, including the diff step, ends
                        // up here as a failed result whose message starts with "失败".
                        AppLogger.logError(TAG, logPrefix + "实时刷新接口处理异常 Throwable---", throwable);
                        if (cb != null) {
                            cb.onResult(CallBackResult.create(false, "失败" + throwable.getMessage()), null);
                        }
                    }
                });
    }

    /**
     * 恢复刷新
     */
    public void resume() {
        // Restarts only after pause, with the first poll at once. Without an earlier pause nothing
        // happens, and after destroy scheduleRefresh returns early.
        if (paused) {
            scheduleRefresh(null, 0, intervalSeconds, callback);
        }
        paused = false;
    }

    /**
     * 暂停刷新
     */
    public void pause() {
        // Keeps matchIds, realTimeMap, interval and callback so resume can restart with the same
        // state.
        paused = true;
        stopTimer();
    }

}
