/*
 * Callback receiving an int traceID through onOrderSelected.
 */
package com.ixraren.ottplayer.standardui.ui.interfaces;

public interface OnMenuOrderClickListener {
    void onOrderSelected(int traceID);
}
