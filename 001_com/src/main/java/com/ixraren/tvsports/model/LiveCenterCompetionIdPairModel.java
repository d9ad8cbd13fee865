/*
 * Wraps one cata, holding its title, id and a list of LiveCenterCompetionIdPair entries, inside a
 * root object and exposes it through ErrorInfo. The four ErrorInfo methods return fixed values, so
 * every instance reports no error: false, code 0, and null message and id. Setters at all three
 * levels return their own object so updates can be chained.
 */
package com.ixraren.tvsports.model;

import com.ixraren.tvsports.feedback.ErrorInfo;

import java.util.List;

/**
 * 赛事筛选的cata(epgcata)，包含对应的competition列表
 */

public class LiveCenterCompetionIdPairModel implements ErrorInfo {

    private LiveCenterCompetionIdPairRoot root;

    public LiveCenterCompetionIdPairModel(LiveCenterCompetionIdPairRoot root) {
        this.root = root;
    }

    public LiveCenterCompetionIdPairRoot getRoot() {
        return root;
    }

    public LiveCenterCompetionIdPairModel setRoot(LiveCenterCompetionIdPairRoot root) {
        this.root = root;
        return this;
    }

    /**
     * Fixed false regardless of content, even when root or its cata is null.
     */
    @Override
    public boolean isErrorCode() {
        return false;
    }

    @Override
    public int getErrorCode() {
        return 0;
    }

    @Override
    public String getErrorMsg() {
        return null;
    }

    @Override
    public String getErrorId() {
        return null;
    }

    /**
     * Extra level between the model and the cata; getRoot().getCata().getCompetition() reaches the
     * list.
     */
    public static class LiveCenterCompetionIdPairRoot {
        private Epgcata cata;

        public LiveCenterCompetionIdPairRoot(Epgcata cata) {
            this.cata = cata;
        }

        public Epgcata getCata() {
            return cata;
        }

        public LiveCenterCompetionIdPairRoot setCata(Epgcata cata) {
            this.cata = cata;
            return this;
        }
    }

    public static class Epgcata {

        private String epgcatatitle;
        private String epgcataid;
        private List<LiveCenterCompetionIdPair> competition;

        public Epgcata(String epgcatatitle, String epgcataid, List<LiveCenterCompetionIdPair> competition) {
            this.epgcatatitle = epgcatatitle;
            this.epgcataid = epgcataid;
            // The list is stored as given with no copy, so later changes the caller makes to it
            // show through getCompetition.
            this.competition = competition;
        }


        public String getEpgcatatitle() {
            return epgcatatitle;
        }

        public Epgcata setEpgcatatitle(String epgcatatitle) {
            this.epgcatatitle = epgcatatitle;
            return this;
        }

        public String getEpgcataid() {
            return epgcataid;
        }

        public Epgcata setEpgcataid(String epgcataid) {
            this.epgcataid = epgcataid;
            return this;
        }

        public List<LiveCenterCompetionIdPair> getCompetition() {
            return competition;
        }

        public Epgcata setCompetition(List<LiveCenterCompetionIdPair> competition) {
            this.competition = competition;
            return this;
        }


    }
}
