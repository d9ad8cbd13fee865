/*
 * Fills itself from a shadow drawable given as a styled attribute. A ColorDrawable is painted as a
 * solid color. A NinePatchDrawable has its target density scaled against the top padding and is
 * then set as the background.
 */
package com.ixraren.tvsports.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.ixraren.tvsports.R;

public class ShadowPaddingView extends View {

    private Drawable shadowDrawable;
    private float shadowBase;

    public ShadowPaddingView(Context context) {
        super(context);
    }

    public ShadowPaddingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public ShadowPaddingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a =
                context.obtainStyledAttributes(attrs, R.styleable.ShadowPaddingView);
        // Index 0 of the ShadowPaddingView styleable is the drawable and index 1 is the base
        // dimension, defaulting to 0. The one-argument constructor reads neither, leaving the
        // drawable null, so onDraw paints nothing extra.
        shadowDrawable = a.getDrawable(0);
        shadowBase = a.getDimension(1, 0);
        a.recycle();

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (shadowDrawable instanceof ColorDrawable) {
            canvas.drawColor(((ColorDrawable) shadowDrawable).getColor());
        } else if (shadowDrawable instanceof NinePatchDrawable) {
            NinePatchDrawable nine = (NinePatchDrawable) shadowDrawable;
            if (getPaddingTop() == 0) {
                nine.setTargetDensity(0);
            } else {
                // The target density scales the nine-patch with the top padding relative to
                // shadowBase: padding 20 and base 10 give 2 × 160 = 320. With padding 0 the
                // density is set to 0 directly.
                nine.setTargetDensity((int) ((getPaddingTop() / shadowBase)
                        * DisplayMetrics.DENSITY_DEFAULT));
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                setBackground(nine);
            } else {
                setBackgroundDrawable(nine);
            }
        }
    }
}
