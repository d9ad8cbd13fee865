package com.ixraren.tvsports.common.utils;

import android.content.Context;

/**
 * Unit conversion.
 */
public class DisplayUtil {
    /** Scaled pixels to pixels. */
    public static int sp2px(Context context, float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
