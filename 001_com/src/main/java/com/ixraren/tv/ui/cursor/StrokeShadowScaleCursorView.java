/*
 * Builds the cursor border once, in the constructor, as two transparent-filled stroked rectangles
 * layered in one LayerDrawable, then hands it to ScaleCursorView. Each layer is inset by the
 * border margin minus its own stroke width. As a result, both strokes end exactly where the
 * enlarged view begins and lie just outside it.
 */
package com.ixraren.tv.ui.cursor;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;

/**
 * A scale cursor whose border is a white stroke around the enlarged view with a dark shadow
 * outside it.
 */
public class StrokeShadowScaleCursorView extends ScaleCursorView {
    /** ScaleCursorView draws the border this far outside the enlarged view. */
    private static final int BORDER_BIAS = 40;
    private static final int SHADOW_WIDTH = 10;
    private static final int STROKE_WIDTH = 3;

    public StrokeShadowScaleCursorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        GradientDrawable shadow = new GradientDrawable();
        shadow.setColor(Color.TRANSPARENT);
        shadow.setStroke(SHADOW_WIDTH, 0x66000000);
        GradientDrawable stroke = new GradientDrawable();
        stroke.setColor(Color.TRANSPARENT);
        stroke.setStroke(STROKE_WIDTH, Color.WHITE);
        LayerDrawable border = new LayerDrawable(new Drawable[]{shadow, stroke});
        // The inset is 40 - 10 = 30 on each side, so the 10-px shadow runs from 30 to 40 px in
        // from the drawable's edge.
        border.setLayerInset(0, BORDER_BIAS - SHADOW_WIDTH, BORDER_BIAS - SHADOW_WIDTH,
                BORDER_BIAS - SHADOW_WIDTH, BORDER_BIAS - SHADOW_WIDTH);
        // The inset is 40 - 3 = 37, so the white 3-px stroke covers the innermost part of the
        // shadow. Being layer 1, it is drawn on top.
        border.setLayerInset(1, BORDER_BIAS - STROKE_WIDTH, BORDER_BIAS - STROKE_WIDTH,
                BORDER_BIAS - STROKE_WIDTH, BORDER_BIAS - STROKE_WIDTH);
        setBorderBitmap(border, 1f);
    }
}
