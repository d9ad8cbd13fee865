/*
 * Callback receiving a position and a name through onEngineChanged.
 */
package com.ixraren.ottplayer.standardui.ui.interfaces;

public interface OnMenuEngineClickListener {
    void onEngineChanged(int position, String name);
}
