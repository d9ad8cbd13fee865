/*
 * Lays out a ConstraintLayout block that shows its frame child (R.id.frame) only while focused and
 * draws a focused child on top of its siblings. On each focus change it runs AnimateUtils.doBlock
 * unless doAnimate(false) was called, and it can repaint its area in a DrawingOrder parent.
 * findLeft and findRight bounce the frame sideways. onFinishInflate makes sure the frame exists by
 * inflating R.layout.frame_view when the layout lacks one.
 */
package com.ixraren.tvsports.home.weight;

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
import com.ixraren.tvsports.brand.weight.DrawingOrder;
import com.ixraren.tvsports.brand.weight.FindAnimator;
import com.sn.ott.support.utils.AnimateUtils;

public class FrameConstraintLayout extends ConstraintLayout implements DrawingOrder, FindAnimator, BlockLoaderView.iPosition {
    private final String TAG = getClass().getSimpleName();


    private FrameView mFrameView;
    /**
     * True by default; doAnimate(false) turns off only the doBlock animation, and the frame still
     * shows and hides.
     */
    private boolean doAnimate = true;
    private ValueAnimator mValueAnimator;

    public FrameConstraintLayout(Context context) {
        super(context);
        init();
    }

    public FrameConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FrameConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    void init() {
        setClipToPadding(false);
        setClipChildren(false);
        setFocusable(true);
        setFocusableInTouchMode(true);
        setChildrenDrawingOrderEnabled(true);
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int index) {
        // Swaps the focused child with the last drawing slot so it draws last. With 4 children and
        // child 1 focused, slot 1 returns 3 and slot 3 returns 1, giving the order 0, 3, 2, 1. If
        // the focus sits in a grandchild, indexOfChild returns -1 and the default order is kept.
        if (getChildAt(index).isFocused()) {
            index = childCount - 1;
        } else if (index == childCount - 1) {
            int focusIndex = indexOfChild(findFocus());
            if (focusIndex >= 0) {
                index = focusIndex;
            }
        }
        return super.getChildDrawingOrder(childCount, index);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, @Nullable Rect previouslyFocusedRect) {

        // The frame's visibility follows focus, so it is visible only while this block is focused.
        if (mFrameView != null) {
            mFrameView.setVisibility(gainFocus ? VISIBLE : GONE);
        }
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (doAnimate) {
            AnimateUtils.doBlock(gainFocus, this);
        }
        // Runs only when setNeedInvalidate(true) was called and the parent implements
        // DrawingOrder; the parent repaints the area this view covers.
        if (needInvalidate && getParent() != null && getParent() instanceof DrawingOrder) {
            ((ViewGroup) getParent()).invalidate(getLeft(), getTop(), getRight(), getBottom());
        }

    }

    /**
     * False by default, so the parent is not repainted on focus changes.
     */
    private boolean needInvalidate;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The frame is inflated only when the layout has no R.id.frame child, so a frame declared
        // in XML is kept.
        mFrameView = findViewById(R.id.frame);
        if (mFrameView == null) {
            inflate(getContext(), R.layout.frame_view, this);
            mFrameView = findViewById(R.id.frame);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    int position;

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
     * Any running animation is cancelled first so two animators never drive the frame at once.
     * Keyframes go 0, d, d/2, d, 0 over 800 ms with a bounce; d/2 is integer division, so a
     * distance of 45 gives 0, 45, 22, 45, 0. Only the frame moves, not this layout.
     */
    private void doFindAnimator(int distance) {
        if (mValueAnimator != null) {
            mValueAnimator.cancel();
        }
        mValueAnimator = ValueAnimator.ofFloat(0, distance, distance / 2, distance, 0).setDuration(800);
        mValueAnimator.setInterpolator(new BounceInterpolator());
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                if (mFrameView != null) {
                    mFrameView.setTranslationX(value);
                }
            }
        });


        mValueAnimator.start();
    }

    public void doAnimate(boolean doAnimate) {
        this.doAnimate = doAnimate;
    }
}
