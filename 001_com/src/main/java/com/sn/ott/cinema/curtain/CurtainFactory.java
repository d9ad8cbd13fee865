/*
 * Caches one live, one on-demand and one carousel curtain, each tied to the context it was built
 * with. Every getter first picks a context: the global builder's, when a builder is set and
 * returns non-null, otherwise the caller's. It rebuilds the cached curtain when that context is a
 * different object from the one the curtain holds. release() drops the builder and all three
 * curtains.
 */
package com.sn.ott.cinema.curtain;

import android.content.Context;

import com.sn.ott.cinema.carousel.CarouselCurtain;

/**
 * Makes the curtains and keeps one of each kind for the context it was made in. A global builder
 * makes every curtain in its context (one screen's halls then share them) until release().
 */
public final class CurtainFactory {

    /** Gives the context all curtains are made in. */
    public interface GlobalCurtainBuilder {
        Context getContext();
    }

    private static GlobalCurtainBuilder sGlobalBuilder;
    private static iCurtain sLiveCurtain;
    private static iCurtain sVodCurtain;
    private static iCurtain sCarouselCurtain;

    private CurtainFactory() {
    }

    public static void setGlobalCurtainBuilder(GlobalCurtainBuilder builder) {
        sGlobalBuilder = builder;
    }

    public static synchronized iCurtain getLiveCurtain(Context context) {
        Context c = contextFor(context);
        // Compared by reference, so a different activity, even of the same class, gets a new
        // curtain and the old one is dropped.
        if (sLiveCurtain == null || sLiveCurtain.mContext != c) {
            sLiveCurtain = new LiveCurtain(c);
        }
        return sLiveCurtain;
    }

    public static synchronized iCurtain getVodCurtain(Context context) {
        Context c = contextFor(context);
        if (sVodCurtain == null || sVodCurtain.mContext != c) {
            sVodCurtain = new VodCurtain(c);
        }
        return sVodCurtain;
    }

    public static synchronized iCurtain getCarouselCurtain(Context context) {
        Context c = contextFor(context);
        if (sCarouselCurtain == null || sCarouselCurtain.mContext != c) {
            sCarouselCurtain = new CarouselCurtain(c);
        }
        return sCarouselCurtain;
    }

    /**
     * Forgets the curtains and the global builder, so no screen is held.
     */
    public static synchronized void release() {
        // With the builder gone, the next getter falls back to the caller's context.
        sGlobalBuilder = null;
        sLiveCurtain = null;
        sVodCurtain = null;
        sCarouselCurtain = null;
    }

    private static Context contextFor(Context context) {
        // getContext() is called twice, so a builder that returns null makes the getter use the
        // caller's context.
        return sGlobalBuilder != null && sGlobalBuilder.getContext() != null ? sGlobalBuilder.getContext() : context;
    }
}
