/*
 * Read-only model of a game schedule list, nested three levels deep. Games hold lists of live
 * entries and replay entries, and each live entry holds items that carry only an id. No class here
 * has setters or constructors, so every value comes from whatever fills the private fields. An
 * absent object, string or list stays null, and an absent number stays 0, so callers must
 * null-check the lists before iterating.
 */
package com.ixraren.tvsports.gson;

import java.util.List;

/**
 * The content service's game schedule list: each game with its live broadcasts and replays.
 */
public class GameScheduleGson {
    /**
     * Null when the reply had no list.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /** One game. */
    public static class ListBean {
        private String competition;
        /**
         * Start and end times are kept as the raw strings received; nothing here parses or
         * compares them.
         */
        private String starttime;
        private String endtime;
        /**
         * Category, format, round and season ids are ints (0 when absent), while team ids and the
         * match id are strings.
         */
        private int epgcataid;
        private String epgcatatitle;
        private String format;
        private int formatid;
        private String round;
        private int roundid;
        private String season;
        private int seasonid;
        private String homeTeamid;
        private String homeTeamTitle;
        private String guestTeamid;
        private String guestTeamTitle;
        /**
         * The score is the raw text received; it is not split into home and guest parts.
         */
        private String score;
        private String sdspMatchId;
        /**
         * Either list may be null or empty for a game; there is no guarantee a game has a live or
         * a replay entry.
         */
        private List<LiveBean> live;
        private List<VodBean> vod;

        public String getCompetition() {
            return competition;
        }

        public String getStarttime() {
            return starttime;
        }

        public String getEndtime() {
            return endtime;
        }

        public int getEpgcataid() {
            return epgcataid;
        }

        public String getEpgcatatitle() {
            return epgcatatitle;
        }

        public String getFormat() {
            return format;
        }

        public int getFormatid() {
            return formatid;
        }

        public String getRound() {
            return round;
        }

        public int getRoundid() {
            return roundid;
        }

        public String getSeason() {
            return season;
        }

        public int getSeasonid() {
            return seasonid;
        }

        public String getHomeTeamid() {
            return homeTeamid;
        }

        public String getHomeTeamTitle() {
            return homeTeamTitle;
        }

        public String getGuestTeamid() {
            return guestTeamid;
        }

        public String getGuestTeamTitle() {
            return guestTeamTitle;
        }

        public String getScore() {
            return score;
        }

        public String getSdspMatchId() {
            return sdspMatchId;
        }

        public List<LiveBean> getLive() {
            return live;
        }

        public List<VodBean> getVod() {
            return vod;
        }

        /** A live broadcast; items are its channels. */
        public static class LiveBean {
            private int id;
            private String title;
            private String commentator;
            /**
             * livePay and payBadge are plain strings, not flags; any meaning is decided by the
             * reader.
             */
            private String livePay;
            private String payBadge;
            private List<ItemsBean> items;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getCommentator() {
                return commentator;
            }

            public String getLivePay() {
                return livePay;
            }

            public String getPayBadge() {
                return payBadge;
            }

            /**
             * Null when the live entry had no items.
             */
            public List<ItemsBean> getItems() {
                return items;
            }

            /**
             * Carries only an int id, 0 when absent.
             */
            public static class ItemsBean {
                private int id;

                public int getId() {
                    return id;
                }
            }
        }

        /** A replay (full match or highlights, by program type). */
        public static class VodBean {
            private int id;
            private String title;
            /**
             * The program type is the raw string; this class does not tell full matches from
             * highlights.
             */
            private String programtype;
            private String lookBackPay;
            private String payBadge;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getProgramtype() {
                return programtype;
            }

            /**
             * Like livePay, a plain string with no parsing.
             */
            public String getLookBackPay() {
                return lookBackPay;
            }

            public String getPayBadge() {
                return payBadge;
            }
        }
    }
}
