/*
 * Holds a season schedule response: a return code and message, and a data block whose list is a
 * flat list of matches. It also has public fields for error details, an exception text, an ok
 * flag, request timing and a timestamp. Each match carries its programs and commentators, and
 * every scalar value is a string. Only the code, the message and the data have accessors.
 */
package com.ixraren.tvsports.model.schedule;

import java.util.List;

public class ScheduleSeasonBean{
    private String retCode;
    private String retMsg;
    private DataEntity data;

    public void setData(DataEntity data) {
        this.data = data;
    }
    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }
    public void setRetMsg(String retMsg) {
        this.retMsg = retMsg;
    }
    public DataEntity getData() {
        return data;
    }
    public String getRetCode() {
        return retCode;
    }
    public String getRetMsg() {
        return retMsg;
    }
    
    /**
     * These fields are read and written directly, and no code here ties any of them to retCode or
     * retMsg.
     */
    public Error error;
    public String exception;
    public String isOk;
    public RealData realData;
    public String timestamp;

    /**
     * Every nested class in this bean, RealData included, is a non-static inner class, so creating
     * one in code needs an instance of its enclosing class.
     */
    public class DataEntity {
        /**
         * Matches keep the order in which they were set. The field stays null until setList is
         * called.
         */
        private List<Schedule> list;

        public void setList(List<Schedule> list) {
            this.list = list;
        }
        public List<Schedule> getList() {
            return list;
        }

        public class Schedule {
            public String matchDatetime;
            public String matchId;
            public String matchName;
            public String cataTitle;
            public String icon;
            public String iconUrl;
            public String recommendUrl;
            public String startTime;
            public String endTime;

            public String bizlevel;
            public String contendType;
            public String isRecommend;
            public String beforeVideoFlag;
            public String afterVideoFlag;

            public String matchStatus;
            public String programShowStatus;

            public String programId;
            public String programName;
            public String programStatus;

            public String groupName;
            public String stageName;

            public String groupId;
            public String stageId;
            public String stageType;
            public String itemId;
            public String itemShowName;
            public String competitionId;
            public String competitionLogo;
            public String homeTeamId;
            public String guestTeamId;
            public String isRecommendMatch;
            public String matchShowStatus;

            public String seasonId;
            public String round;
            public String shortName;
            public String seasonShortName;
            public String matchPlayTime;
            public String guestTeamName;
            public String guestPenaltyScore;
            public String guestTeamLogo;
            public String guestTeamScore;

            /**
             * Only this Schedule has showMatchStartTime; ScheduleAllBean's does not. Like the
             * other times, it is an unparsed string.
             */
            public String showMatchStartTime;
            public String homeTeamName;
            /**
             * Penalty scores are stored apart from regular scores, and all of them are strings, so
             * comparing them needs parsing first.
             */
            public String homePenaltyScore;
            public String homeTeamLogo;
            public String homeTeamScore;

            public String halfCode;

            public List<String> matchPayTypes;
            public List<String> commonIcons;
            /**
             * Each program has its own commentator list, separate from the match-level
             * commentatorList below, although both use the Commentator type.
             */
            public List<Program> programs;
            public List<Commentator> commentatorList;

            public class Program {
                public String programId;
                public String programName;
                public String startTime;
                public String endTime;
                public String contendType;
                public String channelId;
                public String channelPayType;
                public String isRecommend;
                public String hasBefore;
                public String hasMidd;
                public String hasAfter;
                public String programBizlevel;
                public String cp;
                public String studio;

                public String icon;
                public String iconUrl;
                public List<Commentator> commentatorList;
            }
            public class Commentator {
                public String commentatorLogo;
                public String commentator;
            }
        }
    }
    public class Error {
        public String code;
        public String message;
        /**
         * For code 1 and message x this gives Error{code='1', message='x'}, and an unset field
         * prints as null.
         */
        @Override
        public String toString() {
            return "Error{" +
                    "code='" + code + '\'' +
                    ", message='" + message + '\'' +
                    '}';
        }
    }
    public class RealData {
        public String requestSecond;
        public String requestUrl;
        /**
         * Uses the same quoted format as Error.toString, applied to requestSecond and requestUrl.
         */
        @Override
        public String toString() {
            return "RealData{" +
                    "requestSecond='" + requestSecond + '\'' +
                    ", requestUrl='" + requestUrl + '\'' +
                    '}';
        }
    }
}
