/*
 * Process-wide touch flags, both false until some caller sets them.
 */
package com.ixraren.ottplayer.standardui.utils;

/**
 * 功能：触屏需要的常量
 */

public class TouchScreenConstants {
    public static boolean lastTouchProgramItem = false;

    public static boolean isInTouchMode = false;
}
