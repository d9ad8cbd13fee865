/*
 * Focusable row container for a brand tile. After its children are drawn it draws the Sketcher
 * focus frame, or a plain frame when the focus frame is not drawn and the view is selected.
 * Clipping is off so children can draw past the bounds. doAnimate(false) turns off the focus block
 * animation, and findLeft/findRight run the same fading sideways shake as the other tiles.
 */
package com.ixraren.tvsports.brand.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutCompat;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import com.ixraren.tvsports.brand.constant.BrandResource;
import com.ixraren.tvsports.brand.weight.DrawingOrder;
import com.ixraren.tvsports.brand.weight.FindAnimator;
import com.sn.ott.support.utils.AnimateUtils;

public class BrandLinearLayout extends LinearLayoutCompat implements BrandBlockLoaderView.iPosition, DrawingOrder,FindAnimator {
    private static final String TAG = BrandLinearLayout.class.getSimpleName();

    private Sketcher mSketcher = new Sketcher();
    private ValueAnimator mValueAnimator;
    int position;
    /**
     * Gates AnimateUtils.doBlock in onFocusChanged; true by default.
     */
    private boolean doAnimate = true;

    public BrandLinearLayout(Context context) {
        super(context);
        init();
    }

    public BrandLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BrandLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    void init() {
        // With padding and child clipping off, children and their effects can draw beyond this
        // view's padding and bounds.
        setClipToPadding(false);
        setClipChildren(false);
        setFocusable(true);
        setFocusableInTouchMode(true);
        // Makes the framework ask getChildDrawingOrder for the order in which children are drawn.
        setChildrenDrawingOrderEnabled(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the Sketcher profile follows the size; this container has no mask.
        mSketcher.resizeProfile(w, h);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, @Nullable Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (doAnimate) {
            AnimateUtils.doBlock(gainFocus, this);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after super.dispatchDraw so the frame lies on top of the children.
        // drawFrameWithFocus returning false lets a selected but unfocused row still show a frame.
        if (!mSketcher.drawFrameWithFocus(this, canvas)) {
            if (isSelected()) {
                mSketcher.drawFrame(canvas);
            }
        }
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
        doFindAnimator(-BrandResource.DIM36);
    }

    @Override
    public void findRight() {
        doFindAnimator(BrandResource.DIM36);
    }

    private void doFindAnimator(int range) {
        // The previous shake is cancelled so that only one animator drives translationX.
        if (mValueAnimator != null) {
            mValueAnimator.cancel();
        }
        // Swings to range, back, to 0.75 × range, back, to 0.5 × range and back to 0, linearly
        // over 800 ms.
        mValueAnimator = ValueAnimator.ofFloat(0, range, 0, range * 0.75f, 0, range * 0.5f, 0).setDuration(800);
        mValueAnimator.setInterpolator(new LinearInterpolator());
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                setTranslationX(value);
            }
        });
        mValueAnimator.start();
    }

    /**
     * Takes effect at the next focus change; it does not undo an animation already applied.
     */
    public void doAnimate(boolean doAnimate) {
        this.doAnimate = doAnimate;
    }
}
