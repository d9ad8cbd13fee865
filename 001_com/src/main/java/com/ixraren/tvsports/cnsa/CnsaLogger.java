/*
 * Sends detail-page and carousel events through AnalyticsTracker.trackClickMap. Play states always
 * go out under event id "90000091" with the page, video id and status. Other clicks go out under
 * the caller's event id with the playing id and the clicked item id.
 */
package com.ixraren.tvsports.cnsa;

import android.content.Context;

import com.ixraren.tvsports.analytics.AnalyticsTracker;

import java.util.HashMap;
import java.util.Map;

/**
 * CNSA (statistics SDK) events of the detail page and the carousel list.
 */
public class CnsaLogger {

    /** The video on a page reached a play state ("P5", ...). */
    public static void reportPlayStatus(Context context, String pageName, String videoId, String status) {
        Map<String, String> params = new HashMap<>();
        params.put("pgnm", pageName);
        params.put("play_id", videoId);
        params.put("play_status", status);
        AnalyticsTracker.trackClickMap(context, params, "90000091");
    }

    /** A click event: the playing id and the clicked item id. */
    public static void report(Context context, Object playingId, String eventId, Object itemId) {
        Map<String, String> params = new HashMap<>();
        // String.valueOf accepts any object, so ids given as numbers become text and a null id
        // becomes "null".
        params.put("playing_id", String.valueOf(playingId));
        params.put("item_id", String.valueOf(itemId));
        AnalyticsTracker.trackClickMap(context, params, eventId);
    }
}
