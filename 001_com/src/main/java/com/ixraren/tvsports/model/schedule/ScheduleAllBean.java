/*
 * Holds one schedule response: a return code and message, and a data block that maps string keys
 * to lists of matches. It also has public fields for an error, an exception text, an ok flag,
 * request timing and a timestamp. Each match carries its programs and commentators, and every
 * scalar value is a string. Only the code, the message and the data go through accessors; the
 * other fields are read and written directly.
 */
package com.ixraren.tvsports.model.schedule;

import java.util.List;
import java.util.Map;

public class ScheduleAllBean{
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
     * These public fields sit beside the private, accessor-backed ones. Callers read them
     * directly, and no code here ties them to retCode or retMsg.
     */
    public Error error;
    public String exception;
    public String isOk;
    public RealData realData;
    public String timestamp;
    
    public static class DataEntity {
    	
       /**
        * Matches are grouped under string keys. The bean neither orders nor checks the keys, and
        * the map stays null until setList is called.
        */
       private Map<String, List<Schedule>> list;
    	
        public void setList(Map<String, List<Schedule>> list) {
            this.list = list;
        }
        public Map<String, List<Schedule>> getList() {
            return list;
        }
       
        /**
         * Schedule is a non-static inner class of DataEntity, so building one in code needs an
         * existing DataEntity instance. Its scores, statuses and IDs are all strings and must be
         * parsed before any numeric use.
         */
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

            public String groupId;
            public String groupName;

            public String stageId;
            public String stageType;
            public String stageName;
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
            public String homePenaltyScore;
            public String homeTeamName;
            public String homeTeamLogo;
            public String homeTeamScore;

            public String guestPenaltyScore;
            public String guestTeamName;
            public String guestTeamLogo;
            public String guestTeamScore;


            public String halfCode;

            public List<String> matchPayTypes;
            public List<String> commonIcons;
            public List<Program> programs;
            /**
             * Commentators appear both on the match and on each Program. These are separate lists
             * that share the same Commentator type.
             */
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
    
	/**
	 * Error is a non-static inner class, so it needs an enclosing ScheduleAllBean. For code 1 and
	 * message x, toString gives Error{code='1', message='x'}, and an unset field prints as null.
	 */
	public class Error {
        public String code;
        public String message;
		@Override
		public String toString() {
			return "Error{" +
					"code='" + code + '\'' +
					", message='" + message + '\'' +
					'}';
		}
    }
    
    /**
     * Unlike Error, RealData is static, so it can be created without a ScheduleAllBean. Its
     * toString quotes both strings in the same style.
     */
    public static class RealData {
    	
    	public String requestSecond;
    	public String requestUrl;
		
		@Override
		public String toString() {
			return "RealData{" +
					"requestSecond='" + requestSecond + '\'' +
					", requestUrl='" + requestUrl + '\'' +
					'}';
		}
	}
    
}
