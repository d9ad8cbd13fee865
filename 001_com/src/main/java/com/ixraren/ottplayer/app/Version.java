/*
 * Compile-time build metadata for the player library: numeric and display version, build time,
 * artifact name, release and build-type flags, and environment switches.
 */
package com.ixraren.ottplayer.app;

/**
 * 简述:版本号
 */
public class Version {
    public final static int versionCode = 23;
    public final static String vername = "2.0.23";
    public final static String buildTime = "2018-02-02 17:21:41";

    public final static String name = "ottplayerlib";

    public final static boolean isRelease = true;

    public final static String buildType = "release";

    public final static boolean API_ENV = true;

    public final static boolean FAKE = false;

}
