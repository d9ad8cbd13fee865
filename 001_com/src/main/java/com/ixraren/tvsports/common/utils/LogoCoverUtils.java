/*
 * Maps a competition id to a logo cover type: 2 for the six listed ids and 1 for any other id,
 * null included. Each lookup is logged.
 */
package com.ixraren.tvsports.common.utils;

import java.util.Arrays;
import java.util.List;

public class LogoCoverUtils {
    /**
     * Matching is exact string equality, so "01" does not match "1".
     */
    private static List<String> specialCompetitionIds = Arrays.asList(new String[]{"1", "10", "2", "676", "991", "1023"});

    public static int getLogoCoverType(String competitionId) {
        AppLogger.logVerbose("UpdateLogoCover--competitionId " + competitionId);
        if (specialCompetitionIds.contains(competitionId)) {
            return 2;
        }
        return 1;
    }
}
