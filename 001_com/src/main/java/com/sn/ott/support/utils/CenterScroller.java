/*
 * Computes how far to scroll to bring a rectangle to the centre of a layout manager's padded area.
 * On each axis it subtracts the padded area's centre from the rect's centre in parent coordinates.
 * That centre accounts for the child's position and its own scroll.
 */
package com.sn.ott.support.utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Scroll amounts that bring a child's rectangle to the middle of its layout manager.
 */
public final class CenterScroller {

    private CenterScroller() {
    }

    /**
     * Returns {dx, dy}: how far to scroll so the rect (in the child's coordinates) is centred;
     * an axis the layout manager can't scroll stays 0.
     */
    public static int[] getChildCenterRectangleAmount(RecyclerView.LayoutManager lm, View child, Rect rect) {
        int[] out = new int[2];
        // Example: width 1000 with padding 50 on each side gives centre 50 + 900 / 2 = 500.
        int centerX = lm.getPaddingLeft() + (lm.getWidth() - lm.getPaddingLeft() - lm.getPaddingRight()) / 2;
        int centerY = lm.getPaddingTop() + (lm.getHeight() - lm.getPaddingTop() - lm.getPaddingBottom()) / 2;
        int childCenterX = child.getLeft() + rect.left - child.getScrollX() + rect.width() / 2;
        int childCenterY = child.getTop() + rect.top - child.getScrollY() + rect.height() / 2;
        if (lm.canScrollHorizontally()) {
            // Example: a rect centred at 700 with the centre at 500 gives dx 200; a rect already
            // centred gives 0.
            out[0] = childCenterX - centerX;
        }
        if (lm.canScrollVertically()) {
            out[1] = childCenterY - centerY;
        }
        return out;
    }
}
