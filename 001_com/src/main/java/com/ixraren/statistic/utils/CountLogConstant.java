/*
 * Holds the fixed log endpoints. The start log takes its encoded parameters appended directly.
 * CountLogUtil picks a play host by application type and adds the error query.
 */
package com.ixraren.statistic.utils;

/**
 * Where the statistics logs go.
 */
public class CountLogConstant {
    /** Start log of the OTT box; the encoded parameters follow directly. */
    public static final String HOST_OTT_BOX = "http://bip.example/ott/start?d=";
    /** Play logs, by application type. */
    public static final String HOST_PLAY_OTT_BOX = "http://bip.example/ott/play";
    public static final String HOST_PLAY_SMART_IPAD = "http://bip.example/pad/play";
    /** Play error logs. */
    public static final String HOST_ERROR = "http://bip.example/error";
}
