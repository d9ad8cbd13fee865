/*
 * Live QoS switch reply, kept as three strings; getSwitchX exposes the key switch under a legal
 * Java name.
 */
package com.ixraren.tvsports.model;

import com.google.gson.annotations.SerializedName;

/**
 * The config server's live QoS switch: errorCode "0" is a valid answer; switch "0" turns live QoS
 * logging off.
 */
public class LiveQoSSwitchInfo {
    private String errorCode;
    private String message;
    /**
     * switch is a Java keyword, so the field is named switchX and the annotation maps it to the
     * JSON key switch.
     */
    @SerializedName("switch")
    private String switchX;

    public String getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public String getSwitchX() {
        return switchX;
    }

    /**
     * Prints the field under its JSON name, switch, not switchX.
     */
    @Override
    public String toString() {
        return "LiveQoSSwitchInfo{errorCode='" + errorCode + "', message='" + message + "', switch='" + switchX + "'}";
    }
}
