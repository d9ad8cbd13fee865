/*
 * Converts dp to pixels with the display density, rounding by adding 0.5 before truncating to int.
 */
package com.sn.ott.support.utils;

import android.content.Context;

public final class DimenUtil {

    private DimenUtil() {
    }

    public static int dip2Px(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
