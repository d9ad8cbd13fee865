/*
 * Maps the competition list as a list of entries, each with its display assets, where it leads and
 * an optional list of menu tabs. entry_type and jump_type are ints that read 0 when unset, a value
 * with no meaning given here. Only title has a setter, so it is the one field callers can
 * overwrite after parsing; reflection sets the rest.
 */
package com.ixraren.tvsports.model.home;

import java.util.List;

/**
 * The competition list of the home and detail pages: each entry's logos, title and where it leads (menu or special page).
 */
public class HomeCompetitionModel {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /** One competition entry. entry_type 1 is "guess you like", 2 "nice"; jump_type 1 opens its menu. */
    public static class DataBean {
        private int entry_type;
        private int jump_type;
        private String title;
        private String detail_logo;
        private String list_logo;
        private String hover_icon;
        private String leave_icon;
        /**
         * special_id is the id of the special page an entry can lead to, kept as text.
         */
        private String special_id;
        /**
         * menu may be null or empty, so check it before opening an entry whose jump_type is 1.
         */
        private List<MenuBean> menu;

        public int getEntry_type() {
            return entry_type;
        }

        public int getJump_type() {
            return jump_type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDetail_logo() {
            return detail_logo;
        }

        public String getList_logo() {
            return list_logo;
        }

        public String getHover_icon() {
            return hover_icon;
        }

        public String getLeave_icon() {
            return leave_icon;
        }

        public String getSpecial_id() {
            return special_id;
        }

        public List<MenuBean> getMenu() {
            return menu;
        }

        /** A menu tab of the competition. */
        public static class MenuBean {
            private String nav_name;
            /**
             * content_type is a String here but an int in HomeInfoResult, so values from the two
             * replies cannot be compared without converting one of them.
             */
            private String content_type;
            private int nav_type;
            /**
             * id and nav_type read 0 when never set.
             */
            private int id;

            public String getNav_name() {
                return nav_name;
            }

            public String getContent_type() {
                return content_type;
            }

            public int getNav_type() {
                return nav_type;
            }

            public int getId() {
                return id;
            }
        }
    }
}
