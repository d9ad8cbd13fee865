/*
 * Subclass of LinearLayoutManager whose smooth-scroll speed can be set. Only the constructor that
 * takes millisecondsPerInch stores a speed. smoothScrollToPosition then builds a
 * LinearSmoothScroller whose speed per pixel comes from that value. The other constructors leave
 * the speed at zero, so the stock scroller runs.
 */
package com.ixraren.tvsports.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

/**
 * LinearLayoutManager that the app's lists and their focus-offset managers extend. Made with a
 * millisecondsPerInch value, its smooth scrolls run at that speed instead of the default.
 */
public class MyLinearLayoutManager extends LinearLayoutManager {

    /**
     * Zero unless the float constructor sets it. Zero or a negative value means default scrolling.
     */
    private float millisecondsPerInch;

    public MyLinearLayoutManager(Context context) {
        super(context);
    }

    public MyLinearLayoutManager(Context context, int orientation) {
        this(context, orientation, false);
    }

    public MyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public MyLinearLayoutManager(Context context, float millisecondsPerInch) {
        super(context);
        this.millisecondsPerInch = millisecondsPerInch;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        if (millisecondsPerInch <= 0) {
            super.smoothScrollToPosition(recyclerView, state, position);
            return;
        }
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Time per pixel is milliseconds per inch divided by pixels per inch. For example,
                // 200 at 320 dpi gives 0.625 ms per pixel, so a 640-pixel scroll takes about 400
                // ms.
                return millisecondsPerInch / displayMetrics.densityDpi;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
