/*
 * Adds nothing to PreferenceFactory; the caller's file name and context pass straight to its
 * constructor.
 */
package com.ixraren.tvsports.factory;

import android.content.Context;

/**
 * The same named preference file as PreferenceFactory, under the name some callers use.
 */
public class SharedPreferencesFactory extends PreferenceFactory {
    public SharedPreferencesFactory(Context context, String prefName) {
        super(context, prefName);
    }
}
