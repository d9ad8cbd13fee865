/*
 * Aliases of PayUtils.getPayBadgeRes, plus a paid test built on it.
 */
package com.ixraren.tvsports.common.utils;

/**
 * PayUtils' pay badges, under the names the schedule code uses.
 */
public class PayBadgeUtil extends PayUtils {

    public static int getBadgeResId(String badge) {
        return getPayBadgeRes(badge);
    }

    public static int getBadgeRes(String badge) {
        return getPayBadgeRes(badge);
    }

    /** The program must be paid for (any badge). */
    public static boolean isPayFlag(String badge) {
        // True only for "1", "2" or "3"; null, "0" and unknown values count as free.
        return getPayBadgeRes(badge) != 0;
    }
}
