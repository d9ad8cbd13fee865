/*
 * Only passes its three constructors through to the app's view, so it can be created in code or
 * from XML, with or without a default style.
 */
package com.sn.ott.cinema.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The cinema's name for the app's {@link com.ixraren.tvsports.home.weight.AutoSizeView}, which scales its
 * padding and layout params to the screen.
 */
public class AutoSizeView extends com.ixraren.tvsports.home.weight.AutoSizeView {

    public AutoSizeView(Context context) {
        super(context);
    }

    public AutoSizeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoSizeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
