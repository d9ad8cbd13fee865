/*
 * Holds another shape of the schedule response. Here the data block is an ordered list of days,
 * each with a day offset, a date and that day's matches, and realData sits inside the data block
 * instead of at the top level. All fields are public with no accessors. Several values that
 * ScheduleAllBean keeps as strings are ints here.
 */
package com.ixraren.tvsports.model.schedule;

import java.util.List;

public class ScheduleAllBeanNew {

    public String retCode;
    public String retMsg;
    public DataBean data;

    /**
     * Every nested class here is a non-static inner class, so creating one in code needs an
     * instance of the class that encloses it.
     */
    public class DataBean {


        public List<ListBean> list;
        public RealDataBean realData;

        /**
         * There is one entry per day, and matchData holds that day's matches in list order.
         */
        public class ListBean {

            public String dayOffset;
            public String matchDate;
            public List<MatchDataBean> matchData;

            public class MatchDataBean {

                public String matchDatetime;
                public String matchId;
                public String matchName;
                /**
                 * cataId, bizlevel, stageId, itemId, competitionId and seasonId are ints, so one
                 * that was never assigned reads as 0. The team IDs and matchId stay strings.
                 */
                public int cataId;
                public String cataTitle;
                public String icon;
                public String iconUrl;
                public String recommendUrl;
                public String startTime;
                public String endTime;
                public int bizlevel;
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
                public int stageId;
                public String stageName;
                public int itemId;
                public String itemShowName;
                public int competitionId;
                public String competitionLogo;
                public String homeTeamId;
                public String homeTeamName;
                public String homeTeamLogo;
                public String homeTeamScore;
                public String guestTeamId;
                public String guestTeamName;
                public String guestTeamLogo;
                public String guestTeamScore;
                public String matchShowDatetime;
                public String matchShowStatus;
                public int seasonId;
                public String round;
                public String shortName;
                public String seasonShortName;
                public String matchPlayTime;
                public String stageType;
                public String halfCode;
                public String programShowDatetime;
                public List<ProgramsBean> programs;
                /**
                 * Icons are Integer values here, whereas ScheduleAllBean keeps them as strings.
                 */
                public List<Integer> commonIcons;


                public List<CommentatorListBean> commentatorList;


                public class ProgramsBean {

                    public String programId;
                    /**
                     * Within ProgramsBean the flags, levels and cp are ints, but the IDs and times
                     * are strings.
                     */
                    public int contendType;
                    public String channelId;
                    public int isRecommend;
                    public int hasBefore;
                    public int hasMidd;
                    public int hasAfter;
                    public int programBizlevel;
                    public String endTime;
                    public int cp;
                    public String startTime;
                    public String icon;
                    public String programName;
                    public String studio;
                    public List<CommentatorListBeanX> commentatorList;

                    /**
                     * CommentatorListBeanX has the same two fields as CommentatorListBean but is a
                     * separate type. Values cannot be moved between the program-level and
                     * match-level lists without copying them field by field.
                     */
                    public class CommentatorListBeanX {

                        public String commentatorLogo;
                        public String commentator;
                    }
                }


                public class CommentatorListBean {
                    public String commentatorLogo;
                    public String commentator;
                }
            }
        }

        /**
         * Holds the request timing plus a showFlag string, which ScheduleAllBean's RealData lacks.
         */
        public class RealDataBean {

            public String requestSecond;
            public String showFlag;
        }
    }
}
