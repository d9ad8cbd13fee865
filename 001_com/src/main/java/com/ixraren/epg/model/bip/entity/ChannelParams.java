/*
 * Mutable record of the channel being played: ids, name, category, a broadcast status and a play
 * status drawn from the STATUS_ constants. The constructor and reset() both set every field to
 * null except status, which returns to STATUS_DEFAULT, so one instance can be reused across
 * channels.
 */
package com.ixraren.epg.model.bip.entity;

public class ChannelParams {

    /**
     * Play statuses are numeric strings from "1" to "6"; STATUS_DEFAULT, "6", is the one reset
     * restores.
     */
    public static final String STATUS_START = "1";
    public static final String STATUS_BUFFER = "2";
    public static final String STATUS_PAUSE = "3";
    public static final String STATUS_PLAYING = "4";
    public static final String STATUS_STOP = "5";
    public static final String STATUS_DEFAULT = "6";

    private static final String NULLSTR = "";
    public static final String BCS_LOOP_PLAY = "5";
    private String broadcaststatus;
    private String vvid;
    private String channelid;
    private String channelname;
    private String channelcatid;
    private String status = STATUS_DEFAULT;

    public ChannelParams() {
        reset();
    }

    public String getBroadcaststatus() {
        // Only this getter guards against null, returning an empty string; the others return null
        // after reset.
        return broadcaststatus != null ? broadcaststatus : NULLSTR;
    }

    public String getChannelcatid() {
        return channelcatid;
    }

    public String getChannelid() {
        return channelid;
    }

    public String getChannelname() {
        return channelname;
    }

    public String getStatus() {
        return status;
    }

    public String getVvid() {
        return vvid;
    }

    public void reset() {
        this.broadcaststatus = null;
        this.vvid = null;
        this.channelid = null;
        this.channelname = null;
        this.channelcatid = null;
        this.status = STATUS_DEFAULT;
    }

    public void setBroadcaststatus(String broadcaststatus) {
        this.broadcaststatus = broadcaststatus;
    }

    public void setChannelcatid(String channelcatid) {
        this.channelcatid = channelcatid;
    }

    public void setChannelid(String channelid) {
        this.channelid = channelid;
    }

    public void setChannelname(String channelname) {
        this.channelname = channelname;
    }

    /**
     * Any string is accepted; nothing checks it against the STATUS_ constants.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public void setVvid(String vvid) {
        this.vvid = vvid;
    }
}
