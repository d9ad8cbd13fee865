/*
 * Wraps LinearLayoutManager's layout pass in a catch for IndexOutOfBoundsException. The three
 * constructors, including the attribute form used from XML, only forward their arguments to the
 * superclass.
 */
package com.ixraren.tvsports.common;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

/**
 * A LinearLayoutManager that survives RecyclerView's "inconsistency detected" crash: a layout pass
 * over an adapter that changed underneath it is logged and skipped instead of ending the app.
 */
public class FixedLinearLayoutManager extends LinearLayoutManager {

    public FixedLinearLayoutManager(Context context) {
        super(context);
    }

    public FixedLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    /** For a layout manager named in XML (app:layoutManager). */
    public FixedLinearLayoutManager(Context context, android.util.AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e("FixedLinearLayoutManager", "layout skipped: " + e);
        }
    }
}
