/*
 * Adds nothing to the app's list view; its constructors pass straight through, so it can be
 * created in code or inflated from XML with attributes and a default style.
 */
package com.sn.ott.cinema.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The cinema's name for the app's {@link com.ixraren.tvsports.home.weight.AutoSizeRecyclerView}, which scales its
 * padding and layout params to the screen.
 */
public class AutoSizeRecyclerView extends com.ixraren.tvsports.home.weight.AutoSizeRecyclerView {

    public AutoSizeRecyclerView(Context context) {
        super(context);
    }

    public AutoSizeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoSizeRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
