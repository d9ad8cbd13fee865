/*
 * Lays out a RecyclerView in a line while changing how D-pad focus moves and scrolls.
 * onInterceptFocusSearch records the last direction, and onFocusSearchFailed keeps the current
 * view when nothing is found. onLayoutChildren swallows IndexOutOfBoundsException from the base
 * layout. requestChildRectangleOnScreen replaces the default scroll with computeChildScrollOffset,
 * which uses spaceOffset and scrollMode to keep the child a margin inside the nearest edge or to
 * centre it, and it scrolls only when the caller says the focused child is not visible.
 */
package com.ixraren.tvsports.activity.home.holder;

import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixraren.protocols.utils.LogUtils;

public class HomeCarouseLinearLayoutManager extends LinearLayoutManager {
    private final static int SCROLL_MODE_START = 0;//item靠近屏幕边缘对齐
    private final static int SCROLL_MODE_CENTER = 4;//item在屏幕中间对齐
    /**
     * Overwritten on every focus search with the direction passed in, whether or not a view was
     * found; it is public so other code can read it.
     */
    public int focusSearchDirection;

    /**
     * Passes a null Context to LinearLayoutManager, so the default vertical, non-reversed
     * orientation applies until it is changed.
     */
    protected HomeCarouseLinearLayoutManager() {
        super(null);
    }

    @Override
    public View onInterceptFocusSearch(View focused, int direction) {
        View view = super.onInterceptFocusSearch(focused, direction);
        //保存最近使用得方向遥控方向
        focusSearchDirection = direction;
        LogUtils.d("HomeCarouseLinearLayoutManager--", "onInterceptFocusSearch:" + (view == null ? "null" : view.getClass().getSimpleName()));
        return view;
    }

    @Override
    public boolean onRequestChildFocus(RecyclerView parent, RecyclerView.State state, View child, View focused) {
        boolean b = super.onRequestChildFocus(parent, state, child, focused);
        LogUtils.d("HomeCarouseLinearLayoutManager--", "onRequestChildFocus--" + b);
        return b;
    }

    @Nullable
    @Override
    public View onFocusSearchFailed(View focused, int direction, RecyclerView.Recycler recycler, RecyclerView.State state) {
        View view = super.onFocusSearchFailed(focused, direction, recycler, state);
        // A null result is replaced by the currently focused view, so a failed search hands back
        // the same view instead of nothing.
        return view != null ? view : focused;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // An IndexOutOfBoundsException from the base layout is printed and not rethrown, so that
        // pass stops where it failed instead of crashing.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public boolean requestChildRectangleOnScreen(RecyclerView parent, View child,
                                                 Rect rect, boolean immediate,
                                                 boolean focusedChildVisible) {
        int[] scrollDistance = computeChildScrollOffset(parent, child, rect, immediate);
        final int dx = scrollDistance[0];
        final int dy = scrollDistance[1];
        // Returns true only when it actually scrolled; a child the caller reports as visible never
        // moves the list, even with a non-zero offset.
        final boolean scroll = !focusedChildVisible && (dx != 0 || dy != 0);
        if (scroll) {
            if (immediate) {
                parent.scrollBy(dx, dy);
            } else {
                parent.smoothScrollBy(dx, dy);
            }
        }
        return scroll;
    }

    /**
     * Margin in pixels kept between the child and the parent edge, applied only along the layout
     * orientation.
     */
    private int spaceOffset;
    /**
     * Chooses the branch in computeChildScrollOffset; its default 0 equals SCROLL_MODE_START, and
     * any value other than the two constants makes that method throw.
     */
    private int scrollMode;

    /**
     * 定制滚动逻辑，计算使获得焦点的子项进入可见区域所需的滚动距离
     *
     * @param child   focused child
     * @param rect    The rectangle of the focused child
     * @return 横向与纵向的滚动距离
     */
    protected int[] computeChildScrollOffset(RecyclerView parent, View child, Rect rect, boolean immediate) {
        final int parentLeft = getPaddingLeft();
        final int parentTop = getPaddingTop();
        final int parentRight = getWidth() - getPaddingRight();
        final int parentBottom = getHeight() - getPaddingBottom();
        // Child rectangle in the RecyclerView's coordinates: rect is relative to the child, so it
        // is shifted by the child's position and its scroll.
        final int childLeft = child.getLeft() + rect.left - child.getScrollX();
        final int childTop = child.getTop() + rect.top - child.getScrollY();
        final int childRight = childLeft + rect.width();
        final int childBottom = childTop + rect.height();

        int offsetX = 0;
        int offsetY = 0;
        if (getOrientation() == LinearLayoutManager.HORIZONTAL) {
            offsetX = spaceOffset;
        } else {
            offsetY = spaceOffset;
        }

        int offScreenLeft;
        int offScreenRight;
        int offScreenTop;
        int offScreenBottom;

        if (scrollMode == SCROLL_MODE_START) {
            // Negative values mean the child is past the left or top margin, positive past the
            // right or bottom. Example: parentLeft 0, offsetX 20 and childLeft 10 give
            // offScreenLeft -10, and a dx of -10 moves the child to 20 from the edge.
            offScreenLeft = Math.min(0, childLeft - parentLeft - offsetX);
            offScreenRight = Math.max(0, childRight - parentRight + offsetX);
            offScreenTop = Math.min(0, childTop - parentTop - offsetY);
            offScreenBottom = Math.max(0, childBottom - parentBottom + offsetY);
        } else if (scrollMode == SCROLL_MODE_CENTER) {
            // Treats the amount rect reaches beyond the child's own size on each side as
            // decoration, and shifts the centre by half the difference between the two sides.
            int itemChildWidth = child.getWidth();
            int itemChildHeight = child.getHeight();
            int itemLeftDecor = Math.abs(rect.left);
            int itemRightDecor = rect.right - itemChildWidth;
            int itemTopDecor = Math.abs(rect.top);
            int itemBottomDecor = rect.bottom - itemChildHeight;

            Log.v("HomeCarouseLinearLayoutManager--", "child itemLeftDecor:" + itemLeftDecor + " itemRightDecor:" + itemRightDecor + " childWidth:" + itemChildWidth);

            // Both sides hold the same signed distance from the centred spot, clipped to negative
            // and to positive. Example: parentRight 1920, width 400, no decoration or offset and
            // childLeft 1000 give 1000 - 760 = 240, so offScreenRight is 240 and offScreenLeft is
            // 0.
            offScreenLeft = Math.min(0, childLeft - (parentRight - itemChildWidth) / 2 - (itemRightDecor - itemLeftDecor) / 2 - offsetX);
            offScreenRight = Math.max(0, childLeft - (parentRight - itemChildWidth) / 2 - (itemRightDecor - itemLeftDecor) / 2 - offsetX);
            offScreenTop = Math.min(0, childTop - (parentBottom - rect.height()) / 2 - (itemBottomDecor - itemTopDecor) / 2 - offsetY);
            offScreenBottom = Math.max(0, childTop - (parentBottom - rect.height()) / 2 - (itemBottomDecor - itemTopDecor) / 2 + offsetY);
        } else {
            throw new IllegalArgumentException("scroll mode must be one of SCROLL_MODE_DEFAULT SCROLL_MODE_CENTER, SCROLL_MODE_SPECIFIED");
        }
        int dx;
        int dy;
        // In RTL the right-side offset wins. Otherwise the negative left-side offset wins, and
        // when there is none the rightward scroll is capped by childLeft - parentLeft, so the
        // child never passes the left padding; the centre example gives min(1000, 240) = 240.
        if (getLayoutDirection() == ViewCompat.LAYOUT_DIRECTION_RTL) {
            dx = offScreenRight;
            if (dx == 0) {
                dx = Math.max(offScreenLeft, childRight - parentRight);
            }
        } else {
            dx = offScreenLeft;
            if (dx == 0) {
                dx = Math.min(childLeft - parentLeft, offScreenRight);
            }
        }
        dy = offScreenTop;
        if (dy == 0) {
            dy = Math.min(childTop - parentTop, offScreenBottom);
        }
        int[] scrollXY = new int[2];
        scrollXY[0] = dx;
        scrollXY[1] = dy;
        return scrollXY;
    }

}
