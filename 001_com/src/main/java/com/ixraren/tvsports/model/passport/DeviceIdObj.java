/*
 * Holds the risk-control device id reply; isSuccess is its only logic.
 */
package com.ixraren.tvsports.model.passport;

/**
 * The risk-control device id for SMS registration: errorCode "0" with status 0 and the key.
 */
public class DeviceIdObj {
    private String errorCode;
    private int status;
    private String message;
    private String key;
    /** errorCode "0", status 0 and a key. */
    public boolean isSuccess() {
        // All conditions must hold: errorCode "0" with status 1 returns false, and so does a null
        // key. Putting the "0" literal first makes a null errorCode return false instead of
        // throwing.
        return "0".equals(errorCode) && status == 0 && key != null && !key.isEmpty();
    }

    public String getErrorCode() {
        return errorCode;
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getKey() {
        return key;
    }
}
