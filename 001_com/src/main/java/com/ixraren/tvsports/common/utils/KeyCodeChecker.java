/*
 * Follows a key sequence one key event at a time. Each call compares the KeyEvent.keyCodeToString
 * name with the next expected entry and returns true once the whole sequence has been entered in
 * order.
 */
package com.ixraren.tvsports.common.utils;

import android.view.KeyEvent;

/**
 * 类KeyCodeChecker.java的实现描述：按键序列匹配
 */
public class KeyCodeChecker {

    private String[] sequence;
    private int matchIndex = 0;
    private int sequenceLength = 0;

    /**
     * The array must hold at least one name, because matchKeyCode reads sequence[matchIndex]
     * before comparing.
     */
    public KeyCodeChecker(String[] sequence) {
        this.sequence = sequence;
        this.sequenceLength = this.sequence.length;
    }

    /**
     * 检查按键是否按指定顺序被按下
     * @param keyCode  按键的Keycode值
     * @param override 是否重置序列
     * @return 是否完成整个序列的匹配
     */
    public boolean matchKeyCode(int keyCode, boolean override) {
        String keyCodeToString = KeyEvent.keyCodeToString(keyCode);
        String keyCodeIndexString = sequence[matchIndex];
        boolean isMatch = false;
        AppLogger.logVerbose("reset:" + override + " ; keyCodeToString: " + keyCodeToString + " ; keyCodeIndexString: " + keyCodeIndexString);

        // override discards any progress before this key is compared, so the key can begin a new
        // attempt.
        if (override) {
            matchIndex = 0;
        }
        if (keyCodeToString.equals(keyCodeIndexString)) {
            matchIndex ++;
            if (sequenceLength == matchIndex) {
                isMatch = true;
                matchIndex = 0;
            }
        } else {
            // A wrong key restarts from the start and does not count itself. With UP, UP, UP, UP,
            // MENU, a fifth UP resets the index, so the MENU that follows does not match.
            matchIndex = 0;
        }
        AppLogger.logVerbose("isMatch? = " + isMatch);
        return isMatch;
    }

    /** Same as matchKeyCode. */
    public boolean matches(int keyCode, boolean override) {
        return matchKeyCode(keyCode, override);
    }
}
