/*
 * Fields are public and read directly. Top-level status comes as retCode, isOK, exception, an
 * Error and RealData's request details; the schedule itself sits in data.list. Each ScheduleItem
 * ties a match's teams, status and times to its broadcast section, whose list names each
 * broadcast's commentators. The toString methods print only a few key fields as JSON-like text for
 * logging.
 */
package com.ixraren.tvsports.model;

import java.util.List;
import java.util.Map;

/**
 * The all-schedule reply in the form the schedule screens read (BeanAdapter converts both server
 * formats into it): per day ("yyyy-MM-dd") the day's matches, each with its flags, match info
 * and broadcast section.
 */
public class GameAllScheduleBean {
    public String retCode;
    public String isOK;
    public String exception;
    public RealData realData;
    /**
     * Inside this class the name Error means this nested type, not java.lang.Error.
     */
    public Error error;
    public Data data;

    @Override
    public String toString() {
        // Values go between quotes as they stand, so a null prints as the text null.
        return "{\"retCode\":\"" + retCode + "\",\"data\":" + data + "}";
    }

    public static class RealData {
        public String requestSecond;
        public String requestUrl;
    }

    public static class Error {
        public String code;
        public String message;
    }

    public static class Data {
        /** Day to the day's matches. */
        public Map<String, List<ScheduleItem>> list;

        @Override
        public String toString() {
            return "{\"list\":" + list + "}";
        }
    }

    public static class ScheduleItem {
        public String cataLogo;
        public String cataTitle;
        public String type;
        public Flags flags;
        public MatchInfo matchInfo;
        public SectionInfo sectionInfo;

        /**
         * Prints only cataTitle, matchInfo and sectionInfo; type and flags do not appear.
         */
        @Override
        public String toString() {
            return "{\"cataTitle\":\"" + cataTitle + "\",\"matchInfo\":" + matchInfo + ",\"sectionInfo\":" + sectionInfo + "}";
        }
    }

    public static class Flags {
        public String icon;
        public String iconUrl;
        public String recommendFlag;
        public String recommendUrl;
        /**
         * Present only in this Flags; GameSeasonScheduleBean.Flags has no castScreen.
         */
        public String castScreen;
    }

    public static class MatchInfo {
        /**
         * sdspMatchId and matchId are separate ids; toString logs only sdspMatchId.
         */
        public String sdspMatchId;
        public String matchId;
        public String groupName;
        public String stageName;
        public String stageType;
        public String round;
        public String roundName;
        public String status;
        public String matchShowStatus;
        /**
         * Raw and show forms of the times are kept side by side as strings; nothing here parses
         * them.
         */
        public String matchDatetime;
        public String matchShowDateTime;
        public String period;
        public String playTime;
        public HomeTeam homeTeam;
        public GuestTeam guestTeam;

        @Override
        public String toString() {
            return "{\"sdspMatchId\":\"" + sdspMatchId + "\",\"matchDatetime\":\"" + matchDatetime + "\",\"status\":\"" + status + "\"}";
        }
    }

    /**
     * HomeTeam and GuestTeam have identical fields but stay separate types.
     */
    public static class HomeTeam {
        public String title;
        public String teamId;
        public String logo;
        public String score;
    }

    public static class GuestTeam {
        public String title;
        public String teamId;
        public String logo;
        public String score;
    }

    public static class SectionInfo {
        public String sectionId;
        public String title;
        public String beforeVideoFlag;
        public String afterVideoFlag;
        public String startTime;
        public String startShowDateTime;
        public String endTime;
        public String programStatus;
        public String programShowStatus;
        /**
         * Each entry is one broadcast of this section, with its own times and commentators.
         */
        public List<CommentatorLists> list;

        @Override
        public String toString() {
            return "{\"sectionId\":\"" + sectionId + "\",\"startTime\":\"" + startTime + "\",\"endTime\":\"" + endTime + "\"}";
        }
    }

    /** One broadcast of the section, with its commentators. */
    public static class CommentatorLists {
        public String id;
        public String sectionId;
        public String cp;
        public String icon;
        public String startTime;
        public String endTime;
        /**
         * The element type is CommentatorList, a different class from this one, though the names
         * differ by one letter.
         */
        public List<CommentatorList> commentatorList;
    }

    public static class CommentatorList {
        public String name;
        public String avatar;
    }
}
