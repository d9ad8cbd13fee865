/*
 * A static-only bridge: load forwards the context to the app's
 * CarouselLoaderService.startCarouselLoad and holds no state of its own.
 */
package com.sn.ott.cinema.service;

import android.content.Context;

/**
 * Loads the carousel channels and programs the carousel halls play: the app's carousel loader
 * ({@link com.ixraren.tvsports.service.CarouselLoaderService}) fills the tables they are read from.
 */
public final class CarouselLoaderService {

    private CarouselLoaderService() {
    }

    public static void load(Context context) {
        com.ixraren.tvsports.service.CarouselLoaderService.startCarouselLoad(context);
    }
}
