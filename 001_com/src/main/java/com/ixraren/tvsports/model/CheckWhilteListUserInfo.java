/*
 * White-list check reply; flag alone proves nothing unless errorCode is also 0.
 */
package com.ixraren.tvsports.model;

/**
 * Whether the user is on the log white list: errorCode 0 and flag true.
 */
public class CheckWhilteListUserInfo {
    /**
     * An int here, unlike the string codes of sibling replies, so it is compared with 0 rather
     * than "0".
     */
    private int errorCode;
    private boolean flag;
    private String message;

    public int getErrorCode() {
        return errorCode;
    }

    public boolean isFlag() {
        return flag;
    }

    public String getMessage() {
        return message;
    }
}
