/*
 * Models a schedule response in which Data holds a list of DataItem entries. Each entry combines a
 * catalogue title and logo, a Flag icon, a MatchInfo with home and guest teams, and a SectionInfo.
 * The SerializedName alternates on dataItems let one field be filled from "dataItems", "list" or
 * "matchRecommend", so several payload shapes share this model. Every class overrides toString to
 * print its own fields and call the nested objects' toString, so logging the root prints the whole
 * tree.
 */
package com.ixraren.tvsports.brand.result;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BlockScheduleResult {

    /**
     * Status values are kept as strings; nothing in this class checks them.
     */
    public String retMsg;
    public String retCode;
    public Data data;

    @Override
    public String toString() {
        return "BlockScheduleResult{" +
                "retMsg='" + retMsg + '\'' +
                ", retCode='" + retCode + '\'' +
                ", data=" + data +
                '}';
    }

    public static class Data {

        /**
         * Gson fills this field from the value key or from either alternate key. If a payload
         * carries more than one of these keys, the one processed last is kept.
         */
        @SerializedName(alternate = {"list", "matchRecommend"}, value = "dataItems")
        public List<DataItem> dataItems;

        public String matchNum;

        @Override
        public String toString() {
            return "Data{" +
                    "dataItems=" + dataItems +
                    ", matchNum='" + matchNum + '\'' +
                    '}';
        }
    }

    /**
     * One schedule row; matchInfo and sectionInfo are separate objects, and either may be null
     * when its key is absent.
     */
    public static class DataItem {

        public String cataLogo;
        public String cataTitle;
        public Flag flags;
        public MatchInfo matchInfo;
        public SectionInfo sectionInfo;
        public String type;

        @Override
        public String toString() {
            // Nested objects print through their own toString, and a missing one prints as "null".
            return "DataItem{" +
                    "cataLogo='" + cataLogo + '\'' +
                    ", cataTitle='" + cataTitle + '\'' +
                    ", flags=" + flags +
                    ", matchInfo=" + matchInfo +
                    ", sectionInfo=" + sectionInfo +
                    ", type='" + type + '\'' +
                    '}';
        }
    }

    public static class Flag {

        public String icon;

        @Override
        public String toString() {
            return "Flag{" +
                    "icon='" + icon + '\'' +
                    '}';
        }
    }

    /**
     * Match details kept as raw strings, so callers must parse any date, time or status comparison
     * themselves.
     */
    public static class MatchInfo {

        public String groupName;
        /**
         * Both sides share the Match class, so a change to Match affects home and guest alike.
         */
        public Match guestTeam;
        public Match homeTeam;
        public String matchDatetime;
        public String matchId;
        public String sdspMatchId;
        public String period;
        public String playTime;
        public String roundName;
        public String stageName;
        public String type;
        public String status;
        public String matchShowStatus;
        public String showMatchStartTime;

        @Override
        public String toString() {
            return "MatchInfo{" +
                    "groupName='" + groupName + '\'' +
                    ", guestTeam=" + guestTeam +
                    ", homeTeam=" + homeTeam +
                    ", matchDatetime='" + matchDatetime + '\'' +
                    ", matchId='" + matchId + '\'' +
                    ", sdspMatchId='" + sdspMatchId + '\'' +
                    ", period='" + period + '\'' +
                    ", playTime='" + playTime + '\'' +
                    ", roundName='" + roundName + '\'' +
                    ", stageName='" + stageName + '\'' +
                    ", type='" + type + '\'' +
                    ", status='" + status + '\'' +
                    ", matchShowStatus='" + matchShowStatus + '\'' +
                    ", showMatchStartTime='" + showMatchStartTime + '\'' +
                    '}';
        }
    }

    /**
     * One team in a match: logo, score as text, id and title.
     */
    public static class Match {

        public String logo;
        public String score;
        public String teamId;
        public String title;

        @Override
        public String toString() {
            return "Match{" +
                    "logo='" + logo + '\'' +
                    ", score='" + score + '\'' +
                    ", teamId='" + teamId + '\'' +
                    ", title='" + title + '\'' +
                    '}';
        }
    }

    /**
     * Program section data for a row; times and statuses are raw strings, and the toString below
     * lists every field in declaration order.
     */
    public static class SectionInfo {

        public String afterVideoFlag;
        public String beforeVideoFlag;
        public String bizlevel;
        public String endTime;
        public String firstTime;
        public String id;
        public String lastTime;
        public String programShowStatus;
        public String programStatus;
        public String sectionId;
        public String startTime;
        public String title;
        public String type;
        public String showProgramStartTime;

        @Override
        public String toString() {
            return "SectionInfo{" +
                    "afterVideoFlag='" + afterVideoFlag + '\'' +
                    ", beforeVideoFlag='" + beforeVideoFlag + '\'' +
                    ", bizlevel='" + bizlevel + '\'' +
                    ", endTime='" + endTime + '\'' +
                    ", firstTime='" + firstTime + '\'' +
                    ", id='" + id + '\'' +
                    ", lastTime='" + lastTime + '\'' +
                    ", programShowStatus='" + programShowStatus + '\'' +
                    ", programStatus='" + programStatus + '\'' +
                    ", sectionId='" + sectionId + '\'' +
                    ", startTime='" + startTime + '\'' +
                    ", title='" + title + '\'' +
                    ", type='" + type + '\'' +
                    ", showProgramStartTime='" + showProgramStartTime + '\'' +
                    '}';
        }
    }
}
