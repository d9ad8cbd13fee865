/*
 * Scales design pixels to the screen: widths by the longer side over 1920, heights by the shorter
 * side over 1080, so orientation does not change the result.
 */
package com.sn.ott.cinema.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Sizes laid out for a 1920x1080 screen, scaled to this one.
 */
public final class DimenUtils {

    private static final float BASE_WIDTH = 1920f;
    private static final float BASE_HEIGHT = 1080f;

    private DimenUtils() {
    }

    public static int resetWidth(Context context, float px) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Example: on a 1280x720 screen, resetWidth turns 240 into 160 and resetHeight turns 24
        // into 16.
        return Math.round(px * Math.max(dm.widthPixels, dm.heightPixels) / BASE_WIDTH);
    }

    public static int resetHeight(Context context, float px) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return Math.round(px * Math.min(dm.widthPixels, dm.heightPixels) / BASE_HEIGHT);
    }
}
