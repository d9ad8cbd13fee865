/*
 * Holds the competitions that have data pages; each entry keeps its ids and its ranking flag as
 * ints.
 */
package com.ixraren.tvsports.model.toplist;

import java.util.List;

/**
 * The competitions that have data (top lists) pages.
 */
public class CompetitionListData {
    private List<CompetionList> competionList;

    public List<CompetionList> getCompetionList() {
        return competionList;
    }

    /** One competition: its id, name, data page id, and whether it has a ranking (is_rank != 0). */
    public static class CompetionList {
        private int competition_id;
        private String competition_name;
        private int competition_page_id;
        /**
         * An int flag exposed as is, so callers test it against 0 rather than receiving a boolean.
         */
        private int is_rank;

        public int getCompetition_id() {
            return competition_id;
        }

        public String getCompetition_name() {
            return competition_name;
        }

        public int getCompetition_page_id() {
            return competition_page_id;
        }

        public int getIs_rank() {
            return is_rank;
        }
    }
}
