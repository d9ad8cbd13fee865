/*
 * Carries each value as a public String with no checks or defaults; every field stays null until a
 * caller sets it, and nothing in this class computes sign or ties it to the other fields.
 */
package com.ixraren.tvsports.feedback;

/**
 * The fields of one feedback record posted after a log upload; sign is the MD5 over the other
 * fields in key order.
 */
public class FeedbackParams {
    public String appVersion;
    public String clientType;
    public String contact;
    public String context;
    public String dataType;
    public String deviceId;
    public String errorCode;
    public String errorType;
    public String filePath;
    public String netEnv;
    public String phoneNo;
    public String playId;
    public String terminal;
    public String terraceType;
    public String userEnv;
    public String username;
    public String vip;
    public String sign;
}
