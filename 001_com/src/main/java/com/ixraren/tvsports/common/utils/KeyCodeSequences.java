package com.ixraren.tvsports.common.utils;

/**
 * Remote key sequences that open hidden pages: the player test page uses KeyCodeTable's.
 */
public class KeyCodeSequences {
    public static final String[] PLAYER_TEST = KeyCodeTable.keyCodeNames;
}
