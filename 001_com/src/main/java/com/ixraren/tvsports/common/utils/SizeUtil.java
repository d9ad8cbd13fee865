/*
 * Computes a width factor and a height factor once, by comparing the display metrics with a
 * 1920x1080 landscape design, and uses them to turn design pixels into screen pixels. This works
 * value by value or across a whole view tree. getInstance builds the singleton, from the
 * application context when one exists, and every alias getter and alias size method funnels into
 * getInstance, scale, height or scaleView. Most conversions use the width factor, including
 * paddings, margins, layout-param heights and text sizes; only height() uses the height factor.
 * Integer results go through round, which keeps positive fractions from vanishing.
 */
package com.ixraren.tvsports.common.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Scales sizes from the 1920x1080 design to the screen. One instance per process; the screen
 * metrics are read once, from the first context.
 */
public class SizeUtil {
    private static final float DESIGN_WIDTH = 1920f;
    private static final float DESIGN_HEIGHT = 1080f;

    private static SizeUtil instance;

    public final int width;
    public final int height;
    /** Same as width. */
    public final int screenWidth;
    public final float widthScale;
    public final float heightScale;
    /** Same as widthScale. */
    public final float screenWidthScale;
    /** Same as widthScale. */
    public final float scale;
    /** Same as widthScale. */
    public final float scaleRatio;
    private final float density;

    private SizeUtil(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The design is landscape, so the longer side is the width.
        width = Math.max(dm.widthPixels, dm.heightPixels);
        height = Math.min(dm.widthPixels, dm.heightPixels);
        screenWidth = width;
        // Example: a 1280x720 panel gives widthScale 1280/1920 = 0.6667 and heightScale 720/1080 =
        // 0.6667. A 1920x1080 panel gives exactly 1, which isScaled treats as no scaling.
        widthScale = width / DESIGN_WIDTH;
        heightScale = height / DESIGN_HEIGHT;
        screenWidthScale = widthScale;
        scale = widthScale;
        scaleRatio = widthScale;
        density = dm.density;
    }

    /**
     * Synchronized so that two threads racing on the first call build only one instance. The
     * context passed on later calls is ignored, so the final metrics are never read again.
     */
    public static synchronized SizeUtil getInstance(Context context) {
        if (instance == null) {
            instance = new SizeUtil(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    public static SizeUtil get(Context context) {
        return getInstance(context);
    }

    public static SizeUtil getHelper(Context context) {
        return getInstance(context);
    }

    public static SizeUtil of(Context context) {
        return getInstance(context);
    }

    public static SizeUtil from(Context context) {
        return getInstance(context);
    }

    /** A design width (1920 wide) in screen pixels. */
    public int scale(float size) {
        // Example at 1280 wide: scale(30) = round(30 x 0.6667 = 20.0) = 20, and scale(1) =
        // round(0.667) = 1 because of the floor-at-one rule.
        return round(size * widthScale);
    }

    public int scale(int size) {
        return scale((float) size);
    }

    public int scaleSize(float size) {
        return scale(size);
    }

    public int scaleWidth(int size) {
        return scale(size);
    }

    public int scaleInt(int size) {
        return scale(size);
    }

    public int resetInt(int size) {
        return scale(size);
    }

    public int resize(int size) {
        return scale(size);
    }

    public int resetSize(int size) {
        return scale(size);
    }

    public int adjustSize(int size) {
        return scale(size);
    }

    public int convertSize(int size) {
        return scale(size);
    }

    public int getScaledSize(int size) {
        return scale(size);
    }

    public int width(int size) {
        return scale(size);
    }

    /** A design height (1080 high) in screen pixels. */
    public int height(int size) {
        // Uses heightScale, so on screens whose aspect is not 16:9 it gives a different result
        // than scale for the same size.
        return round(size * heightScale);
    }

    public int scaleHeight(int size) {
        return height(size);
    }

    public float scaleFloat(float size) {
        return size * widthScale;
    }

    public float getScaledSizeFloat(float size) {
        return scaleFloat(size);
    }

    /** Density-independent pixels to pixels. */
    public int dpToPx(float dp) {
        return round(dp * density);
    }

    public int dp(float dp) {
        return dpToPx(dp);
    }

    public boolean isScaled() {
        // This is an exact float comparison, so only a screen whose longer side is exactly 1920 px
        // reports false.
        return Float.compare(widthScale, 1f) != 0;
    }

    public boolean isLargeScreen() {
        return width > DESIGN_WIDTH;
    }

    public boolean isSmallScreen() {
        return width < DESIGN_WIDTH;
    }

    public float getAspectRatio() {
        // Width over height, which is always at least 1 because width takes the longer side; the
        // check returns 0 when height is zero.
        return height == 0 ? 0 : width / (float) height;
    }

    /**
     * Scales the view and all its descendants from design to screen pixels: explicit sizes,
     * margins, paddings and text sizes. Scaling the same tree twice scales it twice.
     */
    public void scaleView(View view) {
        // At a factor of exactly 1 every integer value and text size would come back unchanged, so
        // the whole walk is skipped.
        if (view == null || !isScaled()) {
            return;
        }
        scaleOne(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                scaleView(group.getChildAt(i));
            }
        }
    }

    public void resetViewWithScale(View view) {
        scaleView(view);
    }

    public void resetViewSize(View view) {
        scaleView(view);
    }

    public void resizeView(View view) {
        scaleView(view);
    }

    public void adaptView(View view) {
        scaleView(view);
    }

    public void adapt(View view) {
        scaleView(view);
    }

    public void adjustViewSize(View view) {
        scaleView(view);
    }

    public void adjustView(View view) {
        scaleView(view);
    }

    private void scaleOne(View view) {
        // All four paddings are scaled with the width factor, the vertical ones included.
        view.setPadding(scale(view.getPaddingLeft()), scale(view.getPaddingTop()),
                scale(view.getPaddingRight()), scale(view.getPaddingBottom()));
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            // MATCH_PARENT and WRAP_CONTENT are negative and stay as they are.
            if (lp.width > 0) {
                lp.width = scale(lp.width);
            }
            if (lp.height > 0) {
                lp.height = scale(lp.height);
            }
            // Margins are scaled even when zero or negative: zero stays zero, and a negative
            // margin goes straight to Math.round.
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
                mlp.leftMargin = scale(mlp.leftMargin);
                mlp.topMargin = scale(mlp.topMargin);
                mlp.rightMargin = scale(mlp.rightMargin);
                mlp.bottomMargin = scale(mlp.bottomMargin);
            }
            // Setting the params back requests a new layout, so the changed sizes take effect.
            view.setLayoutParams(lp);
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            // getTextSize is already in pixels, so the result is set with COMPLEX_UNIT_PX to avoid
            // a second density conversion; the text size is not rounded.
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.getTextSize() * widthScale);
        }
    }

    /** Rounds half up; a positive size never rounds down to 0. */
    private static int round(float value) {
        // Example: 0.4 returns 1, 0 returns 0 and 2.5 returns 3, while negative values go straight
        // to Math.round.
        if (value > 0 && value < 1) {
            return 1;
        }
        return Math.round(value);
    }
}
