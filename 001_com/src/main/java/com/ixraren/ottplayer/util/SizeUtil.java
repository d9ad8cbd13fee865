/*
 * Scales layouts designed for a 1920x1080 screen to the actual display. initScreenScale sets the
 * shared static screenWidthScale from the display width. resetViewWithScale then applies a scale
 * to a view and, through reflection on ViewGroup's child array, to all of its descendants,
 * rewriting padding, positive width and height, and margins in place. Rounding goes through
 * convertFloatToInt so that small positive sizes never collapse to zero. dp2px is a separate
 * density conversion.
 */
package com.ixraren.ottplayer.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.ixraren.protocols.utils.LogUtils;

import java.lang.reflect.Field;
import java.math.BigDecimal;

public class SizeUtil {

    private static final String TAG = "SizeUtil";
    /**
     * Stays 1 until initScreenScale runs, and resetViewWithScale with a scale of 1 does nothing.
     */
    public static float screenWidthScale = 1;
    private static final float UIDesign_W = 1920f;
    private static final float UIDesign_H = 1080f;


    public static void initScreenScale(Context mContext) {
        DisplayMetrics display = getLocalDisplayMetrics(mContext);
        int sysWidth;
        int sysHeight;
        sysWidth = display.widthPixels;
        sysHeight = display.heightPixels;

        // The divisor follows orientation, but the numerator is always the width: a 1280-wide
        // landscape display gives 1280/1920 ≈ 0.667, and a 720-wide portrait display gives
        // 720/1080 ≈ 0.667.
        if (display.widthPixels > display.heightPixels) {
            screenWidthScale = display.widthPixels / UIDesign_W;
        } else {
            screenWidthScale = display.widthPixels / UIDesign_H;
        }
        Log.e("SizeUtil", "sysWidth: " + sysWidth + "  sysHeight: " + sysHeight
                + " " + screenWidthScale);
    }

    public static DisplayMetrics getLocalDisplayMetrics(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics;
    }

    /**
     * Each call multiplies the current sizes again, so a given tree must be scaled only once. A
     * null view returns immediately.
     */
    public static void resetViewWithScale(View targetView, float scale) {
        // 判断缩放比例是否为1
        if (Float.compare(scale, 1f) == 0 || targetView == null) {
            return;
        }
        resetView(targetView, scale);

        if (targetView instanceof ViewGroup) {
            View targetViewGroup[] = null;
            try {
                // Reads ViewGroup's private mChildren array; if reflection fails, the error is
                // printed and only the group itself has been scaled.
                Field field = ViewGroup.class.getDeclaredField("mChildren");
                field.setAccessible(true);
                targetViewGroup = (View[]) field.get(targetView);
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

            if (targetViewGroup != null) {
                int length = targetViewGroup.length, i = 0;
                // Walks the whole array length rather than a child count; any null slot is stopped
                // by the null check at the top of the recursive call.
                for (; i < length; i++) {
                    resetViewWithScale(targetViewGroup[i], scale);
                }
            }
        }
    }

    /**
     * 将float转换成int，并且保证在0-1之间的值显示为1
     */
    public static int convertFloatToInt(float f) {
        BigDecimal bigDecimal = new BigDecimal(f);
        // Values in (0, 1] become 1; others round half away from zero, e.g. 6.667 → 7, 2.5 → 3, 0
        // → 0, -0.5 → -1.
        return (f > 0 && f <= 1) ? 1 : bigDecimal.setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
    }

    /**
     * A padding or margin whose scaled value lies in (0, 0.5) is forced to 1 here, and
     * convertFloatToInt lifts [0.5, 1] to 1, so a positive size never scales to zero; e.g. padding
     * 10 at scale 0.667 gives 6.67, which rounds to 7.
     */
    private static void resetView(View targetView, float scale) {
        // 修改它们的padding
        targetView.setPadding((targetView.getPaddingLeft() * scale > 0
                        && targetView.getPaddingLeft() * scale < 0.5f ? 1
                        : convertFloatToInt(targetView.getPaddingLeft() * scale)),
                (targetView.getPaddingTop() * scale > 0
                        && targetView.getPaddingTop() * scale < 0.5f ? 1
                        : convertFloatToInt(targetView.getPaddingTop() * scale)),
                (targetView.getPaddingRight() * scale > 0
                        && targetView.getPaddingRight() * scale < 0.5f ? 1
                        : convertFloatToInt(targetView.getPaddingRight() * scale)),
                (targetView.getPaddingBottom() * scale > 0
                        && targetView.getPaddingBottom() * scale < 0.5f ? 1
                        : convertFloatToInt(targetView.getPaddingBottom() * scale)));

        // 修改它们的margin
        ViewGroup.LayoutParams lp = targetView.getLayoutParams();
        if (lp != null) {

            // Only explicit sizes are scaled; MATCH_PARENT and WRAP_CONTENT are negative constants
            // and are left as they are, and 0 stays 0.
            if (lp.width > 0) {
                lp.width = convertFloatToInt(lp.width * scale);
            }
            if (lp.height > 0) {
                lp.height = convertFloatToInt(lp.height * scale);
            }
            LogUtils.d(TAG, targetView.toString() + "width:" + lp.width + "   height" + lp.height);
            // Only MarginLayoutParams carry margins; other layout params get width and height
            // scaling alone.
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) lp;
                marginLayoutParams.leftMargin = (marginLayoutParams.leftMargin * scale > 0 &&
                        marginLayoutParams.leftMargin * scale < 0.5f ? 1 :
                        convertFloatToInt(marginLayoutParams.leftMargin * scale));
                marginLayoutParams.rightMargin = (marginLayoutParams.rightMargin * scale > 0 &&
                        marginLayoutParams.rightMargin * scale < 0.5f ? 1 :
                        convertFloatToInt(marginLayoutParams.rightMargin * scale));
                marginLayoutParams.topMargin = (marginLayoutParams.topMargin * scale > 0 &&
                        marginLayoutParams.topMargin * scale < 0.5f ? 1 :
                        convertFloatToInt(marginLayoutParams.topMargin * scale));
                marginLayoutParams.bottomMargin = (marginLayoutParams.bottomMargin * scale > 0 &&
                        marginLayoutParams.bottomMargin * scale < 0.5f ? 1 :
                        convertFloatToInt(marginLayoutParams.bottomMargin * scale));
            }
        }
    }

	/**
	 * 根据手机的分辨率从 dp px 的单位 转成为 px像素
	 */
    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: 7dp at
        // density 1.5 gives 10.5 + 0.5 = 11.
        return (int) (dpValue * scale + 0.5f);
    }

}
