/*
 * The rule arrives as a log mode string and four lists of device attributes. All are returned as
 * held, with no copying or matching here, so the caller decides how a device is checked against
 * them.
 */
package com.ixraren.tvsports.model;

import java.util.List;

/**
 * Custom live QoS sampling rule: devices whose app version, device id, mac or user id is listed are sampled; logmode says whether logs go out at once.
 */
public class LiveQoSRuleGson {
    /**
     * Kept as text; its accepted values are not checked here.
     */
    private String logmode;
    private List<String> appver;
    private List<String> devid;
    private List<String> macid;
    private List<String> uid;

    public String getLogmode() {
        return logmode;
    }

    public List<String> getAppver() {
        return appver;
    }

    public List<String> getDevid() {
        return devid;
    }

    public List<String> getMacid() {
        return macid;
    }

    public List<String> getUid() {
        return uid;
    }
}
