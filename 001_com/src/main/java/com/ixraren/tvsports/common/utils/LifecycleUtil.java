/*
 * Decides whether a Fragment, Context or Activity can still be used; fragment and context checks
 * defer to isActivityAlive, which treats a null, finishing or destroyed activity as dead.
 */
package com.ixraren.tvsports.common.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.Fragment;

/**
 * 生命周期判断
 */

public class LifecycleUtil {

    /**
     * 判断fragment生命周期
     * @return false 绝对不存活； true 存活
     */
    public static boolean isFragmentAlive(Fragment fragment) {
        if (fragment == null) {
            return false;
        }
        Activity activity = fragment.getActivity();
        return isActivityAlive(activity);
    }

    /**
     * 判断context周期
     * @return false 绝对不存活； true 存活
     */
    public static boolean isContextAlive(Context context) {
        if (context == null) {
            return false;
        }
        boolean isAlice = true;
        // Contexts that are not an Activity, such as an application context, are always reported
        // alive.
        if (context instanceof Activity) {
            isAlice = isActivityAlive((Activity) context);
        } else {
            isAlice = true;
        }
        return isAlice;
    }

    /**
     * 判断activity生命周期
     * @return false 绝对不存活； true 存活
     */
    public static boolean isActivityAlive(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        boolean isAlive = true;
        // isDestroyed exists only from API 17, so older devices rely on the isFinishing check
        // alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            isAlive = !activity.isDestroyed();
        }
        return isAlive;
    }
}
