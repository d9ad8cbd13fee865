/*
 * Returns whatever SharedPreferencesUtils.getInstance gives for the context and adds nothing of
 * its own.
 */
package com.ixraren.tvsports.common.utils;

import android.content.Context;

/**
 * The app's default preferences (SharedPreferencesUtils), under the name some callers use.
 */
public class PreferenceUtil {
    public static SharedPreferencesUtils getInstance(Context context) {
        return SharedPreferencesUtils.getInstance(context);
    }
}
