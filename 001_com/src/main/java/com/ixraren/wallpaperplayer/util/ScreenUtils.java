/*
 * Converts between density-independent pixels and physical pixels and reads the display size, all
 * from the display metrics of the given context's resources.
 */
package com.ixraren.wallpaperplayer.util;

import android.content.Context;
import android.util.DisplayMetrics;

public final class ScreenUtils {
    /**
     * dp及px转换
     */
    public static int dip2px(Context context, int dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values to the nearest integer; e.g. 10 dp
        // at density 2.75 gives 27.5 + 0.5, truncated to 28 px.
        return (int) (dipValue * scale + 0.5f);
    }

    public static int getScreenH(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    public static int getScreenW(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int px2dip(Context context, int pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Uses the same rounding; 28 px at density 2.75 is about 10.18, plus 0.5 truncates to 10
        // dp.
        return (int) (pxValue / scale + 0.5f);
    }
}
