/*
 * Holds the match-detail response as a tree of Serializable beans that Gson fills through the
 * @SerializedName keys: the root carries a timestamp, the match's section info and its match data.
 * GameInfo holds the match, its two teams via TeamInfo, its live sections, its pre-match and
 * post-match channels and its highlight videos. MatchData holds status, timing and ranking data.
 * Beyond plain storage the beans derive a few values on read: the section ids of the lives, the
 * cast-screen flag, highlight kinds parsed from a props string and image URLs rewritten by path
 * segment. Status and flag values stay strings, so they are compared to the string constants at
 * the bottom with equals.
 */
package com.ixraren.tvsports.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Root of the response; Gson fills the private gameInfo and matchData by reflection, so they need
 * no setters, and only the two getters expose them.
 */
public class GameDetailBean implements Serializable {

    /**
     * 当前时间戳
     */
    @SerializedName("timestamp")
    public String timestamp;

    /**
     * 比赛基本信息
     */
    @SerializedName("sectionInfo")
    private GameInfo gameInfo;

    /**
     * 比赛详细数据
     */
    @SerializedName("matchData")
    private MatchData matchData;

    public GameInfo getGameInfo() {
        return gameInfo;
    }

    public MatchData getMatchData() {
        return matchData;
    }

    @Override
    public String toString() {
        // Builds a JSON-like text by nesting each child's own toString; a null child is written as
        // the word null by StringBuilder.
        StringBuilder sb = new StringBuilder("{");
        sb.append("\"sectionInfo\":").append(gameInfo).append(",");
        sb.append("\"matchData\":\"").append(matchData);
        sb.append("}");
        return sb.toString();
    }

    /**
     * Match-level section info. Every field is public and typed as text or lists as sent, so codes
     * such as programStatus, againstStatus and castScreen are compared as strings, e.g. "1" rather
     * than 1.
     */
    public static class GameInfo implements Serializable {
        @SerializedName("id")
        public String id;
        @SerializedName("sdspMatchId")
        public String sdspMatchId;
        @SerializedName("matchId")
        public String matchId;

        @SerializedName("type")
        public String type;
        @SerializedName("competitionId")
        public String competitionId;
        @SerializedName("competitionShortName")
        public String competitionShortName;
        @SerializedName("stageRoundId")
        public String stageRoundId;
        @SerializedName("startTime")
        public String startTime;
        @SerializedName("teamInfo")
        public TeamInfo teamInfo;
        @SerializedName("title")
        public String title;
        /**
         * One entry per live section; getSectionList reads the sectionId of each entry in list
         * order.
         */
        @SerializedName("lives")
        public List<Live> lives;
        /**
         * 赛前直播
         */
        @SerializedName("channelBefore")
        public List<Channel> channelBefore;

        /**
         * 赛后回看
         */
        @SerializedName("channelAfter")
        public List<Channel> channelAfter;
        @SerializedName("memberAd")
        public MemberAd memberAd;
        @SerializedName("castScreen")
        public String castScreen;
        @SerializedName("currentReport")
        public List<HighlightVideo> currentReport;
        @SerializedName("commentator")
        public String commentator;
        @SerializedName("cataTitle")
        public String cataTitle;
        @SerializedName("catalogo")
        public String catalogo;

        /**
         * programStatus : 0：预约状态；1：是正在直播；2：是回看状态;
         */
        @SerializedName("programStatus")
        public String programStatus;

        /**
         * 1:对阵
         * 0:赛程/积分/射手
         */
        @SerializedName("againstStatus")
        public String againstStatus;

        @SerializedName("ottFlag")
        public String ottFlag;

        public TeamInfo getTeamInfo() {
            return teamInfo;
        }

        /**
         * The only setter in GameInfo; it swaps in the given list reference as is, replacing the
         * whole highlight list.
         */
        public void setCurrentReport(List<HighlightVideo> currentReport) {
            this.currentReport = currentReport;
        }

        /**
         * Calls equals on the constant, so a null or missing castScreen yields false rather than
         * throwing; only the exact text "1" yields true, so " 1" or "01" count as not shown.
         */
        public boolean isCastScreen() {
            return SHOW_CAST_SCREEN.equals(this.castScreen);
        }

        @Override
        public String toString() {
            // Leaves out channelBefore, channelAfter, memberAd, programStatus, againstStatus and
            // ottFlag; the lives and currentReport lists are rendered by List.toString, which
            // calls each element's own toString.
            StringBuilder sb = new StringBuilder("{");
            sb.append("\"id\":\"").append(id).append("\",");
            sb.append("\"sdspMatchId\":\"").append(sdspMatchId).append("\",");
            sb.append("\"matchId\":\"").append(matchId).append("\",");
            sb.append("\"type\":\"").append(type).append("\",");
            sb.append("\"competitionId\":\"").append(competitionId).append("\",");
            sb.append("\"competitionShortName\":\"").append(competitionShortName).append("\",");
            sb.append("\"stageRoundId\":\"").append(stageRoundId).append("\",");
            sb.append("\"startTime\":\"").append(startTime).append("\",");
            sb.append("\"teamInfo\":").append(teamInfo).append(",");
            sb.append("\"title\":\"").append(title).append("\",");
            sb.append("\"lives\":").append(lives).append(",");
            sb.append("\"castScreen\":\"").append(castScreen).append("\",");
            sb.append("\"currentReport\":").append(currentReport).append(",");
            sb.append("\"commentator\":\"").append(commentator).append("\",");
            sb.append("\"cataTitle\":\"").append(cataTitle).append("\",");
            sb.append("\"catalogo\":\"").append(catalogo).append("\"");
            sb.append("}");
            return sb.toString();
        }

        /**
         * Returns a new list on each call, so callers may change it without touching the bean. A
         * null lives gives an empty list, a Live without a sectionId adds a null entry, and
         * duplicates are kept in order, e.g. lives with ids a, b, a give [a, b, a].
         */
        public List<String> getSectionList() {
            List<String> sections = new ArrayList<>();
            if (lives != null) {
                for (Live live : lives) {
                    sections.add(live.sectionId);
                }
            }
            return sections;
        }
    }


    /**
     * Pairs the home and guest sides, which are separate classes because their id keys differ,
     * homeId versus guestId.
     */
    public static class TeamInfo implements Serializable {
        @SerializedName("home")
        public HomeTeam homeTeam;
        @SerializedName("guest")
        public GuestTeam guestTeam;

        @SerializedName("source")
        public String source;

        public HomeTeam getHomeTeam() {
            return homeTeam;
        }

        public GuestTeam getGuestTeam() {
            return guestTeam;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder("{");
            sb.append("\"home\":\"").append(homeTeam).append(",");
            sb.append("\"guest\":\"").append(guestTeam);
            sb.append("}");
            return sb.toString();
        }
    }

    /**
     * getHomeId and getTeamId both return homeId, so either side's id can be read through
     * getTeamId.
     */
    public static class HomeTeam implements Serializable {
        @SerializedName("teamLogo")
        public String teamLogo;
        @SerializedName("homeId")
        public String homeId;
        @SerializedName("teamName")
        public String teamName;
        @SerializedName("score")
        public String score;
        @SerializedName("penaltyScore")
        public String penaltyScore;

        public String getTeamName() {
            return teamName;
        }

        public String getTeamLogo() {
            return teamLogo;
        }

        public String getHomeId() {
            return homeId;
        }

        public String getScore() {
            return score;
        }

        /**
         * Leaves out penaltyScore, as GuestTeam.toString does.
         */
        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder("{");
            sb.append("\"homeId\":\"").append(homeId).append("\",");
            sb.append("\"teamLogo\":\"").append(teamLogo).append("\",");
            sb.append("\"teamName\":\"").append(teamName).append("\",");
            sb.append("\"score\":\"").append(score).append("\"");
            sb.append("}");
            return sb.toString();
        }

        public String getTeamId() {
            return homeId;
        }

    }

    /**
     * Mirror of HomeTeam keyed by guestId; getTeamId returns guestId, and unlike HomeTeam it also
     * exposes penaltyScore through a getter.
     */
    public static class GuestTeam implements Serializable {

        @SerializedName("teamLogo")
        public String teamLogo;
        @SerializedName("guestId")
        public String guestId;
        @SerializedName("teamName")
        public String teamName;
        @SerializedName("score")
        public String score;
        @SerializedName("penaltyScore")
        public String penaltyScore;

        public String getTeamName() {
            return teamName;
        }

        public String getTeamLogo() {
            return teamLogo;
        }

        public String getTeamId() {
            return guestId;
        }

        public String getScore() {
            return score;
        }

        public String getPenaltyScore() {
            return penaltyScore;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder("{");
            sb.append("\"guestId\":\"").append(guestId).append("\",");
            sb.append("\"teamLogo\":\"").append(teamLogo).append("\",");
            sb.append("\"teamName\":\"").append(teamName).append("\",");
            sb.append("\"score\":\"").append(score).append("\"");
            sb.append("}");
            return sb.toString();
        }
    }

    /**
     * One live section of the match; its sectionId feeds GameInfo.getSectionList.
     */
    public static class Live implements Serializable {
        @SerializedName("cid")
        public String cid;
        @SerializedName("sectionId")
        public String sectionId;
        @SerializedName("startTime")
        public String startTime;
        @SerializedName("endTime")
        public String endTime;
        @SerializedName("commentator")
        public String commentator;
        @SerializedName("commentatorList")
        public List<commentatorItem> commentatorList;
        @SerializedName("pay")
        public String pay;
        @SerializedName("programPay")
        public String programPay;
        @SerializedName("programPayType")
        public String programPayType;
        @SerializedName("icon")
        public String icon;

        public boolean isPlaying = false;

        /**
         * iconUrl : Type为头屏的时  背景图
         */
        @SerializedName("iconUrl")
        public String iconUrl;

        @Override
        public String toString() {
            // Leaves out iconUrl and isPlaying.
            StringBuilder sb = new StringBuilder("{");
            sb.append("\"cid\":\"").append(cid).append("\",");
            sb.append("\"sectionId\":\"").append(sectionId).append("\",");
            sb.append("\"startTime\":\"").append(startTime).append("\",");
            sb.append("\"endTime\":\"").append(endTime).append("\",");
            sb.append("\"commentator\":\"").append(commentator).append("\",");
            sb.append("\"commentatorList\":").append(commentatorList).append(",");
            sb.append("\"pay\":\"").append(pay).append("\",");
            sb.append("\"programPay\":\"").append(programPay).append("\",");
            sb.append("\"programPayType\":\"").append(programPayType).append("\",");
            sb.append("\"icon\":\"").append(icon).append("\"");
            sb.append("}");
            return sb.toString();
        }
    }


    /**
     * One entry of Live.commentatorList, holding an avatar and a name.
     */
    public static class commentatorItem implements Serializable {
        @SerializedName("avatar")
        public String avatar;
        @SerializedName("name")
        public String name;

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder("{");
            sb.append("\"avatar\":\"").append(avatar).append("\",");
            sb.append("\"name\":\"").append(name).append("\"");
            sb.append("}");
            return sb.toString();
        }
    }

    /**
     * Pre-match or post-match channel entry; here props stays a raw string with no parsing, unlike
     * HighlightVideo.props.
     */
    public static class Channel implements Serializable {
        @SerializedName("channel_id")
        public String channelId;
        @SerializedName("duration")
        public String duration;
        @SerializedName("pay")
        public String pay;
        @SerializedName("sloturl")
        public String sloturl;
        @SerializedName("title")
        public String title;
        @SerializedName("clientlink")
        public String clientlink;
        @SerializedName("props")
        public String props;
    }

    public static class MemberAd implements Serializable {
        @SerializedName("imgUrl")
        public String imgUrl;
        @SerializedName("actionUrl")
        public String actionUrl;
    }


    /**
     * Video entry in GameInfo.currentReport. The image arrives under the key sloturl but is stored
     * as pic, and props has no annotation, so Gson reads it from a key named props.
     */
    public static class HighlightVideo implements Serializable {

        @SerializedName("clientlink")
        public String clientlink;

        @SerializedName("pay")
        public String pay;
        @SerializedName("sloturl")
        public String pic;
        @SerializedName("duration")
        public String duration;
        @SerializedName("channel_id")
        public String channelId;
        public String props;
        @SerializedName("title")
        public String title;
        /**
         * 回放 和 点播使用
         */
        @SerializedName("userUrl")
        public String userUrl;
        /**
         * 直播使用
         */
        @SerializedName("iconUrl")
        public String iconUrl;
        /**
         * 高光视频使用
         */
        @SerializedName("contentUrl")
        public String contentUrl;

        public boolean isPlaying = false;

        public boolean isPlaying() {
            return isPlaying;
        }

        /**
         * True when props holds 1 as a separate word, since \b needs a non-word character or an
         * edge on each side: "1", "1,4" and "4 1" match, while "14", "11" and "21" do not. A null
         * props gives false, and the pattern is compiled again on every call.
         */
        public boolean isFullMatch() {
            if (props == null) {
                return false;
            }
            return Pattern.compile("\\b1\\b").matcher(props).find();
        }

        /**
         * Same token test for 4: "1,4" gives true and "40" gives false. A props such as "1,4"
         * makes both this and isFullMatch true.
         */
        public boolean isEssenceMatch() {
            if (props == null) {
                return false;
            }
            return Pattern.compile("\\b4\\b").matcher(props).find();
        }


        /**
         * A null or empty pic gives ""; otherwise every /cp120 segment is removed, e.g.
         * img/cp120/a.jpg becomes img/a.jpg.
         */
        public String getPic() {
            return TextUtils.isEmpty(pic) ? "" : pic.replace("/cp120", "");
        }

        /**
         * Swaps every /cp120 for /cp308 instead, e.g. img/cp120/a.jpg becomes img/cp308/a.jpg, and
         * a URL without /cp120 comes back unchanged. Unlike getPic there is no empty check, so pic
         * must be non-null.
         */
        public String getTVPic() {
            return pic.replace("/cp120", "/cp308");
        }

        @Override
        public String toString() {
            // Writes pic under its JSON key sloturl and leaves out clientlink, duration, the three
            // URL fields and isPlaying.
            StringBuilder sb = new StringBuilder("{");
            sb.append("\"channel_id\":\"").append(channelId).append("\",");
            sb.append("\"pay\":\"").append(pay).append("\",");
            sb.append("\"props\":\"").append(props).append("\",");
            sb.append("\"sloturl\":\"").append(pic).append("\",");
            sb.append("\"title\":\"").append(title).append("\"");
            sb.append("}");
            return sb.toString();
        }

    }

    /**
     * Status and timing of the match. The last four fields carry no annotation, so Gson maps them
     * by field name, and their types come from other model classes.
     */
    public static class MatchData implements Serializable {
        @SerializedName("matchStatus")
        public String matchStatus;
        @SerializedName("matchStatusStr")
        public String matchStatusStr;
        @SerializedName("matchStatusText")
        public String matchStatusText;
        @SerializedName("startTimestamp")
        public String startTimestamp;
        @SerializedName("startTime")
        public String startTime;
        @SerializedName("matchTimeStr")
        public String matchTimeStr;
        @SerializedName("stageGroupName")
        public String stageGroupName;
        @SerializedName("realData")
        public RealData realData;

        public List<DataAnalysisInfo.CurrentScoreData> teamScoreData;
        public DataAnalysisInfo.ConfrontationInfo pkData;
        public RankInfo rankData;
        public List<CompetitionEventsBean.CompetitionEvents.CompetitionEvent> eventList;

        @Override
        public String toString() {
            // Prints five of the twelve fields; matchStatusStr, matchTimeStr, stageGroupName and
            // the four unannotated fields are left out.
            StringBuilder sb = new StringBuilder("{");
            sb.append("\"startTimestamp\":\"").append(startTimestamp).append("\",");
            sb.append("\"matchStatus\":\"").append(matchStatus).append("\",");
            sb.append("\"matchStatusText\":\"").append(matchStatusText).append("\",");
            sb.append("\"realData\":").append(realData);
            sb.append("\"startTime\":").append(startTime);
            sb.append("}");
            return sb.toString();
        }

    }

    /**
     * Two raw strings; nothing here parses requestSecond into a number.
     */
    public static class RealData implements Serializable {
        @SerializedName("requestSecond")
        public String requestSecond;
        @SerializedName("requestUrl")
        public String requestUrl;

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder("{");
            sb.append("\"requestSecond\":\"").append(requestSecond).append("\",");
            sb.append("\"requestUrl\":\"").append(requestUrl).append("\"");
            sb.append("}");
            return sb.toString();
        }
    }


    // 赛程积分
    public static class RankInfo implements Serializable {
        /**
         * Unlike the annotated beans, RankInfo and Team keep private fields behind getters and
         * setters; Gson still fills them by reflection, matching each field by its name.
         */
        private Team home;
        private Team guest;
        //1 对阵
        //0 赛程积分
        private String matchType;

        public Team getHome() {
            return home;
        }

        public void setHome(Team home) {
            this.home = home;
        }

        public Team getGuest() {
            return guest;
        }

        public void setGuest(Team guest) {
            this.guest = guest;
        }

        public String getMatchType() {
            return matchType;
        }

        public void setMatchType(String matchType) {
            this.matchType = matchType;
        }

        /**
         * Standings row for one side. Counts such as winNum, loseNum and goalsNum stay strings, so
         * any arithmetic needs the caller to parse them. rankDesc has a getter but no setter, so
         * outside deserialization it can't be assigned through this class.
         */
        public static class Team implements Serializable {
            private String drawNum;
            private String loseNum;
            private String winNum;
            private String score;
            private String ranking;
            private String goalsNum;
            private String loseGoalsNum;
            private String competitionId;
            private String competitonName;
            private String rankDesc;

            public String getDrawNum() {
                return drawNum;
            }

            public void setDrawNum(String drawNum) {
                this.drawNum = drawNum;
            }

            public String getLoseNum() {
                return loseNum;
            }

            public void setLoseNum(String loseNum) {
                this.loseNum = loseNum;
            }

            public String getWinNum() {
                return winNum;
            }

            public void setWinNum(String winNum) {
                this.winNum = winNum;
            }

            public String getScore() {
                return score;
            }

            public void setScore(String score) {
                this.score = score;
            }

            public String getRanking() {
                return ranking;
            }

            public void setRanking(String ranking) {
                this.ranking = ranking;
            }

            public String getGoalsNum() {
                return goalsNum;
            }

            public void setGoalsNum(String goalsNum) {
                this.goalsNum = goalsNum;
            }

            public String getLoseGoalsNum() {
                return loseGoalsNum;
            }

            public void setLoseGoalsNum(String loseGoalsNum) {
                this.loseGoalsNum = loseGoalsNum;
            }

            public String getCompetitionId() {
                return competitionId;
            }

            public void setCompetitionId(String competitionId) {
                this.competitionId = competitionId;
            }

            public String getCompetitonName() {
                return competitonName;
            }

            public void setCompetitonName(String competitonName) {
                this.competitonName = competitonName;
            }

            public String getRankDesc() {
                return rankDesc;
            }
        }
    }

    /**
     * The codes are strings and must be compared with equals; e.g.
     * MATCH_STATUS_PLAYING.equals(programStatus) is false when programStatus is null, with no
     * exception.
     */
    public static final String MATCH_STATUS_SUBSCRIBE = "0";

    public static final String MATCH_STATUS_PLAYING = "1";

    public static final String MATCH_STATUS_LOOKBACK = "2";

    /**
     * 是否显示投屏的标志 1 显示  0不显示
     */
    public static final String SHOW_CAST_SCREEN = "1";

    /**
     * These share the values "1" and "2" with other constants in this class, so a value alone
     * doesn't tell which code set it belongs to.
     */
    public static final String PROGRAM_TYPE_COMPETITION = "1";//赛事直播
    public static final String PROGRAM_TYPE_COMMON = "2";//普通直播

    public static final String AGAINST_STATUS_FOOTBALL = "0";
    public static final String AGAINST_STATUS_OTHER = "1";
}
