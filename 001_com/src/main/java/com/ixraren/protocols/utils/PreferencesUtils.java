/*
 * Opens the SDK's private preferences file by its fixed name. Every call with that name reaches
 * the same store, so all SDK code shares its keys.
 */
package com.ixraren.protocols.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The player SDK's own shared preferences.
 */
public class PreferencesUtils {
    public static final String PREFERENCES_NAME = "ott_player_sdk";

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }
}
