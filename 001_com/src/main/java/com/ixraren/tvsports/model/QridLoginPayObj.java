/*
 * Reports a QR-id reply through ErrorInfo, with any nonzero errorCode counted as an error and
 * "06030111" as its id. Gson fills result from the JSON key "qrid", and getErrorMsg returns that
 * field.
 */
package com.ixraren.tvsports.model;

import com.google.gson.annotations.SerializedName;
import com.ixraren.tvsports.feedback.ErrorInfo;

public class QridLoginPayObj implements ErrorInfo{
    private static final String ACTION_ERROR_ID = "0111";
    public int errorCode;
    @SerializedName("qrid")
    public String result;
    public String message;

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
        return "0603"+ACTION_ERROR_ID;
    }
}
