/*
 * Pure integer helpers that turn scroll metrics into thumb length and thumb position.
 */
package com.ixraren.tvsports.widget;

public class ScrollBarMath {

    public static int computeThumbSize(int available, int thickness, int extent, int range) {
        // Minimum length is twice the thickness, even when the proportional length is shorter.
        int size = 2 * thickness;
        int length = Math.round((float) available * (float) extent / (float) range);
        if (length >= size)
            size = length;
        return size;
    }

    public static int computeThumbOffset(int available, int size, int extent, int range, int offset) {
        int scale = available - size;
        // If range equals extent, Math.round yields 0 for NaN or Integer.MAX_VALUE for infinity.
        // Only the upper end is clamped.
        int result = Math.round((float) scale * (float) offset / (float) (range - extent));
        if (result > available - size)
            result = available - size;
        return result;
    }
}
