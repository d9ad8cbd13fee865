/*
 * Holds one schedule or live-hall game entry on top of BaseLiveHallItem, with team, timing,
 * channel and payment fields mostly kept as strings. fromGameDetail flattens a GameDetailBean into
 * these fields, and getTeamInfo rebuilds the nested team object from them. Items sort by startTime
 * through compareTo, and AllScheduleSpecific reads type and writes gameItemIndex when it builds a
 * schedule list. getNextVidFromHighlights is a static helper that picks the next pre-match or
 * post-match highlight channel relative to the one playing now.
 */
package com.ixraren.tvsports.model.schedule;

import android.content.Context;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.common.utils.AppCache;
import com.ixraren.tvsports.common.utils.PayBadgeUtil;
import com.ixraren.tvsports.common.utils.TimeUtils;
import com.ixraren.tvsports.common.utils.TvSportsUtils;
import com.ixraren.tvsports.detail.DetailFragment;
import com.ixraren.tvsports.model.BaseLiveHallItem;
import com.ixraren.tvsports.model.GameDetailBean;
import com.ixraren.tvsports.model.GameScheduleBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GameItem extends BaseLiveHallItem implements Serializable, Cloneable,Comparable<GameItem>{

    public String cid;

    public String sectionId;
    public String competition;// 联赛名称
    public String competitionid;// 联赛id
    public String round;// 轮次
    public String roundid;
    public String gameType; // 角标 标签
    public String prePlayId; // 预告 id
    public String recommendUrl; // 推荐 跳转 url
    public String recommendFlag;
    public String gameStatus;

    public String formatid;//赛制

    public String programShowStatus;
    public String programShowDateTime; // 赛程时间 时间戳
    public String programStatus;
    public String iconUrl; //跳转图标url
    public String title;
    public String subTitle;
    public String season;
    public String seasonid;
    public String period; //比赛阶段

    public String homeTeamNameid;//主队id
    public String guestTeamNameid;//客队id
    public String commentator;// 解说名字
    public String epgcata_id;// 专辑id
    public String epgcata_title;// 专辑标题
    /**
     * AllScheduleSpecific gives a running gameItemIndex only to items whose type is 0 or 2; other
     * types are still listed but not counted.
     */
    public int type = 0;
    /**
     * Position among the counted items of the current schedule list, rewritten each time
     * AllScheduleSpecific.getScheduleAllGameList runs.
     */
    public int gameItemIndex;
    public String category;
    public String dateString;
    public int mark = 0;
    public String startTimeStr;
    public String endTimeStr;
    public String channel_id;
    public String epg_id;
    public String vid; // 直播频道id
    public String liveChannel; // 直播流频道id

    public String matchId; //比赛id
    public String matchTime; //比赛时间
    public String playTime;
    public long matchTimeCompare;
    public String matchStatus;
    public String matchShowStatus;
    public String matchShowDateTime;

    public String homeTeamName;
    public String homeTeamBadgeUrl;
    public String homeTeamScore; // 主队得分

    public String guestTeamName;
    public String guestTeamBadgeUrl;
    public String guestTeamScore; // 客队得分

    /**
     * AllScheduleSpecific.getCurrentDatePlayPosition adds this value to the day's start offset to
     * get a list position.
     */
    public int itemIndex; // item index
    public String format;

    public boolean isFree = false; // 是否可免费观看

    public ArrayList<String> sectionIdList = new ArrayList<>();

    public String beforeVideoFlag;
    public String afterVideoFlag;

    public String categoryStr;
    public boolean castScreen;
    public List<Program> programs;

    public String markName; // 标签名称
    public String startTimeShowStr;
    public String showMatchStartTime;

    public String livePay;//直播付费
    public String lookBackPay;//点播付费

    public String programType; // 节目类型 直播 or 点播标示
    public String itemThumb; // item 背景图片url地址
    public int itemThumbModel; // item 背景图片 model
    public String requestSecond; // 请求时长
    public long startTime; // 开始时间戳
    public long endTime; // 结束时间戳

    public String sdpMatchTime; // sdp的比赛时间

    public String sdspMatchId; //sdsp详情MatchId


    public GameItem() {
    }

    /**
     * Sets only the inherited date and a programType of "-1"; every other field keeps its default.
     */
    public GameItem(int date) {
        this.date = date;
        this.programType = "-1";
    }

    /**
     * Orders ascending by startTime alone, so two items with the same start compare as 0 even if
     * every other field differs.
     */
    @Override
    public int compareTo(GameItem another) {
        // compared as long to avoid int overflow of the difference
        if (startTime < another.startTime) {
            return -1;
        }
        return startTime == another.startTime ? 0 : 1;
    }

    @Override
    public String toString() {
        return "LiveHallItem [date=" + date + ", startTime=" + startTime
                + ", endTime=" + endTime + ", title=" + title + ", subTitle="
                + subTitle + ", startTimeStr=" + startTimeStr
                + ", startTimeShowStr=" + startTimeShowStr + ", endTimeStr="
                + endTimeStr + ", homeTeamBadgeUrl=" + homeTeamBadgeUrl
                + ", guestTeamBadgeUrl=" + guestTeamBadgeUrl
                + ", homeTeamName=" + homeTeamName + ", guestTeamName="
                + guestTeamName + ", homeTeamScore=" + homeTeamScore
                + ", guestTeamScore=" + guestTeamScore + ", round=" + round
                + ", isFree=" + isFree + ", channel_id=" + channel_id
                + ", programType=" + programType + ", category=" + category
                + ", itemThumb=" + itemThumb + ", itemThumbModel="
                + itemThumbModel + ", isAppointmented=" + isAppointmented
                + "]";
    }

    /**
     * 直播点播标签字段
     **/
    public String livePayBadge;
    public String lookBackPayBadge;

    public String getLivePayBadge() {
        return livePayBadge;
    }

    public String getLookBackPayBadge() {
        return lookBackPayBadge;
    }

    // 直播是否收费
    public boolean isLivePay() {
        // Whether the raw livePay string counts as paid is decided entirely by
        // PayBadgeUtil.isPayFlag; isLookBackPay applies the same rule to lookBackPay.
        return PayBadgeUtil.isPayFlag(livePay);
    }

    // 点播是否收费
    public boolean isLookBackPay() {
        return PayBadgeUtil.isPayFlag(lookBackPay);
    }


    public String getFormatDate() {
        return formatDate;
    }

    public void setFormatDate(String formatDate) {
        this.formatDate = formatDate;
    }

    /**
     * Filled only through setFormatDate; fromGameDetail leaves it null.
     */
    public String formatDate;

    /**
     * Returns null for a null detailBean; otherwise builds a fresh item from detailBean, using
     * matchData only for the start time and only when it carries a non-empty startTimestamp.
     */
    public static GameItem fromGameDetail(GameDetailBean.GameInfo detailBean, GameDetailBean.MatchData matchData) {
        GameItem item = null;
        if (detailBean == null) {
            return null;
        }
        item = new GameItem();
        // When type is "1" after trimming and sdspMatchId is non-blank, the id is sdspMatchId;
        // otherwise the bean's own id is used, e.g. type " 1 " with an all-space sdspMatchId falls
        // back to detailBean.id.
        if (detailBean != null && detailBean.type != null && detailBean.type.trim().equals("1")
                && detailBean.sdspMatchId != null && !detailBean.sdspMatchId.trim().isEmpty()
                ) {
            item.id = detailBean.sdspMatchId;
        } else {
            item.id = detailBean.id;
        }
        item.sdspMatchId = detailBean.sdspMatchId;


        ArrayList<String> sectionIds = new ArrayList<>();
        if (detailBean != null && detailBean.lives != null && !detailBean.lives.isEmpty()) {
            for (GameDetailBean.Live live : detailBean.lives) {
                sectionIds.add(live.sectionId);
            }
        }
        item.sectionIdList = sectionIds;

        //节目集id
        item.sectionId = detailBean.id;

        item.competitionid = detailBean.competitionId;
        item.competition = detailBean.competitionShortName;
        item.title = detailBean.title;

        item.programType = "1";

        // Long.valueOf throws NumberFormatException if startTimestamp is not a plain number;
        // sdpMatchTime is filled only on this branch and stays null when the start comes from the
        // lives.
        if (matchData != null && !TextUtils.isEmpty(matchData.startTimestamp)) {
            item.startTime = Long.valueOf(matchData.startTimestamp);
            item.sdpMatchTime = matchData.startTime;
        } else {
            long startDateTime = DetailFragment.earliestStart(detailBean.lives);
            item.startTime = Long.valueOf(startDateTime);
        }

        // startTimeStr has to be formatted before date, because date is parsed back out of that
        // string.
        item.startTimeStr = TimeUtils.formatFullDateTime(item.startTime);
        item.date = TimeUtils.parseDateToInt(item.startTimeStr);
        item.startTimeShowStr = TimeUtils.formatShortTime(item.startTime);
        item.listShowTimeStr  = TimeUtils.formatMonthDayTime(item.startTime);

        // The end always comes from the lives, even when matchData supplied the start.
        long endDateTime = DetailFragment.latestEnd(detailBean.lives);
        item.endTime = endDateTime;
        item.endTimeStr = TimeUtils.formatFullDateTime(item.endTime);

        // Each side is copied only when present, so a missing home or guest team leaves that
        // side's name, id, logo and score null.
        if (detailBean.teamInfo != null) {
            if (detailBean.teamInfo.guestTeam != null) {
                item.guestTeamName = detailBean.teamInfo.guestTeam.teamName;
                item.guestTeamNameid = detailBean.teamInfo.guestTeam.guestId;
                item.guestTeamBadgeUrl = detailBean.teamInfo.guestTeam.teamLogo;
                item.guestTeamScore = detailBean.teamInfo.guestTeam.score;
            }
            if (detailBean.teamInfo.homeTeam != null) {
                item.homeTeamName = detailBean.teamInfo.homeTeam.teamName;
                item.homeTeamNameid = detailBean.teamInfo.homeTeam.homeId;
                item.homeTeamBadgeUrl = detailBean.teamInfo.homeTeam.teamLogo;
                item.homeTeamScore = detailBean.teamInfo.homeTeam.score;
            }
        }

        // More than one live shows the multi-commentary string, a single live with a commentator
        // name gets that name formatted, and anything else, including null lives, shows the
        // official string; both strings need CommonApplication.mContext to be set.
        if (detailBean.lives != null && detailBean.lives.size() > 1) {
            item.commentator = CommonApplication.mContext.getString(R.string.multipath_explanation);
        } else if (detailBean.lives != null && detailBean.lives.size() == 1 && !TextUtils.isEmpty(detailBean.lives.get(0).commentator)) {
            item.commentator = TvSportsUtils.formatCommentator((Context) null, detailBean.lives.get(0).commentator);
        } else {
            item.commentator = CommonApplication.mContext.getString(R.string.official_explanation);
        }

        if (null != detailBean.cataTitle) {
            item.epgcata_title = detailBean.cataTitle;
        }

        // The final list holds sectionIds up to and including the first non-null live with a
        // non-empty cid, which also becomes item.cid; e.g. lives A (no cid), B (cid x), C give [A,
        // B] and cid x, and with no cid at all every non-null live is listed.
        item.sectionIdList = new ArrayList<>();
        if (detailBean.lives != null && detailBean.lives.size() > 0) {
            for (GameDetailBean.Live live : detailBean.lives) {
                if (live != null) {
                    item.sectionIdList.add(live.sectionId);
                    String cid = live.cid;
                    if (!TextUtils.isEmpty(cid)) {
                        item.cid = cid;
                        break;
                    }
                }
            }
        }

        // Only the first report with a non-empty channelId is used; its pay flag becomes
        // lookBackPay, which isLookBackPay later checks.
        if (detailBean.currentReport != null && detailBean.currentReport.size() > 0) {
            for (GameDetailBean.HighlightVideo bean : detailBean.currentReport) {
                if (!TextUtils.isEmpty(bean.channelId)) {
                    item.channel_id = bean.channelId;
                    item.lookBackPay = bean.pay;
                    break;
                }
            }
        }

        return item;
    }

    /**
     * Returns null unless both times are positive, startTime is before endTime, gameInfo is
     * present and currentVid is non-empty; it also returns null while the adjusted clock lies
     * between startTime and endTime inclusive, since only the before and after branches assign a
     * value.
     */
    public static String getNextVidFromHighlights(long startTime, long endTime, GameScheduleBean.GameInfo gameInfo, String currentVid) {
        String value = null;
        if (startTime > 0
                && endTime > 0
                && startTime < endTime
                && gameInfo != null
                && !TextUtils.isEmpty(currentVid)) {
            // The device clock is shifted by AppCache.getTimePad(), so the before or after choice
            // follows that adjusted time.
            long currentTime = System.currentTimeMillis() + AppCache.getTimePad();
            if (currentTime < startTime) {
                if (gameInfo.channelBefore != null && gameInfo.channelBefore.size() > 0) {
                    int firstIndex = -1;//第一次出现值的index
                    int currentIndex = -1;//当前视频出现的位置
                    // For channelBefore [null, a, b, c]: currentVid b returns c, currentVid c
                    // wraps to a, and an unknown currentVid also gives a.
                    for (int i = 0; i < gameInfo.channelBefore.size(); i++) {
                        GameScheduleBean.HighlightVideo bean = gameInfo.channelBefore.get(i);
                        if(bean==null || TextUtils.isEmpty(bean.channelId))
                            continue;
                        if(firstIndex==-1){
                            firstIndex = i;
                        }
                        // currentIndex is set only after this check, so the entry matching
                        // currentVid is never returned itself; the next valid entry after it is.
                        if(currentIndex!=-1 && i>=currentIndex){
                            value = bean.channelId;
                            break;
                        }
                        if(bean.channelId.equals(currentVid)) {
                            currentIndex = i;
                        }
                    }
                    // With no later valid entry, or currentVid absent, the choice wraps to the
                    // first valid entry, so a list whose only valid entry is currentVid returns
                    // currentVid again.
                    if(TextUtils.isEmpty(value) && firstIndex!=-1){
                        value = gameInfo.channelBefore.get(firstIndex).channelId;
                    }
                }

            } else if (currentTime > endTime) {
                if (gameInfo.channelAfter != null && gameInfo.channelAfter.size() > 0) {
                    List<GameScheduleBean.HighlightVideo> highlightVideos = new ArrayList<>();
                    int fullIndex = 0;
                    // Full-match entries move to the front in their original order and the rest
                    // follow in theirs, e.g. [h1, F1, h2, F2] becomes [F1, F2, h1, h2].
                    for(GameScheduleBean.HighlightVideo bean:gameInfo.channelAfter){
                        if(bean.isFullMatch()){
                            highlightVideos.add(fullIndex,bean);
                            fullIndex++;
                        }else{
                            highlightVideos.add(bean);
                        }
                    }
                    int firstIndex = -1;//第一次出现值的index
                    int currentIndex = -1;//当前视频出现的位置
                    for (int i = 0; i < highlightVideos.size(); i++) {
                        GameScheduleBean.HighlightVideo bean = highlightVideos.get(i);
                        if(bean==null || TextUtils.isEmpty(bean.channelId))
                            continue;
                        if(firstIndex==-1){
                            firstIndex = i;
                        }
                        if(currentIndex!=-1 && i>=currentIndex){
                            value = bean.channelId;
                            break;
                        }
                        if(bean.channelId.equals(currentVid)) {
                            currentIndex = i;
                        }
                    }
                    if(TextUtils.isEmpty(value) && firstIndex!=-1){
                        value = highlightVideos.get(firstIndex).channelId;
                    }
                }
            }
        }
        return value;
    }

    /**
     * Returns null instead of throwing when super.clone() raises CloneNotSupportedException, so
     * callers should check for null before using the copy.
     */
    @Override
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return o;
    }
    /**
     * Always returns both sides as new objects built from the flat fields, even when those fields
     * are null; this mirrors the per-side copy in fromGameDetail.
     */
    public GameDetailBean.TeamInfo getTeamInfo(){
        GameDetailBean.HomeTeam homeTeam = new GameDetailBean.HomeTeam();
        homeTeam.homeId = homeTeamNameid;
        homeTeam.teamLogo = homeTeamBadgeUrl;
        homeTeam.teamName = homeTeamName;
        homeTeam.score = homeTeamScore;
        GameDetailBean.GuestTeam guestTeam = new GameDetailBean.GuestTeam();
        guestTeam.guestId = guestTeamNameid;
        guestTeam.teamLogo = guestTeamBadgeUrl;
        guestTeam.teamName = guestTeamName;
        guestTeam.score = guestTeamScore;

        GameDetailBean.TeamInfo teamInfo = new GameDetailBean.TeamInfo();
        teamInfo.homeTeam = homeTeam;
        teamInfo.guestTeam = guestTeam;
        return teamInfo;
    }
}
