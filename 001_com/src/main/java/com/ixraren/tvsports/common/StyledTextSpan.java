/*
 * Replacement span that draws its text with its own size and colour, and optionally its own paint
 * flags and fake bold, while the line keeps the original font metrics. getSize and draw both build
 * the same derived TextPaint. getSize measures with it, and draw uses it to centre the text
 * vertically in the line box.
 */
package com.ixraren.tvsports.common;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

public class StyledTextSpan extends ReplacementSpan {
    /**
     * -1 keeps the source paint's flags; any other value replaces them all.
     */
    private int flags = -1;
    /**
     * Only the value 1 turns on fake bold; other values leave the source paint's setting.
     */
    private int fakeBold = -1;
    private int textSize;
    private int textColor;

    public StyledTextSpan(int textSize, int textColor) {
        this.textSize = textSize;
        this.textColor = textColor;
    }

    public StyledTextSpan(int textSize, int textColor, int flags) {
        this(textSize, textColor);
        this.flags = flags;
    }

    public StyledTextSpan(int textSize, int textColor, int flags, int fakeBold) {
        this(textSize, textColor);
        this.flags = flags;
        this.fakeBold = fakeBold;
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        CharSequence showText = text.subSequence(start, end);
        TextPaint textPaint = createTextPaint(paint);
        Paint.FontMetricsInt sourceFontMetricsInt = paint.getFontMetricsInt();
        // The metrics come from the original paint, not the resized one, so a larger span size
        // does not make the line taller.
        if (fm != null) {
            fm.top = sourceFontMetricsInt.top;
            fm.ascent = sourceFontMetricsInt.ascent;
            fm.descent = sourceFontMetricsInt.descent;
            fm.bottom = sourceFontMetricsInt.bottom;
        }
        // The int cast truncates the measured width toward zero.
        return (int) textPaint.measureText(showText.toString());
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        CharSequence showText = text.subSequence(start, end);
        TextPaint textPaint = createTextPaint(paint);
        Paint.FontMetricsInt fontMetricsInt = textPaint.getFontMetricsInt();
        String drawText = showText.toString();
        // Puts the midpoint of ascent and descent at the line box's midpoint, with integer
        // rounding. Example: top 0, bottom 40, y 30, ascent -20, descent 6 gives (−14+60)/2 − 20 =
        // 3, so the baseline is 27 and the text centre is 27 − 7 = 20.
        int baseLine = y - ((fontMetricsInt.ascent + fontMetricsInt.descent + y + y) / 2 - (bottom + top) / 2);
        canvas.drawText(drawText, x, baseLine, textPaint);
    }

    private TextPaint createTextPaint(Paint sourcePaint) {
        TextPaint paint = new TextPaint(sourcePaint);
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        if (flags != -1) {
            // setFlags overwrites every bit, including anti-alias, which is why anti-alias is
            // turned back on right after.
            paint.setFlags(flags);
            paint.setAntiAlias(true);
        }
        if (fakeBold == 1) {
            paint.setFakeBoldText(true);
        }
        return paint;
    }
}
