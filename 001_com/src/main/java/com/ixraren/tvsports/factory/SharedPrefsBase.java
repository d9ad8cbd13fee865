/*
 * Adds nothing to PreferenceFactory; the constructor hands the context and file name straight on.
 */
package com.ixraren.tvsports.factory;

import android.content.Context;

/**
 * The same named preference file as PreferenceFactory, under the name some callers use.
 */
public class SharedPrefsBase extends PreferenceFactory {
    public SharedPrefsBase(Context context, String prefName) {
        super(context, prefName);
    }
}
