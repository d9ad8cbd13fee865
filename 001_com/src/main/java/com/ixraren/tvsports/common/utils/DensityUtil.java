package com.ixraren.tvsports.common.utils;

import android.content.Context;

/**
 * Unit conversion for text and spacing. pxToSp turns a design size in pixels into the
 * scaled-pixel (sp) value TextView.setTextSize expects.
 */
public class DensityUtil {

    /** Design pixels to sp. */
    public static int pxToSp(Context context, float px) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (px / (scaledDensity > 0 ? scaledDensity : 1f) + 0.5f);
    }

    /** Density-independent pixels to pixels. */
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
