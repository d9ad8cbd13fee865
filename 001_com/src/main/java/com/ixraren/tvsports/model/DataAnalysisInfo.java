/*
 * Match data-analysis reply. DataBean carries head-to-head counts, both teams' league ranks,
 * per-team match statistics and season averages, and inherits the line-up lists from MatchData, so
 * one object holds it all. Every count, rank and rate is a string that this class never parses.
 */
package com.ixraren.tvsports.model;

import java.util.List;

/**
 * The match data analysis reply: head-to-head record, league ranks, and current and season-average team statistics.
 */
public class DataAnalysisInfo {
    private String retCode;
    private DataBean data;

    public String getRetCode() {
        return retCode;
    }

    public DataBean getData() {
        return data;
    }

    /** The whole analysis; the line-ups (MatchData) come in the same object. */
    public static class DataBean extends MatchData {
        private ConfrontationInfo pkData;
        private RankInfo rankData;
        private List<CurrentScoreData> currentScoreData;
        private List<AverageScoreData> averageScoreData;
        /**
         * Prints only the four analysis fields; the inherited line-ups do not appear.
         */
        @Override
        public String toString() {
            return "{pkData=" + pkData + ", rankData=" + rankData + ", currentScoreData=" + currentScoreData + ", averageScoreData=" + averageScoreData + "}";
        }

        public ConfrontationInfo getPkData() {
            return pkData;
        }

        public RankInfo getRankData() {
            return rankData;
        }

        public List<CurrentScoreData> getCurrentScoreData() {
            return currentScoreData;
        }

        public List<AverageScoreData> getAverageScoreData() {
            return averageScoreData;
        }
    }

    /** Past meetings of the two teams: wins, draws and losses. */
    public static class ConfrontationInfo {
        /**
         * Counts arrive as strings and are not checked or summed here.
         */
        private String win;
        private String draw;
        private String lose;

        public String getWin() {
            return win;
        }

        public String getDraw() {
            return draw;
        }

        public String getLose() {
            return lose;
        }
    }

    /** Both teams' league standing. */
    public static class RankInfo {
        /**
         * Home and guest use separate classes with the same fields, so one cannot be passed where
         * the other is expected.
         */
        private HomeTeam home;
        private GuestTeam guest;

        public HomeTeam getHome() {
            return home;
        }

        public GuestTeam getGuest() {
            return guest;
        }

        public static class HomeTeam {
            /**
             * Rank, win, draw and loss counts and score are all kept as text; a reader must
             * convert them before any arithmetic.
             */
            private String ranking;
            private String winNum;
            private String drawNum;
            private String loseNum;
            private String score;

            public String getRanking() {
                return ranking;
            }

            public String getWinNum() {
                return winNum;
            }

            public String getDrawNum() {
                return drawNum;
            }

            public String getLoseNum() {
                return loseNum;
            }

            public String getScore() {
                return score;
            }
        }

        public static class GuestTeam {
            /**
             * Same five string fields as HomeTeam, read the same way.
             */
            private String ranking;
            private String winNum;
            private String drawNum;
            private String loseNum;
            private String score;

            public String getRanking() {
                return ranking;
            }

            public String getWinNum() {
                return winNum;
            }

            public String getDrawNum() {
                return drawNum;
            }

            public String getLoseNum() {
                return loseNum;
            }

            public String getScore() {
                return score;
            }
        }
    }

    /** One team's statistics in this match. */
    public static class CurrentScoreData {
        /**
         * teamId is the only field that tells the two teams' entries in currentScoreData apart.
         */
        private String teamId;
        /**
         * Every statistic is a ScoreItem, so each carries its value and its change together and is
         * read the same way.
         */
        private ScoreItem goalNum;
        private ScoreItem shotsNum;
        private ScoreItem shotsTargetNum;
        /**
         * Possession is a ScoreItem like the counts; any percent handling of its text is left to
         * the reader.
         */
        private ScoreItem possessionRate;
        private ScoreItem cornersNum;
        private ScoreItem offsidesNum;
        private ScoreItem foulsNum;
        private ScoreItem freeKicksNum;
        private ScoreItem passNum;
        private ScoreItem penaltiesNum;
        private ScoreItem wonTackle;
        /**
         * Yellow cards are the last statistic held; no other card count is kept here.
         */
        private ScoreItem yellowCardsNum;

        public String getTeamId() {
            return teamId;
        }

        public ScoreItem getGoalNum() {
            return goalNum;
        }

        public ScoreItem getShotsNum() {
            return shotsNum;
        }

        public ScoreItem getShotsTargetNum() {
            return shotsTargetNum;
        }

        public ScoreItem getPossessionRate() {
            return possessionRate;
        }

        public ScoreItem getCornersNum() {
            return cornersNum;
        }

        public ScoreItem getOffsidesNum() {
            return offsidesNum;
        }

        public ScoreItem getFoulsNum() {
            return foulsNum;
        }

        public ScoreItem getFreeKicksNum() {
            return freeKicksNum;
        }

        public ScoreItem getPassNum() {
            return passNum;
        }

        public ScoreItem getPenaltiesNum() {
            return penaltiesNum;
        }

        public ScoreItem getWonTackle() {
            return wonTackle;
        }

        public ScoreItem getYellowCardsNum() {
            return yellowCardsNum;
        }
    }

    /** One statistic of one team in the match: its value and how it changed since the last update. */
    public static class ScoreItem {
        /**
         * Both kept as text; no arithmetic or sign handling happens in this class.
         */
        private String value;
        private String compare;

        public String getValue() {
            return value;
        }

        public String getCompare() {
            return compare;
        }
    }

    /** One team's season average of one statistic (flag). */
    public static class AverageScoreData {
        /**
         * Rows for both teams share one list; teamId and flag together identify a row.
         */
        private String teamId;
        private String flag;
        /**
         * The average's value as text, for the statistic that flag names.
         */
        private String statistic;

        public String getTeamId() {
            return teamId;
        }

        public String getFlag() {
            return flag;
        }

        public String getStatistic() {
            return statistic;
        }
    }

    /** The teams' line-ups: the confirmed players and the forecast. */
    public static class MatchData {
        /**
         * Confirmed and forecast line-ups share one element type, so the same code can show either
         * list.
         */
        private List<GameLineupPlayerJsonBean> teamPlayers;
        private List<GameLineupPlayerJsonBean> forecastLineup;

        public List<GameLineupPlayerJsonBean> getTeamPlayers() {
            return teamPlayers;
        }

        public List<GameLineupPlayerJsonBean> getForecastLineup() {
            return forecastLineup;
        }
    }
}
