/*
 * A FrameLayout that turns off child clipping at construction, so a tile scaled or framed past its
 * own bounds still draws outside them instead of being cut off.
 */
package com.ixraren.tvsports.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Root container of the home screen's tiles. Children are drawn in their order, and a tile
 * brought to front draws over its neighbours.
 */
public class MainLayout extends FrameLayout {

    public MainLayout(Context context) {
        this(context, null);
    }

    public MainLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipChildren(false);
    }
}
