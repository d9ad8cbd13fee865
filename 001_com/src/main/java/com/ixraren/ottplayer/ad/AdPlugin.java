/*
 * init must run before appContext is read. It stores the application context, or the given context
 * when that is null, and roots the ad folders at its files directory.
 */
package com.ixraren.ottplayer.ad;

import android.content.Context;

import com.ixraren.ottplayer.ad.utils.DirectoryManager;

/**
 * Entry of the ad module: keeps the application context and sets up the ad folders.
 */
public class AdPlugin {
    public static Context appContext;
    public static boolean LOG_DEBUG;

    public static void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        DirectoryManager.init(appContext.getFilesDir());
    }
}
