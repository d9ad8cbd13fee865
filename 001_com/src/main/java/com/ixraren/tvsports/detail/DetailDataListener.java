package com.ixraren.tvsports.detail;

/**
 * Callback receiving top and bottom values when an item is selected.
 */
public interface DetailDataListener {
    void onItemSelected(int top, int bottom);
}
