/*
 * A base listener whose hooks all do nothing; the app subclasses it, overrides what it needs and
 * registers it with Cinema.
 */
package com.sn.ott.cinema;

import android.app.Activity;
import android.net.Uri;

/**
 * Events the cinema hands to the app: feedback, activity lifecycle and links to open.
 */
public class CinemaGlobalEvent {

    public void onFeedback(String ec) {
    }

    public void onActivityCreated(Activity activity) {
    }

    public void onActivityDestroy(Activity activity) {
    }

    public void onUriLaunch(Uri uri) {
    }
}
