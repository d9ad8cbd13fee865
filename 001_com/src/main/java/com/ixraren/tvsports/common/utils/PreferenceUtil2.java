/*
 * Reads and writes loader values in two stores: the competition ids in SharedPreferencesUtils
 * under one key, and the team icons and time offset in AppCache.
 */
package com.ixraren.tvsports.common.utils;

import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.model.TeamIcons;

/**
 * Process-wide values of the loaders: the white-listed competition ids (kept in preferences),
 * the team icons and the server time offset (kept in AppCache).
 */
public class PreferenceUtil2 {
    private static final String KEY_WHITE_COMPETITION_IDS = "white_competition_ids";

    public static String getWhiteCompetitionIds() {
        // Empty until saveWhiteCompetitionIds has stored a value.
        return SharedPreferencesUtils.getInstance(CommonApplication.mContext).getString(KEY_WHITE_COMPETITION_IDS, "");
    }

    public static void saveWhiteCompetitionIds(String ids) {
        // Writes under the same key that getWhiteCompetitionIds reads, replacing any earlier list.
        SharedPreferencesUtils.getInstance(CommonApplication.mContext).putString(KEY_WHITE_COMPETITION_IDS, ids);
    }

    public static void setTeamIcons(TeamIcons teamIcons) {
        AppCache.setTeamIcons(teamIcons);
    }

    /** Server time minus local time, in milliseconds. */
    public static long getTimeOffset() {
        return AppCache.getTimePad();
    }

    /**
     * Same value as getTimeOffset, since both read AppCache.getTimePad.
     */
    public static long getServerTimeDiff() {
        return AppCache.getTimePad();
    }
}
