/*
 * Caches three lookups fetched from the server, each mapping a competition name to an id, so that
 * a spoken name can be turned into an id. Each load method hands back the cached map at once when
 * it has entries. Otherwise it sends a request, checks the response step by step, and passes the
 * list to a fill method. The fill method clears and rebuilds the maps on a background executor,
 * then posts the listener's onResult to the main thread. Keys are normalized with
 * EvnUtil.transformSpecialMark, so callers must apply the same transform to their lookup key;
 * every kind of failure reaches the listener as onFail.
 */
package com.ixraren.tvsports.voice;

import android.os.Handler;
import android.os.Looper;

import com.common.text.util.EvnUtil;
import com.ixraren.tvsports.common.BackgroundExecutor;
import com.ixraren.tvsports.config.AppConstants;
import com.ixraren.tvsports.model.EpgCompetitionIdPairModel;
import com.ixraren.tvsports.model.EpgCompetitionIdPairWrapper;
import com.ixraren.tvsports.model.LiveCenterCompetionIdPair;
import com.ixraren.tvsports.model.LiveCenterCompetionIdPairModel;
import com.ixraren.tvsports.sender.BaseCallback;
import com.ixraren.tvsports.sender.ErrorResponseModel;
import com.ixraren.tvsports.sender.TvSportsSenderProvider;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 这个预留缓存功能专门用于支撑语音模块基于id获取有效数据页面的方案
 */
public final class CompetitionIdCache {

    /**
     * onResult receives the shared static map itself, not a separate map; onFail carries no error
     * detail.
     */
    public static interface CompetitionIdCallback {
        void onResult(Map<String, String> map);
        void onFail();
    }

    /**
     * Maps the competition name key to the competition id, both stored as strings; it is filled
     * together with competitionPageIdMap from one response.
     */
    private static final Map<String, String> competitionIdMap = new HashMap<>();
    /**
     * Maps the competition name key to the competition page id, which is used for the competition
     * detail page.
     */
    private static final Map<String, String> competitionPageIdMap = new HashMap<>();
    /**
     * Maps the competition title key to the live center competition id, filled from its own
     * request.
     */
    private static final Map<String, String> liveCenterIdMap = new HashMap<>();

    private static boolean isCompetitionPageIdMapEmpty() {
        return competitionPageIdMap.isEmpty();
    }

    private static boolean isCompetitionIdMapEmpty() {
        return competitionIdMap.isEmpty();
    }

    private static boolean isLiveCenterIdMapEmpty() {
        return liveCenterIdMap.isEmpty();
    }

    private static Handler mainHandler;
    /**
     * Created on first use and bound to the main Looper, so posts made from the background fill
     * run on the UI thread whichever thread first calls this.
     */
    private static Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    /**
     * Both maps are rebuilt from the same list whichever load started the fill; resultMap only
     * chooses which map the callback receives. The clear runs on the calling thread before the
     * background loop, so until the loop runs both maps read as empty, and a load in that window
     * sends a new request.
     */
    private static void fillCompetitionMaps(final List<EpgCompetitionIdPairWrapper.EpgCompetitionIdPair> pairs, final Map<String, String> resultMap, final CompetitionIdCallback callback) {
        competitionIdMap.clear();
        competitionPageIdMap.clear();

        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                int length = pairs.size();
                for (int i = 0; i < length; i++) {
                    EpgCompetitionIdPairWrapper.EpgCompetitionIdPair pair = pairs.get(i);
                    // Names that normalize to the same key overwrite each other, so the last such
                    // pair in the list wins.
                    String key = EvnUtil.transformSpecialMark(pair.getCompetition_name(), "");
                    competitionIdMap.put(key, String.valueOf(pair.getCompetition_id()));
                    competitionPageIdMap.put(key, String.valueOf(pair.getCompetition_page_id()));
                }
                if (callback != null) {
                    // Posted only after the whole list is stored, so the listener receives a
                    // filled map.
                    getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(resultMap);
                        }
                    });
                }
            }
        });
    }

    /**
     * 任何一个获取操作, 都会导致其他操作的延迟, 使用时需要考虑
     */
    public static void loadCompetitionIdMap(final CompetitionIdCallback listener) {
        // Only an empty map triggers a request. Nothing here empties a map except a refill, so
        // once filled it is served from memory from then on.
        if (isCompetitionIdMapEmpty()) {
            BaseCallback callback = new BaseCallback() {
                @Override
                public void onSuccess(Object result) {
                    handleResponse((EpgCompetitionIdPairModel) result);
                }

                public void handleResponse(EpgCompetitionIdPairModel pairModel) {
                    super.onSuccess(pairModel);
                    // The do/while(false) lets each null or empty check break out to the single
                    // onFail(null) below; only a non-empty competition list returns early into the
                    // fill.
                    do {
                        if (pairModel == null) break;
                        EpgCompetitionIdPairWrapper pairWrapper = pairModel.getData();
                        if (pairWrapper == null) break;
                        List<EpgCompetitionIdPairWrapper.EpgCompetitionIdPair> pairList = pairWrapper.getCompetition();
                        if (pairList == null || pairList.isEmpty()) break;
                        // Passing competitionIdMap makes the listener receive the id map once
                        // filling completes.
                        fillCompetitionMaps(pairList, competitionIdMap, listener);
                        return;
                    } while (false);
                    onFail(null);
                }

                @Override
                public void onFail(ErrorResponseModel error) {
                    super.onFail(error);
                    if (listener != null) listener.onFail();
                }
            };
            // The request parameters are fixed: version "1.0", format "json", plus the platform, a
            // fixed app string, the version name and the channel.
            TvSportsSenderProvider.getSender().getEpgComitionIdMapping(callback, "1.0", "json",
                    AppConstants.platform,
                    "pptv.atv.sports",
                    AppConstants.mutationVersionName,
                    AppConstants.channel);
        } else {
            // Runs synchronously on the caller's thread, unlike the fresh-load path, which
            // delivers onResult later on the main thread.
            if (listener != null) listener.onResult(competitionIdMap);
        }
    }

    /**
     * Same flow and same request as loadCompetitionIdMap, but the listener receives
     * competitionPageIdMap; a successful response fills both maps either way.
     */
    public static void loadCompetitionPageIdMap(final CompetitionIdCallback listener) {
        if (isCompetitionPageIdMapEmpty()) {
            BaseCallback callback = new BaseCallback() {
                @Override
                public void onSuccess(Object result) {
                    handleResponse((EpgCompetitionIdPairModel) result);
                }

                public void handleResponse(EpgCompetitionIdPairModel pairModel) {
                    super.onSuccess(pairModel);
                    do {
                        if (pairModel == null) break;
                        EpgCompetitionIdPairWrapper pairWrapper = pairModel.getData();
                        if (pairWrapper == null) break;
                        List<EpgCompetitionIdPairWrapper.EpgCompetitionIdPair> pairList = pairWrapper.getCompetition();
                        if (pairList == null || pairList.isEmpty()) break;
                        fillCompetitionMaps(pairList, competitionPageIdMap, listener);
                        return;
                    } while (false);
                    onFail(null);
                }

                @Override
                public void onFail(ErrorResponseModel error) {
                    super.onFail(error);
                    if (listener != null) listener.onFail();
                }
            };
            TvSportsSenderProvider.getSender().getEpgComitionIdMapping(callback, "1.0", "json",
                    AppConstants.platform,
                    "pptv.atv.sports",
                    AppConstants.mutationVersionName,
                    AppConstants.channel);
        } else {
            if (listener != null) listener.onResult(competitionPageIdMap);
        }
    }

    /**
     * Same clear-then-fill-in-background pattern as fillCompetitionMaps, but for liveCenterIdMap
     * alone. Ids are stored exactly as the pair returns them, so a null id is stored as a null
     * value.
     */
    private static void fillLiveCenterMap(final List<LiveCenterCompetionIdPair> pairs, final CompetitionIdCallback callback) {
        liveCenterIdMap.clear();

        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                int length = pairs.size();
                for (int i =0; i < length; i++) {
                    LiveCenterCompetionIdPair pair = pairs.get(i);
                    String competitionTitle = pair.getCompetitionTitle();
                    liveCenterIdMap.put(EvnUtil.transformSpecialMark(competitionTitle, ""),
                            pair.getCompetitionid());
                }
                if (callback != null) {
                    getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(liveCenterIdMap);
                        }
                    });
                }
            }
        });
    }

    /**
     * Uses a different request from the other two loaders and walks root, cata and competition
     * before filling; a missing level at any step ends in listener.onFail.
     */
    public static void loadLiveCenterIdMap(final CompetitionIdCallback listener) {
        if (isLiveCenterIdMapEmpty()) {
            BaseCallback callback = new BaseCallback() {
                @Override
                public void onSuccess(Object result) {
                    handleResponse((LiveCenterCompetionIdPairModel) result);
                }

                public void handleResponse(LiveCenterCompetionIdPairModel pairModel) {
                    super.onSuccess(pairModel);
                    do {
                        if (pairModel == null) break;
                        LiveCenterCompetionIdPairModel.LiveCenterCompetionIdPairRoot pairRoot = pairModel.getRoot();
                        if (pairRoot == null) break;
                        LiveCenterCompetionIdPairModel.Epgcata epgcata = pairRoot.getCata();
                        if (epgcata == null) break;
                        List<LiveCenterCompetionIdPair> pairList = epgcata.getCompetition();
                        if (pairList == null || pairList.isEmpty()) break;
                        fillLiveCenterMap(pairList, listener);
                        return;
                    } while (false);
                    onFail(null);
                }

                @Override
                public void onFail(ErrorResponseModel error) {
                    super.onFail(error);
                    if (listener != null) listener.onFail();
                }
            };
            TvSportsSenderProvider.getSender().getLiveCenterCompetionIdMapping(callback,
                    AppConstants.platform,
                    "pptv.atv.sports",
                    AppConstants.mutationVersionName);
        } else {
            if (listener != null) listener.onResult(liveCenterIdMap);
        }
    }
}
