package com.ixraren.tvsports.common.utils;

/**
 * Where the player's logo cover (mark view) sits for a competition (see LogoCoverUtils).
 */
public class CompetitionUtil {
    public static int getMarkViewPosition(String competition) {
        return LogoCoverUtils.getLogoCoverType(competition);
    }
}
