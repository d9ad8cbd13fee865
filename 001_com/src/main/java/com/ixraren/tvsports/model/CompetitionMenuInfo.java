/*
 * Competition page reply: a numeric code, and data carrying the title, list logo, jump type and
 * menu entries. code and jump_type are ints, so when a key is absent the value is 0.
 */
package com.ixraren.tvsports.model;

import java.util.List;

/**
 * A competition's page: title, logo and its menu (jump_type 1 opens the menu).
 */
public class CompetitionMenuInfo {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int jump_type;
        private String title;
        private String list_logo;
        private List<MenuBean> menu;

        public int getJump_type() {
            return jump_type;
        }

        public String getTitle() {
            return title;
        }

        public String getList_logo() {
            return list_logo;
        }

        public List<MenuBean> getMenu() {
            return menu;
        }

        /**
         * One menu tab; its fields are public and also have getters, and both read the same
         * values.
         */
        public static class MenuBean {
            public String nav_name;
            public String content_type;
            /**
             * Unlike content_type, nav_type is an int, so readers compare it as a number.
             */
            public int nav_type;
            public String getNav_name() {
                return nav_name;
            }
            public String getContent_type() {
                return content_type;
            }
            public int getNav_type() {
                return nav_type;
            }
        }
    }
}
