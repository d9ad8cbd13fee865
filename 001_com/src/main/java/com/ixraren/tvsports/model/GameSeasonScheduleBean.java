/*
 * Fields are public and read directly. data names the season, the current round and its match
 * list, plus a round list of FilterRoundSchedulesBean.Round. Each match pairs MatchInfo with a
 * SectionInfo whose broadcasts list their commentators. The toString methods log only a few key
 * fields.
 */
package com.ixraren.tvsports.model;

/**
 * A season's schedule as the competition screens read it (BeanAdapter converts
 * SeasonScheduleFirstBean into it): the season, its rounds, and the current round's matches.
 */
public class GameSeasonScheduleBean {
    public String retCode;
    public String retMsg;
    public String timestamp;
    public RealData realData;
    public Data data;

    @Override
    public String toString() {
        return "{\"data\":" + data + "}";
    }

    public static class RealData {
        public String requestUrl;
        public String requestSecond;
    }

    public static class Data {
        public String competitionId;
        /**
         * A string; nothing here ties it to an entry of roundList.
         */
        public String currentRound;
        /**
         * Spelled java.util.List because the nested class List hides the interface everywhere in
         * this class.
         */
        public java.util.List<CurrentRoundMatch> currentRoundMatchList;
        public java.util.List<FilterRoundSchedulesBean.Round> roundList;
        public String seasonId;
        public String seasonName;
        public String timestamp;
        public String utcTime;

        @Override
        public String toString() {
            return "{\"seasonId\":\"" + seasonId + "\",\"currentRound\":\"" + currentRound
                    + "\",\"currentRoundMatchList\":" + currentRoundMatchList + "}";
        }
    }

    public static class CurrentRoundMatch {
        public String cataLogo;
        public String cataTitle;
        public String type;
        public Flags flags;
        public MatchInfo matchInfo;
        public SectionInfo sectionInfo;

        @Override
        public String toString() {
            return "{\"cataTitle\":\"" + cataTitle + "\",\"matchInfo\":" + matchInfo + "}";
        }
    }

    public static class Flags {
        public String icon;
        public String iconUrl;
        public String recommendFlag;
        /**
         * No castScreen here, unlike GameAllScheduleBean.Flags.
         */
        public String recommendUrl;
    }

    public static class MatchInfo {
        public String sdspMatchId;
        public String matchId;
        public String groupName;
        public String stageName;
        public String roundName;
        public String status;
        public String matchShowStatus;
        /**
         * This bean has showMatchStartTime where GameAllScheduleBean.MatchInfo has
         * matchShowDateTime, and it lacks stageType and round.
         */
        public String showMatchStartTime;
        public String matchDatetime;
        public String period;
        public String playTime;
        public HomeTeam homeTeam;
        public GuestTeam guestTeam;

        @Override
        public String toString() {
            return "{\"sdspMatchId\":\"" + sdspMatchId + "\",\"matchDatetime\":\"" + matchDatetime + "\"}";
        }
    }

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
        /**
         * Named id here, where GameAllScheduleBean.SectionInfo uses sectionId.
         */
        public String id;
        public String title;
        public String beforeVideoFlag;
        public String afterVideoFlag;
        public String startTime;
        public String endTime;
        public String programStatus;
        public String programShowStatus;
        /** The section's broadcasts. */
        public java.util.List<List> list;
    }

    /** One broadcast of a section. */
    public static class List {
        public String id;
        public String title;
        public String cp;
        public String icon;
        public String sectionId;
        public String startTime;
        public String endTime;
        public java.util.List<Commentator> commentatorList;
    }

    public static class Commentator {
        public String name;
        public String avatar;
    }
}
