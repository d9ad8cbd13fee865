/*
 * Enlarges this RelativeLayout when it gains focus and shrinks it back when it loses focus, so the
 * focused tile stands out on a D-pad screen. onFocusChanged chooses the direction and passes this
 * view to selectIn or selectOut. Each of these runs a 300 ms AnimatorSet that drives scaleX and
 * scaleY together.
 */
package com.ixraren.tvsports.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class FocusRelativeLayout extends RelativeLayout {
    public FocusRelativeLayout(Context context) {
        super(context);
    }

    public FocusRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FocusRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (gainFocus) {
            getRootView().invalidate();
            selectIn(this);
        } else {
            selectOut(this);
        }
    }

    protected void selectIn(View button) {
        // bringToFront moves this view to the end of its parent's child list, so the enlarged tile
        // is drawn over its neighbours.
        button.bringToFront();
        ObjectAnimator animY = ObjectAnimator.ofFloat(button, "scaleY",  1.2f);
        ObjectAnimator animX = ObjectAnimator.ofFloat(button, "scaleX",  1.2f);
        AnimatorSet set = new AnimatorSet();
        set.play(animY).with(animX);
        set.setDuration(300);
        set.start();
    }

    protected void selectOut(View button) {
        // Each animator is given only an end value, so it starts from the current scale; a tile
        // that loses focus while still growing shrinks back from the size it had reached.
        ObjectAnimator animY = ObjectAnimator.ofFloat(button, "scaleY",  1f);
        ObjectAnimator animX = ObjectAnimator.ofFloat(button, "scaleX",  1f);
        AnimatorSet set = new AnimatorSet();
        set.play(animY).with(animX);
        set.setDuration(300);
        set.start();
    }
}
