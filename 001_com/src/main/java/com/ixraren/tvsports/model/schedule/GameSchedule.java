/*
 * Converts two server schedule formats into GameItem rows, stores them for list and calendar
 * views, and picks the next highlight video to play around a live window. fromGameScheduleBean
 * groups converted games under the bean's date keys into gamesMap and also adds them to the flat
 * list. fromGameScheduleGson fills only the flat list, turning each game into one row per live
 * stream. Calendar views read getAllDayList, which lazily flattens gamesMap into date header rows,
 * each followed by that day's games. getCurrentDatePosition looks up the header index recorded
 * during that flattening, so it works only after getAllDayList or getAllDayListSize has built the
 * rows. When DeviceUtil.isFeatureChannel is true, both builders drop games whose live stream or
 * replay is paid.
 */
package com.ixraren.tvsports.model.schedule;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.common.utils.TvSportsUtils;
import com.ixraren.tvsports.common.utils.AppCache;
import com.ixraren.tvsports.common.utils.DeviceUtil;
import com.ixraren.tvsports.common.utils.TimeUtils;
import com.ixraren.tvsports.common.utils.DateUtils2;
import com.ixraren.tvsports.gson.GameScheduleGson;
import com.ixraren.tvsports.model.GameScheduleBean;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 完整的赛程数据
 */
public class GameSchedule {
    // 所有比赛的列表
    private List<GameItem> list = new ArrayList<GameItem>();
    // 所有比赛按日期分组的列表
    private ArrayMap<String, List<GameItem>> gamesMap = new ArrayMap<String, List<GameItem>>();
    // 日历适配器list
    private List<GameItem> gameItemList = new ArrayList<GameItem>();
    /**
     * Maps each date key to the index of its header row in gameItemList. Only gameDataMapToList
     * fills it.
     */
    private HashMap<String, Integer> itemDateMap = new HashMap<String, Integer>();

    public List<GameItem> getList() {
        return list;
    }

    /**
     * Replaces the flat list outright. fromGameScheduleGson uses this, and it leaves gamesMap and
     * the calendar rows untouched.
     */
    public void setList(List<GameItem> list) {
        this.list = list;
    }

    /**
     * 赛程数据按日期分组的列表
     */
    public void setGamesMapByDate(final ArrayMap<String, List<GameItem>> games) {
        // Stores the map by reference. The calendar rows are rebuilt only while gameItemList is
        // empty, so replacing the map after they are built does not refresh them.
        this.gamesMap = games;
    }

    public ArrayMap<String, List<GameItem>> getGamesMap() {
        return gamesMap;
    }

    /**
     * 获取指定日期的赛程列表
     * 
     * @param date 指定日期
     */
    public List<GameItem> getDayList(Date date) {
        // The date is formatted as yyyyMMdd, so this finds only days whose keys were stored in
        // that form.
        return getDayList(DateUtils2.formatDate(date, "yyyyMMdd"));
    }

    /**
     * 获取该日期的赛程列表
     */
    public List<GameItem> getDayList(String date) {
        // A missing date returns a new empty list. A present date returns the stored list itself,
        // so callers that change it also change gamesMap.
        List<GameItem> dayList = gamesMap.get(date);
        return (dayList == null) ? new ArrayList<GameItem>() : dayList;
    }

    /**
     * 获取日历适配器所需数据
     */
    public List<GameItem> getAllDayList() {
        // Builds the calendar rows on first use. With an empty gamesMap nothing is added, and the
        // build is tried again on the next call.
        if (gameItemList.size() == 0) {
            gameDataMapToList(gamesMap);
        }
        return gameItemList;
    }

    /**
     * 日历适配器长度
     */
    public int getAllDayListSize() {
        // Runs the same lazy build as getAllDayList, so the size matches the rows that call later
        // returns.
        if (gameItemList.size() == 0) {
            gameDataMapToList(gamesMap);
        }
        return gameItemList.size();
    }

    /**
     * 获取该日期在日历适配器数据中的位置
     */
    public int getCurrentDatePosition(String date) {
        // The stored Integer is unboxed, so the date must be a key recorded by gameDataMapToList.
        // An unknown date, or a call before the rows are built, finds null and throws
        // NullPointerException.
        return itemDateMap.get(date);
    }

    /**
     * Appends rows without clearing, taking date keys in the map's iteration order. Each key gets
     * a header row (type 1, markName set to the key) and its index is recorded. Then come that
     * day's games, with the first one flagged mark = 1. An empty day gets a single type 2
     * placeholder, and a null day adds only the header. Example: D1 -> [a, b] and D2 -> [] give
     * [header D1, a, b, header D2, placeholder], with itemDateMap D1 -> 0 and D2 -> 3.
     */
    private void gameDataMapToList(ArrayMap<String, List<GameItem>> hashMap) {
        for (String str : hashMap.keySet()) {
            GameItem dateGame = new GameItem();
            dateGame.markName = str;
            dateGame.type = 1;
            dateGame.dateString = DateUtils2.formatDayLabelFromString(str);
            gameItemList.add(dateGame);
            itemDateMap.put(str, gameItemList.size() - 1);

            List<GameItem> gameItems = hashMap.get(str);
            if (gameItems != null) {
                if (gameItems.size() > 0) {
                    // This sets mark on the same GameItem objects that gamesMap and list hold.
                    gameItems.get(0).mark = 1;
                    gameItemList.addAll(gameItems);
                } else {
                    GameItem noGame = new GameItem();
                    noGame.markName = str;
                    noGame.mark = 1;
                    noGame.type = 2;
                    gameItemList.add(noGame);
                }

            }
        }
    }

    /**
     * 从GameScheduleBean获取到完整赛程
     */
    public static GameSchedule fromGameScheduleBean(GameScheduleBean gameScheduleBean) {
        GameSchedule schedule = new GameSchedule();
        Map<String, List<GameScheduleBean.GameInfo>> gamesInfo;
        // A bean without gamesInfo yields an empty schedule instead of failing.
        if (gameScheduleBean.getGamesInfo() == null) {
            gamesInfo = new HashMap<String, List<GameScheduleBean.GameInfo>>();
        } else {
            gamesInfo = gameScheduleBean.getGamesInfo();
        }
        ArrayMap<String, List<GameItem>> mapFormFor = new ArrayMap<>();
        for (Map.Entry<String, List<GameScheduleBean.GameInfo>> entry : gamesInfo.entrySet()) {
            String key = entry.getKey();
            List<GameScheduleBean.GameInfo> gameInfos = entry.getValue();
            // Every date key gets an entry, even when its list is null, empty or entirely filtered
            // out. The calendar therefore later shows a no-game placeholder for that day.
            List<GameItem> forKey = new ArrayList<>();
            if (gameInfos != null) {
                if (!gameInfos.isEmpty()) {
                    for (int i = 0; i < gameInfos.size(); i++) {
                        GameItem item = fromGameInfo(key, gameInfos.get(i));
                        // On a feature-channel device, games with a paid live stream or paid
                        // replay are skipped, so they appear in neither list nor gamesMap.
                        if (DeviceUtil.isFeatureChannel(CommonApplication.mContext) && (item.isLivePay() || item.isLookBackPay())) {
                            continue;
                        }
                        schedule.getList().add(item);
                        forKey.add(item);
                    }
                }
            }
            mapFormFor.put(key, forKey);
        }
        schedule.setGamesMapByDate(mapFormFor);
        return schedule;
    }

    /**
     * 从GameInfo获取
     */
    public static GameItem fromGameInfo(String key, GameScheduleBean.GameInfo gameInfo) {
        // Tags the item with the date key it is grouped under.
        GameItem item = fromGameInfo(gameInfo);
        item.markName = key;
        return item;
    }

    /**
     * Returns null for a null GameInfo. Otherwise it copies fields across and derives the rest:
     * start and end millis and their display strings from the time strings, scores from the score
     * text, the live channel from the first stream, a free pre-match video, the preferred replay,
     * the round from props, and the category from catalogs.
     */
    public static GameItem fromGameInfo(GameScheduleBean.GameInfo gameInfo) {
        GameItem item = null;
        if (gameInfo != null) {
            item = new GameItem();
            item.title = gameInfo.title;
            item.programType = "1";
            item.startTimeStr = gameInfo.getStartTime();
            item.date = TimeUtils.parseDateToInt(item.startTimeStr);
            item.startTime = TimeUtils.parseDateTimeToMillis(item.startTimeStr);
            item.startTimeShowStr = TimeUtils.formatShortTime(item.startTime);
            item.listShowTimeStr = TimeUtils.formatMonthDayTime(item.startTime);
            item.endTimeStr = gameInfo.endTime;
            item.endTime = TimeUtils.parseDateTimeToMillis(item.endTimeStr);
            item.epg_id = gameInfo.epgId;
            item.epgcata_id = gameInfo.epgcata.epgCataId;
            item.epgcata_title = gameInfo.epgcata.epgCataTitle;
            item.homeTeamName = gameInfo.homeTeamTitle;
            item.homeTeamNameid = gameInfo.homeTeamId;
            item.homeTeamBadgeUrl = gameInfo.homeTeamlogo;
            item.guestTeamName = gameInfo.guestTeamTitle;
            item.guestTeamNameid = gameInfo.guestTeamId;
            item.guestTeamBadgeUrl = gameInfo.guestTeamlogo;
            // id and sectionId both reuse epgId, so this path produces one row per game. The Gson
            // path instead takes ids from each live stream.
            item.id = gameInfo.epgId;
            item.sectionId = gameInfo.epgId;
            item.livePay = gameInfo.programPay;
            item.livePayBadge = gameInfo.icon;
            item.commentator = TvSportsUtils.formatCommentator(null, gameInfo.commentator);
            item.castScreen = gameInfo.castScreen;
            // Spaces are removed and the full-width colon is normalized before splitting. For
            // example, "2 ：1" becomes "2:1", giving home "2" and guest "1". Text without a
            // separator leaves both scores unset.
            if (!TextUtils.isEmpty(gameInfo.score)) {
                String replace = gameInfo.score.replace(" ", "");
                String[] split = replace.replace("：", ":").split(":");
                if (split != null && split.length > 1) {
                    item.homeTeamScore = split[0];
                    item.guestTeamScore = split[1];
                }
            }
            if (gameInfo.stream != null && !gameInfo.stream.isEmpty()) {
                // 取第一路流的频道id
                Iterator<GameScheduleBean.Stream> iterator = gameInfo.stream.values().iterator();
                // Only the first value in stream iteration order is used.
                GameScheduleBean.Stream next = iterator.next();
                item.cid = next.channelId;
            }

            if (gameInfo.channelBefore != null && gameInfo.channelBefore.size() > 0) {
                for (GameScheduleBean.HighlightVideo vod : gameInfo.channelBefore) {
                    // 取第一个有id且免费的预热视频
                    if (!TextUtils.isEmpty(vod.channelId) && !"1".equals(vod.pay)) {
                        item.prePlayId = vod.channelId;
                        break;
                    }
                }
            }
            if (gameInfo.channelAfter != null && gameInfo.channelAfter.size() > 0) {
                // 全场回看排在前面，解说员匹配的排在最前
                List<GameScheduleBean.HighlightVideo> list = new ArrayList<>();
                // fullMatchSize counts the full-match replays placed so far and marks where the
                // next non-matching one is inserted. Example: [H, F1, F2 (commentator match), F3]
                // becomes [F2, F1, F3, H], where H is a non-full clip.
                int fullMatchSize = 0;
                for (GameScheduleBean.HighlightVideo vod : gameInfo.channelAfter) {
                    if (vod.isFullMatch()) {
                        // Matching uses the raw gameInfo.commentator, not the formatted value
                        // stored on the item.
                        if (vod.title != null && gameInfo.commentator != null
                                && (vod.title.contains(gameInfo.commentator) || TvSportsUtils
                                .containsAnyKeyword(vod.title, gameInfo.commentator))) {
                            list.add(0, vod);
                        } else {
                            list.add(fullMatchSize, vod);
                        }
                        fullMatchSize++;
                    } else {
                        list.add(vod);
                    }
                }
                // Full matches sit at the front, so the first one wins whenever any exists.
                // Otherwise the first essence clip in original order is used.
                for (GameScheduleBean.HighlightVideo vod : list) {
                    if (vod.isFullMatch()) {
                        item.channel_id = vod.channelId;
                        item.lookBackPay = vod.pay;
                        item.lookBackPayBadge = vod.icon;
                        break;
                    } else if (vod.isEssenceMatch()) {
                        item.channel_id = vod.channelId;
                        item.lookBackPay = vod.pay;
                        item.lookBackPayBadge = vod.icon;
                        break;
                    }
                }
                // If nothing was chosen, or the chosen clip had an empty channelId, the replay
                // falls back to the first entry of the reordered list.
                if (TextUtils.isEmpty(item.channel_id)) {
                    GameScheduleBean.HighlightVideo vod = list.get(0);
                    if (vod != null) {
                        item.channel_id = vod.channelId;
                        item.lookBackPay = vod.pay;
                        item.lookBackPayBadge = vod.icon;
                    }
                }
            }

            if (gameInfo.props != null) {
                for (GameScheduleBean.Prop prop : gameInfo.props) {
                    // The round label comes from the first prop whose props_typeid is "4".
                    if ("4".equals(prop.props_typeid)) {
                        item.round = prop.props_title;
                        break;
                    }
                }
            }

            // The category is the first catalog key in the map's iteration order, and its title
            // becomes categoryStr.
            if (gameInfo.catalogs != null && (!gameInfo.catalogs.isEmpty())) {
                Iterator<String> iterator = gameInfo.catalogs.keySet().iterator();
                item.category = iterator.next();
                GameScheduleBean.Catalogs catalog = gameInfo.catalogs.get(item.category);
                item.categoryStr = catalog.title;
            }
            // competition copies categoryStr whether or not catalogs were present.
            item.competition = item.categoryStr;
        }
        return item;
    }

    /**
     * 从给定的视频中取下一个需要播放的vid
     * 
     * @param startTime 直播开始时间
     * @param endTime 直播结束时间
     * @param channelId 当前播放的vid
     */
    public static String getNextVidFromHighlights(long startTime, long endTime, GameScheduleBean.GameInfo gameInfo,
            String channelId) {
        String result = null;
        // Returns null unless both times are positive, start is before end, gameInfo is present
        // and a current channelId is given. It also returns null while the padded clock lies
        // within [startTime, endTime], because only the before-start and after-end branches pick a
        // video.
        if (startTime > 0 && endTime > 0 && startTime < endTime && gameInfo != null && !TextUtils.isEmpty(channelId)) {
            // The local clock is shifted by AppCache.getTimePad(), and both window checks use this
            // padded value.
            long fixedTime = System.currentTimeMillis() + AppCache.getTimePad();

            if (fixedTime < startTime) {
                // 直播还未开始,返回下一个预热视频
                if (gameInfo.channelBefore != null && gameInfo.channelBefore.size() > 0) {
                    // Cycles through pre-match videos that have a channelId. The valid video after
                    // the current one is returned; if the current one is last or not found, the
                    // first valid video is returned. Example: for [A, (no id), B, C], current B
                    // returns C, and current C wraps to A.
                    int firstIndex = -1;
                    int currentIndex = -1;
                    for (int i = 0; i < gameInfo.channelBefore.size(); i++) {
                        // 从预热视频中取一个
                        GameScheduleBean.HighlightVideo vod = gameInfo.channelBefore.get(i);
                        if (vod != null && !TextUtils.isEmpty(vod.channelId)) {
                            if (firstIndex == -1) {
                                firstIndex = i;
                            }
                            // currentIndex is set only after this check, so the matching video
                            // itself is never returned; the next valid one is.
                            if (currentIndex != -1 && i >= currentIndex) {
                                result = vod.channelId;
                                break;
                            }
                            if (vod.channelId.equals(channelId)) {
                                currentIndex = i;
                            }
                        }
                    }
                    if (result == null) {
                        result = gameInfo.channelBefore.get(firstIndex).channelId;
                    }
                }
            } else if (fixedTime > endTime) {
                // 直播结束了,返回下一个回看视频，全场比赛优先
                if (gameInfo.channelAfter != null && gameInfo.channelAfter.size() > 0) {
                    // Each full-match replay is inserted at index 0, so full matches lead the list
                    // in reverse of their original order. For example, [H, F1, F2] becomes [F2,
                    // F1, H]. The same cycling as before the match is then applied.
                    List<GameScheduleBean.HighlightVideo> afters = new ArrayList<>();
                    for (GameScheduleBean.HighlightVideo vod : gameInfo.channelAfter) {
                        if (vod.isFullMatch()) {
                            afters.add(0, vod);
                        } else {
                            afters.add(vod);
                        }
                    }
                    int firstIndex = -1;
                    int currentIndex = -1;
                    for (int i = 0; i < afters.size(); i++) {
                        GameScheduleBean.HighlightVideo temp = afters.get(i);
                        if (temp != null && !TextUtils.isEmpty(temp.channelId)) {
                            if (firstIndex == -1) {
                                firstIndex = i;
                            }
                            if (currentIndex != -1 && i >= currentIndex) {
                                result = temp.channelId;
                                break;
                            }
                            if (temp.channelId.equals(channelId)) {
                                currentIndex = i;
                            }
                        }
                    }
                    if (result == null) {
                        result = afters.get(firstIndex).channelId;
                    }
                }
            }
        }
        return result;
    }

    /**
     * 根据GameScheduleGson生成可用的GameItem赛程
     */
    public static GameSchedule fromGameScheduleGson(GameScheduleGson gameScheduleGson) {
        // A null input gives null. Otherwise each ListBean becomes one base row, which is then
        // turned into one row per non-null live stream. Only the flat list is set and gamesMap
        // stays empty, so getDayList and the calendar rows return nothing for a schedule built
        // here.
        if (gameScheduleGson == null) {
            return null;
        }
        GameSchedule schedule = new GameSchedule();
        List<GameItem> gameItems = new ArrayList<>();
        for (int i = 0; i < gameScheduleGson.getList().size(); i++) {
            GameItem item = new GameItem();
            GameScheduleGson.ListBean listBean = gameScheduleGson.getList().get(i);
            item.startTimeStr = listBean.getStarttime();
            item.startTime = TimeUtils.parseDateTimeToMillis(item.startTimeStr);
            item.listShowTimeStr = TimeUtils.formatMonthDayTime(item.startTime);
            item.endTimeStr = listBean.getEndtime();
            item.endTime = TimeUtils.parseDateTimeToMillis(item.endTimeStr);
            item.competition = listBean.getCompetition();
            item.homeTeamName = listBean.getHomeTeamTitle();
            item.guestTeamName = listBean.getGuestTeamTitle();
            item.round = listBean.getRound();
            item.roundid = "" + listBean.getRoundid();
            item.seasonid = "" + listBean.getSeasonid();
            item.formatid = "" + listBean.getFormatid();
            item.format = listBean.getFormat();
            item.season = listBean.getSeason();
            item.epgcata_id = String.valueOf(listBean.getEpgcataid());
            item.epgcata_title = listBean.getEpgcatatitle();

            int liveBeanSize = (listBean.getLive()==null)?0:listBean.getLive().size();
            // Collects full-match replays keyed by title. A later replay with the same title
            // replaces the earlier one.
            Map<String, GameScheduleGson.ListBean.VodBean> backMap = new HashMap<String, GameScheduleGson.ListBean.VodBean>(
                        liveBeanSize);
                // The first vod supplies defaults for the pre-match id, subtitle and replay
                // fields. The first vod whose program type or title contains "全场" then overrides
                // the replay fields, while prePlayId keeps the first vod's id.
                if (listBean.getVod() != null && listBean.getVod().size()>0 && listBean.getVod().get(0)!=null) {
                    item.prePlayId = "" + listBean.getVod().get(0).getId();
                    item.subTitle = listBean.getVod().get(0).getTitle();
                    item.channel_id = String.valueOf(listBean.getVod().get(0).getId());
                    item.lookBackPayBadge = listBean.getVod().get(0).getPayBadge();
                    item.lookBackPay = listBean.getVod().get(0).getLookBackPay();
                    GameScheduleGson.ListBean.VodBean goodVdm = null;
                    for (int j = 0; j < listBean.getVod().size(); j++) {
                        GameScheduleGson.ListBean.VodBean vodBean = listBean.getVod().get(j);

                        if (vodBean.getProgramtype().contains("全场") || vodBean.getTitle().contains("全场")) {
                            GameScheduleGson.ListBean.VodBean vod = listBean.getVod().get(j);
                            if (goodVdm == null) {
                                goodVdm = vod;
                            }
                            backMap.put(vod.getTitle(), vod);
                        }
                    }
                    if (goodVdm != null) {
                        item.subTitle = goodVdm.getTitle();
                        item.channel_id =  String.valueOf(goodVdm.getId());
                        item.lookBackPayBadge = goodVdm.getPayBadge();
                        item.lookBackPay = goodVdm.getLookBackPay();
                    }
                }
                String[] split = null;
                if (!TextUtils.isEmpty(listBean.getScore())) {
                    // Splits on either the ASCII or the full-width colon without stripping spaces,
                    // so "2 : 1" gives home "2 " and guest " 1".
                    split = listBean.getScore().split("[:：]");
                }
                if (split != null && split.length > 1) {
                    item.homeTeamScore = split[0];
                    item.guestTeamScore = split[1];
                }

            if (liveBeanSize > 0) {
                for (GameScheduleGson.ListBean.LiveBean liveBean : listBean.getLive()) {
                    if (liveBean != null) {
                        // Each live stream starts from a clone of the base row and overrides the
                        // per-stream fields: id, title, payment, commentator, replay choice and
                        // cid.
                        GameItem newItem = (GameItem)item.clone();
                        newItem.id = String.valueOf(liveBean.getId());
                        newItem.sectionId = newItem.id;
                        newItem.title = liveBean.getTitle();
                        newItem.livePayBadge = liveBean.getPayBadge();
                        newItem.livePay = liveBean.getLivePay();
                        newItem.commentator = liveBean.getCommentator();
                        if(!backMap.isEmpty() && newItem.commentator != null){
                            // If several replay titles match, the first one in backMap's iteration
                            // order wins.
                            for(String key:backMap.keySet()){
                                AppLogger.logVerbose("ScheduleSpecificUtils", "key=" + key + ",commentator=" + newItem.commentator
                                    + "," + key.contains(newItem.commentator));
                                // Matches a replay to this stream's commentator using the raw
                                // value, before formatting. A stream without a commentator is
                                // not matched.
                                if(key.contains(newItem.commentator)||
                                        TvSportsUtils.containsAnyKeyword(key, newItem.commentator)){
                                    GameScheduleGson.ListBean.VodBean vodBean = backMap.get(key);
                                    newItem.subTitle = vodBean.getTitle();
                                    newItem.channel_id = String.valueOf(vodBean.getId());
                                    newItem.lookBackPayBadge = vodBean.getPayBadge();
                                    newItem.lookBackPay = vodBean.getLookBackPay();
                                    break;
                                }
                            }
                        }
                        // Formatting happens only after matching, so the stored commentator is the
                        // formatted value.
                        newItem.commentator = TvSportsUtils.formatCommentator(null, newItem.commentator);

                        if (liveBean.getItems() != null && liveBean.getItems().size()>0) {
                            // cid comes from the stream's first item.
                            newItem.cid = String.valueOf(liveBean.getItems().get(0).getId());
                        }
                        if (DeviceUtil.isFeatureChannel(CommonApplication.mContext) && (newItem.isLivePay() || newItem.isLookBackPay())) {
                            continue;
                        }
                        gameItems.add(newItem);
                    }
                }
            } else {
                // Without live streams, the base row is kept as built, with no id or sectionId,
                // under the same paid-game filter.
                if (!DeviceUtil.isFeatureChannel(CommonApplication.mContext) || !(item.isLivePay() || item.isLookBackPay())) {
                    gameItems.add(item);
                }
            }
        }

        schedule.setList(gameItems);

        return schedule;

    }

}
