/*
 * Pulses the focused view instead of drawing anything: the view shrinks to 95% and grows back
 * through one reversed repeat. setFocusView moves a single shared animator to the newly focused
 * view, after setting the old target's scale back to 1. onAnimationRepeat sets the scale to 1 when
 * the reverse half begins.
 */
package com.ixraren.tv.ui.cursor;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

public class ElasticCursorView extends AbsCursorView implements Animator.AnimatorListener {

    private ObjectAnimator mFocusItemScaleAni;

    public ElasticCursorView(Context context) {
        this(context, null);
    }

    public ElasticCursorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ElasticCursorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init(Context context, AttributeSet attrs) {
        // Both axes run from 1.0 to 0.95 over 200 ms. With repeat count 1 in REVERSE mode, the
        // whole pulse lasts 400 ms and ends back at 1.0.
        PropertyValuesHolder x = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 0.95f);
        PropertyValuesHolder y = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0.95f);
        mFocusItemScaleAni = new ObjectAnimator();
        mFocusItemScaleAni.setValues(x, y);
        mFocusItemScaleAni.setDuration(200);
        mFocusItemScaleAni.setRepeatCount(1);
        mFocusItemScaleAni.setRepeatMode(ObjectAnimator.REVERSE);
        mFocusItemScaleAni.setInterpolator(new AccelerateDecelerateInterpolator());
        mFocusItemScaleAni.addListener(this);
    }

    @Override
    public boolean setFocusView(View focusView) {
        boolean handle = super.setFocusView(focusView);
        if (!handle) {
            // The previous target may be mid-pulse, so its scale is reset and the animator
            // cancelled, leaving that view at normal size.
            View target = (View) mFocusItemScaleAni.getTarget();
            if (target != null) {
                if (target.getScaleX() != 1) {
                    target.setScaleX(1);
                }
                if (target.getScaleY() != 1) {
                    target.setScaleY(1);
                }
            }
            mFocusItemScaleAni.cancel();
            // Null focus only stops the pulse; nothing is hidden or drawn.
            if (focusView != null) {
                mFocusItemScaleAni.setTarget(focusView);
                mFocusItemScaleAni.start();
            }
            handle = true;
        }
        return handle;
    }

    @Override
    public void setUnFocusView(View unFocusView) {

    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {

    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        // Runs at the turn from shrinking to growing and puts both scales back to 1 on the current
        // target.
        if (animation == mFocusItemScaleAni) {
            View target = (View) mFocusItemScaleAni.getTarget();
            if (target != null) {
                target.setScaleX(1);
                target.setScaleY(1);
            }
        }
    }
}
