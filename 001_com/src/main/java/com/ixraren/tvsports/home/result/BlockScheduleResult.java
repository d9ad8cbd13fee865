/*
 * Gson-mapped reply for a block schedule request: a return code and message wrap a Data payload
 * whose item list can arrive under any of three JSON keys. Each item pairs a SectionInfo, holding
 * a program section's ids, time strings and status flags, with a MatchInfo that holds the match's
 * stage, timing, status and one Match entry per side. Every scalar is a String, so any numeric
 * parsing is left to the reader of this object.
 */
package com.ixraren.tvsports.home.result;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BlockScheduleResult {
    public Data data;
    public String retCode;
    public String retMsg;

    public static class Data {
        public String matchNum;

        /**
         * Gson fills this list from "dataItems", or from "list" or "matchRecommend" when the reply
         * uses one of those keys instead.
         */
        @SerializedName(value = "dataItems", alternate = {"list", "matchRecommend"})
        public List<DataItem> dataItems;
    }

    public static class DataItem {
        public String type;
        public String cataLogo;
        public String cataTitle;

        public SectionInfo sectionInfo;
        public MatchInfo matchInfo;
    }

    public static class SectionInfo {
        public String type;
        public String id;
        public String title;
        public String sectionId;
        public String firstTime;
        public String lastTime;
        public String startTime;
        public String endTime;

        public String beforeVideoFlag;
        public String afterVideoFlag;

        public String bizlevel;

        public String programShowStatus;

        public String programStatus;
    }

    public static class MatchInfo {
        public String matchId;
        public String sdspMatchId;
        public String type;
        public String status;
        public String stageName;
        public String roundName;
        public String groupName;
        public String period;
        public Match homeTeam;
        public Match guestTeam;
        public String matchDatetime;
        public String playTime;

        public String matchShowStatus;
    }

    /**
     * One team's side of a match, used for both homeTeam and guestTeam; the score is kept as the
     * raw string from the reply.
     */
    public static class Match {
        public String teamId;
        public String title;
        public String logo;
        public String score;
    }

}
