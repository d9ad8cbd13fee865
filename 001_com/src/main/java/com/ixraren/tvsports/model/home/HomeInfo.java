/*
 * Describes one home entry with content and layout types, ids, title, icon, background and image
 * list. Two nested enums turn integer codes into types through createType, and paired static
 * methods convert each type to its upper-case name and back. Equality and hashing use content_id
 * only, so two entries with the same content_id collapse into one in a HashSet or map key even
 * when other fields differ.
 */
package com.ixraren.tvsports.model.home;

import java.util.ArrayList;

public class HomeInfo {

    public enum ContentType {
        HOMEVIDEO, // 点播视频
        SPCIAL, // 多个视频集合
        CATEGORY, // 分类
        PLAYER, // 包含视频列表的人物
        LIVE, // 直播
        APP, // 应用
        UNKNOW;

        /**
         * Only codes 1, 2 and 5 have cases; any other code, for example 3, falls back to HOMEVIDEO
         * rather than UNKNOW, so CATEGORY, PLAYER, APP and UNKNOW are never produced here.
         */
        public static ContentType createType(int type) {
            switch (type) {
            case 1:
                return HOMEVIDEO;
            case 2:
                return SPCIAL;
            case 5:
                return LIVE;
            default:
                return HOMEVIDEO;
            }
        }
    };

    /**
     * Every type maps to its name, so it survives a round trip through converStr.
     */
    public static String converContenType(ContentType type) {
        if (type == ContentType.HOMEVIDEO) {
            return "HOMEVIDEO";
        } else if (type == ContentType.SPCIAL) {
            return "SPCIAL";
        } else if (type == ContentType.PLAYER) {
            return "PLAYER";
        } else if (type == ContentType.CATEGORY) {
            return "CATEGORY";
        } else if (type == ContentType.LIVE) {
            return "LIVE";
        } else if (type == ContentType.APP) {
            return "APP";
        } else if (type == ContentType.UNKNOW) {
            return "UNKNOW";
        }
        // Reached only when type is null, since every constant has a branch above.
        return "UNKNOW";
    }

    /**
     * Names match regardless of case, so "live" and "LIVE" both give LIVE; null or any
     * unrecognized string gives UNKNOW.
     */
    public static ContentType converStr(String str) {
        if ("HOMEVIDEO".equalsIgnoreCase(str)) {
            return ContentType.HOMEVIDEO;
        } else if ("SPCIAL".equalsIgnoreCase(str)) {
            return ContentType.SPCIAL;
        } else if ("PLAYER".equalsIgnoreCase(str)) {
            return ContentType.PLAYER;
        } else if ("CATEGORY".equalsIgnoreCase(str)) {
            return ContentType.CATEGORY;
        } else if ("LIVE".equalsIgnoreCase(str)) {
            return ContentType.LIVE;
        } else if ("APP".equalsIgnoreCase(str)) {
            return ContentType.APP;
        } else if ("UNKNOW".equalsIgnoreCase(str)) {
            return ContentType.UNKNOW;
        } else {
            return ContentType.UNKNOW;
        }
    }

    public enum LayoutType {
        ROW, COL, NORMAL, FEEDBACK, UNKNOW;
        /**
         * Codes 1 to 3 map to ROW, COL and NORMAL; any other code, such as 0 or 4, gives UNKNOW,
         * so FEEDBACK never comes from an integer code.
         */
        public static LayoutType createType(int type) {
            switch (type) {
            case 1:
                return ROW;
            case 2:
                return COL;
            case 3:
                return NORMAL;
            default:
                return UNKNOW;
            }
        }
    };

    public static String converLayoutType(LayoutType type) {
        if (type == LayoutType.ROW) {
            return "ROW";
        } else if (type == LayoutType.COL) {
            return "COL";
        } else if (type == LayoutType.NORMAL) {
            return "NORMAL";
        } else if (type == LayoutType.UNKNOW) {
            return "UNKNOW";
        } else if (type == LayoutType.FEEDBACK) {
            return "FEEDBACK";
        }
        // Only a null type reaches this line, because all five constants are handled above.
        return "UNKNOW";
    }

    /**
     * Null and unrecognized strings fall through every branch to UNKNOW.
     */
    public static LayoutType convertStr(String str) {
        if ("ROW".equalsIgnoreCase(str)) {
            return LayoutType.ROW;
        } else if ("COL".equalsIgnoreCase(str)) {
            return LayoutType.COL;
        } else if ("NORMAL".equalsIgnoreCase(str)) {
            return LayoutType.NORMAL;
        } else if ("UNKNOW".equalsIgnoreCase(str)) {
            return LayoutType.UNKNOW;
        } else if ("FEEDBACK".equals(str)) {
            return LayoutType.FEEDBACK;
        } else {
            return LayoutType.UNKNOW;
        }
    }

    public int id;
    public HomeInfo.ContentType content_type;
    public HomeInfo.LayoutType layout_type;
    public int content_id;
    public String title;
    public String icon;
    public String bg;
    /**
     * Nothing in this class initializes imgs, so it stays null until a caller assigns it.
     */
    public ArrayList<String> imgs;

    /**
     * Equality depends only on content_id; hashCode is overridden to match.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof HomeInfo))
            return false;
        HomeInfo homeInfo = (HomeInfo) o;
        // With id 1 and id 2 but content_id 10 on both, two entries still compare equal here.
        if (content_id != homeInfo.content_id)
            return false;
        return true;

    }

    @Override
    public int hashCode() {
        // Returning content_id directly gives equal objects equal hashes, as the equals contract
        // requires.
        return content_id;
    }

}
