/*
 * Opens one private SharedPreferences file by a fixed name, so every caller shares the same store.
 * getEditor returns a new editor each call, and its changes need apply or commit to be kept.
 */
package com.zalnera.android.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own preferences file.
 */
public final class PreferencesUtils {

    private static final String NAME = "zalnera_android_sdk";

    private PreferencesUtils() {
    }

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static SharedPreferences.Editor getEditor(Context context) {
        return getPreferences(context).edit();
    }
}
