/*
 * Process-wide static settings. config is a shared instance that the whole app reads, so replacing
 * it affects every later reader.
 */
package com.ixraren.ottplayer.app;

/**
 * Holds the settings in force: {@link #config} is replaced by the one handed to OTTPlayerManager.init.
 */
public class AppConfig extends UserAppConfig {
    public static UserAppConfig config = new UserAppConfig();

    /**
     * Class name of an IOTTImageLoader to use instead of the built-in one; null uses the built-in one.
     */
    public static String mImageLoaderClassPath;

    /**
     * Starts true and stays true unless code changes it.
     */
    public static boolean mShouldShowNatantAd = true;
}
