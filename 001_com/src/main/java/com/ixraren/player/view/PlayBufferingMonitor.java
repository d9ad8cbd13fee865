/*
 * Holds integer buffering event codes only; the class has no state or behavior.
 */
package com.ixraren.player.view;

public class PlayBufferingMonitor {

    // 太多次
    public static final int EVENT_BUFFERING_MANY = 0x00010000;
    public static final int EVENT_BUFFERING_LONG = 0x00010001;
    // 正常
    public static final int EVENT_BUFFERING_NONE = 0x00010002;
}
