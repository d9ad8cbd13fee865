/*
 * Reports a MENU key press as a click event named menu_key with value 1, passing the page title as
 * both the pgtp and the pgnm parameter.
 */
package com.ixraren.tvsports.statistics;

import android.content.Context;

import com.ixraren.tvsports.analytics.AnalyticsTracker;

/**
 * Remote key statistics.
 */
public class KeyStatistics {

    /** The MENU key was pressed on the page with this title. */
    public static void sendMenuKey(Context context, String pageTitle) {
        AnalyticsTracker.trackClickEvent(context, "menu_key", "pgtp=" + pageTitle + ";pgnm=" + pageTitle,
                "menu_key", "1");
    }
}
