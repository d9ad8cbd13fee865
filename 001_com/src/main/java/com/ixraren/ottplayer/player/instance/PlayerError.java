/*
 * Public integer error codes for the player; each constant has a distinct value.
 */
package com.ixraren.ottplayer.player.instance;

public class PlayerError {
    public static final int SURFACE_TIMEOUT = 138;
    //IO错误
    public static final int DATASOURCE_IO = 125;
    public static final int DATASOURCE_URL_NULL = 145;
}
