/*
 * Draws a border drawable around the focused view and slides it from the previously focused view's
 * bounds to the new one. setFocusView records the old and new views and starts a 0-to-1 animator;
 * each update stores the ratio and invalidates. onDraw then blends the two views' window rects by
 * that ratio, converts the result to this view's coordinates and pads it before drawing. The
 * border comes from the styleable attribute read in init, or from setBorder.
 */
package com.ixraren.tv.ui.cursor;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.ixraren.tv.ui.ViewUtil;

public class BorderCursorView extends AbsCursorView implements ValueAnimator.AnimatorUpdateListener {

    private static final String TRANS_PROPERTY = "transRatio";

    /**
     * Animation progress from 0 to 1: at 0 the border sits on the previous view's bounds, at 1 on
     * the new view's bounds.
     */
    private float mCurTransRatio;

    private View mLastFocusView;

    private int[] mBorderLocation = new int[2];

    private Drawable mBorderDrawable;

    private Rect mBGPadding;

    private Rect mFromRect = new Rect();

    private Rect mToRect = new Rect();

    private Rect mTmpRect = new Rect();

    private ObjectAnimator mFocusBorderTransAni;

    private boolean isShowAlpha;

    public BorderCursorView(Context context) {
        this(context, null);
    }

    public BorderCursorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BorderCursorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Runs a value from 0 to 1, by default over 200 ms; onAnimationUpdate reads it back by
        // property name.
        PropertyValuesHolder transRatio = PropertyValuesHolder.ofFloat(TRANS_PROPERTY, 0.0f, 1.0f);

        mFocusBorderTransAni = new ObjectAnimator();
        mFocusBorderTransAni.setValues(transRatio);
        mFocusBorderTransAni.setDuration(200);
        mFocusBorderTransAni.setTarget(this);
        mFocusBorderTransAni.addUpdateListener(this);
    }

    public void setDuration(long duration) {
        mFocusBorderTransAni.setDuration(duration);
    }

    @Override
    protected void init(Context context, AttributeSet attrs) {
        Drawable drawable;
        // The styleable int array is looked up by name at runtime; if it is absent, no attributes
        // are read and the border stays unset until setBorder is called.
        int res[] = (int[]) ViewUtil.getFieldFromStyleable(context, ATTR_TAG);
        TypedArray a = null;
        if (res != null) {
            a = context.obtainStyledAttributes(attrs, res, 0, 0);
        }
        if (a != null) {
            // The attribute index is also resolved by name, relative to the same styleable.
            drawable = a.getDrawable(ViewUtil.getAttributeIndex(context, ATTR_TAG, "borderCursor"));
            if (null != drawable) {
                setBorder(drawable);
            }
            a.recycle();
        }
    }

    /**
     * The drawable must be non-null, since getPadding is called on it right away.
     */
    public void setBorder(Drawable drawable) {
        mBorderDrawable = drawable;
        if (mBGPadding == null) {
            mBGPadding = new Rect();
        }
        mBorderDrawable.getPadding(mBGPadding);
    }

    @Override
    public boolean setFocusView(View focusView) {
        // An unchanged focus view is reported as handled without restarting the slide.
        boolean handle = super.setFocusView(focusView);
        if (!handle) {
            // Null hides the cursor and forgets both views, so the next focused view is drawn
            // straight at its bounds with no slide.
            if (focusView == null) {
                setVisibility(View.INVISIBLE);
                mFocusView = null;
                mLastFocusView = null;
            } else {
                setVisibility(View.VISIBLE);
                // The current view becomes the slide origin; start() restarts the ratio from 0.
                mLastFocusView = mFocusView;
                mFocusView = focusView;
                mFocusBorderTransAni.start();
            }
            handle = true;
        }
        return handle;
    }

    @Override
    public void setUnFocusView(View unFocusView) {

    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (animation == mFocusBorderTransAni) {
            mCurTransRatio = (Float) animation.getAnimatedValue(TRANS_PROPERTY);
            invalidate();
        }
    }

    /**
     * Stores a view's rect in window coordinates with its unscaled size. The left and top edges
     * move by half of (size / scale minus size). Because minus binds tighter than the shift, the
     * whole difference is halved. Example: width 100 at scaleX 1.25 gives 80 - 100 = -20, shifted
     * right by one gives -10, so left = x + 10.
     */
    private void getViewPosition(View view, Rect rect) {
        if (mLocation == null) {
            mLocation = new int[2];
        }
        view.getLocationInWindow(mLocation);
        int w = view.getWidth();
        int h = view.getHeight();
        float scaleX = view.getScaleX();
        float scaleY = view.getScaleY();
        rect.left = mLocation[0] - ((int) (w / scaleX) - w >> 1);
        rect.top = mLocation[1] - ((int) (h / scaleY) - h >> 1);
        rect.right = w + rect.left;
        rect.bottom = h + rect.top;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mFocusView != null && mBorderDrawable != null) {
            canvas.save();
            // The target rect is in window coordinates; subtracting this view's own window
            // location makes it local to this view's canvas.
            getLocationInWindow(mBorderLocation);
            getViewPosition(mFocusView, mToRect);
            // No previous view means there is nothing to slide from, so the border is placed
            // directly on the target.
            if (mLastFocusView == null) {
                mTmpRect.left = mToRect.left - mBorderLocation[0];
                mTmpRect.top = mToRect.top - mBorderLocation[1];
                mTmpRect.right = mTmpRect.left + mToRect.width();
                mTmpRect.bottom = mTmpRect.top + mToRect.height();
            } else {
                getViewPosition(mLastFocusView, mFromRect);
                // Each edge moves linearly. Example: from left 100 to 300 at ratio 0.25 gives 100
                // + 50 = 150, before this view's offset is subtracted. Width and height blend the
                // same way.
                mTmpRect.left = mFromRect.left + (int) ((mToRect.left - mFromRect.left) * mCurTransRatio)
                        - mBorderLocation[0];
                mTmpRect.top = mFromRect.top + (int) ((mToRect.top - mFromRect.top) * mCurTransRatio)
                        - mBorderLocation[1];
                mTmpRect.right = mTmpRect.left + mFromRect.width()
                        + (int) ((mToRect.width() - mFromRect.width()) * mCurTransRatio);
                mTmpRect.bottom = mTmpRect.top + mFromRect.height()
                        + (int) ((mToRect.height() - mFromRect.height()) * mCurTransRatio);
            }
            // The padding grows the rect outward on each side.
            mTmpRect.left -= mCursorPaddingLeft;
            mTmpRect.top -= mCursorPaddingTop;
            mTmpRect.right += mCursorPaddingRight;
            mTmpRect.bottom += mCursorPaddingBottom;
            mBorderDrawable.setBounds(mTmpRect);
            // With alpha on, the border stays invisible until 80% of the slide, then jumps to
            // alpha 204 (0.8 × 255) and rises to 255. The last alpha stays on the drawable if the
            // flag is later turned off.
            if (isShowAlpha) {
                float alphaMargin = 0.8f;
                float alpha = mCurTransRatio < alphaMargin ? 0 : mCurTransRatio;
                mBorderDrawable.setAlpha((int) (255 * alpha));
            }
            mBorderDrawable.draw(canvas);
            canvas.restore();
        }
    }

    public void setBorderAlpha(boolean is) {
        isShowAlpha = is;
    }
}
