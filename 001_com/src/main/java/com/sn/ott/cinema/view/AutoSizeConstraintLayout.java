/*
 * Adds no behaviour of its own; the three constructors pass through to the app's layout, so it can
 * be built in code or inflated from XML, with or without a default style.
 */
package com.sn.ott.cinema.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The cinema's name for the app's {@link com.ixraren.tvsports.home.weight.AutoSizeConstraintLayout}, which scales its
 * padding and layout params to the screen.
 */
public class AutoSizeConstraintLayout extends com.ixraren.tvsports.home.weight.AutoSizeConstraintLayout {

    public AutoSizeConstraintLayout(Context context) {
        super(context);
    }

    public AutoSizeConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoSizeConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
