/*
 * Maps the home page's recommended schedule as a list of items. Each item carries a type string, a
 * competition title, match info and section info. MatchInfo holds both teams with their titles and
 * scores. SectionInfo holds the program's title, start time and list of broadcasts, each with a
 * section id and cid. All ids, statuses, scores and times are Strings, so comparisons go through
 * text and times need parsing.
 */
package com.ixraren.tvsports.model.home;

import java.util.List;

/**
 * The home page's recommended schedule reply.
 */
public class HomeThreeGameScheduleBean {
    private List<RecommendScheduleItem> list;

    public List<RecommendScheduleItem> getList() {
        return list;
    }

    /** One recommended item: a match (type "1") or a program, with its match and section info. */
    public static class RecommendScheduleItem {
        /**
         * type is compared as text, and "1" marks a match. The class does not guarantee that
         * matchInfo or sectionInfo is present for either kind, so null-check whichever one is
         * used.
         */
        private String type;
        private String cataTitle;
        private MatchInfo matchInfo;
        private SectionInfo sectionInfo;

        public String getType() {
            return type;
        }

        public String getCataTitle() {
            return cataTitle;
        }

        public MatchInfo getMatchInfo() {
            return matchInfo;
        }

        public SectionInfo getSectionInfo() {
            return sectionInfo;
        }

        public static class MatchInfo {
            /** Status text shown as is (e.g. "上半场"). */
            public String matchShowStatus;
            private String type;
            private String sdspMatchId;
            /**
             * status is the raw match status, kept apart from matchShowStatus, which is the text
             * to display.
             */
            private String status;
            /**
             * matchDatetime is a String whose format this class does not fix; parse it before
             * comparing times.
             */
            private String matchDatetime;
            private Team homeTeam;
            private Team guestTeam;

            public String getType() {
                return type;
            }

            public String getSdspMatchId() {
                return sdspMatchId;
            }

            public String getStatus() {
                return status;
            }

            public String getMatchDatetime() {
                return matchDatetime;
            }

            public Team getHomeTeam() {
                return homeTeam;
            }

            public Team getGuestTeam() {
                return guestTeam;
            }
        }

        public static class Team {
            private String title;
            /**
             * score is a String, so a missing or non-numeric score stays text; parse it before any
             * arithmetic.
             */
            private String score;

            public String getTitle() {
                return title;
            }

            public String getScore() {
                return score;
            }
        }

        public static class SectionInfo {
            /** "0" not started, "1" on air, else finished. */
            public String programStatus;
            /** Status text shown as is. */
            public String programShowStatus;
            private String title;
            /**
             * startTime is text and must be parsed before use.
             */
            private String startTime;
            /**
             * list holds each broadcast of the program and may be null or empty.
             */
            private List<Section> list;

            public String getTitle() {
                return title;
            }

            public String getStartTime() {
                return startTime;
            }

            public List<Section> getList() {
                return list;
            }
        }

        /** One broadcast of the program. */
        public static class Section {
            private String sectionId;
            private String cid;
            @Override
            public String toString() {
                // Prints only the two ids, for example "{sectionId=s1, cid=c1}".
                return "{sectionId=" + sectionId + ", cid=" + cid + "}";
            }

            public String getSectionId() {
                return sectionId;
            }

            public String getCid() {
                return cid;
            }
        }
    }
}
