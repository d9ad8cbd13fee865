/*
 * Overrides the hook through which a child asks to be shown, such as when it gains focus. In
 * fixed-slot mode the list scrolls until the child's leading edge sits at focusCount item sizes
 * plus focusOffset from the padded start. It uses width or height to match the orientation.
 * setFocusOffset and setScrollMode configure it; any other mode runs the stock behaviour.
 */
package com.ixraren.tvsports.widget.tvrecycleview;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * LinearLayoutManager of the detail page's horizontal lists. In scroll mode 1 the focused item
 * is kept at a fixed slot: its left edge is scrolled to focusCount item widths plus focusOffset
 * pixels from the list's start (as far as the list can scroll); mode 0 scrolls the default way,
 * just enough to show the item.
 */
public class BaseLinearLayoutManager extends LinearLayoutManager {

    public static final int SCROLL_MODE_DEFAULT = 0;
    public static final int SCROLL_MODE_FIXED_SLOT = 1;

    private int focusCount;
    private int focusOffset;
    private int scrollMode = SCROLL_MODE_DEFAULT;

    public BaseLinearLayoutManager(Context context) {
        super(context);
    }

    public BaseLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public void setFocusOffset(int focusCount, int focusOffset) {
        this.focusCount = focusCount;
        this.focusOffset = focusOffset;
    }

    public void setScrollMode(int scrollMode) {
        this.scrollMode = scrollMode;
    }

    @Override
    public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect,
                                                 boolean immediate, boolean focusedChildVisible) {
        if (scrollMode != SCROLL_MODE_FIXED_SLOT) {
            return super.requestChildRectangleOnScreen(parent, child, rect, immediate, focusedChildVisible);
        }
        boolean horizontal = getOrientation() == HORIZONTAL;
        int size = horizontal ? child.getWidth() : child.getHeight();
        // Leading edge of the child, measured from inside the list's padding.
        int start = horizontal ? child.getLeft() - getPaddingLeft() : child.getTop() - getPaddingTop();
        // Delta is how far the list must scroll. With 200-pixel items, focusCount 1 and
        // focusOffset 30, the slot is at 230, so a child at 630 scrolls by 400.
        int delta = start - (focusCount * size + focusOffset);
        // Already in place; returning false reports that no scroll happened.
        if (delta == 0) {
            return false;
        }
        int dx = horizontal ? delta : 0;
        int dy = horizontal ? 0 : delta;
        // immediate asks for a jump without animation.
        if (immediate) {
            parent.scrollBy(dx, dy);
        } else {
            parent.smoothScrollBy(dx, dy);
        }
        return true;
    }
}
