/*
 * A focusable block container that keeps its focused child drawn on top. It shows a frame overlay
 * only while it has focus and runs a focus animation unless that is turned off. When asked, it
 * repaints its region in a DrawingOrder parent so the parent can redraw in focus order. findLeft
 * and findRight shake the frame sideways with a bounce animation. The position field is the
 * adapter position supplied by the view holder.
 */
package com.ixraren.tvsports.home.weight;

import com.ixraren.tvsports.brand.weight.DrawingOrder;
import com.ixraren.tvsports.brand.weight.FindAnimator;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;

import com.ixraren.tvsports.R;
import com.sn.ott.support.utils.AnimateUtils;

public class FrameViewLayout extends ConstraintLayout implements BlockLoaderView.iPosition,
        DrawingOrder, FindAnimator {
    private final String TAG = getClass().getSimpleName();
    private FrameView mFrameView;
    int position;
    /**
     * Off by default. When on, focus changes also invalidate this view's area in the parent.
     */
    private boolean needInvalidate;
    private ValueAnimator mValueAnimator;
    private boolean doAnimate = true;

    public FrameViewLayout(Context context) {
        super(context);
        init();
    }

    public FrameViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FrameViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Clipping is off so the frame and scale animation can draw outside the bounds. Children
     * drawing order must be enabled, or getChildDrawingOrder is never called.
     */
    void init() {
        setClipToPadding(false);
        setClipChildren(false);
        setFocusable(true);
        setFocusableInTouchMode(true);
        setChildrenDrawingOrderEnabled(true);
    }

    // Draw the focused child last so it stays on top
    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // The focused child is swapped with the last slot. With 3 children and child 0 focused,
        // slot 0 draws child 2 and slot 2 draws child 0. A focused grandchild, or this view
        // itself, gives index -1 and leaves the order unchanged.
        if (getChildAt(i).isFocused()) {
            i = childCount - 1;
        } else if (i == childCount - 1) {
            int index = indexOfChild(findFocus());
            if (index >= 0) {
                i = index;
            }
        }
        return super.getChildDrawingOrder(childCount, i);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, @Nullable Rect previouslyFocusedRect) {
        // mFrameView is assigned only in onFinishInflate, so this relies on the view having been
        // inflated from XML.
        mFrameView.setVisibility(gainFocus ? VISIBLE : GONE);
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (doAnimate) AnimateUtils.doBlock(gainFocus, this);
        // The cast assumes a DrawingOrder parent is also a ViewGroup. Only this view's rectangle
        // is repainted.
        if (needInvalidate && getParent() != null && getParent() instanceof DrawingOrder) {
            ((ViewGroup) getParent()).invalidate(getLeft(), getTop(), getRight(), getBottom());
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Uses a frame child declared in the layout if one exists. Otherwise it inflates
        // frame_view into this layout and looks the frame up again.
        mFrameView = (FrameView) findViewById(R.id.frame);
        if (mFrameView == null) {
            inflate(getContext(), R.layout.frame_view, this);
            mFrameView = (FrameView) findViewById(R.id.frame);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public int getPosition() {
        return position;
    }


    @Override
    public void findLeft() {
        doFindAnimator(-ViewRelevance.DIM35);
    }

    public void setNeedInvalidate(boolean needInvalidate) {
        this.needInvalidate = needInvalidate;
    }

    @Override
    public void findRight() {
        doFindAnimator(ViewRelevance.DIM35);
    }

    /**
     * Cancels any running shake first, so repeated presses don't leave two animators fighting over
     * translationX. The keyframes are 0, d, d/2, d, 0 over 800 ms, with integer halving. For
     * example, d=35 gives 0, 35, 17, 35, 0. A negative d moves the frame left. Only the frame
     * moves, not the layout.
     */
    private void doFindAnimator(int dimens35) {
        if (mValueAnimator != null) {
            mValueAnimator.cancel();
        }
        mValueAnimator = ValueAnimator.ofFloat(0, dimens35, dimens35 / 2, dimens35, 0).setDuration(800);
        mValueAnimator.setInterpolator(new BounceInterpolator());
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedValue = (float) animation.getAnimatedValue();
                mFrameView.setTranslationX(animatedValue);
            }
        });
        mValueAnimator.start();
    }

    /**
     * Turning this off skips only the AnimateUtils focus animation. The frame still shows and
     * hides on focus.
     */
    public void doAnimate(boolean doAnimate) {
        this.doAnimate = doAnimate;
    }
}
