package com.zalnera.android.network;

/**
 * The ad SDK's cookie helper: the same as the player SDK's
 * {@link com.ixraren.ottplayer.ad.utils.CookieUtils}.
 */
public class CookieUtils extends com.ixraren.ottplayer.ad.utils.CookieUtils {
}
