/*
 * Gson-mapped reply of an account-update check. Each field binds to the JSON key in its
 * SerializedName annotation and is read only through a getter, and toString prints all ten fields.
 */
package com.ixraren.tvsports.model.passport;

import com.google.gson.annotations.SerializedName;

public class CheckAccountUpdateBean {
    @SerializedName(value = "message")
    private String message;

    /**
     * Gson leaves a field at its default when its key is absent, so a missing status or errorCode
     * reads as 0 and a missing string reads as null.
     */
    @SerializedName(value = "status")
    private int status;

    @SerializedName("errorCode")
    private int errorCode;

    @SerializedName("snId")
    private String snId;

    @SerializedName("alertContent")
    private String alertContent;

    @SerializedName("alertURL")
    private String alertURL;

    @SerializedName("dfpToken")
    private String dfpToken;

    @SerializedName("ppId")
    private String ppId;

    @SerializedName("deviceId")
    private String deviceId;

    @SerializedName("ip")
    private String ip;

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getSnId() {
        return snId;
    }

    public String getAlertContent() {
        return alertContent;
    }

    public String getAlertURL() {
        return alertURL;
    }

    public String getDfpToken() {
        return dfpToken;
    }

    public String getPpId() {
        return ppId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getIp() {
        return ip;
    }

    @Override
    public String toString() {
        // Pairs are written as key:value, separated by spaces and unquoted, so a null string
        // prints as null and an empty one prints as nothing.
        return "CheckAccountUpdateBean{"
            + "message:" + message
            + " status:" + status
            + " errorCode:" + errorCode
            + " snId:" + snId
            + " alertContent:" + alertContent
            + " alertURL:" + alertURL
            + " dfpToken:" + dfpToken
            + " ppId:" + ppId
            + " deviceId:" + deviceId
            + " ip:" + ip
            + "}";
    }
}
