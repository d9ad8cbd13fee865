/*
 * Holds a parsed passport login reply. The fields are private and have no setters or constructor,
 * so only reflection-based deserialization writes them.
 */
package com.ixraren.tvsports.model;

import java.util.List;

/**
 * The passport's login reply: errorCode 0 and the account in result, or an error code and message.
 */
public class LoginAccountObj {
    private int errorCode;
    private String message;
    private AccountResult result;

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public AccountResult getResult() {
        return result;
    }

    /**
     * The account fields are public and mutable. vipgrade, userType and isVipValid are primitives
     * that start at 0 or false, so a value that was never set reads the same as a real zero or
     * false.
     */
    public static class AccountResult {
        public String userid;
        public String username;
        public String nickname;
        public String token;
        public String refreshToken;
        public String userPic;
        public String passportID;
        public String phoneNum;
        public String userLevel;
        public int vipgrade;
        public int userType;
        public String vipValidDate;
        public boolean isVipValid;
        public List<String> vips;
    }
}
