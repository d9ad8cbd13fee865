/*
 * Groups competitions under one sport type, with the type's id and name and a list of competition
 * entries. Each entry carries a competition id, a page id, a name and an is_rank value. The
 * accessors only store and return fields, with no checks or conversions, and keep the snake_case
 * spelling of the fields.
 */
package com.ixraren.tvsports.model;

import java.util.List;

public class EpgCompetitionIdPairWrapper {
    private int sport_type_id;
    private String sport_type_name;
    /**
     * Stays null until set; getCompetition returns this same list object, so changes to it show
     * through this wrapper.
     */
    private List<EpgCompetitionIdPair> competition;

    public void setSport_type_id(int sport_type_id) {
        this.sport_type_id = sport_type_id;
    }

    public int getSport_type_id() {
        return this.sport_type_id;
    }

    public void setSport_type_name(String sport_type_name) {
        this.sport_type_name = sport_type_name;
    }

    public String getSport_type_name() {
        return this.sport_type_name;
    }

    public void setCompetition(List<EpgCompetitionIdPair> competition) {
        this.competition = competition;
    }

    public List<EpgCompetitionIdPair> getCompetition() {
        return this.competition;
    }

    public static class EpgCompetitionIdPair {
        private int competition_id;
        /**
         * An int that stays 0 when not set, like competition_id, so here 0 cannot be told apart
         * from an absent value.
         */
        private int competition_page_id; // 此字段针对部分联赛没有competitionId的特殊处理兼容
        private String competition_name;
        /**
         * Raw int with no boolean view; callers decide which values mean the competition has a
         * ranking.
         */
        private int is_rank;

        public void setCompetition_id(int competition_id) {
            this.competition_id = competition_id;
        }

        public int getCompetition_id() {
            return this.competition_id;
        }

        public void setCompetition_name(String competition_name) {
            this.competition_name = competition_name;
        }

        public String getCompetition_name() {
            return this.competition_name;
        }

        public void setIs_rank(int is_rank) {
            this.is_rank = is_rank;
        }

        public int getIs_rank() {
            return this.is_rank;
        }

        public void setCompetition_page_id(int competition_page_id) {
            this.competition_page_id = competition_page_id;
        }

        public int getCompetition_page_id() {
            return this.competition_page_id;
        }
    }
}
