/*
 * Holds a parsed login risk reply, with fields written only by reflection since there are no
 * setters. errorCode and status read 0 when never set, so an empty reply looks like success with
 * no check needed.
 */
package com.ixraren.tvsports.model;

/**
 * Whether a login needs the risk check: errorCode 0 with status not 0 means it does; uuid is the check id.
 */
public class LoginRiskServerObj {
    private int errorCode;
    private int status;
    private String message;
    private String uuid;

    public int getErrorCode() {
        return errorCode;
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getUuid() {
        return uuid;
    }
}
