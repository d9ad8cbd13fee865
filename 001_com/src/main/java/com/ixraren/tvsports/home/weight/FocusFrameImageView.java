/*
 * Shows a FrameImageView that can take focus and runs AnimateUtils.doBlock on each focus change. A
 * styleable attribute chooses whether the view itself or its parent is animated.
 */
package com.ixraren.tvsports.home.weight;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.ixraren.tvsports.R;
import com.sn.ott.support.utils.AnimateUtils;

public class FocusFrameImageView extends FrameImageView {
    /**
     * 0 animates this view, and any other value animates the parent. The one-argument constructor
     * never reads attributes, so it keeps 0.
     */
    private int mFocusTarget;

    public FocusFrameImageView(Context context) {
        super(context);
        init();
    }

    public FocusFrameImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        intTypedArray(attrs);
    }

    public FocusFrameImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
        intTypedArray(attrs);
    }

    @Override
    void init() {
        super.init();
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    void intTypedArray(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.FocusFrameImageView);
        // Reads index 3 of the FocusFrameImageView styleable and falls back to 0 when the
        // attribute is absent.
        mFocusTarget = typedArray.getInt(3, 0);
        typedArray.recycle();
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, @Nullable Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if(mFocusTarget == 0) {
            AnimateUtils.doBlock(gainFocus,this);
        }else{
            // A view with no parent, for example before it is attached, skips the animation.
            if (getParent() != null) {
                AnimateUtils.doBlock(gainFocus, (View) getParent());
            }
        }
    }


}
