package com.ixraren.tvsports.common.utils;

/**
 * KeyCodeTable's hidden key sequence, under the name the settings page uses.
 */
public final class HiddenKeyCodes {
    public static final String[] keyCodeNames = KeyCodeTable.keyCodeNames;

    private HiddenKeyCodes() {
    }
}
