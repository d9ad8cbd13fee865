/*
 * Converts a GameScheduleBean, which maps day keys to lists of GameInfo, into GameItem objects
 * held both as one flat list and as a per-day map. fromGameScheduleBean walks each day and passes
 * every GameInfo through fromGameInfo(day, info). That method tags the item with its day and
 * delegates to fromGameInfo(info), which copies fields, parses times into millis, splits the score
 * and chooses the preview and replay channel ids. On devices where DeviceUtil.isFeatureChannel is
 * true, items with live or replay payment are left out of both views.
 */
package com.ixraren.tvsports.model.schedule;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.common.utils.DeviceUtil;
import com.ixraren.tvsports.common.utils.TimeUtils;
import com.ixraren.tvsports.common.utils.TvSportsUtils;
import com.ixraren.tvsports.model.GameScheduleBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The flat list and the per-day map hold the same GameItem instances, so changing an item through
 * one view shows in the other.
 */
public class AllGameSchedule {
    //每个比赛item用来业务比较的
    private List<GameItem> list = new ArrayList<>();
    //根据日期对不同比赛item做区分，及map的key是日期，value是按照日期所筛选出的游戏item
    private Map<String, List<GameItem>> gamesMap = new LinkedHashMap<>();

    public List<GameItem> getList() {
        return list;
    }

    public void setList(List<GameItem> list) {
        this.list = list;
    }

    /**
     * Replaces the LinkedHashMap default, so iteration order becomes that of the map passed in.
     */
    public void setGamesMapByDate(ArrayMap<String, List<GameItem>> gamesMapByDate) {
        this.gamesMap = gamesMapByDate;
    }

    public Map<String, List<GameItem>> getGamesMap() {
        return gamesMap;
    }

    /**
     * A null gamesInfo is treated as an empty map, which yields an empty list and an empty day
     * map.
     */
    public static AllGameSchedule fromGameScheduleBean(GameScheduleBean scheduleBean) {
        AllGameSchedule allGameSchedule = new AllGameSchedule();

        Map<String, List<GameScheduleBean.GameInfo>> gameInfoMap = scheduleBean.getGamesInfo() != null ? scheduleBean.getGamesInfo() : new HashMap<>();

        ArrayMap<String, List<GameItem>> gamesMapByDate = new ArrayMap<>();

        for (Map.Entry<String, List<GameScheduleBean.GameInfo>> entry : gameInfoMap.entrySet()) {
            String dayKey = entry.getKey();
            List<GameScheduleBean.GameInfo> value = entry.getValue();
            List<GameItem> gameItemList = new ArrayList<>();

            // A null or empty day list still reaches the put below, so that day maps to an empty
            // list.
            if (value != null && !value.isEmpty()) {
                for (GameScheduleBean.GameInfo info : value) {
                    //每个对战信息，里面封装的是综合信息放入列表中，用来做业务处理
                    GameItem gameItem = AllGameSchedule.fromGameInfo(dayKey, info);

                    // Skipped items are absent from both views. For example, a day whose only
                    // games are paid maps to an empty list on a feature-channel device.
                    if (DeviceUtil.isFeatureChannel(CommonApplication.mContext) && (gameItem.isLivePay() || gameItem.isLookBackPay())) {
                        continue;
                    }

                    allGameSchedule.getList().add(gameItem);
                    gameItemList.add(gameItem);
                }
            }

            //根据天数筛选出对战，放入map中,尽管当天没有gameItem,也要在map中创建一个key,value是个空列表
            gamesMapByDate.put(dayKey, gameItemList);
        }

        //为全部的GameItem设置根据天数筛选处理的map
        allGameSchedule.setGamesMapByDate(gamesMapByDate);

        return allGameSchedule;
    }

    public static GameItem fromGameInfo(String day, GameScheduleBean.GameInfo gameInfo) {
        //gameItem对应的每个比赛
        GameItem gameItem = fromGameInfo(gameInfo);
        //筛选gameItem成天数相匹配的
        gameItem.markName = day;
        return gameItem;
    }

    /**
     * Returns null for null input, and otherwise builds a new GameItem on every call.
     */
    public static GameItem fromGameInfo(GameScheduleBean.GameInfo gameInfo) {
        GameItem gameItem = null;
        if (gameInfo == null) {
            return gameItem;
        } else {
            gameItem = new GameItem();
        }
        gameItem.title = gameInfo.title;
        gameItem.programType = "1";
        gameItem.startTimeStr = gameInfo.getStartTimeNoDelay();
        // The emptiness test reads the raw matchTime field while the value comes from
        // getMatchTime(). Whenever the raw field is empty, the start time string is used instead.
        String matchTime = gameInfo.getMatchTime();
        if (TextUtils.isEmpty(gameInfo.matchTime)) {
            matchTime = gameItem.startTimeStr;
        }
        gameItem.programShowDateTime = gameInfo.startShowDateTime;
        gameItem.matchShowDateTime = gameInfo.matchShowDateTime;
        gameItem.date = gameInfo.date;

        // startTime in millis drives both the short display string and the month-day string shown
        // in lists.
        gameItem.startTime = TimeUtils.parseDateTimeToMillis(gameItem.startTimeStr);
        gameItem.startTimeShowStr = TimeUtils.formatShortTime(gameItem.startTime);
        gameItem.listShowTimeStr = TimeUtils.formatMonthDayTime(gameItem.startTime);

        gameItem.endTimeStr = gameInfo.endTime;
        gameItem.endTime = TimeUtils.parseDateTimeToMillis(gameItem.endTimeStr);

        // matchTimeCompare is the key that AllGameScheduleUtil's gameItemComparator sorts by.
        gameItem.matchTimeCompare = TimeUtils.parseDateTimeToMillis(matchTime);
        gameItem.matchTime = TimeUtils.formatShortTime(gameItem.matchTimeCompare);
        // Set only from a non-empty raw value, so it never takes the start-time fallback used for
        // matchTime above.
        if (!TextUtils.isEmpty(gameInfo.matchTime)) { // for sdp
            gameItem.sdpMatchTime = gameInfo.matchTime;
        }

        // epgId seeds id, epg_id, channel_id and sectionId. A replay video chosen below can
        // replace channel_id.
        gameItem.id = gameInfo.epgId;
        gameItem.epg_id = gameInfo.epgId;
        gameItem.epgcata_id = gameInfo.epgcata.epgCataId;
        gameItem.epgcata_title = gameInfo.epgcata.epgCataTitle;
        gameItem.homeTeamName = gameInfo.homeTeamTitle;
        gameItem.homeTeamNameid = gameInfo.homeTeamId;
        gameItem.homeTeamBadgeUrl = gameInfo.homeTeamlogo;
        gameItem.guestTeamName = gameInfo.guestTeamTitle;
        gameItem.guestTeamNameid = gameInfo.guestTeamId;
        gameItem.guestTeamBadgeUrl = gameInfo.guestTeamlogo;
        gameItem.sdspMatchId = gameInfo.sdspMatchId;
        gameItem.channel_id = gameInfo.epgId;
        gameItem.sectionId = gameInfo.epgId;

        gameItem.livePay = gameInfo.programPay;
        gameItem.livePayBadge = gameInfo.icon;

        gameItem.commentator = gameInfo.commentator;
        gameItem.castScreen = gameInfo.castScreen;
        gameItem.recommendFlag = gameInfo.recommendFlag;
        gameItem.recommendUrl = gameInfo.recommendUrl;
        gameItem.iconUrl = gameInfo.iconUrl;
        gameItem.period = gameInfo.period;
        gameItem.playTime = gameInfo.playTime;
        gameItem.afterVideoFlag = gameInfo.afterVideoFlag;
        gameItem.beforeVideoFlag = gameInfo.beforeVideoFlag;
        gameItem.requestSecond = gameInfo.requestSecond;
        gameItem.matchStatus = gameInfo.matchStatus;
        gameItem.matchShowStatus = gameInfo.matchShowStatus;
        gameItem.gameType = gameInfo.type;

        gameItem.programStatus = gameInfo.programStatus;
        gameItem.programShowStatus = gameInfo.programShowStatus;

        // The full-width colon is turned into ":" before splitting. For example, "2：1" gives home
        // "2" and guest "1", while fewer than two parts leave both scores unset.
        if (!TextUtils.isEmpty(gameInfo.score)) {
            gameInfo.score.replace(" ", "");
            String[] scores = gameInfo.score.replace("：", ":").split(":");
            if (scores != null && scores.length > 1) {
                gameItem.homeTeamScore = scores[0];
                gameItem.guestTeamScore = scores[1];
            }
        }
        if (gameInfo.stream != null && !gameInfo.stream.isEmpty()) {
            // Takes the channelId of whichever stream the map's iterator returns first. An empty
            // stream map leaves cid unset.
            gameItem.cid = gameInfo.stream.values().iterator().next().channelId;
        }

        // prePlayId becomes the first pre-match video that has a non-empty channelId and a pay
        // value other than "1".
        if (gameInfo.channelBefore != null && gameInfo.channelBefore.size() > 0) {
            for (GameScheduleBean.HighlightVideo hv : gameInfo.channelBefore) {
                if (!TextUtils.isEmpty(hv.channelId) && !"1".equals(hv.pay)) {
                    gameItem.prePlayId = hv.channelId;
                    break;
                }
            }
        }

        // Full-match videos are kept at the front, non-full videos are appended, and a full-match
        // whose title contains the commentator goes to index 0. Other full-match videos go to
        // index feature, the count of full-match videos seen so far. For example, [A full, B
        // essence, C full with the commentator] becomes [A], then [A,B], then [C,A,B].
        if (gameInfo.channelAfter != null && gameInfo.channelAfter.size() > 0) {
            List<GameScheduleBean.HighlightVideo> highlightVideos = new ArrayList<>();
            int feature = 0;
            /**
             * 按comment、feature顺序排列查找集锦
             */
            for (int i = 0; i < gameInfo.channelAfter.size(); i++) {
                GameScheduleBean.HighlightVideo hv = gameInfo.channelAfter.get(i);
                if (hv.isFullMatch()) {
                    if (hv.title != null && gameInfo.commentator != null && (hv.title.contains(gameInfo.commentator) || TvSportsUtils.containsAnyKeyword(hv.title, gameInfo.commentator))) {
                        highlightVideos.add(0, hv);
                    } else {
                        highlightVideos.add(feature, hv);
                    }
                    feature++;
                } else {
                    highlightVideos.add(hv);
                }
            }

            // Takes the first video that is full-match or essence. Because full-match videos sit
            // at the front, one of them wins whenever any exists.
            for (int i = 0; i < highlightVideos.size(); i++) {
                GameScheduleBean.HighlightVideo hv = highlightVideos.get(i);
                if (hv.isFullMatch()) {    //查找全场 集锦
                    gameItem.channel_id = hv.channelId;
                    gameItem.lookBackPay = hv.pay;
                    gameItem.lookBackPayBadge = hv.icon;
                    break;
                }

                if (hv.isEssenceMatch()) {    //查找精华集锦
                    gameItem.channel_id = hv.channelId;
                    gameItem.lookBackPay = hv.pay;
                    gameItem.lookBackPayBadge = hv.icon;
                    break;
                }
            }
            // channel_id already holds epgId, so this fallback to the first video applies only
            // when epgId is empty and no full-match or essence video exists.
            if (TextUtils.isEmpty(gameItem.channel_id)) {
                GameScheduleBean.HighlightVideo video = highlightVideos.get(0);
                if (video != null) {
                    gameItem.channel_id = video.channelId;
                    gameItem.lookBackPay = video.pay;
                    gameItem.lookBackPayBadge = video.icon;
                }
            }
        }

        // Takes the title of the first prop whose typeid is "4".
        if (gameInfo.props != null) {
            for (GameScheduleBean.Prop p : gameInfo.props) {
                if ("4".equals(p.props_typeid)) {
                    gameItem.round = p.props_title;
                    break;
                }
            }
        }

        gameItem.categoryStr = gameInfo.categoryStr;
        // round takes roundName here, replacing any value set from props above.
        gameItem.round = gameInfo.roundName;
        // competition always mirrors categoryStr.
        gameItem.competition = gameItem.categoryStr;
        gameItem.sectionIdList = gameInfo.sectionIdList;

        return gameItem;
    }
}
