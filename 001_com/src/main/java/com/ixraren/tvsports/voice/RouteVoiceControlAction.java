/*
 * Turns voice competition requests into page launches. A request that names a competition
 * normalizes the name with EvnUtil.transformSpecialMark, looks it up in the matching
 * CompetitionIdCache map, and launches the page with the id it finds. A missing id or a failed
 * load shows a toast instead. A request without a name opens a general page directly. Each
 * overridden open method returns true before the asynchronous lookup has finished, so the return
 * value does not reflect whether a page opened.
 */
package com.ixraren.tvsports.voice;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.common.text.util.EvnUtil;
import com.ixraren.tvsports.activity.AllCompetitionActivity;
import com.ixraren.tvsports.activity.CompetitionDetailActivityNew;
import com.ixraren.tvsports.activity.CompetitionTopListActivity;
import com.ixraren.tvsports.activity.DiyActivity;
import com.ixraren.tvsports.activity.PerActivity;
import com.ixraren.tvsports.activity.ScheduleAllActivity;
import com.ixraren.tvsports.activity.ScheduleSpecificActivity;
import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.common.utils.NumberParser;
import com.ixraren.tvsports.common.utils.TvSportsUtils;
import com.ixraren.tvsports.model.schedule.GameScheduleUtil;

import java.util.Map;

/**
 * 对接语音跳转方案 的实现类
 */
public class RouteVoiceControlAction extends VoiceActionAdapter {

    /**
     * Used for every toast and page launch, including those fired later from cache callbacks.
     */
    private Context context;

    public RouteVoiceControlAction(Context context) {
        this.context = context;
    }

    @Override
    public boolean openSchedule(final String date, final String game, final int round) {
        // With no competition named, the all-schedule page opens for the date alone and round is
        // not used.
        if (TextUtils.isEmpty(game)) {
            startScheduleAll(date);
        } else {
            final String competitionKey = EvnUtil.transformSpecialMark(game, "");
            CompetitionIdCache.loadLiveCenterIdMap(new CompetitionIdCache.CompetitionIdCallback() {

                @Override
                public void onResult(Map<String, String> liveCenterIdMap) {
                    // A missing key and a null or empty stored id both fall into the fallback
                    // branch.
                    String liveCenterId = liveCenterIdMap.get(competitionKey);
                    if (TextUtils.isEmpty(liveCenterId)) {
                        // The fallback opens the all-schedule page for the date and also tells the
                        // user that the named competition's schedule could not be opened.
                        startScheduleAll(date);
                        TvSportsUtils.showToast(context, "无法打开"+game+"赛事赛程", 0);
                    } else {
                        // 直播中心赛事
                        Bundle extras = new Bundle();
                        extras.putString("pptv_sports_id", liveCenterId);
                        // round is left out of the extras when it is 0 or negative; the receiver
                        // passes -1 when no round was sent.
                        if (round > 0) {
                            extras.putInt("game_round", round);
                        }
                        extras.putString("from_internal", "1");
                        PerActivity.launch(context,
                                ScheduleSpecificActivity.class,
                                extras);
                    }
                }

                @Override
                public void onFail() {
                    // A failed load only shows the toast; unlike an unknown name, no schedule page
                    // is opened.
                    TvSportsUtils.showToast(context, "无法打开"+game+"赛事赛程", 0);
                }
            });
        }
        return true;
    }

    /**
     * Derives the position as getDayOfNow(date) plus 7 and passes it as a string extra. With no
     * date the base is 0, so "7" is sent; if getDayOfNow returned -2, the extra would be "5".
     */
    private void startScheduleAll(String date) {
        int calendarPosition = 0;
        if (!TextUtils.isEmpty(date)) {
            calendarPosition = GameScheduleUtil.getDayOfNow(date);
        }
        AppLogger.logVerbose(VoiceBroadcastReceiver.TAG, "startScheduleAll position:" + calendarPosition);
        // 位置加上 7 的偏移
        calendarPosition += 7;

        AppLogger.logVerbose(VoiceBroadcastReceiver.TAG, " startScheduleAll position fixed :" + calendarPosition);
        Bundle extras = new Bundle();
        extras.putString("TRANSMIT_MODE", "android.intent.action.PPTV_GAME_SCHEDULE");
        extras.putString("schedule_position", String.valueOf(calendarPosition));
        PerActivity.launch(context, ScheduleAllActivity.class, extras);
    }

    @Override
    public boolean openCompetitionDetail(final String competition) {
        // An empty name only produces the toast; no lookup or page launch happens.
        if (TextUtils.isEmpty(competition)) {
            TvSportsUtils.showToast(context, "无法打开"+competition+"赛事详情", 0);
        } else {
            final String competitionKey = EvnUtil.transformSpecialMark(competition, "");
            // Detail pages are keyed by page id, so this uses the page-id map rather than the
            // competition-id map.
            CompetitionIdCache.loadCompetitionPageIdMap(new CompetitionIdCache.CompetitionIdCallback() {
                @Override
                public void onResult(Map<String, String> competitionPageIdMap) {
                    String pageId = competitionPageIdMap.get(competitionKey);
                    if (TextUtils.isEmpty(pageId)) {
                        TvSportsUtils.showToast(context, "无法打开"+competition+"赛事详情", 0);
                    } else {
                        Bundle extras = new Bundle();
                        extras.putString("TRANSMIT_MODE", "android.intent.action.COMPETITION_PPTV_OUTIN");
                        extras.putString("pptv_competition_id", pageId);
                        extras.putString("from_internal", "1");
                        PerActivity.launch(context, CompetitionDetailActivityNew.class, extras);
                    }
                }

                @Override
                public void onFail() {
                    TvSportsUtils.showToast(context, "无法打开"+competition+"赛事详情", 0);
                }
            });

        }
        return true;
    }

    @Override
    public boolean openDiy() {
        PerActivity.launch(context, DiyActivity.class, null);
        return true;
    }

    @Override
    public boolean openAllCompetitions() {
        PerActivity.launch(context, AllCompetitionActivity.class, null);
        return true;
    }

    @Override
    public boolean openCompetitionData(final String competition, final int dataType) {
        // Without a competition, the top-list page opens with competition_id -1 and
        // competition_name "-1", carrying only dataType.
        if (TextUtils.isEmpty(competition)) {
            Bundle extras = new Bundle();
            extras.putInt("data_type", dataType);
            extras.putInt("competition_id", -1);
            extras.putString("from_internal", "1");
            extras.putString("competition_name", "-1");
            PerActivity.launch(context, CompetitionTopListActivity.class, extras);
        } else {
            final String competitionKey = EvnUtil.transformSpecialMark(competition, "");
            CompetitionIdCache.loadCompetitionIdMap(new CompetitionIdCache.CompetitionIdCallback() {
                @Override
                public void onResult(Map<String, String> competitionIdMap) {
                    String competitionId = competitionIdMap.get(competitionKey);
                    if (TextUtils.isEmpty(competitionId)) {
                        TvSportsUtils.showToast(context, "无法打开"+competition+"赛事数据", 0);
                    } else {
                        // A stored id that does not parse as an int becomes -1, and the page is
                        // still launched with -1.
                        int comId = NumberParser.parseIntOrDefault(competitionId, -1);
                        Bundle extras = new Bundle();
                        extras.putInt("data_type", dataType);
                        extras.putInt("competition_id", comId);
                        extras.putString("from_internal", "1");
                        // The name is passed as spoken, not as the normalized key.
                        extras.putString("competition_name", competition);
                        PerActivity.launch(context, CompetitionTopListActivity.class, extras);
                    }
                }

                @Override
                public void onFail() {
                    TvSportsUtils.showToast(context, "无法打开"+competition+"赛事数据", 0);
                }
            });
        }
        return true;
    }
}
