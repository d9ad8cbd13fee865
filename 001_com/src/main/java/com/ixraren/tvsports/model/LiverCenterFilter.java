/*
 * Models a live-center competition filter as a tree of public fields: root, cata, competitions and
 * seasons; each season has both formats, each with its rounds, and a team list. Ids are ints while
 * titles are strings.
 */
package com.ixraren.tvsports.model;

import java.util.List;

//直播中心赛事筛选
public class LiverCenterFilter {

    public Root root;

    /** The filter of one competition, answered without the root/cata levels. */
    public List<Competition> competition;

    public static class Root {

        public Cata cata;
    }

    public static class Cata {

        public String epgcatatitle;
        public int epgcataid;
        public List<Competition> competition;
    }

    public static class Competition {

        public String competitionTitle;
        public int competitionid;
        public List<Season> season;
    }

    public static class Season {

        public String seasonTitle;
        public int seasonid;
        public List<Format> format;
        public List<Team> team;
    }

    public static class Format {

        public String formatTitle;
        public int formatid;
        public List<Round> round;
    }

    public static class Round {

        public String roundTitle;
        public int roundid;
        /**
         * nowRound is a string, unlike the int ids around it.
         */
        public String nowRound;
    }

    public static class Team {

        public String teamTitle;
        public int teamid;
    }
}
