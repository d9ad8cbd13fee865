/*
 * Gson-mapped payload of live match updates: a list of entries, each carrying the scores, period,
 * play time, status and penalty scores of one match as raw strings. Value equality and hashing
 * cover all eight entry fields, so two entries are equal only when every field matches, with two
 * nulls counting as a match.
 */
package com.ixraren.tvsports.model.refresh;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RealTimeBean {
    /**
     * Stays null when the JSON has no "list" key, because the field has no initializer and Gson
     * only assigns keys that are present.
     */
    @SerializedName("list")
    private List<RealTime> list;

    public List<RealTime> getList() {
        return list;
    }

    public void setList(List<RealTime> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "RealTimeBean{" +
                "list=" + list +
                '}';
    }

    /**
     * State of one match, with every value kept as the received string and none parsed or
     * validated here.
     */
    public static class RealTime {
        @SerializedName("guestTeamScore")
        private String guestTeamScore;
        @SerializedName("homeTeamScore")
        private String homeTeamScore;
        /**
         * Same identifier that GameItem.sdspMatchId is filled with from the schedule's GameInfo.
         */
        @SerializedName("sdspMatchId")
        private String sdspMatchId;
        @SerializedName("period")
        private String period;
        @SerializedName("playTime")
        private String playTime;
        @SerializedName("status")
        private String status;
        /**
         * Penalty scores are held apart from the regular scores, and equals and hashCode include
         * both pairs.
         */
        @SerializedName("guestPenaltyScore")
        private String guestPenaltyScore;
        @SerializedName("homePenaltyScore")
        private String homePenaltyScore;

        public String getGuestTeamScore() {
            return guestTeamScore;
        }

        public void setGuestTeamScore(String guestTeamScore) {
            this.guestTeamScore = guestTeamScore;
        }

        public String getHomeTeamScore() {
            return homeTeamScore;
        }

        public void setHomeTeamScore(String homeTeamScore) {
            this.homeTeamScore = homeTeamScore;
        }

        public String getSdspMatchId() {
            return sdspMatchId;
        }

        public void setSdspMatchId(String sdspMatchId) {
            this.sdspMatchId = sdspMatchId;
        }

        public String getPeriod() {
            return period;
        }

        public void setPeriod(String period) {
            this.period = period;
        }

        public String getPlayTime() {
            return playTime;
        }

        public void setPlayTime(String playTime) {
            this.playTime = playTime;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getGuestPenaltyScore() {
            return guestPenaltyScore;
        }

        public void setGuestPenaltyScore(String guestPenaltyScore) {
            this.guestPenaltyScore = guestPenaltyScore;
        }

        public String getHomePenaltyScore() {
            return homePenaltyScore;
        }

        public void setHomePenaltyScore(String homePenaltyScore) {
            this.homePenaltyScore = homePenaltyScore;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            RealTime realTime = (RealTime) o;

            if (guestTeamScore != null ? !guestTeamScore.equals(realTime.guestTeamScore) : realTime.guestTeamScore != null)
                return false;
            if (homeTeamScore != null ? !homeTeamScore.equals(realTime.homeTeamScore) : realTime.homeTeamScore != null)
                return false;
            if (sdspMatchId != null ? !sdspMatchId.equals(realTime.sdspMatchId) : realTime.sdspMatchId != null)
                return false;
            if (period != null ? !period.equals(realTime.period) : realTime.period != null)
                return false;
            if (playTime != null ? !playTime.equals(realTime.playTime) : realTime.playTime != null)
                return false;
            if (status != null ? !status.equals(realTime.status) : realTime.status != null)
                return false;
            if (guestPenaltyScore != null ? !guestPenaltyScore.equals(realTime.guestPenaltyScore) : realTime.guestPenaltyScore != null)
                return false;
            // The last field's comparison is the result, so reaching this line means all seven
            // earlier fields matched.
            return homePenaltyScore != null ? homePenaltyScore.equals(realTime.homePenaltyScore) : realTime.homePenaltyScore == null;

        }

        @Override
        public int hashCode() {
            int result = guestTeamScore != null ? guestTeamScore.hashCode() : 0;
            result = 31 * result + (homeTeamScore != null ? homeTeamScore.hashCode() : 0);
            result = 31 * result + (sdspMatchId != null ? sdspMatchId.hashCode() : 0);
            result = 31 * result + (period != null ? period.hashCode() : 0);
            result = 31 * result + (playTime != null ? playTime.hashCode() : 0);
            result = 31 * result + (status != null ? status.hashCode() : 0);
            result = 31 * result + (guestPenaltyScore != null ? guestPenaltyScore.hashCode() : 0);
            result = 31 * result + (homePenaltyScore != null ? homePenaltyScore.hashCode() : 0);
            return result;
        }

        @Override
        public String toString() {
            return "RealTime{" +
                    "guestTeamScore='" + guestTeamScore + '\'' +
                    ", homeTeamScore='" + homeTeamScore + '\'' +
                    ", sdspMatchId='" + sdspMatchId + '\'' +
                    ", period='" + period + '\'' +
                    ", playTime='" + playTime + '\'' +
                    ", status='" + status + '\'' +
                    ", guestPenaltyScore='" + guestPenaltyScore + '\'' +
                    ", homePenaltyScore='" + homePenaltyScore + '\'' +
                    '}';
        }
    }
}
