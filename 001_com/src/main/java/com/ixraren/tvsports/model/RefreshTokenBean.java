/*
 * Holds the token refresh reply, with fields written only by reflection since there are no
 * setters. errorCode reads 0 when never set, the same value as success.
 */
package com.ixraren.tvsports.model;

/**
 * The passport's token refresh reply: errorCode 0 and the new token, or an error message.
 */
public class RefreshTokenBean {
    private int errorCode;
    private String message;
    private String token;

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public String getToken() {
        return token;
    }
}
