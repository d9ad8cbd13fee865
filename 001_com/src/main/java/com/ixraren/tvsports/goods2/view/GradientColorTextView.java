/*
 * Text view that replaces the normal TextView drawing with a single drawText call, painting its
 * text with a horizontal two-color gradient that spans the view's measured width. The text is
 * centred by its measured bounds and then shifted 4dp up and to the left.
 */
package com.ixraren.tvsports.goods2.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.ixraren.tvsports.common.utils.SizeUtil;

/**
 * desc:渐变色文字
 */

public class GradientColorTextView extends AppCompatTextView {
    private Paint paint;
    private LinearGradient gradient;
    private final int[] gradientColors = new int[]{0xFFF2F2F2, 0xFFF2F2F2};
    private int measuredWidth = 0;
    private Rect textBounds  = new Rect();
    private boolean enableGradientColor = true;

    public GradientColorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEnableGradientColor(boolean enableGradientColor) {
        this.enableGradientColor = enableGradientColor;
        invalidate();
    }

    /**
     * super.onDraw is not called, so TextView's own layout, gravity and line wrapping are skipped;
     * the whole text is drawn as one line.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        measuredWidth = getMeasuredWidth();
        paint = getPaint();
        String mTipText = getText().toString();
        // Measures the bounds of the full text with the current paint (size and typeface); the
        // centring below depends on them.
        paint.getTextBounds(mTipText,0,mTipText.length(),textBounds);

        // A new shader is built on every draw, so size changes are picked up without extra state.
        gradient = new LinearGradient(0, 0, measuredWidth, 0, new int[]{0xFFEAC98B, 0xFFDAAF6D},
                null, Shader.TileMode.REPEAT);

        paint.setShader(gradient);

        // The x start is half the width minus half the text width minus 4dp; the baseline is half
        // the height plus half the text height minus 4dp. Example, assuming dp(4) is 8px: a width
        // of 200 and a text width of 80 give x = 100 - 40 - 8 = 52.
        canvas.drawText(mTipText, getMeasuredWidth()/2 - textBounds.width()/2 - SizeUtil.getInstance(getContext()).dp(4) , getMeasuredHeight()/2 + textBounds.height()/2 - SizeUtil.getInstance(getContext()).dp(4) , paint);
    }
}
