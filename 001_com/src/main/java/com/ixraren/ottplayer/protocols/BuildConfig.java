package com.ixraren.ottplayer.protocols;

public final class BuildConfig {
    public static final boolean API_ENV = true;
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.ixraren.ottplayer.protocols";
    public static final boolean LOG_DEBUG = false;
    public static final boolean PROGUARD = true;
    public static final boolean THIRD_USE = false;
    public static final int VERSION_CODE = 50125;
    public static final String VERSION_NAME = "6.0.1.52-develop-OTTPLAYER-TVSPORTS-SNAPSHOT";
    public static final String name = "ottplayerlib";

    public BuildConfig() {
    }
    
}
