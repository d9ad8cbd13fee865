/*
 * Holds one preview entry, which is either a match with two teams and scores (type "1") or a plain
 * program with just a name and status. Entries are built as a list from PreviewResult program data
 * tagged with a category id, or one at a time from a database cursor row. The score getters turn
 * an empty score into "-" for display, while the stored field keeps the raw value.
 */
package com.ixraren.tvsports.brand.model;

import android.database.Cursor;

import com.ixraren.tvsports.brand.result.PreviewResult;
import com.sn.ott.support.utils.It;

import java.util.ArrayList;
import java.util.List;

public class PvSectionModel {

    /**
     * Compared with displayType; only MATCH changes how an entry is built, and any other value,
     * including SECTION or null, takes the program path.
     */
    public static final String MATCH = "1";
    public static final String SECTION = "2";

    private String type;
    private String status;
    private String sectionId;
    private String categoryId;
    /**
     * The "" defaults remain on program entries, whose team fields are never assigned; the match
     * path and from(Cursor) overwrite them with whatever the source holds.
     */
    private String label = "";
    private String guestLogo = "";
    private String guestName = "";
    private String guestScore = "";
    private String homeLogo = "";
    private String homeName = "";
    private String homeScore = "";

    /**
     * Returns null for an empty list. categoryId is copied onto every entry, and sectionId always
     * comes from programId, whichever type the item has.
     */
    public static List<PvSectionModel> from(List<PreviewResult.ProgramData> list, String categoryId) {
        List<PvSectionModel> models = null;
        if (!It.isEmpty(list)) {
            models = new ArrayList<>();
            for (PreviewResult.ProgramData item : list) {
                PvSectionModel m = new PvSectionModel();
                m.type = item.displayType;
                if (MATCH.equals(m.type)) {
                    m.status = item.matchShowStatus;

                    // Parts are joined with single spaces after cataTitle and stageName, so "Cup"
                    // with an empty stage and "Final" gives "Cup Final", while "Cup" alone gives
                    // "Cup " with a trailing space.
                    StringBuilder builder = new StringBuilder();
                    if (It.isNotEmpty(item.cataTitle)) {
                        builder.append(item.cataTitle);
                        builder.append(" ");
                    }
                    if (It.isNotEmpty(item.stageName)) {
                        builder.append(item.stageName);
                        builder.append(" ");
                    }
                    if (It.isNotEmpty(item.roundName)) {
                        builder.append(item.roundName);
                    }
                    m.label = builder.toString();

                    m.guestLogo = item.guestTeamLogo;
                    m.guestName = item.guestTeamName;
                    m.guestScore = item.guestTeamScore;
                    m.homeLogo = item.homeTeamLogo;
                    m.homeName = item.homeTeamName;
                    m.homeScore = item.homeTeamScore;
                } else {
                    // Program entries take programName and programShowStatus instead of the match
                    // fields.
                    m.label = item.programName;
                    m.status = item.programShowStatus;
                }
                m.categoryId = categoryId;
                m.sectionId = item.programId;
                models.add(m);
            }
        }
        return models;
    }

    public String getSectionId() {
        return sectionId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getGuestLogo() {
        return guestLogo;
    }

    public void setGuestLogo(String guestLogo) {
        this.guestLogo = guestLogo;
    }

    public String getGuestName() {
        return guestName;
    }

    public void setGuestName(String guestName) {
        this.guestName = guestName;
    }

    public String getGuestScore() {
        // Shows "-" when the stored score is empty, so a match that has not started displays "-"
        // rather than a blank.
        return It.isEmpty(guestScore)?"-":guestScore;
    }

    public void setGuestScore(String guestScore) {
        this.guestScore = guestScore;
    }

    public String getHomeLogo() {
        return homeLogo;
    }

    public void setHomeLogo(String homeLogo) {
        this.homeLogo = homeLogo;
    }

    public String getHomeName() {
        return homeName;
    }

    public void setHomeName(String homeName) {
        this.homeName = homeName;
    }

    public String getHomeScore() {
        // Same substitution as the guest score: "-" for an empty value.
        return It.isEmpty(homeScore)?"-":homeScore;
    }

    public void setHomeScore(String homeScore) {
        this.homeScore = homeScore;
    }

    /**
     * Reads the row the cursor is positioned on, column by column, through the setters, so values
     * from the row replace the "" defaults even when a column holds null.
     */
    public static PvSectionModel from(Cursor c) {
        PvSectionModel m = new PvSectionModel();
        m.setType(c.getString(c.getColumnIndex("type")));
        m.setSectionId(c.getString(c.getColumnIndex("section_id")));
        m.setCategoryId(c.getString(c.getColumnIndex("category_id")));
        m.setStatus(c.getString(c.getColumnIndex("status")));
        m.setLabel(c.getString(c.getColumnIndex("label")));
        m.setGuestLogo(c.getString(c.getColumnIndex("guest_logo")));
        m.setGuestName(c.getString(c.getColumnIndex("guest_name")));
        m.setGuestScore(c.getString(c.getColumnIndex("guest_score")));
        m.setHomeLogo(c.getString(c.getColumnIndex("home_logo")));
        m.setHomeName(c.getString(c.getColumnIndex("home_name")));
        m.setHomeScore(c.getString(c.getColumnIndex("home_score")));
        return m;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Prints the raw score fields, not the "-" substitutes from the getters, and leaves out
        // categoryId.
        return "PvSectionModel{" +
                "type='" + type + '\'' +
                ", status='" + status + '\'' +
                ", sectionId='" + sectionId + '\'' +
                ", label='" + label + '\'' +
                ", guestLogo='" + guestLogo + '\'' +
                ", guestName='" + guestName + '\'' +
                ", guestScore='" + guestScore + '\'' +
                ", homeLogo='" + homeLogo + '\'' +
                ", homeName='" + homeName + '\'' +
                ", homeScore='" + homeScore + '\'' +
                '}';
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

}
