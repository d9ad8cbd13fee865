/*
 * A bare View subclass that only forwards the three standard constructors and adds no drawing,
 * layout or input behaviour.
 */
package com.ixraren.tvsports.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class HomeVideoLayout extends View {
    public HomeVideoLayout(Context context) {
        super(context);
    }

    public HomeVideoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeVideoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
