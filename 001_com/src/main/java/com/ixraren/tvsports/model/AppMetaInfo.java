/*
 * Plain holder for a channel id, a channel name and a Umeng app key, with matching getters and
 * setters and no logic; each value stays null until set.
 */
package com.ixraren.tvsports.model;

public class AppMetaInfo {

    private String channelId;
    private String channelName;
    private String umengAppKey;

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getUmengAppKey() {
        return umengAppKey;
    }

    public void setUmengAppKey(String umengAppKey) {
        this.umengAppKey = umengAppKey;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }
}
