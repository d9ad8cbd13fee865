/*
 * Holds one play error as plain public fields with no checks. statusCode is 0 and the String
 * fields are null until a caller fills them.
 */
package com.ixraren.statistic.errorlog.entity;

/**
 * One play error as the error log reports it: errorMsg (D), statusCode (J), errorType (K),
 * remark (O), eventId (Q), ft, the bitrate (R), traceId (S), h (T), boxVvid (U), domainIp (V).
 */
public class PlayErrorInfo {
    public String errorMsg;
    public int statusCode;
    public String errorType;
    public String remark;
    public String eventId;
    public String ft;
    public String traceId;
    public String h;
    public String boxVvid;
    public String domainIp;
}
