/*
 * Gson-mapped response for a user-info lookup. Each field binds to the JSON key in its
 * @SerializedName, and data nests a MiUserInfo with a nickname, user id and several icon variants.
 * No setters exist, so values come only from deserialization. Absent keys leave code at 0 and the
 * other fields null.
 */
package com.ixraren.tvsports.model.thirdlogin;

import com.google.gson.annotations.SerializedName;

public class GetMiUserInfoResult {

    /**
     * code and result are two separate status fields. Nothing in this class decides which one
     * signals success.
     */
    @SerializedName("code")
    private int code;
    @SerializedName("data")
    private MiUserInfo data;
    @SerializedName("description")
    private String description;
    @SerializedName("result")
    private String result;

    public String getResult() {
        return result;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    /**
     * May be null when the reply has no data key, so check it before reading the nested fields.
     */
    public MiUserInfo getData() {
        return data;
    }

    /**
     * Non-static inner class for the user record under data. The icon fields hold variants of one
     * avatar under keys that differ only by suffix, and callers pick whichever variant they need.
     */
    public class MiUserInfo {
        @SerializedName("miliaoIcon")
        private String miliaoIcon;
        @SerializedName("miliaoIcon_120")
        private String miliaoIcon_120;
        @SerializedName("miliaoIcon_320")
        private String miliaoIcon_320;
        @SerializedName("miliaoIcon_75")
        private String miliaoIcon_75;
        @SerializedName("miliaoIcon_90")
        private String miliaoIcon_90;
        @SerializedName("miliaoIcon_orig")
        private String miliaoIcon_orig;
        @SerializedName("miliaoNick")
        private String miliaoNick;
        @SerializedName("userId")
        private String userId;

        public String getMiliaoNick() {
            return miliaoNick;
        }

        public String getUserId() {
            return userId;
        }

        public String getMiliaoIcon_orig() {
            return miliaoIcon_orig;
        }

        public String getMiliaoIcon() {
            return miliaoIcon;
        }

        public String getMiliaoIcon_75() {
            return miliaoIcon_75;
        }

        public String getMiliaoIcon_320() {
            return miliaoIcon_320;
        }

        public String getMiliaoIcon_90() {
            return miliaoIcon_90;
        }

        public String getMiliaoIcon_120() {
            return miliaoIcon_120;
        }
    }
}
