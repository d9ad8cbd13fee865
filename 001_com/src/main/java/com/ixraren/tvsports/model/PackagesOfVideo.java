/*
 * Holds a paged list of package summaries inside a private Content object and exposes only that
 * list, plus ErrorInfo values that are fixed constants. Each PackageBriefInfo picks a card
 * background drawable from its integer type, using the PACKAGE_TYPE constants declared here.
 */
package com.ixraren.tvsports.model;

import com.google.gson.annotations.SerializedName;
import com.ixraren.tvsports.R;
import com.ixraren.tvsports.feedback.ErrorInfo;

import java.util.List;

public class PackagesOfVideo implements ErrorInfo {

    @Override
    public boolean isErrorCode() {
        return true;
    }

    @Override
    public int getErrorCode() {
        return 0;
    }


    @Override
    public String getErrorMsg() {
        return "";
    }

    @Override
    public String getErrorId() {
        // Joins two fixed strings, giving "06030503".
        return "0603" + ACTION_ERROR_ID;
    }

    public static final String ACTION_ERROR_ID = "0503";
    /**
     * Single-purchase and ticket types are negative, keeping them apart from package types 0, 1
     * and 2.
     */
    public static final int PACKAGE_TYPE_COMPETITION = 0, PACKAGE_TYPE_TEAM = 1, PACKAGE_TYPE_VIP = 2, PACKAGE_TYPE_BUY_SINGLE = -1, PACKAGE_TYPE_USE_TICKET = -2;
    Content root;

    public List<PackageBriefInfo> getPackageList() {
        // Returns null both when root is absent and when its list is absent, so callers must check
        // for null.
        return root == null ? null : root.packageList;
    }


    private static class Content {
        int pageSize, total, pageNum;
        /**
         * Gson fills this field from the JSON key "list".
         */
        @SerializedName("list")
        List<PackageBriefInfo> packageList;
    }

    public static class PackageBriefInfo {
        public String cataId;
        public int id, type;
        public String title, logo, description;

        public int getCardBackgroundRes(boolean unavailableOnly) {
            int res = R.drawable.single_payment_bg;
            // Type -1 picks the single-payment background and -2 the ticket one; 0, 1, 2 and any
            // other value fall through to the team-package background, e.g. type 5 gives
            // team_package_bg.
            switch (type) {
                case PACKAGE_TYPE_BUY_SINGLE:
                    res = R.drawable.single_payment_bg;
                    break;
                case PACKAGE_TYPE_USE_TICKET:
                    res = R.drawable.ticket_payment_bg;
                    break;
                case PACKAGE_TYPE_COMPETITION:

                case PACKAGE_TYPE_TEAM:

                case PACKAGE_TYPE_VIP:
                default:
                    res = R.drawable.team_package_bg;
                    break;
            }
            return res;
        }
    }
}
