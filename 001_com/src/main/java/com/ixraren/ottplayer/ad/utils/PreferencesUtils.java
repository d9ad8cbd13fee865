/*
 * One private preferences file holds all of the module's stored values.
 */
package com.ixraren.ottplayer.ad.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The shared preferences the ad module keeps its caches and intervals in.
 */
public class PreferencesUtils {
    private static final String NAME = "ottplayer_ad";

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * Each call returns a new editor, so changes must be committed on that same editor, as
     * HttpUtils does.
     */
    public static SharedPreferences.Editor getEditor(Context context) {
        return getPreferences(context).edit();
    }
}
