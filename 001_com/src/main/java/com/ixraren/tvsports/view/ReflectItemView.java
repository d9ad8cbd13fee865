/*
 * Frame layout that makes itself focusable and clickable in its constructor, so remote-control
 * focus can land on it and a click can be taken.
 */
package com.ixraren.tvsports.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Focusable recommendation tile of the home screen; MainUpView scales it while it has focus.
 */
public class ReflectItemView extends FrameLayout {

    public ReflectItemView(Context context) {
        this(context, null);
    }

    public ReflectItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
        setClickable(true);
    }
}
