/*
 * Shared brand colours: a lazily built black poster gradient, two fixed colours, and colour
 * parsing that falls back to a default.
 */
package com.ixraren.tvsports.brand.constant;

import android.graphics.Color;

public class BrandColors {

    /**
     * Built on the first call and then returned as the same array every time, so writing into it
     * changes it for every caller.
     */
    private static int[] POSTER_GRADIENT;

    public static int[] getPosterGradientColors() {
        if (POSTER_GRADIENT == null) {
            POSTER_GRADIENT = new int[] {
                    Color.parseColor("#00000000"),
                    Color.parseColor("#66000000"),
                    Color.parseColor("#99000000"),
                    Color.parseColor("#E6000000")
            };
        }
        return POSTER_GRADIENT;
    }

    /** 预约底部颜色 */
    public static int scheduleColor = Color.parseColor("#333841");

    /** 遮罩层背景色 */
    public static int maskColor = Color.parseColor("#FF8D38D7");

    /**
     * Any exception from Color.parseColor, for example on null or an unknown name, gives
     * defaultColor; "#333841" parses normally.
     */
    public static int parseColor(String color, int defaultColor) {
        int parsedColor = defaultColor;
        try {
            parsedColor = Color.parseColor(color);
        } catch (Exception e) {
        }
        return parsedColor;
    }
}
