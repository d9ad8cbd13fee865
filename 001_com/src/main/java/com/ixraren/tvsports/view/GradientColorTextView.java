/*
 * TextView that paints its own text with a horizontal two-color gradient across the view width, or
 * in one flat color when the gradient is turned off.
 */
package com.ixraren.tvsports.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.ixraren.tvsports.common.utils.SizeUtil;

public class GradientColorTextView extends AppCompatTextView {
    private int viewWidth = 0;
    private Paint paint;
    private LinearGradient gradient;
    private Rect textBounds = new Rect();
    private boolean gradientEnabled = true;
    /**
     * Both stops are the same color, so a disabled gradient draws as a flat color.
     */
    private final int[] grayColors = new int[]{0xFFF2F2F2, 0xFFF2F2F2};
    public GradientColorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEnableGradientColor(boolean enableGradientColor){
        gradientEnabled = enableGradientColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        viewWidth = this.getMeasuredWidth();
        paint = this.getPaint();
        String text = this.getText().toString();
        paint.getTextBounds(text, 0, text.length(), textBounds);
        gradient = new LinearGradient(0, 0, viewWidth, 0,
                gradientEnabled ? new int[] { 0xFFEAC184, 0xFFC79A55 } : grayColors, null, Shader.TileMode.REPEAT);
        paint.setShader(gradient);
        canvas.drawText(text,
                this.getMeasuredWidth() / 2 - textBounds.width() / 2,
                this.getMeasuredHeight() / 2 + textBounds.height() / 2
                        - SizeUtil.getInstance(this.getContext()).scale(4),
                paint);
    }
}
