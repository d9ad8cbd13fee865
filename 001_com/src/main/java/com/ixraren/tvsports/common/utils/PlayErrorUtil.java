/*
 * Checks play ids through CodeUtils and sends a numbered failure message to a player; the second
 * method of each pair is an alias.
 */
package com.ixraren.tvsports.common.utils;

import com.ixraren.tvsports.view.ErrorMessageReceiver;

/**
 * Play ids and the error shown on a player when one can't be played.
 */
public class PlayErrorUtil {

    /** A play id is a positive number. */
    public static boolean isValidId(String playId) {
        return CodeUtils.isPositiveCode(playId);
    }

    public static boolean isPlayIdValid(String playId) {
        return isValidId(playId);
    }

    /** Shows "播放失败(code)" with the detail on the player. */
    public static void showError(ErrorMessageReceiver player, int code, String detail) {
        // Code 404 shows "播放失败(404)" with the detail, and the code is also handed to the player.
        player.setErrorMsg("播放失败(" + code + ")", detail, code);
    }

    public static void showPlayError(ErrorMessageReceiver player, int code, String detail) {
        showError(player, code, detail);
    }
}
