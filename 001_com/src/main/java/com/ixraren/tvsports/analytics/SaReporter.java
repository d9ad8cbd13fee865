/*
 * Reports player-menu clicks as one click map sent through AnalyticsTracker.trackClickMap.
 * reportClick is reportClickWithParam with a null key, so both build the same pgnm, click_type and
 * source_type entries under the caller's event id.
 */
package com.ixraren.tvsports.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Clicks in the player menus: page name, event id, click type and source type.
 */
public class SaReporter {

    public static void reportClick(Context context, String pageName, String eventId, String clickType,
                                   String sourceType) {
        reportClickWithParam(context, pageName, eventId, clickType, sourceType, null, null);
    }

    /** The same with one more field (key, value); a null key adds nothing. */
    public static void reportClickWithParam(Context context, String pageName, String eventId, String clickType,
                                            String sourceType, String key, String value) {
        Map<String, String> params = new HashMap<>();
        params.put("pgnm", pageName);
        params.put("click_type", clickType);
        params.put("source_type", sourceType);
        // The extra field is put last, so an extra key equal to pgnm, click_type or source_type
        // replaces that entry. A null value with a non-null key is still stored.
        if (key != null) {
            params.put(key, value);
        }
        AnalyticsTracker.trackClickMap(context, params, eventId);
    }
}
