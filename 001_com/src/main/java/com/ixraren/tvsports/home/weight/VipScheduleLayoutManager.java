/*
 * Layout manager for the VIP schedule row that turns D-pad presses past either end into a two-step
 * gesture. Pressing left on the first item, or right on the last, plays the focused view's nudge
 * animation and records the time, but only when the parent search finds nothing. A second such
 * press within three seconds scrolls the block loader to its start and moves the category
 * selection back or forward.
 */
package com.ixraren.tvsports.home.weight;

import android.content.Context;
import android.view.View;

import com.ixraren.tvsports.brand.constant.BrandResource;
import com.ixraren.tvsports.brand.weight.CenterLinearLayoutManager;
import com.ixraren.tvsports.brand.weight.FindAnimator;

public class VipScheduleLayoutManager extends CenterLinearLayoutManager {

    public VipScheduleLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public View onInterceptFocusSearch(View focused, int direction) {
        View nextFocus = null;
        nextFocus = super.onInterceptFocusSearch(focused, direction);
        if (nextFocus == null) {
            if (direction == View.FOCUS_LEFT && focused != null) {
                if (getPosition(focused) == 0) {
                    if (focused instanceof FindAnimator) {
                        // mPreviousFindTime starts at 0, so the first edge press sees a gap far
                        // above 3000 ms and plays the animation.
                        if ((System.currentTimeMillis() - mPreviousFindTime) < (1000 * 3)) {
                            BrandResource.blockLoaderView.scrollToPosition(0);
                            BrandResource.categoryView.selectPrevious();
                        } else {
                            ((FindAnimator) focused).findLeft();
                            mPreviousFindTime = System.currentTimeMillis();
                        }
                        return null;
                    }
                }
            } else if (direction == View.FOCUS_RIGHT && focused != null) {
                if (getPosition(focused) == getItemCount() - 1) {
                    if (focused instanceof FindAnimator) {
                        if ((System.currentTimeMillis() - mPreviousFindTime) < (1000 * 3)) {
                            BrandResource.blockLoaderView.scrollToPosition(0);
                            BrandResource.categoryView.selectNext();
                        } else {
                            ((FindAnimator) focused).findRight();
                            mPreviousFindTime = System.currentTimeMillis();
                        }
                        return null;
                    }
                }
            }
        }
        // Any press that skips the edge handling resets the timer, so only consecutive edge
        // presses count as the second step.
        mPreviousFindTime = 0;
        return nextFocus;
    }


    private long mPreviousFindTime;
}
