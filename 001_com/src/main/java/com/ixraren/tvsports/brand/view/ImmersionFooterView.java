/*
 * Paints a shade behind the view's content before AutoSizeView draws. It is a vertical gradient
 * from mostly opaque black at the bottom edge to fully transparent at the top.
 */
package com.ixraren.tvsports.brand.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.sn.ott.cinema.view.AutoSizeView;

public class ImmersionFooterView extends AutoSizeView
{
    public ImmersionFooterView(Context context)
    {
        super(context);
    }

    public ImmersionFooterView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public ImmersionFooterView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        drawBackground(canvas);
        super.onDraw(canvas);
    }

    private void drawBackground(Canvas canvas)
    {
        // The paint and shader are rebuilt on every draw from the current measured size, so they
        // always match it.
        Paint gradientPaint = new Paint();
        gradientPaint.setShader(new LinearGradient(0, getMeasuredHeight(), 0, 0,
                new int[] { Color.parseColor("#CC000000"), Color.parseColor("#00000000") }, null, Shader.TileMode.CLAMP));
        // The line's stroke is as wide as the view, so the gradient-shaded line covers the width;
        // CLAMP keeps the end colours beyond the gradient's range.
        gradientPaint.setStrokeWidth(getMeasuredWidth());
        canvas.drawLine(0, getMeasuredHeight(), getMeasuredWidth(), 0, gradientPaint);
    }
}
