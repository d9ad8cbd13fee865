/*
 * Builds a fresh parameter map that holds the page name under "pgnm" and hands it to
 * AnalyticsTracker. A page view goes out as a resume record, and an event goes out as a click
 * record under the caller's event id.
 */
package com.ixraren.tvsports.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Page views and page events of the full-screen player menus.
 */
public class PageReporter {

    public static void onPageView(Context context, String pageName) {
        Map<String, String> params = new HashMap<>();
        params.put("pgnm", pageName);
        AnalyticsTracker.trackResumeMap(context, params);
    }

    /** An event on a page; value is e.g. the menu type shown. */
    public static void onEvent(Context context, String pageName, String eventId, Object value) {
        Map<String, String> params = new HashMap<>();
        params.put("pgnm", pageName);
        // String.valueOf turns a null value into the text "null" instead of failing, so the event
        // is still sent.
        params.put("value", String.valueOf(value));
        AnalyticsTracker.trackClickMap(context, params, eventId);
    }
}
