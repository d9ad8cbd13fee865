/*
 * Scales view sizes from a 1920x1080 design to the real screen. initScreenScale reads the display
 * metrics once and stores the pixel size and a scale factor in static fields. resetViewWithScale
 * then walks a view tree, multiplying padding, positive width and height, and margins by a rate.
 * Each result is rounded through convertFloatToInt so that small non-zero values never drop to 0,
 * and dp2px is a separate density-based conversion.
 */
package com.ixraren.protocols.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.lang.reflect.Field;
import java.math.BigDecimal;

public class SizeUtil {
    public static int sysWidth;
    public static int sysHeight;
    /**
     * Stays 1.0 until initScreenScale runs; a rate of 1 makes resetViewWithScale do nothing.
     */
    public static float screenWidthScale = 1.0f;
    private final static float UIDesign_W = 1920f;
    private final static float UIDesign_H = 1080f;
    private final static String TAG = "SizeUtil";

    /**
     * 获取屏幕尺寸，定义放大的比例
     */
    public static void initScreenScale(Context context) {
        DisplayMetrics displayMetrics = getLocalDisplayMetrics(context);
        sysWidth = displayMetrics.widthPixels;
        sysHeight = displayMetrics.heightPixels;
        
        // In landscape the width is divided by the design's long side, and in portrait by its
        // short side. A 1280x720 landscape screen gives 1280/1920 ≈ 0.667, and a 720x1280 portrait
        // screen gives 720/1080 ≈ 0.667 as well.
        if (displayMetrics.widthPixels > displayMetrics.heightPixels) {
            screenWidthScale = (float) displayMetrics.widthPixels / UIDesign_W;
        } else {
            screenWidthScale = (float) displayMetrics.widthPixels / UIDesign_H;
        }

        Log.e(TAG, "sysWidth: " + sysWidth + "  sysHeight: " + sysHeight + " " + screenWidthScale);
    }

    /**
     * 获取屏幕分辨率，单位px
     */
    public static DisplayMetrics getLocalDisplayMetrics(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager mWindowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        mWindowManager.getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    /**
     * 给VIEW填充放大之后的长宽和外边距
     */
    public static void resetViewWithScale(View view, float rate) {
        // Scales the view itself first, then recurses into children read from the private
        // mChildren array of ViewGroup by reflection. If that field cannot be read, only the top
        // view is scaled; null entries in the array end their recursive call at this check.
        if (rate == 1 || view == null) { return; }
        resetView(view, rate);
        if (view instanceof ViewGroup) {
            Field mChildrenField;
            View[] mChildren = null;
            try {
                mChildrenField = ViewGroup.class.getDeclaredField("mChildren");
                mChildrenField.setAccessible(true);
                mChildren = (View[]) mChildrenField.get(view);
            } catch (SecurityException e) {
                ThrowableExtension.printStackTrace(e);
            } catch (NoSuchFieldException e) {
                ThrowableExtension.printStackTrace(e);
            } catch (IllegalArgumentException e) {
                ThrowableExtension.printStackTrace(e);
            } catch (IllegalAccessException e) {
                ThrowableExtension.printStackTrace(e);
            }
            if (mChildren != null) {
                int l = mChildren.length;
                for (int i = 0; i < l; i++) {
                    resetViewWithScale(mChildren[i], rate);
                }
            }
        }
    }

    /**
     * 对 px 类型的大小进行转换
     */
    public static int convertFloatToInt(float value) {
        int re;
        BigDecimal bigDecimal = new BigDecimal(value);
        // Any positive value up to 1 becomes 1, so a 1 px line scaled by 0.5 stays visible. Other
        // values round half up (away from zero), giving 2.5 → 3, 2.4 → 2, 0 → 0 and -2.5 → -3.
        if ((value > 0 && value <= 1)) {
            re = 1;
        } else {
            re = bigDecimal.setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
        }
        return re;
    }

    private static void resetView(View v, float rate) {
        // Each padding and margin is multiplied by rate, and a product above 0 and below 0.5 is
        // forced to 1 px. For example, padding 1 at rate 0.3 gives 0.3 and becomes 1, while 0
        // stays 0.
        int defalutNum = 1;
        // pading
        boolean checkNum = v.getPaddingLeft() * rate > 0
                && (v.getPaddingLeft() * rate) < 0.5;
        int value = checkNum ? defalutNum : convertFloatToInt((float)v.getPaddingLeft() * rate);
        int left = value;
        checkNum = v.getPaddingRight() * rate > 0
                && (v.getPaddingRight() * rate) < 0.5;
        value = checkNum ? defalutNum : convertFloatToInt((float)v.getPaddingRight() * rate);
        int right = value;

        checkNum = v.getPaddingTop() * rate > 0
                && (v.getPaddingTop() * rate) < 0.5;
        value = checkNum ? defalutNum : convertFloatToInt((float)v.getPaddingTop() * rate);
        int top = value;

        checkNum = v.getPaddingBottom() * rate > 0
                && (v.getPaddingBottom() * rate) < 0.5;
        value = checkNum ? defalutNum : convertFloatToInt((float)v.getPaddingBottom() * rate);
        int bottom = value;

        v.setPadding(left, top, right, bottom);
        ViewGroup.LayoutParams vlp = v.getLayoutParams();
        if (vlp == null) { return; }

        // Only positive sizes are scaled, so MATCH_PARENT (-1) and WRAP_CONTENT (-2) keep their
        // meaning. A width of 300 at rate 0.6667 gives 200.01, which rounds to 200.
        if (vlp.width > 0) vlp.width = convertFloatToInt((float)vlp.width * rate);

        if (vlp.height > 0) vlp.height = convertFloatToInt((float)vlp.height * rate);
        LogUtils.d(TAG, v.toString() + "width:" + vlp.width + "   height" + vlp.height);

        // margin
        if (vlp instanceof ViewGroup.MarginLayoutParams) {
            // Margins exist only on MarginLayoutParams, and they are changed in place on the
            // view's own params object.
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) vlp;

            checkNum = mlp.leftMargin * rate > 0
                    && (mlp.leftMargin * rate) < 0.5;
            mlp.leftMargin = checkNum ? defalutNum : convertFloatToInt((float)mlp.leftMargin * rate);

            checkNum = mlp.rightMargin * rate > 0
                    && (mlp.rightMargin * rate) < 0.5;
            mlp.rightMargin = checkNum ? defalutNum : convertFloatToInt((float)mlp.rightMargin * rate);

            checkNum = mlp.topMargin * rate > 0
                    && (mlp.topMargin * rate) < 0.5;
            mlp.topMargin = checkNum ? defalutNum : convertFloatToInt((float)mlp.topMargin * rate);

            checkNum = mlp.bottomMargin * rate > 0
                    && (mlp.bottomMargin * rate) < 0.5;
            mlp.bottomMargin = checkNum ? defalutNum : convertFloatToInt((float)mlp.bottomMargin * rate);
        }
    }
    
    /**
     * Multiplies dp by the display density and adds 0.5 before the int cast, so positive results
     * round to the nearest pixel: 10.3 dp at density 2.0 gives 20.6 + 0.5 = 21.1, hence 21.
     */
    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

}
