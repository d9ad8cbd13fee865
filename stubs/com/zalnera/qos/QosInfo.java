// Stand-in for the closed QoS SDK's record of one play (play-quality reporting SDK): named
// fields and the seek figures.
package com.zalnera.qos;

import java.util.LinkedHashMap;
import java.util.Map;

public class QosInfo {

    public static final String UID = "uid";
    public static final String USERTYPE = "usertype";
    public static final String APPID = "appid";
    public static final String PLT = "plt";
    public static final String TEC = "tec";
    public static final String CHANNEL = "channel";
    public static final String VVID = "vvid";
    public static final String TYPE = "type";
    public static final String FT = "ft";
    public static final String TRACEID = "traceid";
    public static final String TYPENAME = "typename";
    public static final String APKNAME = "apkname";
    public static final String DEVICE = "device";
    public static final String SERIAL = "serial";
    public static final String SWTYPE = "swtype";
    public static final String CONTROLMODE = "controlmode";
    public static final String ROMVER = "romver";
    public static final String ROMCHANNEL = "romchannel";
    public static final String DEVICETYPE = "devicetype";
    public static final String SECTIONID = "sectionid";

    private final Map<String, String> fields = new LinkedHashMap<>();
    private int playState;
    private int seekCount;
    private long seekBuffTime;

    public void set(String key, String value) {
        fields.put(key, value);
    }

    public String get(String key) {
        return fields.get(key);
    }

    public int getPlayState() {
        return playState;
    }

    public void setPlayState(int playState) {
        this.playState = playState;
    }

    public int getSeekCount() {
        return seekCount;
    }

    public void setSeekCount(int seekCount) {
        this.seekCount = seekCount;
    }

    public long getSeekBuffTime() {
        return seekBuffTime;
    }

    public void setSeekBuffTime(long seekBuffTime) {
        this.seekBuffTime = seekBuffTime;
    }

    @Override
    public String toString() {
        return "QosInfo" + fields + " seekCount=" + seekCount + " seekBuffTime=" + seekBuffTime;
    }
}
