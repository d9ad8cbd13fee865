/*
 * Draws per-view decorations onto a Canvas: a focus frame, a placeholder background with a logo
 * that is either centred or scaled down, and a rounded corner label with a gradient. resizeProfile
 * and resizeMask compute the rectangles from the view size, so they need to run after the size or
 * label changes and before the draw methods use those rectangles. The frame and background paints
 * are static: the first instance creates them and every instance shares them. The label paint and
 * rectangle belong to each instance. The frame colour and the VIP bitmap are chosen on every draw
 * from the global BrandResource.isVipShow.
 */
package com.ixraren.tvsports.brand.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.View;
import android.widget.ImageView;

import com.ixraren.tvsports.brand.constant.BrandResource;
import com.sn.ott.support.utils.It;

public class Sketcher {
    /**
     * Static paints are shared by every Sketcher, so a colour set by one draw call affects all of
     * them.
     */
    static Paint mFramePaint;// 画框的画笔
    static Paint mColorPaint;// 画背景的画笔
    static Paint mBitmapPaint = new Paint();

    //角标相关参数
    String maskLabel;//角标文字
    /**
     * Measured pixel width of maskLabel, updated in setMaskLabel only when the label is non-empty.
     */
    float maskWidth;// 角标宽度
    private float mMaskBaseline;// 文字基线
    int maskColor;
    int[] maskColors;
    Paint mMaskTextPaint;
    RectF mMaskRectF;
    Paint mMaskBgPaint;
    LinearGradient linearGradient;
    private int    VIP_COLOR   = Color.parseColor("#FFD213");

    public Sketcher() {
        if (mFramePaint == null) {
            mFramePaint = new Paint();
            mFramePaint.setColor(Color.WHITE);
            mFramePaint.setAntiAlias(true);
            mFramePaint.setStyle(Paint.Style.STROKE);
            mFramePaint.setStrokeWidth(BrandResource.DIM3);
        }
        if (mColorPaint == null) {
            mColorPaint = new Paint();
            mColorPaint.setColor(BrandResource.logoBgColor);
            mColorPaint.setStyle(Paint.Style.FILL);
            mColorPaint.setAlpha(100);
        }
        mMaskRectF = new RectF();
        mMaskTextPaint = new Paint();
        mMaskTextPaint.setTextSize(BrandResource.DIM23);
        mMaskTextPaint.setAntiAlias(true);
        mMaskTextPaint.setColor(Color.WHITE);
        mMaskBgPaint = new Paint();
        mMaskBgPaint.setAntiAlias(true);
    }

    protected RectF mFrameRect = new RectF();// 框线的位置
    protected RectF mBgRect = new RectF();// 背景的位置

    private float mLimit;// 框线内缩距离

    /**
     * view尺寸变化时，矩形尺寸要变化
     *
     * @param w 宽
     * @param h 高
     */
    public void resizeProfile(int w, int h) {
        // The frame is inset by mLimit on each side, while the background always covers the full
        // view from 0..w and 0..h.
        mFrameRect.left = mLimit;
        mFrameRect.top = mLimit;
        mFrameRect.right = w - mLimit;
        mFrameRect.bottom = h - mLimit;

        mBgRect.left = 0;
        mBgRect.top = 0;
        mBgRect.right = w;
        mBgRect.bottom = h;
    }

    /**
     * The label is anchored to the top-right with DIM6 padding. With w=200, DIM6=6, DIM23=23 and
     * maskWidth=50, the result is right=194, left=194-50-12=132, top=6 and bottom=41. The baseline
     * is the rect's midpoint minus half of (descent + ascent); ascent is negative, so the text is
     * centred vertically. The gradient runs horizontally from x=0 to the rect's right edge, so the
     * label shows only the end of it.
     */
    public void resizeMask(int w, int h) {
        if (It.isNotEmpty(maskLabel)) {
            mMaskRectF.top = BrandResource.DIM6;
            mMaskRectF.right = w - BrandResource.DIM6;
            mMaskRectF.left = mMaskRectF.right - maskWidth - BrandResource.DIM6 - BrandResource.DIM6;
            mMaskRectF.bottom = mMaskRectF.top + BrandResource.DIM23 + BrandResource.DIM6 + BrandResource.DIM6;
            if (maskColors != null) {
                linearGradient = new LinearGradient(0, 0, mMaskRectF.right, 0, maskColors, null, Shader.TileMode.CLAMP);
            }
            Paint.FontMetricsInt fontMetrics = mMaskTextPaint.getFontMetricsInt();
            mMaskBaseline = (mMaskRectF.bottom + mMaskRectF.top - fontMetrics.descent - fontMetrics.ascent) / 2;
        }
    }

    /**
     * Draws only when the view has focus and returns whether it drew, so the caller can skip other
     * drawing; -1 is opaque white.
     */
    public boolean drawFrameWithFocus(View view, Canvas canvas) {
        if (view.hasFocus()) {
            if(BrandResource.isVipShow) {
                canvas.drawBitmap(BrandResource.VipBitmap, 0, 0, mFramePaint);
            }
            //根据vip设置边框颜色
            mFramePaint.setColor(BrandResource.isVipShow? VIP_COLOR: -1);
            canvas.drawRect(mFrameRect, mFramePaint);
            return true;
        }
        return false;
    }

    public void drawFrame(Canvas canvas) {
        if(BrandResource.isVipShow) {
            canvas.drawBitmap(BrandResource.VipBitmap, 0, 0, mFramePaint);
        }
        //根据vip设置边框颜色
        mFramePaint.setColor(BrandResource.isVipShow? VIP_COLOR: -1);
        canvas.drawRect(mFrameRect, mFramePaint);
    }

    /**
     * 绘制默认背景和logo
     *
     * @param canvas
     */
    public void drawLogo(View view, Canvas canvas) {
        drawLogo(view, canvas, true);
    }

    /**
     * 绘制默认背景和logo
     *
     * @param canvas
     * @param drawBackground 是否画背景
     */
    public void drawLogo(View target, Canvas canvas, boolean drawBackground) {
        // The placeholder is painted only when asked for, when the view has no background, and
        // when it is not an ImageView that already holds a drawable. If the view is smaller than
        // the logo in either dimension, the logo is scaled from logoBitmapRectF into the full
        // rect; otherwise it is centred, so a 100x50 logo in a 300x200 view is drawn at (100, 75).
        if (drawBackground && target.getBackground() == null && !(target instanceof ImageView && ((ImageView) target).getDrawable() != null)) {
            canvas.drawRect(mBgRect, mColorPaint);
            if (BrandResource.logoBitmap != null && !BrandResource.logoBitmap.isRecycled()) {
                if (mBgRect.right < BrandResource.logoBitmap.getWidth() || mBgRect.bottom < BrandResource.logoBitmap.getHeight()) {
                    canvas.drawBitmap(BrandResource.logoBitmap,BrandResource.logoBitmapRectF,mBgRect, mBitmapPaint);
                } else {
                    canvas.drawBitmap(BrandResource.logoBitmap,(mBgRect.right - BrandResource.logoBitmap.getWidth()) * 0.5f,(mBgRect.bottom - BrandResource.logoBitmap.getHeight()) * 0.5f, mBitmapPaint);
                }
            }
        }
    }

    public void drawMask(Canvas canvas) {
        if (It.isNotEmpty(maskLabel)) {
            // The gradient comes from the last resizeMask call, so colours set since then do not
            // appear until resizeMask runs again.
            mMaskBgPaint.setShader(linearGradient);
            canvas.drawRoundRect(mMaskRectF, BrandResource.DIM6, BrandResource.DIM6, mMaskBgPaint);
            canvas.drawText(maskLabel, mMaskRectF.left + BrandResource.DIM6, mMaskBaseline, mMaskTextPaint);
        }
    }

    public void resetMask() {
        maskLabel = null;
        maskColor = 0;
        maskColors = null;
    }

    /**
     * Returns true when the old label was empty or is different; "VIP" replaced by "VIP" gives
     * false, while null replaced by null gives true. It also clears the gradient colours, so
     * setMaskColor has to be called after it.
     */
    public boolean setMaskLabel(String label) {
        boolean maskChange = It.isEmpty(this.maskLabel) || !It.isEquals(this.maskLabel, label);
        resetMask();
        this.maskLabel = label;
        if (It.isNotEmpty(label)) {
            maskWidth = mMaskTextPaint.measureText(label);
        }
        return maskChange;
    }

    /**
     * Only stores the two colours; the gradient is built on the next resizeMask.
     */
    public void setMaskColor(int startColor, int endColor) {
        maskColors = new int[]{startColor, endColor};
    }

    public void setMaskTextColor(int color) {
        mMaskTextPaint.setColor(color);
    }


}
