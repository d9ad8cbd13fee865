/*
 * Opens the "first_launch" preference file through PreferenceFactory; this class reads and writes
 * no keys itself.
 */
package com.ixraren.tvsports.factory;

import android.content.Context;

/**
 * Remembers whether the app has been started before ("isFirstLaunch").
 */
public class FirstLaunchFactory extends PreferenceFactory {
    public FirstLaunchFactory(Context context) {
        super(context, "first_launch");
    }
}
