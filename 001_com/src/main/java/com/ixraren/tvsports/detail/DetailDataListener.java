package com.ixraren.tvsports.detail;

/**
 * Callback receiving the space left under the watched view of the first detail page, and the
 * margin that view wants below it.
 */
public interface DetailDataListener {
    void onBottomSpaceChanged(int bottomSpace, int margin);
}
