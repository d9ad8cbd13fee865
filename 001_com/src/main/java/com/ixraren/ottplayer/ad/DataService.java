/*
 * Holds the ad module's request parameters as mutable static fields shared by the whole process,
 * so a value set once applies to every later request. sdkVer, username, platform and channel start
 * as empty strings and userkind as "0".
 */
package com.ixraren.ottplayer.ad;

/**
 * Process-wide request parameters of the ad module: platform, channel, player version and user.
 */
public class DataService {
    public static String sdkVer = "";
    public static String userkind = "0";
    public static String username = "";
    private static String platform = "";
    private static String channel = "";

    public static String getPlatform() {
        return platform;
    }

    public static void setPlatForm(String platform) {
        DataService.platform = platform;
    }

    public static String getChannel() {
        return channel;
    }

    public static void setChannel(String channel) {
        DataService.channel = channel;
    }
}
