/*
 * A focusable ConstraintLayout used as a brand block item: it stores a position, animates on focus
 * changes, and draws extra layers after its children. A Sketcher is resized with the view and then
 * draws a logo, a mask and a focus frame over the children on every dispatchDraw. findLeft and
 * findRight shake the view horizontally with a decaying ValueAnimator, and doAnimate(false) turns
 * off the focus animation.
 */
package com.ixraren.tvsports.brand.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import com.ixraren.tvsports.brand.constant.BrandResource;
import com.ixraren.tvsports.brand.weight.DrawingOrder;
import com.ixraren.tvsports.brand.weight.FindAnimator;
import com.sn.ott.support.utils.AnimateUtils;

public class BrandConstraintLayout extends ConstraintLayout implements BrandBlockLoaderView.iPosition,
        DrawingOrder,FindAnimator {

    private static final String TAG = BrandConstraintLayout.class.getSimpleName();
    /**
     * Resized in onSizeChanged, then used in dispatchDraw to paint over the children.
     */
    private Sketcher mSketcher = new Sketcher();
    /**
     * Set and returned through iPosition.
     */
    int position;

    public BrandConstraintLayout(Context context) {
        super(context);
        init();
    }

    public BrandConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BrandConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Focusable in touch mode as well, so it can hold focus both with D-pad and touch. Child
     * drawing order is enabled so that the ViewGroup consults getChildDrawingOrder.
     */
    void init() {
        setFocusable(true);
        setFocusableInTouchMode(true);
        setChildrenDrawingOrderEnabled(true);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mSketcher.resizeMask(w, h);
        mSketcher.resizeProfile(w, h);
    }

    /**
     * When false, a focus change leaves the block animation undone.
     */
    private boolean doAnimate = true;
    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, @Nullable Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (doAnimate){
            AnimateUtils.doBlock(gainFocus,this);
        }
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        mSketcher.drawLogo(this, canvas);
        mSketcher.drawMask(canvas);
        mSketcher.drawFrameWithFocus(this, canvas);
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
        doFindAnimator( BrandResource.DIM36);
    }

    private ValueAnimator mValueAnimator;
    /**
     * Any running shake is cancelled first so two animators never drive translationX at once. The
     * keyframes swing out and back three times with shrinking size: for a value of 36 they are 0,
     * 36, 0, 27, 0, 18, 0. These six linear legs share 800 ms, about 133 ms each, and the view
     * ends back at translation 0.
     */
    private void doFindAnimator(int value){
        if (mValueAnimator != null){
            mValueAnimator.cancel();
        }
        mValueAnimator = ValueAnimator.ofFloat(0,value,0,0.75f*value,0,0.5f*value,0);
        mValueAnimator.setDuration(800);
        mValueAnimator.setInterpolator(new LinearInterpolator());
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (float) animation.getAnimatedValue();
                setTranslationX(f);
            }
        });
        mValueAnimator.start();
    }

    /**
     * Turns the focus animation in onFocusChanged on or off.
     */
    public void doAnimate(boolean doAnimate) {
        this.doAnimate = doAnimate;
    }
}
