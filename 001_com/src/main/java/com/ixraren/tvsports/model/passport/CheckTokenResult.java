/*
 * Carries the error code and message of a token check as an ErrorInfo that always reports itself
 * as an error and gives a fixed error id.
 */
package com.ixraren.tvsports.model.passport;

import com.ixraren.tvsports.feedback.ErrorInfo;

/**
 * 封装checkToken的结果
 */
public class CheckTokenResult implements ErrorInfo {

    private static final String ACTION_ERROR_ID = "0106";

    public int errorCode;
    public String message;

    @Override
    public boolean isErrorCode() {
        // Returns true even when errorCode is 0, so ErrorInfo callers treat every instance as an
        // error.
        return true;
    }

    @Override
    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String getErrorMsg() {
        return message;
    }

    @Override
    public String getErrorId() {
        return "06030106";
    }

    @Override
    public String toString() {
        return "CheckTokenResult{" +
                "errorCode=" + errorCode +
                ", message='" + message + '\'' +
                '}';
    }
}
