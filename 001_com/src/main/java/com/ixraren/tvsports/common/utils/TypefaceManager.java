/*
 * Lazily loads one Typeface from the app's font assets and caches it in a singleton, so every
 * caller shares the same object.
 */
package com.ixraren.tvsports.common.utils;

import android.content.Context;
import android.graphics.Typeface;

public class TypefaceManager {

    private static TypefaceManager instance;
    private Typeface typeface;

    public static synchronized TypefaceManager getInstance() {
        if (instance == null) {
            instance = new TypefaceManager();
        }
        return instance;
    }

    /**
     * The first call's context loads the asset; later calls return the cached typeface and ignore
     * context.
     */
    public Typeface getTypeface(Context context) {
        if (typeface != null) {
            return typeface;
        } else {
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/dincondensedc.ttf");
            return typeface;
        }

    }
}
