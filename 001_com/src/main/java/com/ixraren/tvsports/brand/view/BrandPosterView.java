/*
 * Draws a focusable poster tile: an image with a dark gradient strip along the bottom and a title
 * cut to fit the width, plus the Sketcher logo, mask and focus frame. setTitle stores the title
 * and its full width and flags needMeasureContext. onSizeChanged builds the strip rectangle and
 * shader and calls measureText to find how many characters fit. onMeasure repeats the text and
 * mask sizing when the width is unchanged, since onSizeChanged does not fire then. The height is
 * fixed by the constructor parameter.
 */
package com.ixraren.tvsports.brand.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import com.ixraren.tvsports.brand.constant.BrandColors;
import com.ixraren.tvsports.brand.constant.BrandResource;
import com.ixraren.tvsports.brand.weight.DrawingOrder;
import com.ixraren.tvsports.brand.weight.FindAnimator;
import com.sn.ott.support.utils.AnimateUtils;
import com.sn.ott.support.utils.It;

public class BrandPosterView extends AppCompatImageView implements BrandBlockLoaderView.iPosition, DrawingOrder, FindAnimator {

    /**
     * Static Paint shared by every instance; each init sets anti-aliasing on it again.
     */
    private static Paint bitmapPaint = new Paint();
    int position;
    private int mWidth, mHeight;
    private ValueAnimator mValueAnimator;
    private Sketcher mSketcher = new Sketcher();

    private Paint mGradientPaint;
    private RectF mGradientRect;

    private Paint mTextPaint;
    private String mTitle;

    private float mTextWidth;
    /**
     * Number of leading characters of mTitle that fit the strip; at 0 no strip or title is drawn.
     */
    private int mTextCount = 0;

    /**
     * Raised by setTitle for a non-empty title, so that same-width re-measures recount mTextCount.
     */
    private boolean needMeasureContext;
    private boolean needMeasureMask;

    public BrandPosterView(Context context, int height) {
        super(context);
        init();
        // Set after init. Only this constructor gives mHeight a value, and onMeasure reports it as
        // the height.
        mHeight = height;
    }

    public BrandPosterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BrandPosterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    Paint testPaint = new Paint();

    /**
     * Returns the fixed height from the constructor, not the laid-out height.
     */
    public int getRealHeight() {
        return mHeight;
    }

    protected void init() {
        testPaint.setTextSize(BrandResource.DIM66);
        testPaint.setColor(Color.RED);

        bitmapPaint.setAntiAlias(true);

        mGradientPaint = new Paint();
        mGradientPaint.setAntiAlias(true);
        mGradientPaint.setStyle(Paint.Style.FILL);
        mGradientRect = new RectF();

        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(0xffffffff);
        // 标题字体大小 30px
        mTextPaint.setTextSize(BrandResource.DIM30);

        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, @Nullable Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        AnimateUtils.doBlock(gainFocus, this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mSketcher.drawLogo(this, canvas);
        super.onDraw(canvas);
        // The strip and title need both a title and a fitted count; a title set before any sizing
        // has mTextCount 0 and stays hidden.
        if (It.isNotEmpty(mTitle) && mTextCount > 0) {
            canvas.drawRect(mGradientRect, mGradientPaint);
            // mTextCount may still hold a count from an earlier, longer title, so the end index is
            // clamped to the title length. The text starts DIM20 from the left, with its baseline
            // DIM24 above the strip bottom.
            canvas.drawText(mTitle, 0, mTextCount > mTitle.length() ? mTitle.length() : mTextCount, BrandResource.DIM20, mGradientRect.bottom - BrandResource.DIM24, mTextPaint);
        }

        mSketcher.drawMask(canvas);

        mSketcher.drawFrameWithFocus(this, canvas);

        canvas.clipRect(mSketcher.mBgRect);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height ignores the spec and uses the fixed mHeight.
        int width = MeasureSpec.getSize(widthMeasureSpec);//将MeasureSpec转换成int类型
        setMeasuredDimension(width, mHeight);

        // Only a same-width re-measure redoes the work here; a changed width reaches
        // onSizeChanged, which does it anyway.
        if (width == mWidth) {
            if (needMeasureContext) {
                measureText(width);
            }

            if (needMeasureMask) {
                mSketcher.resizeMask(width, mHeight);
            }
        }

        mWidth = width;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        mSketcher.resizeProfile(w, h);
        mSketcher.resizeMask(w, h);

        mGradientRect.left = 0;
        // The strip covers the bottom DIM100 of the view across the full width.
        mGradientRect.top = h - BrandResource.DIM100;
        mGradientRect.right = w;
        mGradientRect.bottom = h;

        // A vertical gradient from the strip top to the view bottom. Null positions spread the
        // BrandColors stops evenly, and CLAMP holds the end colours outside that span.
        LinearGradient linearGradient = new LinearGradient(0, h - BrandResource.DIM100, 0, h, BrandColors.getPosterGradientColors(), null, Shader.TileMode.CLAMP);
        mGradientPaint.setShader(linearGradient);

        // Recounts the fitting characters for the new width.
        measureText(w);
    }

    private void measureText(int width) {
        // With no title or zero width this does nothing, and mTextCount keeps its last value.
        if (mTextWidth > 0 && It.isNotEmpty(mTitle)) {
            // Leaves DIM20 free on each side. For example, a width of 408 with DIM20 at 20 allows
            // 368.
            int maxWidth = width - BrandResource.DIM20 - BrandResource.DIM20;
            int count = mTitle.length();
            if (maxWidth < mTextWidth) {
                // breakText measures forwards and returns how many leading characters fit within
                // maxWidth. A 500-wide title in 368 keeps only that prefix.
                mTextCount = mTextPaint.breakText(mTitle, 0, count, true, maxWidth, null);
            } else {
                mTextCount = count;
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
        if (mValueAnimator != null) {
            mValueAnimator.cancel();
        }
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
     * Clears the title without invalidating; onDraw then skips the strip because mTitle is null.
     */
    public void recycle() {
        mTitle = null;
        mTextWidth = 0;
    }

    /**
     * Stores the title and its full width only. mTextCount is not recounted until the next
     * same-width onMeasure or onSizeChanged.
     */
    public void setTitle(String title) {
        if (It.isEmpty(title)) {
            mTitle = null;
            mTextWidth = 0;
            needMeasureContext = false;
        } else {
            needMeasureContext = true;
            mTitle = title;
            mTextWidth = mTextPaint.measureText(mTitle);
        }
    }

    /**
     * Also raises needMeasureMask so that same-width re-measures resize the mask.
     */
    public void setMaskLabel(String maskLabel) {
        mSketcher.setMaskLabel(maskLabel);
        needMeasureMask = true;
    }

    public void setMaskColor(int startColor, int endColor) {
        mSketcher.setMaskColor(startColor, endColor);
    }

    public void setMaskTextColor(int maskTextColor) {
        mSketcher.setMaskTextColor(maskTextColor);
    }

    public void resetMask() {
        mSketcher.resetMask();
    }

}
