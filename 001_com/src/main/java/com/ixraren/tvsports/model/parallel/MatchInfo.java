/*
 * Describes one match in the parallel match list, with a home Team and a guest Team nested inside
 * it. Every value is kept as a string, including the score and the datetime, so callers must parse
 * them themselves. matchShowStatus is public and has no getter, unlike status.
 */
package com.ixraren.tvsports.model.parallel;

/**
 * A parallel match: its teams, round, time ("yyyy-MM-dd HH:mm:ss") and status.
 */
public class MatchInfo {
    private String sdspMatchId;
    private String roundName;
    private String matchDatetime;
    private String type;
    private String status;
    /**
     * Public, so it is read and written directly rather than through a getter.
     */
    public String matchShowStatus;
    private Team homeTeam;
    private Team guestTeam;

    public String getSdspMatchId() {
        return sdspMatchId;
    }

    public String getRoundName() {
        return roundName;
    }

    public String getMatchDatetime() {
        return matchDatetime;
    }

    public String getType() {
        return type;
    }

    public String getStatus() {
        return status;
    }

    public Team getHomeTeam() {
        return homeTeam;
    }

    public Team getGuestTeam() {
        return guestTeam;
    }

    /** One side of the match. */
    public static class Team {
        private String teamId;
        private String title;
        private String logo;
        /**
         * Kept as text, so a score the reply leaves out is null rather than 0.
         */
        private String score;

        public String getTeamId() {
            return teamId;
        }

        public String getTitle() {
            return title;
        }

        public String getLogo() {
            return logo;
        }

        public String getScore() {
            return score;
        }
    }
}
