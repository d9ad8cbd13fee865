/*
 * Merges a page's extra fields with its page name and hands them, together with the page
 * parameters and event id, to the analytics tracker as one click event.
 */
package com.ixraren.tvsports.statistics;

import android.content.Context;

import com.ixraren.tvsports.analytics.AnalyticsTracker;

import java.util.HashMap;
import java.util.Map;

/**
 * Statistics events of a page: page name, optional page parameters ("a=1;b=2"), event id and
 * extra fields.
 */
public class SaReporter {

    public static void onEvent(Context context, String pageName, String pageParams, String eventId,
                               Map<String, String> extra) {
        // A fresh map is built, so the caller's extra map is never modified.
        Map<String, String> params = new HashMap<>();
        if (extra != null) {
            params.putAll(extra);
        }
        // Put after putAll, so a pgnm key in extra is overwritten by pageName.
        params.put("pgnm", pageName);
        AnalyticsTracker.trackClickWithParams(context, pageParams, eventId, params);
    }
}
