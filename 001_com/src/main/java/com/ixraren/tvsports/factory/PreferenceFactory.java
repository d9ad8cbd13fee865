/*
 * Holds a context and a file name, and opens that private SharedPreferences file the first time
 * any of its three getters is called. getSharedPreferences and getPrefs both return the same
 * cached instance as getPreferences. Subclasses fix the file name in their constructors and read
 * or write keys through these getters.
 */
package com.ixraren.tvsports.factory;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Base of the app's preference files: one named SharedPreferences file, opened on first use.
 */
public class PreferenceFactory {
    protected Context context;
    protected String prefName;
    protected SharedPreferences preferences;

    public PreferenceFactory(Context context, String prefName) {
        // The application context is kept when there is one, so the factory does not hold on to a
        // short-lived Activity; otherwise the given context is kept as is.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.prefName = prefName;
    }

    public SharedPreferences getPreferences() {
        // The lazy open is not synchronized, but the platform returns the same instance for the
        // same file name, so a race only repeats the lookup.
        if (preferences == null) {
            preferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        }
        return preferences;
    }

    public SharedPreferences getSharedPreferences() {
        return getPreferences();
    }

    protected SharedPreferences getPrefs() {
        return getPreferences();
    }
}
