/*
 * Single-method hook through which the player view offers each key event to its owner.
 */
package com.ixraren.ottplayer.player.interfaces;

import android.view.KeyEvent;

/**
 * Gets the player view's keys first; returning true consumes the key.
 */
public interface OnKeyEventListener {
    boolean onKeyEvent(KeyEvent event);
}
