/*
 * Draws a magnified copy of the focused view on this overlay, with a border drawable behind it,
 * and animates the magnification. setFocusView starts a 1.0-to-1.1 scale-up whose updates land in
 * mScaleUp, and onDraw passes that scale to drawCursor. drawCursor moves the canvas to the focused
 * view's enlarged top-left, then draws any reflection bitmap, the border and the scaled view.
 * setUnFocusView turns reflection back on for the view losing focus and runs the scale-down
 * animator.
 */
package com.ixraren.tv.ui.cursor;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.ixraren.tv.ui.ViewUtil;
import com.ixraren.tv.ui.metro.MirrorItemView;

public class ScaleCursorView extends AbsCursorView implements ValueAnimator.AnimatorUpdateListener {

    private static final String ANIM_SCALE_UP = "ScaleUp";
    private static final String ANIM_SCALE_DOWN = "ScaleDown";
    private static final int DEFAULT_ANI_DURATION = 300;

    private ObjectAnimator mAnimScaleUp;
    private ObjectAnimator mAnimScaleDown;

    private View mUnFocusView;

    private Drawable mBorderDrawable;

    /**
     * Current scale used by onDraw. It is reset to 1.1 on each new focus, then overwritten by
     * scale-up updates that start at 1.0.
     */
    private float mScaleUp = 1.1f;
    private float mScaleDown = 1f;

    private int mScaleUpDuration;
    private int mScaleDownDuration;

    public ScaleCursorView(Context context) {
        this(context, null);
    }

    public ScaleCursorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScaleCursorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Sets the border drawable that drawCursor paints; it must be set before a focused view is
     * drawn.
     */
    public void setBorderBitmap(Drawable bitmap, float scale) {
        mBorderDrawable = bitmap;
    }

    @Override
    protected void init(Context context, AttributeSet attrs) {
        mPaint.setColor(Color.BLACK);

        // If the styleable array is missing, both durations stay 0 instead of taking the 300 ms
        // default.
        int[] res = (int[]) ViewUtil.getFieldFromStyleable(context, ATTR_TAG);
        TypedArray a = null;
        if (res != null) {
            a = context.obtainStyledAttributes(attrs, res, 0, 0);
        }
        if (a != null) {
            mScaleUpDuration = a.getInteger(ViewUtil.getAttributeIndex(context, ATTR_TAG, "scaleCursorUpDuration"),
                    DEFAULT_ANI_DURATION);
            mScaleDownDuration = a.getInteger(ViewUtil.getAttributeIndex(context, ATTR_TAG, "scaleCursorDownDuration"),
                    DEFAULT_ANI_DURATION);
            a.recycle();
        }

        // Animated values are read back by property name in onAnimationUpdate.
        mAnimScaleUp = ObjectAnimator.ofFloat(this, ANIM_SCALE_UP, new float[] { 1.0f, 1.1f }).setDuration(
                mScaleUpDuration);
        mAnimScaleUp.addUpdateListener(this);
        mAnimScaleDown = ObjectAnimator.ofFloat(this, ANIM_SCALE_DOWN, new float[] { 1.1f, 1.0f })
                .setDuration(mScaleDownDuration);
        mAnimScaleUp.setInterpolator(new DecelerateInterpolator());
        mAnimScaleDown.setInterpolator(new DecelerateInterpolator());
    }

    public void setScaleUpDuration(int scaleUpDuration) {
        mScaleUpDuration = scaleUpDuration;
        mAnimScaleUp.setDuration(mScaleUpDuration);
    }

    public void setScaleDownDuration(int scaleDownDuration) {
        mScaleDownDuration = scaleDownDuration;
        mAnimScaleDown.setDuration(mScaleDownDuration);
    }

    /**
     * Replaces only the end value, since the start stays 1.0; each animator has a single values
     * holder, so index 0 is it.
     */
    public void setScaleUpFactor(float scaleUpFactor) {
        mAnimScaleUp.getValues()[0].setFloatValues(1.0f, scaleUpFactor);
    }

    public void setScaleDownFactor(float scaleDownFactor) {
        mAnimScaleDown.getValues()[0].setFloatValues(scaleDownFactor, 1.0f);
    }

    /**
     * Offsets are half the growth from scaling. Example: a 200×100 view at scale 1.1 gives offsets
     * 10 and 5, so the canvas origin sits 10 px left of and 5 px above the focused view, relative
     * to this view.
     */
    protected void drawCursor(Canvas canvas, View focus, float scale, boolean notReflector) {
        if (focus == null) {
            return;
        }

        canvas.save();

        if (mLocation == null) {
            mLocation = new int[2];
        }

        if (mFocusLocation == null) {
            mFocusLocation = new int[2];
        }

        getLocationInWindow(mLocation);
        focus.getLocationInWindow(mFocusLocation);

        int w = focus.getWidth();
        int h = focus.getHeight();
        // For a MirrorItemView the height is that of its content view, so the reflection is kept
        // out of the scaled size.
        if (focus instanceof MirrorItemView) {
            h = ((MirrorItemView) focus).getContentView().getHeight();
        }
        float cursorWOffset = (w * (scale - 1.0f) / 2);
        float cursorHOffset = (h * (scale - 1.0f) / 2);
        int left = (int) (mFocusLocation[0] - mLocation[0] - cursorWOffset);
        int top = (int) (mFocusLocation[1] - mLocation[1] - cursorHOffset);
        canvas.translate(left, top);
        // The reflection bitmap is drawn unscaled, just below the content height, before the scale
        // is applied.
        if (focus instanceof MirrorItemView) {
            Bitmap cache = ((MirrorItemView) focus).getReflectBitmap();
            if (cache != null) {
                canvas.drawBitmap(cache, 0, h, null);
            }
        }
        Rect rect = new Rect();
        // The left term already subtracted the float offset, so left and top come out within a
        // pixel of 0 after truncation; the rect spans the scaled size.
        rect.left = (mFocusLocation[0] - mLocation[0] - left - (int) cursorWOffset);
        rect.top = (mFocusLocation[1] - mLocation[1] - top - (int) cursorHOffset);
        rect.right = (rect.left + w + (int) (2 * cursorWOffset));
        rect.bottom = (rect.top + h + (int) (2 * cursorHOffset));
        Log.d("liuyan__", rect.toString() + "; left = " + left + "; top = " + top);
        // The border reaches 40 px beyond the scaled view on every side.
        int bias = 40;
        rect.left -= bias;
        rect.top -= bias;
        rect.right += bias;
        rect.bottom += bias;
        mBorderDrawable.setBounds(rect);
        mBorderDrawable.draw(canvas);
        // Scaling after the translation grows the view from the shifted origin, so at full scale
        // it fills the offsets subtracted above.
        canvas.scale(scale, scale);
        focus.draw(canvas);

        canvas.restore();

    }

    @Override
    public boolean setFocusView(View focusView) {
        boolean handle;
        // A new view, or null, replaces the tracked one; null clears it but leaves the cursor
        // visible.
        if (mFocusView != focusView) {
            mFocusView = focusView;
            if (mFocusView == null) {
                handle = true;
            } else {
                mScaleUp = 1.1f;
                mAnimScaleUp.start();
                // Reflection is turned off on the focused view itself while it is focused;
                // setUnFocusView turns it back on.
                if (mFocusView instanceof MirrorItemView) {
                    ((MirrorItemView) mFocusView).setReflection(false);
                    mFocusView.invalidate();
                }
                handle = true;
            }
        } else {
            // The same view again returns false, unlike the base class, and just redraws.
            handle = false;
            invalidate();
        }
        return handle;
    }

    @Override
    public void setUnFocusView(View unFocusView) {
        // Reflection is restored on every call, but the scale-down animator runs only when the
        // unfocused view differs from the last one.
        if (unFocusView instanceof MirrorItemView) {
            ((MirrorItemView) unFocusView).setReflection(true);
            unFocusView.invalidate();
        }
        if (mUnFocusView != unFocusView) {
            mUnFocusView = unFocusView;
            mAnimScaleDown.start();
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawCursor(canvas, mFocusView, mScaleUp, true);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (animation == mAnimScaleUp) {
            mScaleUp = (Float) animation.getAnimatedValue(ScaleCursorView.ANIM_SCALE_UP);
            invalidate();
        } else if (animation == mAnimScaleDown) {
            mScaleDown = (Float) animation.getAnimatedValue(ScaleCursorView.ANIM_SCALE_DOWN);
            invalidate();
        }
    }

}
