/*
 * Lays out the carousel list and turns a repeated left press at the edge into a switch to the
 * previous category. The first left press whose focused item sits within DIM100 of the left only
 * records the time. A second such press within 3000 ms calls selectPrevious. Failed focus searches
 * keep the current item, layout index errors are caught and printed, and focused children are
 * scrolled so their rectangle is centred.
 */
package com.ixraren.tvsports.brand.weight;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixraren.tvsports.brand.constant.BrandResource;
import com.sn.ott.support.utils.CenterScroller;

public class CarouselLayoutManager extends LinearLayoutManager {

    /**
     * Time of the first edge press of a pending pair, or zero when none is pending.
     */
    private long mPreviousFindTime;

    public CarouselLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public boolean onRequestChildFocus(RecyclerView parent, RecyclerView.State state, View child, View focused) {
        return super.onRequestChildFocus(parent, state, child, focused);
    }

    @Nullable
    @Override
    public View onFocusSearchFailed(View focused, int direction, RecyclerView.Recycler recycler, RecyclerView.State state) {
        View view = super.onFocusSearchFailed(focused, direction, recycler, state);
        return null == view ? focused : view;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public View onInterceptFocusSearch(View focused, int direction) {
        View view = super.onInterceptFocusSearch(focused, direction);
        if (null == view) {
            if (View.FOCUS_LEFT == direction && null != focused && focused.getLeft() <= BrandResource.DIM100) {
                // Second press within 3 s: the category switches, and control falls through to the
                // reset, so a third press starts a new pair.
                if (System.currentTimeMillis() - mPreviousFindTime < 3000L) {
                    BrandResource.categoryView.selectPrevious();
                } else {
                    // The early return skips the reset below, keeping this press's time for the
                    // next comparison.
                    mPreviousFindTime = System.currentTimeMillis();
                    return null;
                }
            }
        }

        // Non-edge presses, other directions, and completed switches all clear the pending press.
        mPreviousFindTime = 0;
        return view;
    }

    @Override
    public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect, boolean immediate, boolean focusedChildVisible) {
        // Unlike the block manager, the child is measured directly, without unwrapping any puppet
        // layout.
        int[] offset = CenterScroller.getChildCenterRectangleAmount(this, child, rect);
        int dx = offset[0];
        int dy = offset[1];

        boolean scroll = true;
        // No scroll when the focused child is already visible or no offset is needed; otherwise
        // immediate requests jump and others animate.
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
