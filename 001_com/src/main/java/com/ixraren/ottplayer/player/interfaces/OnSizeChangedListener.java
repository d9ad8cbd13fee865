/*
 * Declares one callback that hands an Android KeyEvent to whoever implements it.
 */
package com.ixraren.ottplayer.player.interfaces;

import android.view.KeyEvent;

public interface OnSizeChangedListener {
    void handleKeyEvent(KeyEvent keyEvent);
}
