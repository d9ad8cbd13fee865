/*
 * Reports a QR-id login reply through ErrorInfo: any nonzero errorCode is an error, result serves
 * as the message, and the id joins "0603" and "0111" into "06030111".
 */
package com.ixraren.tvsports.model;

import com.ixraren.tvsports.feedback.ErrorInfo;

public class QrIdLoginObj implements ErrorInfo {
    private static final String ACTION_ERROR_ID = "0111";
    public int errorCode;
    public String result;

    @Override
    public boolean isErrorCode() {
        return errorCode != 0;
    }

    @Override
    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String getErrorMsg() {
        return result;
    }

    @Override
    public String getErrorId() {
        return "0603" + ACTION_ERROR_ID;
    }
}
