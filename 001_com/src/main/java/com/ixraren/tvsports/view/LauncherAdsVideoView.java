/*
 * A FrameLayout with no behavior of its own: each of the three constructors calls init, which is
 * empty, so it lays out children like a plain FrameLayout.
 */
package com.ixraren.tvsports.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class LauncherAdsVideoView extends FrameLayout {
    public LauncherAdsVideoView(Context context) {
        super(context);
        init();
    }

    public LauncherAdsVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    public LauncherAdsVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

    }

}
