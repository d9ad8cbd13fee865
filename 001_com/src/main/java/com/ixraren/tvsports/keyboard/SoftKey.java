/*
 * Holds the values of one key that never change; bounds stays package-visible, so the loader and
 * the view read the rectangle directly.
 */
package com.ixraren.tvsports.keyboard;

import android.graphics.RectF;

/**
 * One key of a soft keyboard: its code (1000 deletes, 2000 clears, others type the label), its
 * label and where it stands on the keyboard.
 */
public class SoftKey {
    private final int keyCode;
    private final String keyLabel;
    /**
     * The reference is final but the RectF itself can change, and getBounds returns this same
     * object, not a copy.
     */
    final RectF bounds;

    public SoftKey(int keyCode, String keyLabel, RectF bounds) {
        this.keyCode = keyCode;
        this.keyLabel = keyLabel;
        this.bounds = bounds;
    }

    public int getKeyCode() {
        return keyCode;
    }

    public String getKeyLabel() {
        return keyLabel;
    }

    public RectF getBounds() {
        return bounds;
    }
}
