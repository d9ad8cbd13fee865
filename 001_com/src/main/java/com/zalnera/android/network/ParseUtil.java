package com.zalnera.android.network;

/**
 * The SDK's lenient number parsing: the same as the player SDK's
 * {@link com.ixraren.ottplayer.util.ParseUtil}.
 */
public class ParseUtil extends com.ixraren.ottplayer.util.ParseUtil {
}
