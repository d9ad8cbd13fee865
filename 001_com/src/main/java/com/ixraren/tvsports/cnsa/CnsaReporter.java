/*
 * Passes a caller-built parameter map directly to AnalyticsTracker, as a click record or an
 * exposure record under the given event id. The map is neither copied nor checked here.
 */
package com.ixraren.tvsports.cnsa;

import android.content.Context;

import com.ixraren.tvsports.analytics.AnalyticsTracker;

import java.util.Map;

/**
 * CNSA click and exposure events with their parameters.
 */
public class CnsaReporter {

    public static void reportClick(Context context, Map<String, String> params, String eventId) {
        AnalyticsTracker.trackClickMap(context, params, eventId);
    }

    public static void reportExposure(Context context, Map<String, String> params, String eventId) {
        AnalyticsTracker.trackExposureMap(context, params, eventId);
    }
}
