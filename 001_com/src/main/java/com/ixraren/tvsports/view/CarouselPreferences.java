/*
 * Reads and writes one boolean flag, next_start_carousel, in the preference store supplied by
 * PreferenceFactory, and can wipe that whole store.
 */
package com.ixraren.tvsports.view;

import android.content.Context;

import com.ixraren.tvsports.factory.PreferenceFactory;

public class CarouselPreferences extends PreferenceFactory {

    public CarouselPreferences(Context context, String preferenceName) {
        super(context, preferenceName);
    }

    public boolean isNextStartCarousel() {
        return getPreferences().getBoolean("next_start_carousel", true);
    }
    /**
     * Reads the same key as isNextStartCarousel; only the fallback for a missing key differs,
     * false here instead of true.
     */
    public boolean isNextStartCarouselDefaultOff() {
        return getPreferences().getBoolean("next_start_carousel", false);
    }

    public void setNextStartCarousel(boolean isNextStartCarousel) {
        getPreferences().edit().putBoolean("next_start_carousel", isNextStartCarousel).commit();
    }

    public void clearAll() {
        // Removes every key in this preference file, not just the carousel flag.
        getPreferences().edit().clear().commit();
    }
}
