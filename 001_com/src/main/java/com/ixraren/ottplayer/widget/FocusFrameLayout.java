/*
 * A FrameLayout that logs, while it is attached, each focus change in its window's view tree. The
 * listener is built once in the constructor, added to the ViewTreeObserver on attach and removed
 * on detach, so it does not outlive the view. Because the listener is global, changes outside this
 * layout are logged too.
 */
package com.ixraren.ottplayer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.ixraren.ottplayer.util.LogUtils;

public class FocusFrameLayout extends FrameLayout {

    private final ViewTreeObserver.OnGlobalFocusChangeListener mFocusListener;

    public FocusFrameLayout(Context context) {
        this(context, null);
    }

    public FocusFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FocusFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        mFocusListener = new ViewTreeObserver.OnGlobalFocusChangeListener() {
            @Override
            public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                if (oldFocus != null)
                    LogUtils.d("FocusView--", "oldFocus:"+Integer.toHexString(oldFocus.getId()));
                if (newFocus != null)
                    LogUtils.d("FocusView--", "--newFocus:"+Integer.toHexString(newFocus.getId()));

            }
        };
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalFocusChangeListener(mFocusListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing before super runs keeps the call on the same window observer the listener was
        // added to.
        getViewTreeObserver().removeOnGlobalFocusChangeListener(mFocusListener);
        super.onDetachedFromWindow();
    }
}
