/*
 * Turns schedule responses into flat lists of GameItem rows for a list UI, and each non-empty list
 * starts with a header row of type 1. buildGameItems handles a filtered round response and takes
 * its season and round ids from the caller, while buildSeasonItems reads them from the season
 * response itself. Both walk the entries in order and skip entries that have neither match info
 * nor any section videos. They copy match, section and flag fields into a new item and set its
 * commentary label from the video count, and feature-channel devices drop some pay items that have
 * no videos. parseFormatId derives each item's formatid from the round id, and both builders
 * return null when the response or its list is missing.
 */
package com.ixraren.tvsports.common.utils;

import android.content.Context;
import android.text.TextUtils;

import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.model.FilterRoundSchedulesBean;
import com.ixraren.tvsports.model.GameFilterScheduleBean;
import com.ixraren.tvsports.model.GameSeasonScheduleBean;
import com.ixraren.tvsports.model.schedule.GameItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no state of its own; the builders read only their arguments, plus
 * CommonApplication.mContext for the device check.
 */
public class GameScheduleUtils {

    /**
     * Builds the rows for one round of a season from a filter response: rounds supplies the
     * display name of roundid for the header, and season, seasonid and roundid are stamped on
     * every item produced. Returns null when gson, its data or data.list is null. An empty
     * data.list yields a header plus one placeholder. A non-empty list whose entries are all
     * skipped or filtered out yields an empty list with no header.
     */
    public static ArrayList<GameItem> buildGameItems(String seasonid, String season,
                                                           String roundid, List<FilterRoundSchedulesBean.Round>rounds,
                                                           GameFilterScheduleBean gson) {
        if (gson != null && gson.data != null && gson.data.list != null) {
            String format;
            ArrayList<GameItem> items = new ArrayList<>();
            {
                format = "";
                if(rounds!=null&&rounds.size()>0){
                    for(FilterRoundSchedulesBean.Round round:rounds){
                        if(round.stageRoundId.equals(roundid)){
                            format = round.stageRoundName;
                        }
                    }
                }
            }
            // i indexes the raw list, not the output, so itemIndex keeps the entry's original
            // position: if entry 0 is skipped, the entry at index 1 still gets itemIndex 2.
            for (int i = 0; i < gson.data.list.size(); i++) {
                // An entry is dropped only when it has no matchInfo and also no section videos;
                // either one is enough to keep it. This guard is what lets the else branch below
                // dereference sectionInfo and its list without checks.
                if (gson.data.list.get(i).matchInfo == null) {
                    if((gson.data.list.get(i).sectionInfo == null
                            || gson.data.list.get(i).sectionInfo.list == null
                            || gson.data.list.get(i).sectionInfo.list.size() <= 0)){
                        AppLogger.logError("该数据不全：" + gson.data.toString());
                        continue;
                    }
                }
                GameItem item = new GameItem();
                // Collects the sectionId of every video in the section, in order; the list stays
                // empty when the section or its video list is absent.
                ArrayList<String> criticReports = new ArrayList<>();
                if(gson.data.list.get(i).sectionInfo != null && gson.data.list.get(i).sectionInfo.list != null){
                    for(GameFilterScheduleBean.List video:gson.data.list.get(i).sectionInfo.list){
                        criticReports.add(video.sectionId);
                    }
                }
                item.sectionIdList = criticReports;
                item.itemIndex = i + 1;
                item.competitionid = "";
                // Entries with match info take their start time from matchDatetime, and both the
                // millisecond value and the display string are derived from that one string
                // through TimeUtils.
                if (gson.data.list.get(i).matchInfo != null) {
                    item.matchStatus = gson.data.list.get(i).matchInfo.status;
                    item.matchShowStatus = gson.data.list.get(i).matchInfo.matchShowStatus;
                    item.showMatchStartTime =gson.data.list.get(i).matchInfo.showMatchStartTime;
                    item.period = gson.data.list.get(i).matchInfo.period;
                    item.playTime = gson.data.list.get(i).matchInfo.playTime;
                    item.startTimeStr = gson.data.list.get(i).matchInfo.matchDatetime;
                    item.startTime = TimeUtils.parseDateTimeToMillis(item.startTimeStr);
                    item.listShowTimeStr = TimeUtils.formatChineseDateTime(item.startTime);
                    if (gson.data.list.get(i).matchInfo.homeTeam != null) {
                        item.homeTeamName = gson.data.list.get(i).matchInfo.homeTeam.title;
                        item.homeTeamScore = gson.data.list.get(i).matchInfo.homeTeam.score;
                        item.homeTeamBadgeUrl = gson.data.list.get(i).matchInfo.homeTeam.logo;
                    }
                    if (gson.data.list.get(i).matchInfo.guestTeam != null) {
                        item.guestTeamName = gson.data.list.get(i).matchInfo.guestTeam.title;
                        item.guestTeamScore = gson.data.list.get(i).matchInfo.guestTeam.score;
                        item.guestTeamBadgeUrl = gson.data.list.get(i).matchInfo.guestTeam.logo;
                    }
                    item.round = gson.data.list.get(i).matchInfo.roundName;
                    item.format = gson.data.list.get(i).matchInfo.stageName;
                    // matchId wins when it is non-empty; otherwise sdspMatchId is used, so matchId
                    // "" with sdspMatchId "m7" gives "m7".
                    if (gson.data.list.get(i).matchInfo.matchId == null || "".equals(gson.data.list.get(i).matchInfo.matchId)) {
                        item.sdspMatchId = gson.data.list.get(i).matchInfo.sdspMatchId;
                    } else {
                        item.sdspMatchId = gson.data.list.get(i).matchInfo.matchId;
                    }
                } else {
                    // Reached only when matchInfo is null, where the guard above has already
                    // ensured sectionInfo and a non-empty video list, so the start time comes from
                    // the section instead.
                    item.startTimeStr = gson.data.list.get(i).sectionInfo.startTime;
                    item.startTime = TimeUtils.parseDateTimeToMillis(item.startTimeStr);
                    item.listShowTimeStr = TimeUtils.formatChineseDateTime(item.startTime);
                }

                // size counts the section's videos and decides below both the commentary label and
                // whether the item is kept; it stays 0 when there is no sectionInfo.
                int size = 0;
                if (gson.data.list.get(i).sectionInfo != null) {
                    item.endTimeStr = gson.data.list.get(i).sectionInfo.endTime;
                    item.endTime = TimeUtils.parseDateTimeToMillis(item.endTimeStr);
                    // matchTime always holds the section's start string, even when startTimeStr
                    // came from match info above.
                    item.matchTime = gson.data.list.get(i).sectionInfo.startTime;
                    // The list may be null here while matchInfo is present, because the guard
                    // above only protects entries without match info.
                    size = gson.data.list.get(i).sectionInfo.list != null
                            ? gson.data.list.get(i).sectionInfo.list.size() : 0;
                    item.epgcata_id = gson.data.list.get(i).sectionInfo.id;
                    item.epgcata_title = gson.data.list.get(i).sectionInfo.title;
                    item.beforeVideoFlag = gson.data.list.get(i).sectionInfo.beforeVideoFlag;
                    item.afterVideoFlag = gson.data.list.get(i).sectionInfo.afterVideoFlag;
                    item.programStatus = gson.data.list.get(i).sectionInfo.programStatus;
                    item.programShowStatus = gson.data.list.get(i).sectionInfo.programShowStatus;
                    if (gson.data.list.get(i).sectionInfo.list != null
                            && gson.data.list.get(i).sectionInfo.list.size() > 0) {
                        // Only the first video feeds sectionId, id and title, even when there are
                        // several; its id is preferred, and a null or empty id falls back to that
                        // video's sectionId.
                        if (gson.data.list.get(i).sectionInfo.list.get(0).id != null
                                && !"".equals(gson.data.list.get(i).sectionInfo.list.get(0).id)) {
                            item.sectionId = gson.data.list.get(i).sectionInfo.list.get(0).id;
                            item.id = gson.data.list.get(i).sectionInfo.list.get(0).id;
                        } else {
                            item.sectionId = gson.data.list.get(i).sectionInfo.list.get(0).sectionId;
                            item.id = gson.data.list.get(i).sectionInfo.list.get(0).sectionId;
                        }
                        item.title = gson.data.list.get(i).sectionInfo.list.get(0).title;
                    }
                }
                item.season = season;
                item.roundid = roundid;
                item.seasonid = seasonid;
                // formatid is the part of roundid before the first underscore, and markName joins
                // the season and round ids, e.g. "s9" + "r2" gives "s9r2"; a null id would appear
                // as the text null in it.
                item.formatid = parseFormatId(item.roundid);
                item.markName = item.seasonid + item.roundid;
                if(gson.data.list.get(i).flags!=null){
                    item.recommendFlag = gson.data.list.get(i).flags.recommendFlag;
                    item.recommendUrl = gson.data.list.get(i).flags.recommendUrl;
                    item.iconUrl = gson.data.list.get(i).flags.iconUrl;
                }
                // An item with videos is always kept. Two or more videos give the "多路解说" label and
                // clear cid. One video with a commentator list gives the joined names, and one
                // video without a list gives "官方解说".
                if (size > 0) {
                    if (size > 1) {
                        item.commentator = "多路解说";
                        item.cid = "";
                    } else if (size == 1 && gson.data.list.get(i).sectionInfo.list.get(0).commentatorList != null
                            && gson.data.list.get(i).sectionInfo.list.get(0).commentatorList.size() > 0) {
                        String commentator = "";
                        for (GameFilterScheduleBean.Commentator c : gson.data.list.get(i).sectionInfo.list.get(0).commentatorList) {
                            // Each name is followed by a space, so A and B give "A B ", and that
                            // text is passed to TvSportsUtils.formatCommentator.
                            commentator += c.name + " ";
                        }
                        item.commentator = TvSportsUtils.formatCommentator((Context) null, commentator);
                    } else if (size == 1) {
                        item.commentator = "官方解说";
                    }
                    items.add(item);
                } else {
                    // An item without videos is kept unless DeviceUtil.isFeatureChannel holds for
                    // the application context and the item reports live or look-back pay.
                    if(!DeviceUtil.isFeatureChannel(CommonApplication.mContext)
                            || (!item.isLivePay() && !item.isLookBackPay())) {
                        items.add(item);
                    }
                }
            }
            // An empty response list gets a placeholder of type 2 after a header at index 0, both
            // marked with seasonid + roundid so they group with this round.
            if (gson.data.list.size() <= 0) {
                GameItem dummyItem1 = new GameItem();
                dummyItem1.markName = seasonid + roundid;
                dummyItem1.mark = 1;
                dummyItem1.itemIndex = 1;
                dummyItem1.type = 2;
                GameItem header = new GameItem();
                items.add(dummyItem1);
                // The header text is the season, then "赛季", then the round name resolved from
                // rounds.
                header.dateString = season + "赛季" + format;
                header.type = 1;
                header.markName = seasonid + roundid;
                items.add(0, header);
            } else {
                // The header copies season and markName from the first kept item; with no resolved
                // round name it uses that item's stage and round names, e.g. season "S1", format
                // "Group" and round "R3" give "S1赛季GroupR3".
                if(items.size() > 0){
                    GameItem item = items.get(0);
                    GameItem header = new GameItem();
                    if("".equals(format)){
                        header.dateString = item.season + "赛季" +  item.format + item.round;
                    }else{
                        header.dateString = item.season + "赛季" + format;
                    }
                    header.type = 1;
                    header.markName = item.markName;
                    items.add(0, header);
                }
            }
            return items;
        }
        return null;
    }

    /**
     * Builds the rows for the current round of a season response; season name, season id and round
     * id come from gson.data rather than from arguments. Unlike buildGameItems, ids come from the
     * first video's sectionId, several string fields are set to empty, and an empty match list
     * yields an empty list with no placeholder. Returns null when gson, its data or
     * currentRoundMatchList is null.
     */
    public static ArrayList<GameItem> buildSeasonItems(GameSeasonScheduleBean gson) {
        if (gson != null && gson.data != null && gson.data.currentRoundMatchList != null) {
            String format;
            ArrayList<GameItem> items = new ArrayList<>();
            {
                format = "";
            }
            for (int i = 0; i < gson.data.currentRoundMatchList.size(); i++) {
                // Same skip rule as buildGameItems, without the error log.
                if (gson.data.currentRoundMatchList.get(i).matchInfo == null) {
                    if(gson.data.currentRoundMatchList.get(i).sectionInfo == null
                            || gson.data.currentRoundMatchList.get(i).sectionInfo.list == null
                            || gson.data.currentRoundMatchList.get(i).sectionInfo.list.size() <= 0){
                        continue;
                    }
                }
                GameItem item = new GameItem();
                ArrayList<String> criticReports = new ArrayList<>();
                if(gson.data.currentRoundMatchList.get(i).sectionInfo != null && gson.data.currentRoundMatchList.get(i).sectionInfo.list != null){
                    for(GameSeasonScheduleBean.List video:gson.data.currentRoundMatchList.get(i).sectionInfo.list){
                        criticReports.add(video.sectionId);
                    }
                }
                item.sectionIdList = criticReports;
                item.itemIndex = i + 1;
                item.competitionid = "";
                if (gson.data.currentRoundMatchList.get(i).matchInfo != null) {
                    item.matchStatus = gson.data.currentRoundMatchList.get(i).matchInfo.status;
                    item.period = gson.data.currentRoundMatchList.get(i).matchInfo.period;
                    item.playTime = gson.data.currentRoundMatchList.get(i).matchInfo.playTime;
                    item.matchShowStatus = gson.data.currentRoundMatchList.get(i).matchInfo.matchShowStatus;
                    item.startTimeStr = gson.data.currentRoundMatchList.get(i).matchInfo.matchDatetime;
                    AppLogger.logVerbose("fromScheduleSeasonGson: startTimeStr " + item.startTimeStr);
                    item.startTime = TimeUtils.parseDateTimeToMillis(item.startTimeStr);
                    item.listShowTimeStr = TimeUtils.formatChineseDateTime(item.startTime);
                    item.showMatchStartTime = gson.data.currentRoundMatchList.get(i).matchInfo.showMatchStartTime;
                    if (gson.data.currentRoundMatchList.get(i).matchInfo.homeTeam != null) {
                        item.homeTeamName = gson.data.currentRoundMatchList.get(i).matchInfo.homeTeam.title;
                        item.homeTeamScore = gson.data.currentRoundMatchList.get(i).matchInfo.homeTeam.score;
                        item.homeTeamBadgeUrl = gson.data.currentRoundMatchList.get(i).matchInfo.homeTeam.logo;
                    }
                    if (gson.data.currentRoundMatchList.get(i).matchInfo.guestTeam != null) {
                        item.guestTeamName = gson.data.currentRoundMatchList.get(i).matchInfo.guestTeam.title;
                        item.guestTeamScore = gson.data.currentRoundMatchList.get(i).matchInfo.guestTeam.score;
                        item.guestTeamBadgeUrl = gson.data.currentRoundMatchList.get(i).matchInfo.guestTeam.logo;
                    }
                    item.round = gson.data.currentRoundMatchList.get(i).matchInfo.roundName;
                    item.format = gson.data.currentRoundMatchList.get(i).matchInfo.stageName;
                    if (gson.data.currentRoundMatchList.get(i).matchInfo.matchId == null || "".equals(gson.data.currentRoundMatchList.get(i).matchInfo.matchId)) {
                        item.sdspMatchId = gson.data.currentRoundMatchList.get(i).matchInfo.sdspMatchId;
                    } else {
                        item.sdspMatchId = gson.data.currentRoundMatchList.get(i).matchInfo.matchId;
                    }
                } else {
                    item.startTimeStr = gson.data.currentRoundMatchList.get(i).sectionInfo.startTime;
                    item.startTime = TimeUtils.parseDateTimeToMillis(item.startTimeStr);
                    item.listShowTimeStr = TimeUtils.formatChineseDateTime(item.startTime);
                }

                int size = 0;
                if (gson.data.currentRoundMatchList.get(i).sectionInfo != null) {
                    item.endTimeStr = gson.data.currentRoundMatchList.get(i).sectionInfo.endTime;
                    item.endTime = TimeUtils.parseDateTimeToMillis(item.endTimeStr);
                    item.matchTime = gson.data.currentRoundMatchList.get(i).sectionInfo.startTime;
                    // startTimeShowStr is the display form of the section's start, parsed and
                    // formatted the same way as listShowTimeStr.
                    item.startTimeShowStr = TimeUtils.formatChineseDateTime(TimeUtils.parseDateTimeToMillis(item.matchTime));
                    AppLogger.logVerbose("fromScheduleSeasonGson: 结束时间" + item.endTimeStr + "matchTime is " + item.matchTime);
                    item.epgcata_id = gson.data.currentRoundMatchList.get(i).sectionInfo.id;
                    item.epgcata_title = gson.data.currentRoundMatchList.get(i).sectionInfo.title;
                    size = gson.data.currentRoundMatchList.get(i).sectionInfo.list != null
                            ? gson.data.currentRoundMatchList.get(i).sectionInfo.list.size() : 0;
                    item.beforeVideoFlag = gson.data.currentRoundMatchList.get(i).sectionInfo.beforeVideoFlag;
                    item.afterVideoFlag = gson.data.currentRoundMatchList.get(i).sectionInfo.afterVideoFlag;
                    if (gson.data.currentRoundMatchList.get(i).sectionInfo.list != null
                            && gson.data.currentRoundMatchList.get(i).sectionInfo.list.size() > 0) {
                        // Here id and sectionId both come from the first video's sectionId, with
                        // no fallback to its id.
                        item.sectionId = gson.data.currentRoundMatchList.get(i).sectionInfo.list.get(0).sectionId;
                        item.id = gson.data.currentRoundMatchList.get(i).sectionInfo.list.get(0).sectionId;
                        item.title = gson.data.currentRoundMatchList.get(i).sectionInfo.list.get(0).title;
                    }
                }
                if(gson.data.currentRoundMatchList.get(i).flags!=null){
                    item.recommendFlag = gson.data.currentRoundMatchList.get(i).flags.recommendFlag;
                    item.recommendUrl = gson.data.currentRoundMatchList.get(i).flags.recommendUrl;
                    item.iconUrl = gson.data.currentRoundMatchList.get(i).flags.iconUrl;
                }
                // Every item gets data.currentRound as its round and the loop looks up that
                // round's name, so format ends up the same for all items, with the last matching
                // round winning.
                item.roundid = gson.data.currentRound;
                if(gson.data.roundList!=null&&gson.data.roundList.size()>0){
                    for(FilterRoundSchedulesBean.Round round:gson.data.roundList){
                        if(round.stageRoundId.equals(item.roundid)){
                            format = round.stageRoundName;
                        }
                    }
                }
                item.season = gson.data.seasonName;
                item.seasonid = gson.data.seasonId;
                item.formatid = parseFormatId(gson.data.currentRound);
                // Season items always carry empty strings in these five fields.
                item.prePlayId = "";
                item.subTitle = "";
                item.channel_id = "";
                item.lookBackPayBadge = "";
                item.lookBackPay = "";
                item.markName = item.seasonid + item.roundid;
                // Same labelling and keep rules as in buildGameItems: items with videos are always
                // kept, and items without videos are dropped on feature-channel devices when they
                // report live or look-back pay.
                if (size > 0) {
                    if (size > 1) {
                        item.commentator = "多路解说";
                        item.cid = "";
                    } else if (size == 1 && gson.data.currentRoundMatchList.get(i).sectionInfo.list.get(0).commentatorList != null
                            && gson.data.currentRoundMatchList.get(i).sectionInfo.list.get(0).commentatorList.size() > 0) {
                        String commentator = "";
                        for (GameSeasonScheduleBean.Commentator c : gson.data.currentRoundMatchList.get(i).sectionInfo.list.get(0).commentatorList) {
                            commentator += c.name + " ";
                        }
                        item.commentator = TvSportsUtils.formatCommentator((Context) null, commentator);
                    } else if (size == 1) {
                        item.commentator = "官方解说";
                    }
                    items.add(item);
                } else {
                    if(!DeviceUtil.isFeatureChannel(CommonApplication.mContext)
                            || (!item.isLivePay() && !item.isLookBackPay())) {
                        items.add(item);
                    }
                }
            }
            // The header is added only when at least one item was kept.
            if(items.size() > 0){
                GameItem item = items.get(0);
                GameItem header = new GameItem();
                if("".equals(format)){
                    header.dateString = item.season + "赛季" +  item.format + item.round;
                }else{
                    header.dateString = item.season + "赛季" + format;
                }
                header.type = 1;
                header.markName = item.markName;
                items.add(0, header);
            }
            return items;
        }
        return null;
    }

    /**
     * Returns the trimmed text before the first underscore, so "12_34" gives "12" and " 7 _x"
     * gives "7". Null or empty input gives "", and so does "_ab", whose first part is empty. Input
     * made only of underscores splits to no parts and also gives "".
     */
    public static String parseFormatId(String str){
        if(!TextUtils.isEmpty(str)){
            String[] formatid = str.split("_");
            if(formatid!=null&&formatid.length>0){
                return formatid[0].trim();
            }
        }
        return "";
    }
}
