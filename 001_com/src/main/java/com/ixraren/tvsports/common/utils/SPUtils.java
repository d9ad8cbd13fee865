/*
 * Stores string sets in the private "push_sp" file; each init call returns a new wrapper over that
 * same file.
 */
package com.ixraren.tvsports.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * The push module's preference file.
 */
public class SPUtils {
    private final SharedPreferences preferences;

    private SPUtils(Context context) {
        preferences = context.getSharedPreferences("push_sp", Context.MODE_PRIVATE);
    }

    public static SPUtils init(Context context) {
        // The application context is used when present so the wrapper doesn't hold on to an
        // Activity; otherwise the given context is used.
        return new SPUtils(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    /** A copy of the stored set (stored sets must not be changed in place), or null. */
    public Set<String> getStringSet(String key) {
        Set<String> set = preferences.getStringSet(key, null);
        return set == null ? null : new HashSet<>(set);
    }

    public void putStringSet(String key, Set<String> value) {
        // apply() saves in the background and returns at once, without reporting success.
        preferences.edit().putStringSet(key, value).apply();
    }
}
