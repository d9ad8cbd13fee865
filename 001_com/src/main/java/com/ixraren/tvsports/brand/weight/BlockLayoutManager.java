/*
 * Handles a grid of blocks on a TV screen, turning a left or right press at the screen edge into a
 * two-step category switch. The first press at the edge plays a "find" nudge on the focused item,
 * if the item implements FindAnimator, and records the time. A second press in the same direction
 * within 3000 ms sends the block list back to position 0 and moves the category view to the
 * previous or next category. The two timestamps are the only state kept between presses. Failed
 * focus searches keep the current item, layout index errors are caught, and focused children are
 * scrolled toward the centre.
 */
package com.ixraren.tvsports.brand.weight;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixraren.tvsports.brand.constant.BrandResource;
import com.ixraren.tvsports.home.weight.PuppetFrameConstraintLayout;
import com.sn.ott.support.utils.CenterScroller;

public class BlockLayoutManager extends GridLayoutManager {

    /**
     * Time of the last edge nudge in each direction, or zero when no nudge is pending. Any search
     * that does not return early clears both.
     */
    private long mPreviousLeftFindTime, mPreviousRightFindTime;

    public BlockLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public View onInterceptFocusSearch(View focused, int direction) {
        View view = super.onInterceptFocusSearch(focused, direction);
        // Edge handling applies only when the superclass has not already picked a view to
        // intercept with.
        if (null == view) {
            if (View.FOCUS_LEFT == direction && null != focused) {
                // A PuppetFrameConstraintLayout is measured through its real view, because that
                // view's position decides the edge test.
                View v = focused instanceof PuppetFrameConstraintLayout ?
                        ((PuppetFrameConstraintLayout) focused).getRealView() : focused;
                if (v.getLeft() <= BrandResource.DIM100) {
                    // Example: a nudge at t=10000 ms stores 10000, and a press at 11500 gives 1500
                    // < 3000, so the category switches. A press at 14000 gives 4000, so it nudges
                    // again and stores the new time. Returning null here only skips the reset at
                    // the end; RecyclerView then carries on with its normal search.
                    if (System.currentTimeMillis() - mPreviousLeftFindTime < 3000L) {
                        BrandResource.blockLoaderView.scrollToPosition(0);
                        BrandResource.categoryView.selectPrevious();
                        return null;
                    } else if (focused instanceof FindAnimator) {
                        ((FindAnimator) focused).findLeft();
                        // If the focused view is not a FindAnimator, no time is stored, so the
                        // reset below runs and a second press can never switch categories.
                        mPreviousLeftFindTime = System.currentTimeMillis();
                        return null;
                    }
                }
            } else if (View.FOCUS_RIGHT == direction && null != focused) {
                View v = focused instanceof PuppetFrameConstraintLayout ?
                        ((PuppetFrameConstraintLayout) focused).getRealView() : focused;
                // An item counts as at the right edge when its right side is within DIM100 of the
                // manager's width.
                if (v.getRight() >= getWidth() - BrandResource.DIM100) {
                    if (System.currentTimeMillis() - mPreviousRightFindTime < 3000L) {
                        BrandResource.blockLoaderView.scrollToPosition(0);
                        BrandResource.categoryView.selectNext();
                        return null;
                    } else if (focused instanceof FindAnimator) {
                        ((FindAnimator) focused).findRight();
                        mPreviousRightFindTime = System.currentTimeMillis();
                        return null;
                    }
                }
            }
        }

        // Any other press clears both timestamps, so a switch needs two consecutive edge presses
        // in one direction.
        mPreviousLeftFindTime = mPreviousRightFindTime = 0;
        return view;
    }

    @Override
    public boolean onRequestChildFocus(RecyclerView parent, RecyclerView.State state, View child, View focused) {
        return super.onRequestChildFocus(parent, state, child, focused);
    }

    @Nullable
    @Override
    public View onFocusSearchFailed(View focused, int direction, RecyclerView.Recycler recycler, RecyclerView.State state) {
        View view = super.onFocusSearchFailed(focused, direction, recycler, state);
        // When the superclass finds nothing past the end of the list, the current view is returned
        // instead of null.
        return null == view ? focused : view;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // An IndexOutOfBoundsException during layout is printed and not rethrown, so the
            // layout pass just ends.
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect, boolean immediate, boolean focusedChildVisible) {
        // The rectangle is measured against the real view inside a puppet wrapper, matching the
        // edge tests above.
        View v = child instanceof PuppetFrameConstraintLayout ? ((PuppetFrameConstraintLayout) child).getRealView() : child;
        // offset[0] and offset[1] are the x and y amounts that CenterScroller gives for centring
        // the rectangle.
        int[] offset = CenterScroller.getChildCenterRectangleAmount(this, v, rect);
        int dx = offset[0];
        int dy = offset[1];

        boolean scroll = true;
        // No scroll is made, and false is returned, when the focused child is already visible or
        // the offset is zero in both axes.
        if (focusedChildVisible || (dx == 0 && dy == 0)) {
            scroll = false;
        } else {
            // An immediate request jumps with scrollBy; otherwise smoothScrollBy animates the same
            // distance.
            if (immediate) {
                parent.scrollBy(dx, dy);
            } else {
                parent.smoothScrollBy(dx, dy);
            }
        }

        return scroll;
    }
}
