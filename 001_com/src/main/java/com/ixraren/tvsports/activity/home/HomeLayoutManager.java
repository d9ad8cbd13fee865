/*
 * Linear layout manager whose scroll-to-show logic for a focused child follows RecyclerView's
 * usual offset calculation, then widens every scroll by per-direction extras (rightExtra,
 * leftExtra, downExtra, upExtra). The child therefore ends up past the edge by that margin rather
 * than flush against it. When no scroll is needed it only posts a redraw and returns false.
 */
package com.ixraren.tvsports.activity.home;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.ixraren.tvsports.common.FixedLinearLayoutManager;

public class HomeLayoutManager extends FixedLinearLayoutManager {
    private int rightExtra,leftExtra,downExtra,upExtra;

    public HomeLayoutManager( Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean requestChildRectangleOnScreen(RecyclerView parent, View child,
                                                 Rect rect, boolean immediate,
                                                 boolean focusedChildVisible) {
        int parentLeft = this.getPaddingLeft();
        int parentTop = this.getPaddingTop();
        int parentRight = this.getWidth() - this.getPaddingRight();
        int parentBottom = this.getHeight() - this.getPaddingBottom();
        int childLeft = child.getLeft() + rect.left;
        int childTop = child.getTop() + rect.top;
        int childRight = childLeft + rect.width();
        int childBottom = childTop + rect.height();
        int offScreenLeft = Math.min(0, childLeft - parentLeft);
        int offScreenTop = Math.min(0, childTop - parentTop);
        int offScreenRight = Math.max(0, childRight - parentRight);
        int offScreenBottom = Math.max(0, childBottom - parentBottom);
        int dx;
        if (this.canScrollHorizontally()) {
            // Direction 1 is right-to-left; there right overflow takes priority over left.
            if (ViewCompat.getLayoutDirection(parent) == 1) {
                dx = offScreenRight != 0?offScreenRight:Math.max(offScreenLeft, childRight - parentRight);
            } else {
                dx = offScreenLeft != 0 ? offScreenLeft : Math.min(childLeft - parentLeft, offScreenRight);
            }
        } else {
            dx = 0;
        }

        // Top overflow wins. Otherwise it scrolls down just enough to show the bottom, capped so
        // the top stays visible. Example: parent 0..500, child 450..550 gives offScreenBottom 50
        // and min(450, 50) = 50.
        int dy = offScreenTop != 0 ? offScreenTop : Math.min(childTop - parentTop, offScreenBottom);
        if (dx != 0 || dy != 0) {

            //add extra
            if (dx>0) dx +=rightExtra;
            else dx -=leftExtra;
            if (dy>0) dy +=downExtra;
            else dy -=upExtra;

            if (immediate) {
                parent.scrollBy(dx, dy);
            } else {
                parent.smoothScrollBy(dx, dy);
            }

            return true;
        } else {
            // Nothing to scroll: request a redraw and report that no scroll happened.
            parent.postInvalidate();
            return false;
        }
    }

}
