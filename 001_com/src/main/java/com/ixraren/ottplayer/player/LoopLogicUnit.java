package com.ixraren.ottplayer.player;

import android.view.KeyEvent;

/**
 * Keys of carousel (loop) play: adds channel switching.
 */
public class LoopLogicUnit extends LogicUnit {
    public int[] UNIT_CHANNEL_SWITCH_NEXT = {KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_CHANNEL_UP};
    public int[] UNIT_CHANNEL_SWITCH_BACKWARD = {KeyEvent.KEYCODE_CHANNEL_DOWN};
}
