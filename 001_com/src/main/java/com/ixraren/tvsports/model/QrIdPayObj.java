/*
 * Reports a QR-id pay reply through ErrorInfo, treating any nonzero code as an error with msg as
 * its text; the error id is "06030111", and data is reachable only as a public field.
 */
package com.ixraren.tvsports.model;

import com.ixraren.tvsports.feedback.ErrorInfo;

public class QrIdPayObj implements ErrorInfo {
    private static final String ACTION_ERROR_ID = "0111";
    public int code;
    public String data;
    public String msg;

    @Override
    public boolean isErrorCode() {
        return code != 0;
    }

    @Override
    public int getErrorCode() {
        return code;
    }

    @Override
    public String getErrorMsg() {
        return msg;
    }

    @Override
    public String getErrorId() {
        return "0603" + ACTION_ERROR_ID;
    }
}
