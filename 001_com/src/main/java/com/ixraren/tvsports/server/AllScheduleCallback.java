/*
 * Converts the all-schedule server response into per-day game lists and delivers them to a
 * GameScheduleCallback listener. onSuccess hands the response to handleSchedule, which may start a
 * time sync, reloads the ScheduleUtils dates, adapts the bean through BeanAdapter, and builds a
 * date-keyed map of GameInfo with convertSchedule. AllGameSchedule then wraps that map into a list
 * and a games map, and both are reported to the listener on the calling thread. The same map is
 * stored in AllGameScheduleUtil, and the game channels are written to the database on a background
 * executor.
 */
package com.ixraren.tvsports.server;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.ixraren.tvsports.common.BackgroundExecutor;
import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.common.utils.AppCache;
import com.ixraren.tvsports.common.utils.ScheduleUtils;
import com.ixraren.tvsports.database.GamesDatabaseHelper;
import com.ixraren.tvsports.model.GameAllScheduleBean;
import com.ixraren.tvsports.model.GameScheduleBean;
import com.ixraren.tvsports.model.schedule.AllGameSchedule;
import com.ixraren.tvsports.model.schedule.AllGameScheduleUtil;
import com.ixraren.tvsports.model.schedule.BeanAdapter;
import com.ixraren.tvsports.model.schedule.ScheduleAllBeanNew;
import com.ixraren.tvsports.sender.BaseCallback;
import com.ixraren.tvsports.sender.ErrorResponseModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 全部赛程接口回调
 */
public class AllScheduleCallback extends BaseCallback<ScheduleAllBeanNew> {
    /**
     * Required collaborator: it supplies the range values read in convertSchedule and receives
     * every result, empty or failure notification.
     */
    private GameScheduleCallback listener;
    private Context context;

    /**
     * The null check runs after assignment, but a null listener still throws NullPointerException
     * here, so later methods call it without checking.
     */
    public AllScheduleCallback(Context context, @NonNull GameScheduleCallback listener) {
        this.context = context;
        this.listener = listener;
        if (listener == null) {
            throw new NullPointerException();
        }
    }

    /**
     * The range start is the listener's getType value, not a value stored in this callback.
     */
    public int getRangeStart() {
        return listener.getType();
    }

    public int getRangeEnd() {
        return listener.getDayOffset();
    }

    @Override
    public void onSuccess(ScheduleAllBeanNew response, Date date) {
        handleSchedule(response, date);

    }

    /**
     * A null response or a null converted schedule ends in onEmpty, and no background work is
     * started.
     */
    public void handleSchedule(ScheduleAllBeanNew scheduleBean, Date date) {
        if (scheduleBean != null) {
            // A time pad of zero triggers an NTP sync with no callback, so processing continues
            // without waiting for it.
            if (AppCache.getTimePad() == 0) {
                AppCache.syncNtpTime(null);
            }

            // Dates are cleared before loading so that dates from an earlier response do not
            // remain alongside the new ones.
            ScheduleUtils.clearDates();
            ScheduleUtils.loadDates(scheduleBean);

            final GameScheduleBean schedule = convertSchedule(BeanAdapter.scheduleToAllScheduleBeanNew(scheduleBean));
            if (schedule == null) {
                listener.onEmpty();
            } else {
                final AllGameSchedule allSchedule = AllGameSchedule.fromGameScheduleBean(schedule);
                // A schedule that converts but yields no list is also treated as empty, and the
                // method returns before the map or database step.
                if (allSchedule == null || allSchedule.getList() == null) {
                    listener.onEmpty();
                    return;
                }
                //可以使用的赛程数据
                final Map gamesMap = allSchedule.getGamesMap();
                if (allSchedule.getList().size() > 0) {
                    listener.onGamesLoaded(allSchedule.getList());
                } else {
                    listener.onEmpty();
                }

                // The games map is reported even when the list was empty and onEmpty was already
                // called, so listeners can receive both calls.
                listener.onGamesMapLoaded(gamesMap);
                //更新数据库

                BackgroundExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        //数据保存在列表数据中
                        AllGameScheduleUtil.getInstance().putAllData(gamesMap);
                        //更新数据库
                        GamesDatabaseHelper.getInstance(context).updateGameChannels(allSchedule.getList());
                    }
                });
            }
        } else {
            listener.onEmpty();
        }
    }

    @Override
    public void onFail(ErrorResponseModel error) {
        AppLogger.logError("全部赛程接口获取数据异常：" + error.toString());
        listener.onFailure();

    }

    /**
     * 将全部赛程接口的数据转为GameScheduleBean
     */
    private GameScheduleBean convertSchedule(GameAllScheduleBean allData) {
        GameScheduleBean redata = new GameScheduleBean();
        // A null bean, data or list gives null, which handleSchedule turns into onEmpty.
        if (allData == null || allData.data == null || allData.data.list == null) {
            AppLogger.logError("全部赛程数据为空");
            return null;
        }
        int start = getRangeStart();
        int end = getRangeEnd();
        // Date keys are copied in the source map's key iteration order, and the LinkedHashMap
        // below keeps that order in the result.
        List<String> dateRange = new ArrayList<>();
        Set<String> keys = allData.data.list.keySet();
        for (String key : keys) {
            dateRange.add(key);
        }

        Map<String, List<GameScheduleBean.GameInfo>> gameData = new LinkedHashMap<>();

        for (String date : dateRange) {
            List<GameScheduleBean.GameInfo> infoList = new ArrayList<>();
            List<GameAllScheduleBean.ScheduleItem> scheduleItemList = allData.data.list.get(date);
            // A date with a null or empty item list still gets an empty list, so every date key in
            // the response appears in the output.
            if (scheduleItemList == null || scheduleItemList.size() == 0) {
                gameData.put(date, infoList);
                AppLogger.logError("全部赛程" + date + "日数据为空 " + allData.toString());
                continue;
            }
            for (GameAllScheduleBean.ScheduleItem item : scheduleItemList) {
                GameScheduleBean.GameInfo info = new GameScheduleBean.GameInfo();
                // A null or empty category title becomes "" so that the concatenations below never
                // produce the text "null".
                item.cataTitle = TextUtils.isEmpty(item.cataTitle) ? "" : item.cataTitle;


                if (item.sectionInfo != null) {
                    info.epgId = item.sectionInfo.sectionId;
                    info.title = item.sectionInfo.title;
                    info.startTime = item.sectionInfo.startTime;
                    info.startShowDateTime = item.sectionInfo.startShowDateTime;
                    info.endTime = item.sectionInfo.endTime;
                    info.programStatus = item.sectionInfo.programStatus;
                    info.programShowStatus = item.sectionInfo.programShowStatus;
                    if (TextUtils.isEmpty(info.epgId)) {
                        AppLogger.logError("全部赛程 sectionId 为空 " + allData.toString());
                    }
                } else {
                    AppLogger.logError("全部赛程 sectionInfo 为空 " + allData.toString());
                }

                // Match fields are copied only for items of type "1". sdspMatchId falls back to
                // matchId when it is empty. The checks that follow only log, and the item is still
                // added.
                if (item.matchInfo != null && "1".equals(item.type)) {
                    info.period = item.matchInfo.period;
                    info.playTime = item.matchInfo.playTime;
                    info.matchTime = item.matchInfo.matchDatetime;
                    info.matchShowDateTime = item.matchInfo.matchShowDateTime;
                    info.matchStatus = item.matchInfo.status;
                    info.matchShowStatus = item.matchInfo.matchShowStatus;
                    if (!TextUtils.isEmpty(item.matchInfo.sdspMatchId)) {
                        info.sdspMatchId = item.matchInfo.sdspMatchId;
                    } else {
                        info.sdspMatchId = item.matchInfo.matchId;
                    }
                    if (TextUtils.isEmpty(info.sdspMatchId) && TextUtils.isEmpty(info.matchStatus)) {
                        AppLogger.logError("全部赛程 赛事类目 sdspMatchId status为空" + allData.toString());
                    } else if (TextUtils.isEmpty(info.matchStatus)) {
                        AppLogger.logError("全部赛程 赛事类目 status为空" + allData.toString());
                    } else if (TextUtils.isEmpty(info.sdspMatchId)) {
                        AppLogger.logError("全部赛程 赛事类目 sdspMatchId为空" + allData.toString());
                    }
                }
                // Team, round, score and the combined category string need type "1" and both teams
                // present; otherwise only the category title is used.
                if (item.matchInfo != null && item.matchInfo.homeTeam != null && item.matchInfo.guestTeam != null
                        && "1".equals(item.type)) {
                    item.matchInfo.stageName = TextUtils.isEmpty(item.matchInfo.stageName) ? "" : item.matchInfo.stageName;
                    item.matchInfo.roundName = TextUtils.isEmpty(item.matchInfo.roundName) ? "" : item.matchInfo.roundName;
                    String cataStr = item.cataTitle + item.matchInfo.stageName;
                    // Example: a 10-character Chinese title has width 10, which is over 8, so it
                    // is cut to 14 half-units (7 characters) and "..." is appended.
                    if (getTextWidth(cataStr) > 8) {
                        cataStr = truncateToWidth(cataStr, 14) + "...";
                    }
                    info.categoryStr = cataStr;
                    // Stage type "1" uses the round name, and other unknown types do the same.
                    // Stage type "2" maps round "1" or "2" to first-leg or second-leg labels and
                    // anything else to "".
                    if (TextUtils.equals("1", item.matchInfo.stageType)) {
                        info.roundName = item.matchInfo.roundName;
                    } else if (TextUtils.equals("2", item.matchInfo.stageType)) {
                        if (TextUtils.equals("1", item.matchInfo.round)) {
                            info.roundName = "首回合";
                        } else if (TextUtils.equals("2", item.matchInfo.round)) {
                            info.roundName = "次回合";
                        } else {
                            info.roundName = "";
                        }
                    } else {
                        info.roundName = item.matchInfo.roundName;
                    }

                    // A home score of 2 and a guest score of 1 give "2:1". If either score is
                    // empty, the result is "" rather than a partial score.
                    if (!TextUtils.isEmpty(item.matchInfo.homeTeam.score) &&
                            !TextUtils.isEmpty(item.matchInfo.guestTeam.score)) {
                        info.score = item.matchInfo.homeTeam.score + ":" + item.matchInfo.guestTeam.score;
                    } else {
                        info.score = "";
                    }
                    info.homeTeamId = item.matchInfo.homeTeam.teamId;
                    info.homeTeamTitle = item.matchInfo.homeTeam.title;
                    info.homeTeamlogo = item.matchInfo.homeTeam.logo;
                    info.guestTeamId = item.matchInfo.guestTeam.teamId;
                    info.guestTeamTitle = item.matchInfo.guestTeam.title;
                    info.guestTeamlogo = item.matchInfo.guestTeam.logo;
                } else {
                    String cata = item.cataTitle;
                    if (getTextWidth(cata) > 8) {
                        cata = truncateToWidth(cata, 14) + "...";
                    }
                    info.categoryStr = cata;
                }
                // This endpoint supplies none of these fields, so they get empty or null defaults
                // for code that reads a full GameInfo.
                info.programPay = "";
                info.icon = "";
                GameScheduleBean.Epgcata epgcata = new GameScheduleBean.Epgcata();
                epgcata.epgCataId = "";
                epgcata.epgCataTitle = "";
                info.epgcata = epgcata;
                info.stream = null;
                info.channelAfter = null;
                info.channelBefore = null;
                info.props = new ArrayList<>();
                info.catalogs = new HashMap<>();
                if (item.sectionInfo != null && item.sectionInfo.list != null) {
                    List<GameAllScheduleBean.CommentatorLists> list = item.sectionInfo.list;
                    // No commentary lines gives "". More than one line gives the multi-commentary
                    // label. One line without commentators gives the official label. Otherwise the
                    // names are joined, e.g. "解说：A/B".
                    if (list.isEmpty()) {
                        info.commentator = "";
                    } else if (list.size() > 1) {
                        info.commentator = "多路解说";//填充解说字段
                    } else {
                        GameAllScheduleBean.CommentatorLists lists = list.get(0);
                        if (lists.commentatorList == null || lists.commentatorList.isEmpty()) {
                            info.commentator = "官方解说";//填充解说字段
                        } else {
                            info.commentator = "解说：";
                            for (int i = 0; i < lists.commentatorList.size(); i++) {
                                if (!TextUtils.isEmpty(lists.commentatorList.get(i).name)) {
                                    // The slash depends on the index, not on whether an earlier
                                    // name was appended, so an empty first name leaves a leading
                                    // slash.
                                    if (i > 0) {
                                        info.commentator = info.commentator + "/" + lists.commentatorList.get(i).name;
                                    } else {
                                        info.commentator = info.commentator + lists.commentatorList.get(i).name;
                                    }
                                }
                            }
                        }
                    }
                    info.afterVideoFlag = item.sectionInfo.afterVideoFlag;
                    info.beforeVideoFlag = item.sectionInfo.beforeVideoFlag;
                } else {
                    AppLogger.logError("全部赛程 sectionInfo list为空 " + allData.toString());
                    info.commentator = "";//填充解说字段
                }
                if (item.flags != null) {
                    // Boolean.valueOf(String) is true only for "true" in any case; null or any
                    // other text gives false.
                    info.castScreen = Boolean.valueOf(item.flags.castScreen);
                    info.recommendFlag = item.flags.recommendFlag;
                    info.iconUrl = item.flags.iconUrl;
                    info.recommendUrl = item.flags.recommendUrl;
                }
                if (allData.realData != null) {
                    info.requestSecond = allData.realData.requestSecond;
                }
                info.type = item.type;
                // Integer.valueOf throws NumberFormatException unless the date key is a plain
                // digit string, which aborts the whole conversion.
                info.date = Integer.valueOf(date);
                ArrayList<String> sectionId = new ArrayList<>();
                // Holds each commentary line's id in list order, and stays empty when there are no
                // commentary lines.
                if (item != null && item.sectionInfo != null && item.sectionInfo.list != null && !item.sectionInfo.list.isEmpty()) {
                    for (GameAllScheduleBean.CommentatorLists lists : item.sectionInfo.list) {
                        sectionId.add(lists.id);
                    }
                }
                info.sectionIdList = sectionId;

                infoList.add(info);
            }
            gameData.put(date, infoList);
        }
        redata.setGamesInfo(gameData);
        return redata;

    }

    /**
     * 判断字符串的长度（汉字长 1  字母、number长  0.5）
     */
    private static long getTextWidth(CharSequence text) {
        double textLength = 0D;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) > 0 && text.charAt(i) < 127) {
                textLength += 0.5;
            } else {
                textLength += 1D;
            }
        }
        return Math.round(textLength);
    }

    /**
     * 自动截取字符串
     */
    private static String truncateToWidth(CharSequence text, int length) {
        int textLength = 0;
        StringBuilder stringB = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) > 0 && text.charAt(i) < 127) {
                textLength += 1;
            } else {
                textLength += 2;
            }
            stringB.append(text.charAt(i));
            if (textLength == length) {
                return stringB.toString();
            }
            if (textLength > length) {
                // The builder index matches i because one character is appended per loop pass, so
                // deleteCharAt(i) removes the character just added.
                return stringB.deleteCharAt(i).toString();
            }
        }
        // This is reached only when the whole text stays below the limit, so the text is returned
        // unchanged.
        return text.toString();
    }

}
