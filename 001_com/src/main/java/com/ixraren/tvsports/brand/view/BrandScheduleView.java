/*
 * Constraint-layout schedule tile with fixed padding. Over its children it draws the Sketcher
 * logo, mask and focus frame. setMaskValue turns a pay flag into a mask label, text colour and
 * gradient pair, sizes the mask for a DIM408 × DIM252 tile and invalidates just the mask area; any
 * other flag resets the mask. Like the other tiles, it can turn off its focus animation and shakes
 * sideways on findLeft/findRight.
 */
package com.ixraren.tvsports.brand.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import com.ixraren.tvsports.brand.constant.BrandResource;
import com.ixraren.tvsports.brand.weight.DrawingOrder;
import com.ixraren.tvsports.brand.weight.FindAnimator;
import com.sn.ott.support.utils.AnimateUtils;

public class BrandScheduleView extends ConstraintLayout implements BrandBlockLoaderView.iPosition, DrawingOrder, FindAnimator {
    private static final String TAG = BrandScheduleView.class.getSimpleName();
    int position;
    private Sketcher mSketcher = new Sketcher();
    private ValueAnimator mValueAnimator;
    /**
     * When false, focus changes skip AnimateUtils.doBlock.
     */
    private boolean doAnimate = true;

    public BrandScheduleView(Context context) {
        super(context);
        init();
    }

    public BrandScheduleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BrandScheduleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    void init() {
        setFocusable(true);
        setFocusableInTouchMode(true);
        setChildrenDrawingOrderEnabled(true);

        // Padding is left DIM20, top DIM18, right DIM20, bottom DIM20.
        setPadding(BrandResource.DIM20, BrandResource.DIM18, BrandResource.DIM20, BrandResource.DIM20);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The mask and profile follow the laid-out size. setMaskValue later resizes the mask to
        // fixed dimensions.
        mSketcher.resizeMask(w, h);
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
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the children so the logo, mask and frame sit above them, in that order.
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
        doFindAnimator(BrandResource.DIM36);
    }

    private void doFindAnimator(int range) {
        // The previous shake is cancelled so that only one animator sets translationX.
        if (mValueAnimator != null) {
            mValueAnimator.cancel();
        }
        // Linear 800 ms swing: to range, back, to 0.75 × range, back, to 0.5 × range, back to 0.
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

    public void doAnimate(boolean doAnimate) {
        this.doAnimate = doAnimate;
    }

    public void setMaskLabel(String maskLabel) {
        mSketcher.setMaskLabel(maskLabel);
    }

    /**
     * Static colours shared by every instance and used only by setMaskValue.
     */
    private static int Color0 = Color.parseColor("#5C3313");
    private static int Color1 = Color.parseColor("#FFDFA3");
    private static int Color2 = Color.parseColor("#EAB67C");
    private static int Color3 = Color.parseColor("#FF8000");
    private static int Color4 = Color.parseColor("#6236FF");

    public void setMaskColor(int startColor, int endColor) {
        mSketcher.setMaskColor(startColor, endColor);
    }

    public void setMaskTextColor(int maskTextColor) {
        mSketcher.setMaskTextColor(maskTextColor);
    }

    public void resetMask() {
        mSketcher.resetMask();
    }

    /**
     * Flags 1 and 2 share one colour set and differ only in label; 13 and 14 share another; 20 has
     * its own. Any other flag resets the mask and returns early, skipping the resize and
     * invalidate below.
     */
    public void setMaskValue(int payFlag) {
        switch (payFlag) {
            case 1:
                setMaskLabel("会员");
                setMaskTextColor(Color0);
                setMaskColor(Color1, Color2);
                break;
            case 2:
                setMaskLabel("付费");
                setMaskTextColor(Color0);
                setMaskColor(Color1, Color2);
                break;
            case 13:
                setMaskLabel("一元");
                setMaskTextColor(Color.WHITE);
                setMaskColor(Color3, Color3);
                break;
            case 14:
                setMaskLabel("打折");
                setMaskTextColor(Color.WHITE);
                setMaskColor(Color3, Color3);
                break;
            case 20:
                setMaskLabel("粤语");
                setMaskTextColor(Color.WHITE);
                setMaskColor(Color4, Color4);
                break;
            default://不显示
                resetMask();
                return;
        }
        // The mask is sized for fixed DIM408 × DIM252 rather than the current view size. Only its
        // rectangle, truncated to ints, is invalidated.
        mSketcher.resizeMask(BrandResource.DIM408, BrandResource.DIM252);
        invalidate((int) mSketcher.mMaskRectF.left, (int) mSketcher.mMaskRectF.top, (int) mSketcher.mMaskRectF.right, (int) mSketcher.mMaskRectF.bottom);
    }
}
