/*
 * Every constructor chains to the three-argument one, so layouts inflated from XML and views built
 * in code both get the horizontal LinearLayoutManager.
 */
package com.ixraren.tvsports.detail;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A one-row list of the detail page: a RecyclerView that lays its items out left to right until
 * the page sets its own layout manager.
 */
public class HorizontalListView extends RecyclerView {

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // With reverseLayout false, the first item sits at the left edge.
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    }
}
