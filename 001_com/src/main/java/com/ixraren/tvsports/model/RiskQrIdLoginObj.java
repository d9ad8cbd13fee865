/*
 * Reports a risk QR-id login reply with the qr id nested in a QrIdBean; any nonzero errorCode is
 * an error, the message is always empty, and the error id is "06030111".
 */
package com.ixraren.tvsports.model;

import com.ixraren.tvsports.feedback.ErrorInfo;

public class RiskQrIdLoginObj implements ErrorInfo {

    private static final String ACTION_ERROR_ID = "0111";
    public QrIdBean result;
    public int errorCode;


    public static class QrIdBean {
        public String qrId;

    }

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
        return "";
    }

    @Override
    public String getErrorId() {
        return "0603" + ACTION_ERROR_ID;
    }

}
