package com.ixraren.tvsports.common.utils;

import android.app.Activity;
import android.support.v4.app.Fragment;

/**
 * Whether a fragment can still touch its views: attached to an activity that is not finishing.
 */
public class FragmentUtil {
    public static boolean isAlive(Fragment fragment) {
        if (fragment == null || fragment.isDetached()) {
            return false;
        }
        Activity activity = fragment.getActivity();
        return activity != null && !activity.isFinishing();
    }
}
