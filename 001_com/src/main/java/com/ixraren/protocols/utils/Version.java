/*
 * Holds compile-time build constants for this library: its name, version code and name, build
 * type, and several fixed boolean flags.
 */
package com.ixraren.protocols.utils;

public class Version
{
    public static final String name = "ottplayerlib";
    public static final int versionCode = 50125;
    public static final String vername = "6.0.1.52-develop-OTTPLAYER-TVSPORTS-SNAPSHOT";
    public static final String buildType = "release";
    public static final boolean isRelease = true;
    public static final boolean FAKE = false;
    public static final boolean API_ENV = true;
}
