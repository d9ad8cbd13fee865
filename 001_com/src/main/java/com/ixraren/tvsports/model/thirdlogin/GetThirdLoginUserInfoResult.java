/*
 * Gson-mapped response of a third-party login call. errorCode and message describe the outcome,
 * and result carries a ThirdLoginUserInfo with tokens, profile fields and flags. Both classes
 * implement IUnconfusable, a marker type from the app's model package. Most values arrive only
 * through deserialization. The inner class exposes setters only for token, refreshToken and
 * userName, so those three can be replaced after parsing while the rest stay as received.
 */
package com.ixraren.tvsports.model.thirdlogin;

import com.google.gson.annotations.SerializedName;
import com.ixraren.tvsports.model.IUnconfusable;

/**
 * 获取到的第三方用户信息的Bean
 */
public class GetThirdLoginUserInfoResult implements IUnconfusable {

    /**
     * Kept as a string, not a number, so compare it as text.
     */
    @SerializedName("errorCode")
    private String errorCode;
    @SerializedName("message")
    private String message;
    @SerializedName("result")
    private ThirdLoginUserInfo result;

    public String getMessage() {
        return message;
    }

    public String getErrorCode() {
        return errorCode;
    }

    /**
     * null when the reply carries no result key; read errorCode and message in that case.
     */
    public ThirdLoginUserInfo getResult() {
        return result;
    }

    /**
     * Non-static inner class holding the user record found under result.
     */
    public class ThirdLoginUserInfo implements IUnconfusable {
        @SerializedName("facepic")
        private String facepic;
        @SerializedName("ip")
        private String ip;
        /**
         * Primitive fields default to 0, or to false for isNewUser, when their key is absent, so a
         * missing value cannot be told apart from a real zero.
         */
        @SerializedName("isUpFlag")
        private int isUpFlag;
        @SerializedName("isNewUser")
        private boolean isNewUser;
        @SerializedName("mobile")
        private String mobile;
        @SerializedName("nickname")
        private String nickname;
        @SerializedName("ppId")
        private String ppId;
        @SerializedName("ppUid")
        private String ppUid;
        @SerializedName("refreshToken")
        private String refreshToken;
        /**
         * serverTime and tokenExpiredTime are plain strings. Any time arithmetic must parse them
         * first.
         */
        @SerializedName("serverTime")
        private String serverTime;
        @SerializedName("token")
        private String token;
        @SerializedName("tokenExpiredTime")
        private String tokenExpiredTime;
        @SerializedName("userGrade")
        private int userGrade;
        @SerializedName("userName")
        private String userName;

        public int getIsUpFlag() {
            return isUpFlag;
        }

        public String getNickname() {
            return nickname;
        }

        public int getUserGrade() {
            return userGrade;
        }

        public String getTokenExpiredTime() {
            return tokenExpiredTime;
        }

        public String getRefreshToken() {
            return refreshToken;
        }

        public String getIp() {
            return ip;
        }

        public String getFacepic() {
            return facepic;
        }

        public String getToken() {
            return token;
        }

        public String getServerTime() {
            return serverTime;
        }

        public String getUserName() {
            return userName;
        }

        public String getPpUid() {
            return ppUid;
        }

        public String getPpId() {
            return ppId;
        }

        public String getMobile() {
            return mobile;
        }

        public boolean isNewUser() {
            return isNewUser;
        }

        /**
         * One of only three setters. Together with setToken and setUserName, it lets these values
         * be swapped without rebuilding the object.
         */
        public void setRefreshToken(String refreshToken) {
            this.refreshToken = refreshToken;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }
    }
}
