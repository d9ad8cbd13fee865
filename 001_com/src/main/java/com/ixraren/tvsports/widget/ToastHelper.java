/*
 * Shows bottom-centred DToast messages and remembers whether cancelling system toasts last failed.
 * While cancelFailed is true, showToast shows nothing until a later cancelToasts call succeeds.
 */
package com.ixraren.tvsports.widget;

import android.content.Context;
import android.view.Gravity;

import com.dovar.dtoast.DToast;
import com.dovar.dtoast.inner.SystemToast;
import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.utils.DensityUtil;
import com.ixraren.tvsports.common.utils.TvSportsUtils;

public class ToastHelper {

    public static boolean cancelFailed;

    public static void cancelToasts() {
        try {
            // Any Throwable, including errors, sets cancelFailed instead of propagating.
            SystemToast.cancelAll();
        } catch (Throwable e) {
            cancelFailed = true;
            return;
        }
        cancelFailed = false;
    }

    /**
     * Pixel offset from the bottom edge, computed from 20 dp on the first show and cached after
     * that.
     */
    private static int bottomMargin;

    public static void showToast(Context context, String message) {
        // Skips the toast when the context's activity is destroyed.
        if (!cancelFailed && !TvSportsUtils.isActivityDestroyed(context)) {
            if (bottomMargin == 0)
                bottomMargin = DensityUtil.dip2px(context, 20.0F);
            DToast.make(context).setText(R.id.tv_content_default, message)
                    .setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, bottomMargin)
                    .setDuration(3500)
                    .show();
        }
    }
}
