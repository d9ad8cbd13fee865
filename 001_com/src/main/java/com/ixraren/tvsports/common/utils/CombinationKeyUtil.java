/*
 * Detects a fixed sequence of key presses, one key code per isMatch call, by counting how many
 * names from the array have matched in a row.
 */
package com.ixraren.tvsports.common.utils;

import android.view.KeyEvent;

public class CombinationKeyUtil {

    private String[] mKeyStrings;
    private int index = 0;
    private int length = 0;

    public CombinationKeyUtil(String[] strings) {
        mKeyStrings = strings;
        length = mKeyStrings.length;

    }

    public boolean isMatch(int keyCode, boolean reset) {
        boolean isMatch = false;
        String keyCodeToString = KeyEvent.keyCodeToString(keyCode);
        String keyCodeIndexString = mKeyStrings[index];
        LogUtils.d("reset:" + reset + " ; keyCodeToString: " + keyCodeToString + " ; keyCodeIndexString: " + keyCodeIndexString);
        // Reset clears progress before this key is checked, so the key can start a new sequence.
        if (reset) {
            index = 0;
        }
        if (keyCodeToString.equals(keyCodeIndexString)) {
            if (length == ++index) {
                isMatch = true;
                index = 0;
            } else {
                isMatch = false;
            }
        } else {
            // A wrong key restarts at 0 without being rechecked as a first key. With
            // UP,UP,UP,UP,MENU, a fifth UP fails and the whole sequence must begin again.
            index = 0;
        }
        LogUtils.d("isMatch? = " + isMatch);
        return isMatch;
    }
}
