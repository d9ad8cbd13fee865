/*
 * Page of the custom video list: count is the total and data the entries on this page. Each entry
 * maps its raw fields onto GeneralSportsBean's getters. Code holding a GeneralSportsBean then
 * reads id, titles, picture, full-match and pay state from it.
 */
package com.ixraren.tvsports.model;

import java.util.List;

/**
 * A page of the DIY (custom) video list, with the total count.
 */
public class DiyGameInfo {
    /**
     * A total across pages, not data.size(); it can exceed the entries held here.
     */
    private int count;
    private List<DataEntity> data;

    public int getCount() {
        return count;
    }

    public List<DataEntity> getData() {
        return data;
    }

    /** One video; pay "1" is paid, icon is its pay badge. */
    public static class DataEntity extends GeneralSportsBean {
        public String id;
        public String title;
        public String subTitle;
        public String imageUrl;
        public String fullMatch;
        public String pay;
        public String icon;
        @Override
        public String getGeneralPlayId() {
            // The raw id serves as the play id.
            return id;
        }
        @Override
        public String getGeneralTitle() {
            return title;
        }
        @Override
        public String getGeneralSubTitle() {
            return subTitle;
        }
        @Override
        public String getGeneralImageUrl() {
            return imageUrl;
        }
        /**
         * Only the exact string "1" counts; "0", any other text or null gives false. Calling
         * equals on the literal keeps a null field from throwing.
         */
        @Override
        public boolean isFullMatch() {
            return "1".equals(fullMatch);
        }
        @Override
        public boolean isPay() {
            // Same rule as isFullMatch: only the string "1" means paid.
            return "1".equals(pay);
        }
        @Override
        public String getPayBadge() {
            // Passes icon through unchanged, with no check against pay.
            return icon;
        }
    }
}
