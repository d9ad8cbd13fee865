/*
 * Forwards a page click, with its page id, parameters, block, keyword and extra map, unchanged to
 * AnalyticsTracker.trackPageClick and adds nothing of its own.
 */
package com.ixraren.tvsports.analytics;

import java.util.Map;

/**
 * CNSA page clicks: same event as {@link AnalyticsTracker#trackPageClick}.
 */
public class CnsaTracker {

    public static void trackPageClick(String pageId, String pageParams, String blockId, String keyword,
                                      Map<String, String> extra) {
        AnalyticsTracker.trackPageClick(pageId, pageParams, blockId, keyword, extra);
    }
}
