/*
 * String constants for ad code: an action key and two log tag prefixes.
 */
package com.ixraren.ottplayer.ad;

public class Constants {

    public static final String PLAY_AD = "PLAY_AD";
    public static final String TAG_AD = "AD--";
    public static final String TAG_AD_DATA = "AD_HTTP:";

}
