/*
 * A LinearLayoutManager whose smooth scrolls run at a fixed slow pace and line the target item up
 * with the start of the list.
 */
package com.ixraren.tvsports.view;

import android.content.Context;
import android.graphics.PointF;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

public class MarqueeLinearLayout extends LinearLayoutManager {

    public MarqueeLinearLayout(Context context) {
        super(context);
    }


    public MarqueeLinearLayout(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }


    public MarqueeLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    /**
     * Smooth scrolling for selected position changed
     *
     * @param recyclerView Present RecyclerView
     * @param state        RecyclerView.State
     * @param position     The position to scroll
     */
    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // A new scroller is made for each call, since a SmoothScroller instance is single-use;
        // startSmoothScroll stops any scroll already running.
        MarqueeScroller scroller = new MarqueeScroller(recyclerView.getContext());
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }

    /**
     * Marquee smooth scroller
     */
    class MarqueeScroller extends LinearSmoothScroller {

        public MarqueeScroller(Context context) {
            super(context);
        }

        @Nullable
        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            // Asks the outer layout manager for the direction toward the target, which the
            // scroller needs while the target view is not yet laid out.
            return MarqueeLinearLayout.this.computeScrollVectorForPosition(targetPosition);
        }

        @Override
        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // The value is milliseconds per pixel and ignores screen density, so 200 pixels take
            // 3000 ms on any display.
            return 15f;
        }

        @Override
        protected int getVerticalSnapPreference() {
            // In vertical layouts, puts the target's top edge at the top of the list once the
            // target is in view.
            return SNAP_TO_START;
        }
    }
}
