/*
 * Pairs a competition title with its id, both kept as strings, with setters that return this for
 * chaining.
 */
package com.ixraren.tvsports.model;

public class LiveCenterCompetionIdPair {

    private String competitionTitle;
    private String competitionid;

    public LiveCenterCompetionIdPair(String competitionTitle, String competitionid) {
        this.competitionTitle = competitionTitle;
        this.competitionid = competitionid;
    }

    public String getCompetitionTitle() {
        return competitionTitle;
    }

    /**
     * Returning this allows chains such as pair.setCompetitionTitle(t).setCompetitionid(id).
     */
    public LiveCenterCompetionIdPair setCompetitionTitle(String competitionTitle) {
        this.competitionTitle = competitionTitle;
        return this;
    }

    public String getCompetitionid() {
        return competitionid;
    }

    public LiveCenterCompetionIdPair setCompetitionid(String competitionid) {
        this.competitionid = competitionid;
        return this;
    }

    @Override
    public String toString() {
        return "LiveCenterCompetionIdPair{" +
                "competitionTitle='" + competitionTitle + '\'' +
                ", competitionid='" + competitionid + '\'' +
                '}';
    }
}
