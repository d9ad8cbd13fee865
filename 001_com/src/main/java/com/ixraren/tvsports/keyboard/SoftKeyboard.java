/*
 * Holds a keyboard as a list of key rows plus its pixel size; the loader fills the package-visible
 * fields directly, and width and height stay 0 until it does.
 */
package com.ixraren.tvsports.keyboard;

import java.util.ArrayList;
import java.util.List;

/**
 * The keys of a keyboard, row by row, and its size in pixels.
 */
public class SoftKeyboard {
    /**
     * getRows returns this live list, so changes made through it reach every reader of the
     * keyboard.
     */
    final List<List<SoftKey>> rows = new ArrayList<>();
    float width;
    float height;

    public List<List<SoftKey>> getRows() {
        return rows;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }
}
