/*
 * Holds a login-and-pay QR status poll. There are no setters, so only reflection writes the
 * fields, and errorCode and status read 0 when never set.
 */
package com.ixraren.tvsports.model;

/**
 * Status of a login-and-pay QR code: errorCode 0 with status 2 (scanned and paid, login with token/username) or 3 (purchase done); errorCode 7 means expired.
 */
public class QrStatusLoginPayObj {
    private int errorCode;
    private int status;
    private String token;
    private String username;
    private String message;
    @Override
    public String toString() {
        // token is left out of this text, while username and message are included. A new field
        // appears here only once it is added by hand.
        return "QrStatusLoginPayObj{errorCode=" + errorCode + ", status=" + status + ", username='" + username + "', message='" + message + "'}";
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getStatus() {
        return status;
    }

    public String getToken() {
        return token;
    }

    public String getUsername() {
        return username;
    }

    public String getMessage() {
        return message;
    }
}
