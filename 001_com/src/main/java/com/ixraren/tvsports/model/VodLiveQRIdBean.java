/*
 * Holds the QR id reply, with String errorcode, message and qrcode written only by reflection.
 * getErrorMsgOfErrorCode builds the failure text from the code.
 */
package com.ixraren.tvsports.model;

/**
 * A programme purchase QR code: errorcode "0" with the code's id (qrcode); other codes carry the
 * reason it could not be made.
 */
public class VodLiveQRIdBean {
    private String errorcode;
    private String message;
    private String qrcode;

    public String getErrorcode() {
        return errorcode;
    }

    public String getMessage() {
        return message;
    }

    public String getQrcode() {
        return qrcode;
    }

    /** The text shown for a failed QR id request: the code itself, the service gives no table. */
    public static String getErrorMsgOfErrorCode(String errorCode) {
        // A null code gives empty parentheses: null yields "二维码获取失败()", and "13" yields
        // "二维码获取失败(13)".
        return "二维码获取失败(" + (errorCode == null ? "" : errorCode) + ")";
    }

    @Override
    public String toString() {
        return "VodLiveQRIdBean{errorcode='" + errorcode + "', message='" + message + "', qrcode='" + qrcode + "'}";
    }
}
