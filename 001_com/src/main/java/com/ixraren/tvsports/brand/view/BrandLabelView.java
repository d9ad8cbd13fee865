/*
 * Draws one focusable brand-wall tile: an image with a centred count line built from "今天共有", the
 * count and "场比赛". The logo, mask badge and focus frame are drawn by a per-instance Sketcher.
 * setCount measures the count string, places the text rectangle and baseline through
 * measureTextRectF, then redraws only that area. onDraw paints in layers: logo, image, count line,
 * mask, frame. The measured height comes from mHeight rather than the spec, and findLeft/findRight
 * shake the tile sideways with a fading translation.
 */
package com.ixraren.tvsports.brand.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import com.ixraren.tvsports.brand.constant.BrandResource;
import com.ixraren.tvsports.brand.weight.DrawingOrder;
import com.ixraren.tvsports.brand.weight.FindAnimator;
import com.ixraren.tvsports.common.utils.SizeUtil;
import com.sn.ott.support.utils.AnimateUtils;
import com.sn.ott.support.utils.It;

/**
 * 品牌墙单个标签的View
 */
public class BrandLabelView extends AppCompatImageView implements BrandBlockLoaderView.iPosition, DrawingOrder, FindAnimator {

    /**
     * Static, so one Paint is shared by every instance; each init call sets anti-aliasing on it
     * again.
     */
    private static Paint bitmapPaint = new Paint();
    int position;
    private int mWidth, mHeight;
    private ValueAnimator mValueAnimator;
    private Sketcher mSketcher = new Sketcher();
    private float mTextBaseline;
    private Paint mTextPaint;
    private String mTitle;

    /**
     * textWidth1 and textWidth2 are the fixed prefix and suffix widths, measured once in init.
     * mTextWidth is the width of the current count string and is 0 when there is none.
     */
    private float mTextWidth, textWidth1, textWidth2;
    private String text1 = "今天共有";
    private String text2 = "场比赛";

    private RectF mTextRectF = new RectF();
    /**
     * Scaled top edge of the count text rectangle, from SizeUtil.scaleInt(177).
     */
    private int DIM177;
    /**
     * Set by setMaskLabel so that onMeasure resizes the mask when a re-measure keeps the same
     * width, a case where onSizeChanged does not fire.
     */
    private boolean needMeasureMask;

    public BrandLabelView(Context context) {
        super(context);
        init();
        // Runs after init. This is the only constructor here that sets mHeight, which onMeasure
        // uses as the measured height.
        mHeight = BrandResource.DIM252;
    }

    public BrandLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BrandLabelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    Paint testPaint = new Paint();

    protected void init() {
        testPaint.setTextSize(BrandResource.DIM66);
        testPaint.setColor(Color.RED);

        bitmapPaint.setAntiAlias(true);

        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(0xffffffff);
        // 标题字体大小 24px
        mTextPaint.setTextSize(BrandResource.DIM24);

        // The font size is fixed in init, so these widths stay valid for the view's lifetime;
        // measureTextRectF centres on them.
        textWidth1 = mTextPaint.measureText(text1);
        textWidth2 = mTextPaint.measureText(text2);

        DIM177 = SizeUtil.getInstance(getContext()).scaleInt(177);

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
        // The logo is drawn before super.onDraw so that the image drawable covers it.
        mSketcher.drawLogo(this, canvas);
        super.onDraw(canvas);
        if (It.isNotEmpty(mTitle)) {
            // The fixed words are drawn at alpha 125 and the count at full 0xff. Each x position
            // adds the widths drawn before it: prefix at left, count at left + textWidth1, suffix
            // after both.
            mTextPaint.setAlpha(125);
            canvas.drawText(text1, mTextRectF.left, mTextBaseline, mTextPaint);
            mTextPaint.setAlpha(0xff);
            canvas.drawText(mTitle, mTextRectF.left + textWidth1, mTextBaseline, mTextPaint);
            mTextPaint.setAlpha(125);
            canvas.drawText(text2, mTextRectF.left + textWidth1 + mTextWidth, mTextBaseline, mTextPaint);
        }

        mSketcher.drawMask(canvas);

        mSketcher.drawFrameWithFocus(this, canvas);

        canvas.clipRect(mSketcher.mBgRect);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is taken from the spec whatever its mode, while the height ignores the spec.
        int width = MeasureSpec.getSize(widthMeasureSpec); //将MeasureSpec转换成int类型
        setMeasuredDimension(width, mHeight);

        // onSizeChanged fires only when the size differs, so a new mask label on a tile of
        // unchanged width is resized here.
        if (width == mWidth && needMeasureMask) {
            mSketcher.resizeMask(width, mHeight);
        }

        mWidth = width;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mSketcher.resizeProfile(w, h);
        mSketcher.resizeMask(w, h);
    }

    private void measureTextRectF() {
        // Centres the whole line within DIM408. For example, with DIM408 at 408 and a total width
        // of 96 + 72 + 24 = 192, left is 108 and right is 300.
        mTextRectF.left = (BrandResource.DIM408 - textWidth1 - textWidth2 - mTextWidth) * 0.5f;
        mTextRectF.top = DIM177;
        mTextRectF.right = BrandResource.DIM408 - mTextRectF.left;
        mTextRectF.bottom = mTextRectF.top + BrandResource.DIM24;

        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // Centres the glyphs vertically: the box midpoint minus half of (ascent + descent), where
        // ascent is negative. For top 177, bottom 201, ascent -22 and descent 6: (378 - 6 + 22) /
        // 2 = 197.
        mTextBaseline = (mTextRectF.bottom + mTextRectF.top - fm.descent - fm.ascent) / 2;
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
        // A running shake is cancelled first, so two animators never write translationX at once.
        if (mValueAnimator != null) {
            mValueAnimator.cancel();
        }
        // Seven keyframes over 800 ms with linear timing give six segments of about 133 ms. With
        // range 36 the peaks are 36, 27 and 18, and the tile ends back at 0.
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
     * Clears the count without invalidating; the next draw skips the text line because mTitle is
     * null.
     */
    public void recycle() {
        mTitle = null;
        mTextWidth = 0;
    }

    /**
     * An empty or null title clears the count. Otherwise the text box is recomputed and only that
     * rectangle, widened by one pixel on each side, is invalidated.
     */
    public void setCount(String title) {
        if (It.isEmpty(title)) {
            mTitle = null;
            mTextWidth = 0;
        } else {
            mTitle = title;
            mTextWidth = mTextPaint.measureText(mTitle);
            measureTextRectF();
            invalidate((int) mTextRectF.left - 1, (int) mTextRectF.top - 1, (int) mTextRectF.right + 1, (int) mTextRectF.bottom + 1);
        }
    }

    /**
     * Also raises needMeasureMask so that later same-width measures resize the mask.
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
