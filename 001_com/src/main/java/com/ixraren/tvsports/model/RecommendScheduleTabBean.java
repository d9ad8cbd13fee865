/*
 * Models a recommended-schedule tab reply as nested public-field classes: an envelope with code
 * and message, an ok flag, then a list of entries. Each entry has a catalog title and logo,
 * display flags, a type int, match info with both teams, and section info holding its own section
 * list with commentators. No field is initialised here, so any nested object stays null unless
 * filled in.
 */
package com.ixraren.tvsports.model;

import java.util.List;

public class RecommendScheduleTabBean {

    public String responseCode;
    public ResponseDataBean responseData;
    public String responseMsg;

    public static class ResponseDataBean {

        public DataBean data;
        public boolean ok;

        public static class DataBean {
            /**
             * This list holds ListBeanX entries, while the list inside SectionInfoBean holds
             * ListBean; the two element types differ.
             */
            public List<ListBeanX> list;

            public static class ListBeanX {

                public String cataLogo;
                public String cataTitle;
                public FlagsBean flags;
                public MatchInfoBean matchInfo;
                public SectionInfoBean sectionInfo;
                /**
                 * type is an int here while MatchInfoBean.type is a string, so the two can't be
                 * compared directly.
                 */
                public int type;

                public static class FlagsBean {

                    public String baseFlag;
                    public String castScreen;
                    public String icon;
                    public String recommendFlag;
                }

                public static class MatchInfoBean {

                    public String groupName;
                    public GuestTeamBean guestTeam;
                    public HomeTeamBean homeTeam;
                    public String matchDatetime;
                    public String roundName;
                    public int sdspMatchId;
                    public String stageName;
                    public String status;
                    public String type;

                    /**
                     * GuestTeamBean and HomeTeamBean declare the same four fields but are separate
                     * classes, so one can't be assigned to the other.
                     */
                    public static class GuestTeamBean {

                        /**
                         * score is a string and must be parsed before numeric comparison.
                         */
                        public String score;
                        public String logo;
                        public String teamId;
                        public String title;
                    }

                    public static class HomeTeamBean {

                        public String score;
                        public String logo;
                        public String teamId;
                        public String title;
                    }
                }

                public static class SectionInfoBean {

                    public String beforeVideoFlag;
                    public String title;
                    /**
                     * startTime is a string while endTime is a long, so comparing them needs a
                     * conversion first.
                     */
                    public String startTime;
                    public long endTime;
                    public List<ListBean> list;

                    public static class ListBean {

                        public String title;
                        /**
                         * sectionId is an int, while cp and cid stay strings.
                         */
                        public int sectionId;
                        public String cp;
                        public String cid;
                        public String icon;
                        public String startTime;
                        public String endTime;
                        /**
                         * Commentators come as objects with a single name field, not as plain
                         * strings.
                         */
                        public List<CommentatorListBean> commentatorList;

                        public static class CommentatorListBean {

                            public String name;
                        }
                    }
                }
            }
        }
    }
}
