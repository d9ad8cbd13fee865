/*
 * Holds a video validity result (message, valid time, string error code and auth flag) and
 * presents it to the feedback code as ErrorInfo.
 */
package com.ixraren.tvsports.model;

import com.ixraren.tvsports.feedback.ErrorInfo;

public class VideoIsValid implements ErrorInfo {

    /**
     * getErrorId below returns a literal that ends in this same 0110 but does not read this
     * constant, so changing the constant leaves getErrorId unchanged.
     */
    public final static String ACTION_ERROR_ID = "0110";

    private String message;
    private int validTime;
    private String errorcode;

    private int auth;

    public String getMessage() {
        return message;
    }
    public void setMessage(String message) {
        this.message = message;
    }
    public int getValidTime() {
        return validTime;
    }
    public void setValidTime(int validTime) {
        this.validTime = validTime;
    }
    public String getErrorcode() {
        return errorcode;
    }
    public void setErrorcode(String errorcode) {
        this.errorcode = errorcode;
    }
    public int getAuth() {
        return auth;
    }
    public void setAuth(int auth) {
        this.auth = auth;
    }

    @Override
    public boolean isErrorCode() {
        return true;
    }

    @Override
    public int getErrorCode() {
        return 0;
    }

    @Override
    public String getErrorMsg() {
        // Returns the same message field that getMessage returns.
        return message;
    }

    @Override
    public String getErrorId() {
        return "06030110";
    }

    /**
     * Maps code "101" to a parameter-error message and "103" to a service-error message, and maps
     * anything else to an unknown-code message. Calling equals on the literal means a null
     * errorCode falls through to the unknown-code message without throwing.
     */
    public static String getErrorMsgOfErrorCode(String errorCode) {
        if ("101".equals(errorCode)) {
            return "参数错误";
        } else if ("103".equals(errorCode)) {
            return "服务异常";
        } else {
            return "未知错误码";
        }
    }
}
