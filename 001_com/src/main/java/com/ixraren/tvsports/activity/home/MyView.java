/*
 * RelativeLayout that logs each key dispatch and each call to both focusSearch variants, then
 * defers to the default behaviour without changing it.
 */
package com.ixraren.tvsports.activity.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.ixraren.tvsports.common.utils.AppLogger;

public class MyView extends RelativeLayout {
    public MyView(Context context) {
        super(context);
    }

    public MyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        AppLogger.logVerbose("MyView dispatchKeyEvent");
        return super.dispatchKeyEvent(event);
    }

    /**
     * The one-argument form starts a search from this view itself; the two-argument form is the
     * one children call when they look for the next view to focus.
     */
    @Override
    public View focusSearch(int direction) {
        AppLogger.logVerbose("MyView focusSearch1");
        return super.focusSearch(direction);
    }

    @Override
    public View focusSearch(View v, int direction) {
        AppLogger.logVerbose("MyView focusSearch2");
        return super.focusSearch(v, direction);
    }
}
