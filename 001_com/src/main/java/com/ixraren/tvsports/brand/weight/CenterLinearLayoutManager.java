/*
 * Linear layout manager that keeps focus on the current item when a search runs off the end of the
 * list. It prints and swallows index errors during layout. It also scrolls a focused child so its
 * rectangle sits centred, using CenterScroller's offsets, with a jump or a smooth scroll as the
 * request asks.
 */
package com.ixraren.tvsports.brand.weight;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.sn.ott.support.utils.CenterScroller;

public class CenterLinearLayoutManager extends LinearLayoutManager {

    public CenterLinearLayoutManager(Context context) {
        super(context);
    }

    public CenterLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public CenterLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public View onInterceptFocusSearch(View focused, int direction) {

        return super.onInterceptFocusSearch(focused, direction);
    }

    @Override
    public boolean onRequestChildFocus(RecyclerView parent, RecyclerView.State state, View child, View focused) {
        return super.onRequestChildFocus(parent, state, child, focused);
    }

    @Nullable
    @Override
    public View onFocusSearchFailed(View focused, int direction, RecyclerView.Recycler recycler, RecyclerView.State state) {
        View view = super.onFocusSearchFailed(focused, direction, recycler, state);
        // Returns the focused view instead of null when the superclass finds no next view.
        return null == view ? focused : view;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // An IndexOutOfBoundsException from layout is printed and not rethrown, so the layout
            // pass just ends.
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect, boolean immediate, boolean focusedChildVisible) {
        // The child is measured directly; offset[0] is the horizontal centring amount and
        // offset[1] the vertical one.
        int[] offset = CenterScroller.getChildCenterRectangleAmount(this, child, rect);
        int dx = offset[0];
        int dy = offset[1];

        boolean scroll = true;
        // Returns false without scrolling when the focused child is visible or both offsets are
        // zero; otherwise it scrolls and returns true.
        if (focusedChildVisible || (dx == 0 && dy == 0)) {
            scroll = false;
        } else {
            if (immediate) {
                parent.scrollBy(dx, dy);
            } else {
                parent.smoothScrollBy(dx, dy);
            }
        }

        return scroll;
    }
}
