/*
 * Turns schedule data items from a BlockScheduleResult into flat profile rows. Each row holds team
 * names, logos, a score label, a start time, section data and a display status.
 * fromBlockScheduleResult walks the result's item list and passes each item to
 * fromBlockScheduleDataItem. That method copies match info first and section info second, so
 * section info only supplies the date when match info left it empty. The status pair is picked
 * last from one of the two sources, chosen by comparing the item type and the match type with the
 * MATCH and SECTION codes.
 */
package com.ixraren.tvsports.home.model;

import com.ixraren.tvsports.brand.result.BlockScheduleResult;
import com.sn.ott.support.utils.It;

import java.util.ArrayList;

public class BlockScheduleProfile {
    private String type;
    private String sectionLabel;
    private String matchLabel;
    private String date;
    private String status;
    private String statusLabel;
    private String sectionId;
    private String matchId;
    private String guestName;
    private String guestLogo;
    private String homeLogo;
    private String homeName;
    private String scheduleId;
    private String title;
    private String icon;
    private String matchDate;
    /**
     * These codes are compared with both the item's type and its match info's type when
     * fromBlockScheduleDataItem picks the status source.
     */
    public static final String MATCH = "1";
    public static final String SECTION = "2";

    public String getMatchId() {
        return matchId;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getStatusLabel() {
        return statusLabel;
    }

    public void setStatusLabel(String statusLabel) {
        this.statusLabel = statusLabel;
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

    public String getScheduleId() {
        return scheduleId;
    }

    public void setScheduleId(String scheduleId) {
        this.scheduleId = scheduleId;
    }

    public String getGuestLogo() {
        return guestLogo;
    }

    public void setGuestLogo(String guestLogo) {
        this.guestLogo = guestLogo;
    }

    public String getHomeLogo() {
        return homeLogo;
    }

    public void setHomeLogo(String homeLogo) {
        this.homeLogo = homeLogo;
    }

    public String getGuestName() {
        return guestName;
    }

    public void setGuestName(String guestName) {
        this.guestName = guestName;
    }

    public String getHomeName() {
        return homeName;
    }

    public void setHomeName(String homeName) {
        this.homeName = homeName;
    }

    public String getSectionLabel() {
        return sectionLabel;
    }

    public void setSectionLabel(String sectionLabel) {
        this.sectionLabel = sectionLabel;
    }

    public String getSectionId() {
        return sectionId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public String getMatchLabel() {
        return matchLabel;
    }

    public void setMatchLabel(String matchLabel) {
        this.matchLabel = matchLabel;
    }

    /**
     * Returns null, not an empty list, when the result, its data or its item list is missing, or
     * when It.isEmpty reports the list empty, so the caller must handle null. A null item in the
     * list yields a null entry in the returned list, because fromBlockScheduleDataItem returns
     * null for it.
     */
    public static ArrayList<BlockScheduleProfile> fromBlockScheduleResult(BlockScheduleResult result) {
        if (result != null && result.data != null && !It.isEmpty(result.data.dataItems)) {
            ArrayList<BlockScheduleProfile> profiles = new ArrayList<>();
            for (BlockScheduleResult.DataItem dataItem : result.data.dataItems) {
                profiles.add(fromBlockScheduleDataItem(dataItem));
            }
            return profiles;
        }
        return null;
    }

    public static BlockScheduleProfile fromBlockScheduleDataItem(BlockScheduleResult.DataItem dataItem) {
        if (dataItem == null)
            return null;
        BlockScheduleProfile profile = new BlockScheduleProfile();
        profile.setType(dataItem.type);
        profile.setIcon(dataItem.cataLogo);
        profile.setTitle(dataItem.cataTitle);
        // Stays empty when there is no match info, so the status choice below then depends on the
        // item type alone.
        String matchType = "";
        if (dataItem.matchInfo != null) {
            profile.setDate(dataItem.matchInfo.showMatchStartTime);
            profile.setMatchDate(dataItem.matchInfo.matchDatetime);
            profile.setMatchId(dataItem.matchInfo.sdspMatchId);
            // The score label is built as the home score, then "VS" only when a home team exists,
            // then the guest score.
            StringBuilder matchScore = new StringBuilder();
            if (dataItem.matchInfo.homeTeam != null) {
                profile.setHomeLogo(dataItem.matchInfo.homeTeam.logo);
                profile.setHomeName(dataItem.matchInfo.homeTeam.title);
                matchScore.append(It.isEmpty(dataItem.matchInfo.homeTeam.score) ? "" : dataItem.matchInfo.homeTeam.score);
                matchScore.append("VS");
            }
            if (dataItem.matchInfo.guestTeam != null) {
                profile.setGuestLogo(dataItem.matchInfo.guestTeam.logo);
                profile.setGuestName(dataItem.matchInfo.guestTeam.title);
                matchScore.append(It.isEmpty(dataItem.matchInfo.guestTeam.score) ? "" : dataItem.matchInfo.guestTeam.score);
            }
            String score = matchScore.toString();
            // A length over 2 means at least one score was added next to the marker, so "VS"
            // becomes a dash: home "2" and guest "1" give "2VS1", then "2-1". With both scores
            // empty the text is exactly "VS" and is kept. A home score "3" with no guest team
            // gives "3VS" and then "3-".
            if (It.isNotEmpty(score) && score.length() > 2)
                score = score.replace("VS", "-");
            profile.setMatchLabel(score);
            matchType = dataItem.matchInfo.type;
        }
        if (dataItem.sectionInfo != null) {
            // The section start time is only a fallback: a date already set from match info wins.
            if (It.isEmpty(profile.date)) {
                profile.setDate(dataItem.sectionInfo.showProgramStartTime);
            }
            profile.setSectionLabel(dataItem.sectionInfo.title);
            profile.setSectionId(dataItem.sectionInfo.sectionId);
            if (It.isNotEmpty(dataItem.sectionInfo.programShowStatus)) {
                profile.setStatusLabel(dataItem.sectionInfo.programShowStatus);
            }
            if (It.isNotEmpty(dataItem.sectionInfo.programStatus)) {
                profile.setStatus(dataItem.sectionInfo.programStatus);
            }
        }
        // The status pair is set here in every case and replaces any values copied above. Section
        // info is the source for a SECTION item, or for a MATCH item whose match type is SECTION.
        // Every other item uses match info. When the chosen source is missing, both fields become
        // the empty string.
        if (SECTION.equals(dataItem.type) || (MATCH.equals(dataItem.type) && SECTION.equals(matchType))) {
            profile.setStatus(dataItem.sectionInfo != null ? dataItem.sectionInfo.programStatus : "");
            profile.setStatusLabel(dataItem.sectionInfo != null ? dataItem.sectionInfo.programShowStatus : "");
        } else {
            profile.setStatus(dataItem.matchInfo != null ? dataItem.matchInfo.status : "");
            profile.setStatusLabel(dataItem.matchInfo != null ? dataItem.matchInfo.matchShowStatus : "");
        }
        return profile;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getMatchDate() {
        return matchDate;
    }

    public void setMatchDate(String matchDate) {
        this.matchDate = matchDate;
    }
}
