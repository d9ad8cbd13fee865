/*
 * Preset key sequence for KeyCodeChecker, in KeyEvent.keyCodeToString names: four D-pad up
 * presses, then menu.
 */
package com.ixraren.tvsports.common.utils;

/**
 * 类KeyCodeTable.java的实现描述：预设的按键序列
 */
public final class KeyCodeTable {

    public static final String[] keyCodeNames = {
        "KEYCODE_DPAD_UP", "KEYCODE_DPAD_UP",
            "KEYCODE_DPAD_UP",
            "KEYCODE_DPAD_UP",
            "KEYCODE_MENU"
    };

}
