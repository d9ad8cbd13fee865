package com.ixraren.ottplayer.player;

import android.view.KeyEvent;

/**
 * Remote-control keys bound to each player action (live play); callers may replace any array.
 */
public class LogicUnit {
    public int[] UNIT_SHOW_ACTIVEINFO = {KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER};
    public int[] UNIT_DISMISS_ACTIVEINFO = {KeyEvent.KEYCODE_BACK};
    public int[] UNIT_SHOW_PLAY_SETTING = {KeyEvent.KEYCODE_MENU};
    public int[] UNIT_COLLECTION = {KeyEvent.KEYCODE_DPAD_DOWN};
    public int[] UNIT_BACK = {KeyEvent.KEYCODE_BACK};
}
