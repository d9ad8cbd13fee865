/*
 * Reports where a view sits on screen, reusing the caller's Rect when one is given to save an
 * allocation.
 */
package com.ixraren.protocols.utils;

import android.graphics.Rect;
import android.view.View;

/**
 * View geometry helpers.
 */
public class ViewUtils {

    /** The view's bounds in screen coordinates, written into rect. */
    public static Rect getPositionOnScreen(View view, Rect rect) {
        if (rect == null) {
            rect = new Rect();
        }
        if (view == null) {
            // A null view gives an empty rect rather than an exception.
            rect.setEmpty();
            return rect;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Example: a 200 by 80 view at screen point (100, 50) gives left 100, top 50, right 300
        // and bottom 130.
        rect.set(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
        return rect;
    }
}
