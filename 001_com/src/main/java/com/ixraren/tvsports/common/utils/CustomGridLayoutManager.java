/*
 * Makes a grid RecyclerView scroll a little past a child that asks to be shown, instead of
 * stopping exactly at the edge. requestChildRectangleOnScreen measures how far the child's
 * rectangle lies outside the padded content area. It then adds scrollForwardOffset when moving
 * right or down, or subtracts scrollBackOffset when moving left or up. Finally it scrolls either
 * at once or smoothly. The content area comes from getContentRect, which computes it once and
 * caches it.
 */
package com.ixraren.tvsports.common.utils;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixraren.tvsports.common.FixedGridLayoutManager;

public class CustomGridLayoutManager extends FixedGridLayoutManager {
    /**
     * Extra pixels scrolled beyond the minimum distance when moving toward the start (left or up);
     * subtracted from a non-positive delta.
     */
    private int scrollBackOffset;
    /**
     * Extra pixels scrolled beyond the minimum distance when moving toward the end (right or
     * down); added to a positive delta.
     */
    private int scrollForwardOffset;

    public CustomGridLayoutManager(Context context, int spanCount, int scrollBackOffset, int scrollForwardOffset) {
        super(context, spanCount);
        this.scrollBackOffset = scrollBackOffset;
        this.scrollForwardOffset = scrollForwardOffset;
    }

    /**
     * Cache of the padded content area, filled only by getContentRect; a new Rect is all zeros,
     * which getContentRect treats as not yet computed.
     */
    private Rect contentRect = new Rect();

    @Override
    public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect, boolean immediate, boolean focusedChildVisible) {
        Rect parentRect = getContentRect();
        int parentLeft = parentRect.left;
        int parentTop = parentRect.top;
        int parentRight = parentRect.right;
        int parentBottom = parentRect.bottom;

        // rect is relative to the child, so the child's own position is added to get the rectangle
        // in the parent's coordinates.
        int childLeft = child.getLeft() + rect.left;
        int childTop = child.getTop() + rect.top;
        int childRight = childLeft + rect.width();
        int childBottom = childTop + rect.height();

        // Left and top overflows are negative or zero; right and bottom overflows are positive or
        // zero. A child fully inside the area gives zero for all four.
        int offScreenLeft = Math.min(0, childLeft - parentLeft);
        int offScreenTop = Math.min(0, childTop - parentTop);
        int offScreenRight = Math.max(0, childRight - parentRight);
        int offScreenBottom = Math.max(0, childBottom - parentBottom);
        int dx, dy;
        if (canScrollHorizontally()) {
            final boolean rtl = ViewCompat.getLayoutDirection(parent) == ViewCompat.LAYOUT_DIRECTION_RTL;
            if (rtl) {
                dx = offScreenRight != 0 ? offScreenRight : Math.max(offScreenLeft, childRight - parentRight);
            } else {
                // Left-to-right: a left overflow wins; otherwise take the smaller of the left gap
                // and the right overflow. Example: childLeft 20, parentLeft 40 gives offScreenLeft
                // -20, so dx is -20. A child fully inside has a positive left gap and a zero right
                // overflow, so dx is 0.
                dx = offScreenLeft != 0 ? offScreenLeft : Math.min(childLeft - parentLeft, offScreenRight);
            }
        } else {
            dx = 0;
        }
        // The vertical delta uses the same rule as left-to-right and is computed whatever
        // canScrollHorizontally returns.
        dy = offScreenTop != 0 ? offScreenTop : Math.min(childTop - parentTop, offScreenBottom);

        if (dx != 0 || dy != 0) {
            int afterX, afterY;
            if (dx > 0) {
                //direction right
                afterX = dx + scrollForwardOffset;
            } else {
                //direction left
                afterX = dx - scrollBackOffset;
            }
            // Example: dy 30 with scrollForwardOffset 50 scrolls 80 pixels down, which leaves 50
            // pixels of space below the child.
            if (dy > 0) {
                //direction down
                afterY = dy + scrollForwardOffset;
            } else {
                //direction up
                afterY = dy - scrollBackOffset;
            }
            // immediate jumps in a single step; otherwise RecyclerView animates the same distance.
            if (immediate) {
                parent.scrollBy(afterX, afterY);
            } else {
                parent.smoothScrollBy(afterX, afterY);
            }
            // Returning true tells RecyclerView that this manager handled the scroll.
            return true;
        }
        return false;
    }

    public Rect getContentRect() {
        // The bounds are recomputed only while the cached bottom is zero or negative. Once a
        // positive height has been stored, later changes to size or padding are not picked up.
        if (contentRect.bottom <= 0) {
            int parentLeft = getPaddingLeft();
            int parentTop = getPaddingTop();
            int parentRight = getWidth() - getPaddingRight();
            int parentBottom = getHeight() - getPaddingBottom();
            contentRect.set(parentLeft, parentTop, parentRight, parentBottom);
        }
        return contentRect;
    }

}
