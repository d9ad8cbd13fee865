/*
 * Holds a passport reply whose outcome is given three ways: success, errorCode and status. The
 * class never combines them, so callers choose which to check. key carries the device key.
 */
package com.ixraren.tvsports.model.passport;

/**
 * The passport's register/risk reply: errorCode "0" on success, a status and the risk device key.
 */
public class AnAccountBean {
    private boolean success;
    private String errorCode;
    private String message;
    private int status;
    private String key;

    public boolean isSuccess() {
        return success;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }

    public String getKey() {
        return key;
    }
}
