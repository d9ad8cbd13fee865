/*
 * Models a season-schedule response that Gson fills from JSON, with the top level holding a
 * timestamp, a return code and message, a Data block and a realData block. Data names the
 * competition and season, the current round, that round's matches and the list of rounds.
 * CurrentRoundMatch and its nested Program and Commentator classes have no @SerializedName, so
 * Gson matches their JSON keys to the exact field names. The toString methods build JSON-like
 * text, but only from the data branch.
 */
package com.ixraren.tvsports.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SeasonScheduleFirstBean {

    @SerializedName("timestamp")
    public String timestamp;
    @SerializedName("data")
    public Data data;
    @SerializedName("realData")
    public GameSeasonScheduleBean.RealData realData;
    @SerializedName("retCode")
    public String retCode;
    @SerializedName("retMsg")
    public String retMsg;

    /**
     * Prints only data: timestamp, retCode, retMsg and realData are left out. If data is null,
     * StringBuilder appends the text null, giving {"data":null}.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        sb.append("\"data\":");
        sb.append(data);
        sb.append("}");
        return sb.toString();
    }

    /**
     * Payload of the response, read from the "data" key.
     */
    public static class Data {
        @SerializedName("competitionId")
        public String competitionId;
        @SerializedName("currentRound")
        public String currentRound;
        @SerializedName("currentRoundMatchList")
        public List<CurrentRoundMatch> currentRoundMatchList;
        @SerializedName("roundList")
        public List<FilterRoundSchedulesBean.Round> roundList;
        @SerializedName("seasonId")
        public String seasonId;
        @SerializedName("seasonName")
        public String seasonName;
        @SerializedName("timestamp")
        public String timestamp;
        /**
         * The annotation maps the snake_case key utc_time onto the camelCase field, so renaming
         * the field alone keeps the mapping.
         */
        @SerializedName("utc_time")
        public String utcTime;

        /**
         * Each string field is wrapped in quotes as it is appended, and the two lists are appended
         * through their own toString. A null seasonId therefore prints as "seasonId":"null", not
         * as a JSON null.
         */
        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("{");
            sb.append("\"competitionId\":\"");
            sb.append(competitionId);
            sb.append("\",");
            sb.append("\"currentRound\":\"");
            sb.append(currentRound);
            sb.append("\",");
            // CurrentRoundMatch does not override toString, so each list element prints in the
            // default Object form of class name and hash.
            sb.append("\"currentRoundMatchList\":");
            sb.append(currentRoundMatchList);
            sb.append(",");
            sb.append("\"roundList\":");
            sb.append(roundList);
            sb.append(",");
            sb.append("\"seasonId\":");
            sb.append("\"" + seasonId + "\"");
            sb.append(",");
            sb.append("\"seasonName\":\"");
            sb.append(seasonName);
            sb.append("\",");
            sb.append("\"timestamp\":\"");
            sb.append(timestamp);
            sb.append("\",");
            sb.append("\"utc_time\":\"");
            sb.append(utcTime);
            sb.append("\"");
            sb.append("}");
            return sb.toString();
        }
    }

    /**
     * One match of the current round, with scores, ids, flags and times all kept as strings.
     * Because there are no annotations, Gson reads each JSON key into the field with the same
     * name, and renaming a field changes which key it reads.
     */
    public static class CurrentRoundMatch {
        public String startTime;
        public String afterVideoFlag;
        public String itemShowName;
        public String matchId;
        public String guestTeamId;
        public String isRecommendMatch;
        public String guestTeamScore;
        public String guestTeamName;
        public String guestPenaltyScore;
        public String homeTeamScore;
        public String round;
        public String groupName;
        public String competitionLogo;
        public String contendType;
        public String matchShowStatus;
        public String bizlevel;
        public String seasonId;
        public String halfCode;
        public String stageName;
        public String beforeVideoFlag;
        public String itemId;
        public String endTime;
        public String homePenaltyScore;
        /**
         * Each program is a Program instance of the inner class declared below.
         */
        public List<Program> programs;
        public String recommendUrl;
        public String groupId;
        public String homeTeamLogo;
        public List<String> commonIcons;
        public String seasonShortName;

        public String cataTitle;

        public String isRecommend;
        public String programShowStatus;
        public String homeTeamName;
        public String programId;
        public String guestTeamLogo;
        public String showMatchStartTime;
        public String shortName;
        public String matchStatus;
        public String matchDatetime;
        public List<String> matchPayTypes;
        public String iconUrl;
        public String stageId;
        public String programStatus;
        public String matchName;
        public List<Commentator> commentatorList;
        public String icon;
        public String matchPlayTime;
        public String homeTeamId;
        public String programName;
        public String competitionId;

        /**
         * Commentator and Program are non-static inner classes, so creating one with new needs an
         * enclosing CurrentRoundMatch instance.
         */
        public class Commentator {
            public String commentator;
            public String commentatorLogo;
        }


        public class Program {
            public String cp;
            public String endTime;
            public String startTime;
            public String channelPayType;
            public String contendType;
            public String isRecommend;
            public String hasAfter;
            public String channelId;
            public String programId;
            /**
             * This list reuses the Commentator type of the enclosing CurrentRoundMatch.
             */
            public List<Commentator> commentatorList;
            public String icon;
            public String hasMidd;
            public String hasBefore;
            public String studio;
            public String programName;
            public String iconUrl;
            public String programBizlevel;
        }
    }
}
