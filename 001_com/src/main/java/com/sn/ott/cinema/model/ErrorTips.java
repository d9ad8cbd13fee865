/*
 * Builds the text the error view shows: one factory covers network loss with the fixed network
 * code, the other covers any other code with a generic message.
 */
package com.sn.ott.cinema.model;

/**
 * What the error view shows for a play error: text, code and an optional icon (0 none).
 */
public class ErrorTips {

    public static final String NETWORK_CODE = "network";

    public String code;
    public String tips;
    /**
     * Neither factory sets it, so both leave it at 0.
     */
    public int resourceId;

    public static ErrorTips constructNetWorkTips() {
        ErrorTips errorTips = new ErrorTips();
        errorTips.code = NETWORK_CODE;
        errorTips.tips = "网络连接异常，请检查网络后重试";
        return errorTips;
    }

    public static ErrorTips constructDefaultTips(String errorCode) {
        ErrorTips errorTips = new ErrorTips();
        errorTips.code = errorCode;
        errorTips.tips = "播放出错了，请稍后重试";
        return errorTips;
    }
}
