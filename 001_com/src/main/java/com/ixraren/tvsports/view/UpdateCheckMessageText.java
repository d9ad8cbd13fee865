/*
 * Draws its text one character at a time, breaking lines only at '\n' and never wrapping at the
 * view's width. Size and color are read through getAttributeIntValue, with update_message_us_size
 * and white as fallbacks. After each draw the height is reset to fit the line count.
 */
package com.ixraren.tvsports.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ixraren.tvsports.R;

public class UpdateCheckMessageText extends TextView {
    private final String placeholder = "";
    private Paint textPaint;
    private String text;
    private float textSizePx;
    private int textColorValue;

    public UpdateCheckMessageText(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint = new Paint();
        textSizePx = attrs.getAttributeIntValue(placeholder, "textSize",
                context.getResources().getDimensionPixelSize(R.dimen.update_message_us_size));
        textColorValue = attrs.getAttributeIntValue(placeholder, "textColor",
                context.getResources().getColor(R.color.white));
        textPaint.setTextSize(textSizePx);
        textPaint.setColor(textColorValue);
        textPaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        text = getText().toString();
        if (text != null) {
            char[] textValue = text.toCharArray();
            float xOffsetLength = 0f;
            int row = 0;
            for (int i = 0; i < textValue.length; i++) {
                // Each glyph's baseline sits at textSizePx times (row + 1), so with 24 px text the
                // third line is drawn at y = 72. x returns to 0 after each newline.
                float charLength = textPaint.measureText(textValue, i, 1);
                if (textValue[i] == '\n') {
                    row++;
                    xOffsetLength = 0;
                } else {
                    canvas.drawText(textValue, i, 1, xOffsetLength, textSizePx * (row + 1), textPaint);
                    xOffsetLength += charLength;
                }
            }
            // Height is the line count times the text size plus 5 px, so three lines at 24 px give
            // 77.
            this.setHeight((row + 1) * (int) textSizePx + 5);
        }
    }
}
