/*
 * Draws a focus cursor: an enlarged copy of the focused view, a border drawable around it, and,
 * for a MirrorItemView, that view's reflection bitmap beneath it. setFocusView and setUnFocusView
 * record the views and start the scale animators. onAnimationUpdate stores each animated value and
 * invalidates, and onDraw passes the scale-up value to drawFocusView, which places the canvas over
 * the focused view's window location relative to this view. Animator durations come from
 * UICursorView styled attributes looked up by name, defaulting to 300 ms. setBorderBitmap and the
 * factor setters rewrite the animators' value ranges, so they need init to have created the
 * animators first.
 */
package com.ixraren.tvsports.view;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.ixraren.tv.ui.ViewUtil;
import com.ixraren.tv.ui.cursor.AbsCursorView;
import com.ixraren.tv.ui.metro.MirrorItemView;

public class ScaleCursorView extends AbsCursorView implements ValueAnimator.AnimatorUpdateListener {
    private int scaleUpDuration;
    private int scaleDownDuration;
    private Paint paint = new Paint();
    private float scaleUpValue = 1.1f;
    private float scaleDownValue = 1f;

    /**
     * Last view passed to setUnFocusView; a scale-down starts only when a different view arrives,
     * so repeated calls for the same view do not restart it.
     */
    private View lastUnFocusView;

    private ObjectAnimator scaleUpAnimator;
    private ObjectAnimator scaleDownAnimator;
    private Drawable borderDrawable;

    public ScaleCursorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ScaleCursorView(Context context) {
        this(context, null);
    }

    public ScaleCursorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Besides storing the border, sets both animators to run between 1 and cursorScale: 1.2 makes
     * scale-up go 1→1.2 and scale-down 1.2→1. The drawable must be set before any focus view is
     * drawn, since drawFocusView draws it without a null check.
     */
    public void setBorderBitmap(Drawable drawable, float cursorScale) {
        this.borderDrawable = drawable;
        scaleUpAnimator.getValues()[0].setFloatValues(1f,
                cursorScale);
        scaleDownAnimator.getValues()[0].setFloatValues(cursorScale,
                1f);
    }

    @Override
    protected void init(Context context, AttributeSet attrs) {
        mPaint.setColor(Color.BLACK);

        // The styleable array and attribute indices are resolved by name at runtime. When the
        // array is not found, both durations stay 0 and the animators are built with that
        // duration.
        int[] styleable = (int[]) ViewUtil.getFieldFromStyleable(context, "UICursorView");
        TypedArray array = null;
        if (styleable != null) {
            array = context.obtainStyledAttributes(attrs, styleable, 0, 0);
        }
        if (array != null) {
            scaleUpDuration = array.getInteger(
                    ViewUtil.getAttributeIndex(context, "UICursorView", "scaleCursorUpDuration"),
                    300);
            scaleDownDuration = array
                    .getInteger(
                            ViewUtil.getAttributeIndex(context, "UICursorView",
                                    "scaleCursorDownDuration"), 300);

            array.recycle();
        }

        scaleUpAnimator = ObjectAnimator.ofFloat(this, "ScaleUp", new float[] {1.0f, 1.1f})
                .setDuration(
                        scaleUpDuration);
        // Only the scale-up animator reports to onAnimationUpdate; its values feed scaleUpValue,
        // which onDraw uses.
        scaleUpAnimator.addUpdateListener(this);

        scaleDownAnimator = ObjectAnimator.ofFloat(this, "ScaleDown", new float[] {1.1f, 1.0f}).setDuration(
                scaleDownDuration);

        scaleUpAnimator.setInterpolator(new DecelerateInterpolator());
        scaleDownAnimator.setInterpolator(new DecelerateInterpolator());
    }

    public void setScaleUpDuration(int duration) {
        scaleUpDuration = duration;
        scaleUpAnimator.setDuration(scaleUpDuration);
    }

    public void setScaleDownDuration(int duration) {
        scaleDownDuration = duration;
        scaleDownAnimator.setDuration(scaleDownDuration);
    }

    public void setScaleUpFactor(float scaleFator) {
        PropertyValuesHolder propertyValuesHolder = scaleUpAnimator
                .getValues()[0];
        propertyValuesHolder.setFloatValues(1f, scaleFator);
    }

    public void setScaleDownFactor(float scaleFator) {
        PropertyValuesHolder propertyValuesHolder = scaleDownAnimator
                .getValues()[0];
        propertyValuesHolder.setFloatValues(scaleFator, 1f);
    }

    protected void drawFocusView(Canvas canvas, View focusView, float scale,
            boolean needShowBlur) {
        if (focusView != null) {

            canvas.save();
            if (mLocation == null) {
                mLocation = new int[2];
            }
            if (mFocusLocation == null) {
                mFocusLocation = new int[2];
            }
            this.getLocationInWindow(mLocation);
            focusView.getLocationInWindow(mFocusLocation);

            // 焦点框大小
            int cursorWidth = focusView.getWidth();
            int cursorHeight = focusView.getHeight();
            if (focusView instanceof MirrorItemView) {
                cursorHeight = ((MirrorItemView) focusView).getContentView().getHeight();
            }

            // Half the growth in each direction keeps the scaled copy centred: a 200 px wide view
            // at scale 1.1 grows by 20 px and is shifted left by 10.
            float contentViewOffsetX = (cursorWidth * (scale - 1)) / 2;
            float contentViewOffsetY = (cursorHeight * (scale - 1)) / 2;
            // Position of the focused view inside this view, minus the centring shift; focus at x
            // 300 with this view at x 0 gives (int)(300 − 10) = 290.
            int focusViewOffsetX = (int) (mFocusLocation[0] - mLocation[0] - contentViewOffsetX);
            int focusViewOffsetY = (int) (mFocusLocation[1] - mLocation[1] - contentViewOffsetY);

            canvas.translate(focusViewOffsetX, focusViewOffsetY);

            // MirrorItemView 需要画反射倒影
            if (focusView instanceof MirrorItemView) {
                Bitmap reflect = ((MirrorItemView) focusView).getReflectBitmap();
                if (reflect != null) {
                    // The reflection is drawn at the unscaled content height, before canvas.scale,
                    // so it sits below the content without being enlarged.
                    canvas.drawBitmap(reflect, 0, cursorHeight, null);
                }
            }

            Rect bounds = new Rect();
            // In the translated canvas this works out to about 0 (300 − 0 − 290 − 10 = 0 in the
            // example), so the border starts at the scaled copy's left edge; right then adds the
            // scaled width, 200 + 20 = 220.
            bounds.left = mFocusLocation[0] - mLocation[0] - focusViewOffsetX
                    - (int) contentViewOffsetX;
            bounds.top = mFocusLocation[1] - mLocation[1] - focusViewOffsetY
                    - (int) contentViewOffsetY;

            bounds.right = bounds.left + cursorWidth + (int) (contentViewOffsetX * 2);
            bounds.bottom = bounds.top + cursorHeight + (int) (contentViewOffsetY * 2);

            // The cursor paddings push the border outward beyond the scaled content.
            bounds.left -= mCursorPaddingLeft;
            bounds.top -= mCursorPaddingTop;
            bounds.right += mCursorPaddingRight;
            bounds.bottom += mCursorPaddingBottom;
            borderDrawable.setBounds(bounds);
            borderDrawable.draw(canvas);

            // Scaling comes after the border, so only the focused view's content is enlarged;
            // restore undoes both the translate and the scale.
            canvas.scale(scale, scale);

            focusView.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public boolean setFocusView(final View focusView) {
        // Returns false when the same view is passed again and only redraws; a null view hides the
        // cursor.
        boolean changed = true;
        if (mFocusView != focusView) {
            mFocusView = focusView;
            if (focusView == null) {
                setVisibility(INVISIBLE);
                mFocusView = null;
            } else {
                setVisibility(View.VISIBLE);
                // Resets to the default enlarged value before restarting scale-up, whose updates
                // then replace it frame by frame.
                scaleUpValue = 1.1f;
                scaleUpAnimator.start();

                // The view's own reflection is turned off because drawFocusView paints the
                // reflection bitmap under the enlarged copy; setUnFocusView turns it back on.
                if (focusView instanceof MirrorItemView) {
                    ((MirrorItemView) focusView).setReflection(false);
                    focusView.invalidate();
                }
            }
        } else {
            changed = false;
            invalidate();
        }
        return changed;
    }

    @Override
    public void setUnFocusView(View unFocusView) {
        if (unFocusView instanceof MirrorItemView) {
            ((MirrorItemView) unFocusView).setReflection(true);
            unFocusView.invalidate();
        }

        if (lastUnFocusView != unFocusView) {
            lastUnFocusView = unFocusView;
            scaleDownAnimator.start();
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawFocusView(canvas, mFocusView, scaleUpValue, true);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (animation == scaleUpAnimator) {
            // The property name must match the one given to ObjectAnimator.ofFloat in init.
            scaleUpValue = (Float) animation.getAnimatedValue("ScaleUp");
            invalidate();
        } else if (animation == scaleDownAnimator) {
            scaleDownValue = (Float) animation.getAnimatedValue("ScaleDown");
            invalidate();
        }

    }
}
