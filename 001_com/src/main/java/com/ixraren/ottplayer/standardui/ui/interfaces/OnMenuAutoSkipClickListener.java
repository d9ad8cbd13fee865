/*
 * Callback taking one boolean through isAutoSkip.
 */
package com.ixraren.ottplayer.standardui.ui.interfaces;

public interface OnMenuAutoSkipClickListener {
    void isAutoSkip(boolean isClick);
}
