/*
 * Converts schedule responses parsed from several server formats into the bean types the schedule
 * screens read, so the same match data arriving under different field names ends up in one shape.
 * Each static method takes one source bean, returns null only when that bean is null, and
 * otherwise builds a new target tree level by level: response header, then the day or round list,
 * then each match, its programs and each program's commentators. The methods share no state and
 * need no call order. Match, section and program start and end times pass through
 * DateUtils2.formatNowOrParsed, while the "show" display strings are copied unchanged.
 */
package com.ixraren.tvsports.model.schedule;

import android.text.TextUtils;

import com.ixraren.tvsports.common.utils.DateUtils2;
import com.ixraren.tvsports.common.utils.NumberParser;
import com.ixraren.tvsports.model.GameAllScheduleBean;
import com.ixraren.tvsports.model.GameFilterScheduleBean;
import com.ixraren.tvsports.model.GameSeasonScheduleBean;
import com.ixraren.tvsports.model.SeasonScheduleFirstBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 请求回来的所有bean的适配器
 * 用于相同的数据不同的字段名称
 */
public class BeanAdapter {

    /**
     * {@link ScheduleAllBean}
     * -> {@link GameAllScheduleBean}
     */
    public static GameAllScheduleBean scheduleToAllScheduleBean(ScheduleAllBean schedule) {
        // A null source gives null rather than an empty bean, so callers must null-check the
        // result before reading retCode or data.
        if (schedule == null) {
            return null;
        }
        // Header fields are copied as they are; retCode goes through the getter while isOk and
        // exception are read as fields.
        GameAllScheduleBean bean = new GameAllScheduleBean();
        bean.retCode = schedule.getRetCode();
        bean.isOK = schedule.isOk;
        bean.exception = schedule.exception;
        // realData and error are always allocated, even when the source lacks them, so consumers
        // can read their fields without null checks; the fields keep their defaults when the
        // source part is null.
        bean.realData = new GameAllScheduleBean.RealData();
        if (schedule.realData != null) {
            bean.realData.requestSecond = schedule.realData.requestSecond;
            bean.realData.requestUrl = schedule.realData.requestUrl;
        }
        bean.error = new GameAllScheduleBean.Error();
        if (schedule.error != null) {
            bean.error.code = schedule.error.code;
            bean.error.message = schedule.error.message;
        }
        bean.data = new GameAllScheduleBean.Data();
        // A HashMap keyed by the source day keys, so the iteration order of days is not kept; a
        // consumer that needs days in order must sort the keys itself, unlike the LinkedHashMap
        // used by scheduleToAllScheduleBeanNew.
        bean.data.list = new HashMap<>();
        ScheduleAllBean.DataEntity data = schedule.getData();
        if (data != null) {
            Map<String, List<ScheduleAllBean.DataEntity.Schedule>> listMap = data.getList();
            // A null or empty source map leaves data.list empty but non-null.
            if (listMap != null && listMap.size() > 0) {
                // 遍历所有天的列表
                for (Map.Entry<String, List<ScheduleAllBean.DataEntity.Schedule>> entry : listMap.entrySet()) {
                    if (entry != null) {
                        // 遍历某一天的列表
                        List<ScheduleAllBean.DataEntity.Schedule> listSource = entry.getValue();
                        // A day whose list is null or empty gets no key at all, so an absent key
                        // means no matches for that day rather than an empty list.
                        if (listSource != null && listSource.size() > 0) {
                            List<GameAllScheduleBean.ScheduleItem> listDest = new ArrayList<>();
                            for (int i = 0; i < listSource.size(); i++) {
                                ScheduleAllBean.DataEntity.Schedule schs = listSource.get(i);
                                // Null match entries are skipped, so listDest can be shorter than
                                // the source; if every entry is null an empty list is still put
                                // under that day's key.
                                if (schs != null) {
                                    GameAllScheduleBean.ScheduleItem si = new GameAllScheduleBean.ScheduleItem();
                                    si.cataLogo = schs.competitionLogo;
                                    // The short competition name wins when present;
                                    // TextUtils.isEmpty treats null and "" alike, so a shortName
                                    // of "" also falls back to cataTitle.
                                    if (!TextUtils.isEmpty(schs.shortName)) {
                                        si.cataTitle = schs.shortName;
                                    } else {
                                        si.cataTitle = schs.cataTitle;
                                    }
                                    si.type = schs.contendType;
                                    si.flags = new GameAllScheduleBean.Flags();
                                    si.flags.icon = schs.icon;
                                    si.flags.iconUrl = schs.iconUrl;
                                    si.flags.recommendFlag = schs.isRecommend;
                                    si.flags.recommendUrl = schs.recommendUrl;
                                    si.matchInfo = new GameAllScheduleBean.MatchInfo();
                                    si.matchInfo.groupName = schs.groupName;
                                    // The same DateUtils2 helper is applied to every match,
                                    // section and program time below, so all of them reach the
                                    // view in one format.
                                    si.matchInfo.matchDatetime = DateUtils2.formatNowOrParsed(schs.matchDatetime);
                                    si.matchInfo.sdspMatchId = schs.matchId;
                                    si.matchInfo.period = schs.halfCode;
                                    si.matchInfo.playTime = schs.matchPlayTime;
                                    // roundName is only set for a non-empty round, e.g. round "12"
                                    // gives "第12轮"; otherwise it keeps its default, and the raw
                                    // round is copied separately a few lines below.
                                    if (!TextUtils.isEmpty(schs.round)) {
                                        si.matchInfo.roundName = "第" + schs.round + "轮";
                                    }
                                    si.matchInfo.stageName = schs.stageName;
                                    si.matchInfo.stageType = schs.stageType;
                                    si.matchInfo.round = schs.round;
                                    si.matchInfo.status = schs.matchStatus;
                                    si.matchInfo.matchShowStatus = schs.matchShowStatus;
                                    // A team object is built only when both its id and name are
                                    // non-empty; otherwise the side is set to null explicitly, so
                                    // consumers of this bean must null-check homeTeam and
                                    // guestTeam.
                                    if (!TextUtils.isEmpty(schs.homeTeamId) && !TextUtils.isEmpty(schs.homeTeamName)) {
                                        si.matchInfo.homeTeam = new GameAllScheduleBean.HomeTeam();
                                        si.matchInfo.homeTeam.logo = schs.homeTeamLogo;
                                        si.matchInfo.homeTeam.score = schs.homeTeamScore;
                                        si.matchInfo.homeTeam.teamId = schs.homeTeamId;
                                        si.matchInfo.homeTeam.title = schs.homeTeamName;
                                    } else {
                                        si.matchInfo.homeTeam = null;
                                    }
                                    if (!TextUtils.isEmpty(schs.guestTeamId) && !TextUtils.isEmpty(schs.guestTeamName)) {
                                        si.matchInfo.guestTeam = new GameAllScheduleBean.GuestTeam();
                                        si.matchInfo.guestTeam.logo = schs.guestTeamLogo;
                                        si.matchInfo.guestTeam.score = schs.guestTeamScore;
                                        si.matchInfo.guestTeam.teamId = schs.guestTeamId;
                                        si.matchInfo.guestTeam.title = schs.guestTeamName;
                                    } else {
                                        si.matchInfo.guestTeam = null;
                                    }
                                    // The section holds the broadcast program of the match:
                                    // programId becomes sectionId and programName the title.
                                    si.sectionInfo = new GameAllScheduleBean.SectionInfo();
                                    si.sectionInfo.sectionId = schs.programId;
                                    si.sectionInfo.title = schs.programName;
                                    si.sectionInfo.afterVideoFlag = schs.afterVideoFlag;
                                    si.sectionInfo.beforeVideoFlag = schs.beforeVideoFlag;
                                    si.sectionInfo.startTime = DateUtils2.formatNowOrParsed(schs.startTime);
                                    si.sectionInfo.endTime = DateUtils2.formatNowOrParsed(schs.endTime);
                                    si.sectionInfo.programStatus = schs.programStatus;
                                    si.sectionInfo.programShowStatus = schs.programShowStatus;
                                    // The program list is always allocated, so a match without
                                    // programs yields an empty list, not null.
                                    si.sectionInfo.list = new ArrayList<>();
                                    if (schs.programs != null && schs.programs.size() > 0) {
                                        for (int j = 0; j < schs.programs.size(); j++) {
                                            ScheduleAllBean.DataEntity.Schedule.Program p = schs.programs.get(j);
                                            if (p != null) {
                                                // Each program becomes one CommentatorLists entry
                                                // with its own time window and commentator list;
                                                // null programs and null commentators are skipped.
                                                GameAllScheduleBean.CommentatorLists cl = new GameAllScheduleBean.CommentatorLists();
                                                cl.endTime = DateUtils2.formatNowOrParsed(p.endTime);
                                                cl.startTime = DateUtils2.formatNowOrParsed(p.startTime);
                                                cl.icon = p.icon;
                                                cl.id = p.programId;
                                                cl.commentatorList = new ArrayList<>();
                                                if (p.commentatorList != null && p.commentatorList.size() > 0) {
                                                    for (int k = 0; k < p.commentatorList.size(); k++) {
                                                        ScheduleAllBean.DataEntity.Schedule.Commentator commentator = p.commentatorList.get(k);
                                                        if (commentator != null) {
                                                            GameAllScheduleBean.CommentatorList cll = new GameAllScheduleBean.CommentatorList();
                                                            cll.avatar = commentator.commentatorLogo;
                                                            cll.name = commentator.commentator;
                                                            cl.commentatorList.add(cll);
                                                        }
                                                    }
                                                }
                                                si.sectionInfo.list.add(cl);
                                            }
                                        }
                                    }
                                    listDest.add(si);
                                }
                            }
                            // Keys come from the source map's own entries, so each day key is put
                            // once and nothing is overwritten here.
                            bean.data.list.put(entry.getKey(), listDest);
                        }
                    }
                }
            }
        }
        return bean;
    }

    /**
     * 新接口的bean转GameAllScheduleBean
     */
    public static GameAllScheduleBean scheduleToAllScheduleBeanNew(ScheduleAllBeanNew beanNew){
        if (beanNew == null) {
            return null;
        }

        GameAllScheduleBean gameBean = new GameAllScheduleBean();
        // Only retCode and realData are copied at header level; isOK, exception and error keep
        // whatever GameAllScheduleBean's constructor gives them.
        gameBean.retCode = beanNew.retCode;

        gameBean.realData = new GameAllScheduleBean.RealData();
        // In this response realData sits under data, and requestUrl is filled from its showFlag
        // field.
        if (beanNew.data != null && beanNew.data.realData != null) {
            gameBean.realData.requestSecond = beanNew.data.realData.requestSecond;
            gameBean.realData.requestUrl = beanNew.data.realData.showFlag;
        }


        gameBean.data = new GameAllScheduleBean.Data();
        // A LinkedHashMap keeps the days in the order the response lists them, so consumers can
        // iterate keys directly.
        gameBean.data.list = new LinkedHashMap<>();
        ScheduleAllBeanNew.DataBean data = beanNew.data;
        if (data != null) {
            List<ScheduleAllBeanNew.DataBean.ListBean> list = data.list;

            // 遍历日期（周几）
            for (int i = 0; list != null && i < list.size(); i++) {
                List<GameAllScheduleBean.ScheduleItem> listDest = new ArrayList<>();

                ScheduleAllBeanNew.DataBean.ListBean listBean = list.get(i);
                List<ScheduleAllBeanNew.DataBean.ListBean.MatchDataBean> matchData = listBean.matchData;
                // dayOffset becomes the map key; if two entries share a dayOffset, the later put
                // replaces the earlier list while the key keeps its first insertion position.
                String dayOffset = listBean.dayOffset;
                // Days without matches are skipped before listDest is used, so they get no key at
                // all.
                if(matchData==null || matchData.size()==0){
                    continue;
                }
                // 遍历某一天的列表
                for (int i1 = 0; i1 < matchData.size(); i1++) {
                    ScheduleAllBeanNew.DataBean.ListBean.MatchDataBean braBean = matchData.get(i1);
                    GameAllScheduleBean.ScheduleItem si = new GameAllScheduleBean.ScheduleItem();
                    si.cataLogo = braBean.competitionLogo;
                    // Same fallback as the older mapping: a non-empty shortName is preferred over
                    // cataTitle.
                    if (!TextUtils.isEmpty(braBean.shortName)) {
                        si.cataTitle = braBean.shortName;
                    } else {
                        si.cataTitle = braBean.cataTitle;
                    }
                    si.type = braBean.contendType;
                    si.flags = new GameAllScheduleBean.Flags();
                    si.flags.icon = braBean.icon;
                    si.flags.iconUrl = braBean.iconUrl;
                    si.flags.recommendFlag = braBean.isRecommend;
                    si.flags.recommendUrl = braBean.recommendUrl;
                    si.matchInfo = new GameAllScheduleBean.MatchInfo();
                    si.matchInfo.groupName = braBean.groupName;
                    si.matchInfo.matchDatetime = DateUtils2.formatNowOrParsed(braBean.matchDatetime);
                    // The display strings matchShowDatetime and, below, programShowDatetime are
                    // copied raw; only this mapping fills matchShowDateTime and startShowDateTime.
                    si.matchInfo.matchShowDateTime =  braBean.matchShowDatetime;
                    si.matchInfo.sdspMatchId = braBean.matchId;
                    si.matchInfo.period = braBean.halfCode;
                    si.matchInfo.playTime = braBean.matchPlayTime;
                    // Round "7" yields "第7轮"; an empty or null round leaves roundName unset.
                    if (!TextUtils.isEmpty(braBean.round)) {
                        si.matchInfo.roundName = "第" + braBean.round + "轮";
                    }
                    si.matchInfo.stageName = braBean.stageName;
                    si.matchInfo.stageType = braBean.stageType;
                    si.matchInfo.round = braBean.round;
                    si.matchInfo.status = braBean.matchStatus;
                    si.matchInfo.matchShowStatus = braBean.matchShowStatus;
                    // As in the older mapping, a side without both id and name is stored as null.
                    if (!TextUtils.isEmpty(braBean.homeTeamId) && !TextUtils.isEmpty(braBean.homeTeamName)) {
                        si.matchInfo.homeTeam = new GameAllScheduleBean.HomeTeam();
                        si.matchInfo.homeTeam.logo = braBean.homeTeamLogo;
                        si.matchInfo.homeTeam.score = braBean.homeTeamScore;
                        si.matchInfo.homeTeam.teamId = braBean.homeTeamId;
                        si.matchInfo.homeTeam.title = braBean.homeTeamName;
                    } else {
                        si.matchInfo.homeTeam = null;
                    }
                    if (!TextUtils.isEmpty(braBean.guestTeamId) && !TextUtils.isEmpty(braBean.guestTeamName)) {
                        si.matchInfo.guestTeam = new GameAllScheduleBean.GuestTeam();
                        si.matchInfo.guestTeam.logo = braBean.guestTeamLogo;
                        si.matchInfo.guestTeam.score = braBean.guestTeamScore;
                        si.matchInfo.guestTeam.teamId = braBean.guestTeamId;
                        si.matchInfo.guestTeam.title = braBean.guestTeamName;
                    } else {
                        si.matchInfo.guestTeam = null;
                    }
                    si.sectionInfo = new GameAllScheduleBean.SectionInfo();
                    si.sectionInfo.sectionId = braBean.programId;
                    si.sectionInfo.title = braBean.programName;
                    si.sectionInfo.afterVideoFlag = braBean.afterVideoFlag;
                    si.sectionInfo.beforeVideoFlag = braBean.beforeVideoFlag;
                    si.sectionInfo.startTime = DateUtils2.formatNowOrParsed(braBean.startTime);
                    si.sectionInfo.startShowDateTime = braBean.programShowDatetime;
                    si.sectionInfo.endTime = DateUtils2.formatNowOrParsed(braBean.endTime);
                    si.sectionInfo.programStatus = braBean.programStatus;
                    si.sectionInfo.programShowStatus = braBean.programShowStatus;
                    si.sectionInfo.list = new ArrayList<>();
                    // Programs and commentators are mapped exactly as in
                    // scheduleToAllScheduleBean, skipping null entries at both levels.
                    if (braBean.programs != null && braBean.programs.size() > 0) {
                        for (int j = 0; j < braBean.programs.size(); j++) {
                            ScheduleAllBeanNew.DataBean.ListBean.MatchDataBean.ProgramsBean p = braBean.programs.get(j);
                            if (p != null) {
                                GameAllScheduleBean.CommentatorLists cl = new GameAllScheduleBean.CommentatorLists();
                                cl.endTime = DateUtils2.formatNowOrParsed(p.endTime);
                                cl.startTime = DateUtils2.formatNowOrParsed(p.startTime);
                                cl.icon = p.icon;
                                cl.id = p.programId;
                                cl.commentatorList = new ArrayList<>();
                                if (p.commentatorList != null && p.commentatorList.size() > 0) {
                                    for (int k = 0; k < p.commentatorList.size(); k++) {
                                        ScheduleAllBeanNew.DataBean.ListBean.MatchDataBean.ProgramsBean.CommentatorListBeanX commentator = p.commentatorList.get(k);
                                        if (commentator != null) {
                                            GameAllScheduleBean.CommentatorList cll = new GameAllScheduleBean.CommentatorList();
                                            cll.avatar = commentator.commentatorLogo;
                                            cll.name = commentator.commentator;
                                            cl.commentatorList.add(cll);
                                        }
                                    }
                                }
                                si.sectionInfo.list.add(cl);
                            }
                        }
                    }
                    listDest.add(si);
                }
                // Every day that reaches here has at least one match entry, so no empty list is
                // stored.
                gameBean.data.list.put(dayOffset, listDest);
            }
        }
        return gameBean;
    }

    /**
     * {@link ScheduleSeasonBean} 赛季赛事下半屏赛程的字段
     * -> {@link GameFilterScheduleBean} 赛事赛程下半屏的字段
     */
    public static GameFilterScheduleBean scheduleToSeasonScheduleBean(ScheduleSeasonBean seasonBean) {
        // Null input gives null; any other input gives a bean whose error and data objects are
        // always allocated.
        if (seasonBean == null) {
            return null;
        }

        GameFilterScheduleBean bean = new GameFilterScheduleBean();
        bean.retCode = seasonBean.getRetCode();
        // isOk is converted through NumberParser.toBoolean instead of being assigned directly as
        // in the other mappings.
        bean.isOK = (NumberParser.toBoolean(seasonBean.isOk));
        bean.exception = seasonBean.exception;

        bean.error = new GameFilterScheduleBean.ErrorNode();
        if (seasonBean.error != null) {
            bean.error.code = seasonBean.error.code;
            bean.error.message = seasonBean.error.message;
        }

        bean.data = new GameFilterScheduleBean.Data();
        // A flat ArrayList in server order with no grouping by day, because this screen shows one
        // season's matches as a single list.
        bean.data.list = new ArrayList<>();
        ScheduleSeasonBean.DataEntity data = seasonBean.getData();
        if (data != null) {
            List<ScheduleSeasonBean.DataEntity.Schedule> listSource = data.getList();
            if (listSource != null && listSource.size() > 0) {
                // The size is read once before the loop; the list is not modified while mapping.
                int listCount = listSource.size();
                for (int i = 0; i < listCount; i++) {
                    ScheduleSeasonBean.DataEntity.Schedule schs = listSource.get(i);
                    GameFilterScheduleBean.CurrentRoundMatch si = new GameFilterScheduleBean.CurrentRoundMatch();
                    si.cataLogo = schs.competitionLogo;
                    if (!TextUtils.isEmpty(schs.shortName)) {
                        si.cataTitle = schs.shortName;
                    } else {
                        si.cataTitle = schs.cataTitle;
                    }
                    si.type = schs.contendType;
                    si.flags = new GameFilterScheduleBean.Flags();
                    si.flags.icon = schs.icon;
                    si.flags.iconUrl = schs.iconUrl;
                    si.flags.recommendFlag = schs.isRecommend;
                    si.flags.recommendUrl = schs.recommendUrl;
                    si.matchInfo = new GameFilterScheduleBean.MatchInfo();
                    si.matchInfo.groupName = schs.groupName;
                    si.matchInfo.matchDatetime = DateUtils2.formatNowOrParsed(schs.matchDatetime);
                    si.matchInfo.sdspMatchId = schs.matchId;
                    si.matchInfo.period = schs.halfCode;
                    si.matchInfo.playTime = schs.matchPlayTime;
                    // A non-empty round such as "3" becomes "第3轮"; otherwise roundName stays
                    // unset.
                    if (!TextUtils.isEmpty(schs.round)) {
                        si.matchInfo.roundName = "第" + schs.round + "轮";
                    }
                    // showMatchStartTime is copied without going through DateUtils2.
                    si.matchInfo.showMatchStartTime = schs.showMatchStartTime;
                    si.matchInfo.stageName = schs.stageName;
                    si.matchInfo.status = schs.matchStatus;
                    si.matchInfo.matchShowStatus = schs.matchShowStatus;
                    // Both team objects are always allocated here, whatever the id and name hold,
                    // so consumers of this bean get non-null teams whose fields may be null or
                    // empty.
                    si.matchInfo.homeTeam = new GameFilterScheduleBean.HomeTeam();
                    si.matchInfo.homeTeam.logo = schs.homeTeamLogo;
                    si.matchInfo.homeTeam.score = schs.homeTeamScore;
                    si.matchInfo.homeTeam.teamId = schs.homeTeamId;
                    si.matchInfo.homeTeam.title = schs.homeTeamName;
                    si.matchInfo.guestTeam = new GameFilterScheduleBean.GuestTeam();
                    si.matchInfo.guestTeam.logo = schs.guestTeamLogo;
                    si.matchInfo.guestTeam.score = schs.guestTeamScore;
                    si.matchInfo.guestTeam.teamId = schs.guestTeamId;
                    si.matchInfo.guestTeam.title = schs.guestTeamName;

                    si.sectionInfo = new GameFilterScheduleBean.SectionInfo();
                    // Unlike GameAllScheduleBean, the program id lands in sectionInfo.id here.
                    si.sectionInfo.id = schs.programId;
                    si.sectionInfo.title = schs.programName;
                    si.sectionInfo.afterVideoFlag = schs.afterVideoFlag;
                    si.sectionInfo.beforeVideoFlag = schs.beforeVideoFlag;
                    si.sectionInfo.startTime = DateUtils2.formatNowOrParsed(schs.startTime);
                    si.sectionInfo.endTime = DateUtils2.formatNowOrParsed(schs.endTime);
                    si.sectionInfo.programStatus = schs.programStatus;
                    si.sectionInfo.programShowStatus = schs.programShowStatus;
                    si.sectionInfo.list = new ArrayList<>();
                    List<ScheduleSeasonBean.DataEntity.Schedule.Program> listP = schs.programs;
                    if (listP != null && listP.size() > 0) {
                        for (int j = 0; j < listP.size(); j++) {
                            ScheduleSeasonBean.DataEntity.Schedule.Program p = listP.get(j);
                            if (p != null) {
                                // Each non-null program becomes a GameFilterScheduleBean.List
                                // carrying formatted start and end times, the icon, the program id
                                // and the commentator names and avatars.
                                GameFilterScheduleBean.List cl = new GameFilterScheduleBean.List();
                                cl.endTime = DateUtils2.formatNowOrParsed(p.endTime);
                                cl.startTime = DateUtils2.formatNowOrParsed(p.startTime);
                                cl.icon = p.icon;
                                cl.id = p.programId;
                                cl.commentatorList = new ArrayList<>();
                                if (p.commentatorList != null && p.commentatorList.size() > 0) {
                                    for (int k = 0; k < p.commentatorList.size(); k++) {
                                        ScheduleSeasonBean.DataEntity.Schedule.Commentator commentator = p.commentatorList.get(k);
                                        GameFilterScheduleBean.Commentator cll = new GameFilterScheduleBean.Commentator();
                                        cll.avatar = commentator.commentatorLogo;
                                        cll.name = commentator.commentator;
                                        cl.commentatorList.add(cll);
                                    }
                                }

                                si.sectionInfo.list.add(cl);
                            }
                        }
                    }
                    // Matches are appended in source order, so the result's index i matches source
                    // index i.
                    bean.data.list.add(si);
                }
            }
        }

        return bean;
    }

    /**
     * SeasonScheduleFirst 转 GameSeasonScheduleBean
     */
    public static GameSeasonScheduleBean scheduleToSeasonScheduleFirstBean(SeasonScheduleFirstBean seasonScheduleFirstBean) {
        if (seasonScheduleFirstBean == null) {
            return null;
        }

        GameSeasonScheduleBean bean = new GameSeasonScheduleBean();
        // realData is assigned by reference, so the new bean and the source share the same object;
        // roundList below is shared the same way.
        bean.retCode = seasonScheduleFirstBean.retCode;
        bean.retMsg = seasonScheduleFirstBean.retMsg;
        bean.realData = seasonScheduleFirstBean.realData;
        bean.timestamp = seasonScheduleFirstBean.timestamp;

        // data is only created when the source has data; otherwise bean.data keeps whatever the
        // GameSeasonScheduleBean constructor gives it.
        if (seasonScheduleFirstBean.data != null) {
            bean.data = new GameSeasonScheduleBean.Data();
            bean.data.currentRound = seasonScheduleFirstBean.data.currentRound;
            bean.data.roundList = seasonScheduleFirstBean.data.roundList;
            bean.data.seasonId = seasonScheduleFirstBean.data.seasonId;
            bean.data.seasonName = seasonScheduleFirstBean.data.seasonName;
            bean.data.competitionId = seasonScheduleFirstBean.data.competitionId;
            bean.data.timestamp = seasonScheduleFirstBean.data.timestamp;
            bean.data.utcTime = seasonScheduleFirstBean.data.utcTime;
            // currentRoundMatchList is always allocated once data exists, so an empty or null
            // source list gives an empty list.
            bean.data.currentRoundMatchList = new ArrayList<>();
            List<SeasonScheduleFirstBean.CurrentRoundMatch> listSource = seasonScheduleFirstBean.data.currentRoundMatchList;
            if (listSource != null && listSource.size() > 0) {
                int listCount = listSource.size();
                for (int i = 0; i < listCount; i++) {
                    // Each current-round match is mapped field by field into
                    // GameSeasonScheduleBean.CurrentRoundMatch, with the same shortName over
                    // cataTitle preference as the other mappings.
                    SeasonScheduleFirstBean.CurrentRoundMatch schs = listSource.get(i);
                    GameSeasonScheduleBean.CurrentRoundMatch si = new GameSeasonScheduleBean.CurrentRoundMatch();
                    si.cataLogo = schs.competitionLogo;
                    if (!TextUtils.isEmpty(schs.shortName)) {
                        si.cataTitle = schs.shortName;
                    } else {
                        si.cataTitle = schs.cataTitle;
                    }
                    si.type = schs.contendType;
                    si.flags = new GameSeasonScheduleBean.Flags();
                    si.flags.icon = schs.icon;
                    si.flags.iconUrl = schs.iconUrl;
                    si.flags.recommendFlag = schs.isRecommend;
                    si.flags.recommendUrl = schs.recommendUrl;
                    si.matchInfo = new GameSeasonScheduleBean.MatchInfo();
                    si.matchInfo.groupName = schs.groupName;
                    si.matchInfo.matchDatetime = DateUtils2.formatNowOrParsed(schs.matchDatetime);
                    si.matchInfo.sdspMatchId = schs.matchId;
                    si.matchInfo.period = schs.halfCode;
                    si.matchInfo.playTime = schs.matchPlayTime;
                    // Here roundName is built for every match without the emptiness check used
                    // elsewhere, e.g. round "3" gives "第3轮".
                    si.matchInfo.roundName = "第" + schs.round + "轮";
                    si.matchInfo.stageName = schs.stageName;
                    si.matchInfo.status = schs.matchStatus;
                    si.matchInfo.matchShowStatus = schs.matchShowStatus;
                    // showMatchStartTime is copied raw, like the season filter mapping.
                    si.matchInfo.showMatchStartTime = schs.showMatchStartTime;
                    // Teams are always allocated, as in scheduleToSeasonScheduleBean.
                    si.matchInfo.homeTeam = new GameSeasonScheduleBean.HomeTeam();
                    si.matchInfo.homeTeam.logo = schs.homeTeamLogo;
                    si.matchInfo.homeTeam.score = schs.homeTeamScore;
                    si.matchInfo.homeTeam.teamId = schs.homeTeamId;
                    si.matchInfo.homeTeam.title = schs.homeTeamName;
                    si.matchInfo.guestTeam = new GameSeasonScheduleBean.GuestTeam();
                    si.matchInfo.guestTeam.logo = schs.guestTeamLogo;
                    si.matchInfo.guestTeam.score = schs.guestTeamScore;
                    si.matchInfo.guestTeam.teamId = schs.guestTeamId;
                    si.matchInfo.guestTeam.title = schs.guestTeamName;

                    si.sectionInfo = new GameSeasonScheduleBean.SectionInfo();
                    // The match's program id goes into sectionInfo.id, while each program's id
                    // below goes into sectionId.
                    si.sectionInfo.id = schs.programId;
                    si.sectionInfo.title = schs.programName;
                    si.sectionInfo.afterVideoFlag = schs.afterVideoFlag;
                    si.sectionInfo.beforeVideoFlag = schs.beforeVideoFlag;
                    si.sectionInfo.startTime = DateUtils2.formatNowOrParsed(schs.startTime);
                    si.sectionInfo.endTime = DateUtils2.formatNowOrParsed(schs.endTime);
                    si.sectionInfo.programStatus = schs.programStatus;
                    si.sectionInfo.programShowStatus = schs.programShowStatus;
                    si.sectionInfo.list = new ArrayList<>();

                    List<SeasonScheduleFirstBean.CurrentRoundMatch.Program> listP = schs.programs;
                    if (listP != null && listP.size() > 0) {
                        for (int j = 0; j < listP.size(); j++) {
                            SeasonScheduleFirstBean.CurrentRoundMatch.Program p = listP.get(j);
                            if (p != null) {
                                // Only this mapping copies the program's cp field along with its
                                // times, icon and id.
                                GameSeasonScheduleBean.List cl = new GameSeasonScheduleBean.List();
                                cl.endTime = DateUtils2.formatNowOrParsed(p.endTime);
                                cl.startTime = DateUtils2.formatNowOrParsed(p.startTime);
                                cl.icon = p.icon;
                                cl.cp = p.cp;
                                cl.sectionId = p.programId;
                                cl.commentatorList = new ArrayList<>();
                                if (p.commentatorList != null && p.commentatorList.size() > 0) {
                                    for (int k = 0; k < p.commentatorList.size(); k++) {
                                        SeasonScheduleFirstBean.CurrentRoundMatch.Commentator commentator = p.commentatorList.get(k);
                                        GameSeasonScheduleBean.Commentator cll = new GameSeasonScheduleBean.Commentator();
                                        cll.avatar = commentator.commentatorLogo;
                                        cll.name = commentator.commentator;
                                        cl.commentatorList.add(cll);
                                    }
                                }

                                si.sectionInfo.list.add(cl);
                            }
                        }
                    }
                    // Matches keep their source order in currentRoundMatchList.
                    bean.data.currentRoundMatchList.add(si);
                }
            }
        }

        return bean;
    }
}
