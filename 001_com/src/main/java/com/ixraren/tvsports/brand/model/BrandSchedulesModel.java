/*
 * Holds one row of a brand schedule list, which is a match, a program section or a trailing count
 * label, told apart by the type string. Rows come either from cursor columns or from converting a
 * BlockScheduleResult. The conversion turns each non-null data item into a model: matchInfo
 * supplies teams and scores, sectionInfo supplies section data, and the status decides whether
 * tips shows a start time or a status text. isMatch and isSection read the type back, and
 * string2Long converts a time string to epoch milliseconds.
 */
package com.ixraren.tvsports.brand.model;

import android.database.Cursor;

import com.ixraren.tvsports.brand.result.BlockScheduleResult;
import com.ixraren.tvsports.home.model.BaseModel;
import com.sn.ott.support.utils.It;
import com.sn.ott.support.utils.MathUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class BrandSchedulesModel implements BaseModel {

    /**
     * Type codes stored in type; from(BlockScheduleResult, String) writes them as the literals
     * "1", "2" and "-1" and stores an incoming "3" as "1".
     */
    public static final String SECTION = "2";
    public static final String MATCH = "1";
    public static final String LABEL = "-1";

    private String index;
    private String type;
    private String sectionId;
    private String competitionId;
    private String matchId;
    private String title;
    private String guestLogo;
    private String homeLogo;
    private String guestName;
    private String homeName;
    /**
     * Scores stay 0 when a team is missing.
     */
    private int guestScore;
    private int homeScore;
    private String tips;
    private String status;
    private int icon;


    /**
     * The cursor must already be on a row. Unlike BrandBlockModel.from, any exception from a
     * column read reaches the caller. Column _index fills index and column label fills title.
     */
    public static BrandSchedulesModel from(Cursor cursor) {
        BrandSchedulesModel model = new BrandSchedulesModel();
        model.setIndex(cursor.getString(cursor.getColumnIndex("_index")));
        model.setType(cursor.getString(cursor.getColumnIndex("type")));
        model.setSectionId(cursor.getString(cursor.getColumnIndex("section_id")));
        model.setCompetitionId(cursor.getString(cursor.getColumnIndex("competition_id")));
        model.setMatchId(cursor.getString(cursor.getColumnIndex("match_id")));
        model.setTitle(cursor.getString(cursor.getColumnIndex("label")));
        model.setGuestLogo(cursor.getString(cursor.getColumnIndex("guest_logo")));
        model.setHomeLogo(cursor.getString(cursor.getColumnIndex("home_logo")));
        model.setGuestName(cursor.getString(cursor.getColumnIndex("guest_name")));
        model.setHomeName(cursor.getString(cursor.getColumnIndex("home_name")));
        model.setGuestScore(cursor.getInt(cursor.getColumnIndex("guest_score")));
        model.setHomeScore(cursor.getInt(cursor.getColumnIndex("home_score")));
        model.setStatus(cursor.getString(cursor.getColumnIndex("status")));
        model.setTips(cursor.getString(cursor.getColumnIndex("tips")));
        model.setIcon(cursor.getInt(cursor.getColumnIndex("icon")));
        return model;
    }


    /**
     * Returns null, not an empty list, when result, data or dataItems is empty. index is the
     * item's position plus one, so null items leave gaps: items [a, null, b] give indexes "1" and
     * "3".
     */
    public static List<BrandSchedulesModel> from(BlockScheduleResult result, String competitionId) {
        List<BrandSchedulesModel> models = null;
        if (!It.isEmpty(result) && !It.isEmpty(result.data) && !It.isEmpty(result.data.dataItems)) {
            models = new ArrayList<>();
            for (int i = 0; i < result.data.dataItems.size(); i++) {
                BlockScheduleResult.DataItem data_s = result.data.dataItems.get(i);
                if (data_s != null) {
                    BrandSchedulesModel model = new BrandSchedulesModel();
                    // Title parts are joined with no separator. For example, cataTitle "Cup",
                    // stageName "Group A" and roundName "R2" give "CupGroup AR2".
                    StringBuilder title = new StringBuilder(data_s.cataTitle != null ? data_s.cataTitle : "");
                    model.setCompetitionId(competitionId);
                    model.setIndex(String.valueOf(i + 1));
                    if (data_s.flags != null && data_s.flags.icon != null) {
                        model.setIcon(MathUtils.str2Int(data_s.flags.icon, 0));
                    }
                    String tips = "";
                    String status = "";
                    String statusTemp = "";
                    if (data_s.matchInfo != null) {
                        model.setMatchId(data_s.matchInfo.sdspMatchId);
                        if (data_s.matchInfo.homeTeam != null) {
                            model.setHomeLogo(data_s.matchInfo.homeTeam.logo);
                            model.setHomeName(data_s.matchInfo.homeTeam.title);
                            model.setHomeScore(MathUtils.str2Int(data_s.matchInfo.homeTeam.score, 0));
                        }
                        if (data_s.matchInfo.guestTeam != null) {
                            model.setGuestLogo(data_s.matchInfo.guestTeam.logo);
                            model.setGuestName(data_s.matchInfo.guestTeam.title);
                            model.setGuestScore(MathUtils.str2Int(data_s.matchInfo.guestTeam.score, 0));
                        }
                        statusTemp = data_s.matchInfo.matchShowStatus;
                        tips = data_s.matchInfo.showMatchStartTime;
                        if (It.isNotEmpty(data_s.matchInfo.stageName)) {
                            title.append(data_s.matchInfo.stageName);
                        }
                        if (It.isNotEmpty(data_s.matchInfo.roundName)) {
                            title.append(data_s.matchInfo.roundName);
                        }
                        // A match without section info uses its own status, treating an empty
                        // status as "0". Status "0" shows the start time and any other status
                        // shows the match's display status.
                        if (data_s.sectionInfo == null) {
                            status = It.isNotEmpty(data_s.matchInfo.status) ? data_s.matchInfo.status : "0";
                            if (status.equals("0")) {
                                model.setTips(tips);
                            } else {
                                model.setTips(statusTemp);
                            }
                        }
                    }
                    // Section info overrides status, but tips prefer the match values and use the
                    // section's only when those are empty. With match start time "19:30" and
                    // programStatus "0", tips stays "19:30".
                    if (data_s.sectionInfo != null) {
                        model.setSectionId(data_s.sectionInfo.sectionId);
                        status = It.isNotEmpty(data_s.sectionInfo.programStatus) ? data_s.sectionInfo.programStatus : "0";
                        if (status.equals("0")) {
                            if (It.isEmpty(tips)) {
                                tips = data_s.sectionInfo.showProgramStartTime;
                            }
                            model.setTips(tips);
                        } else {
                            if (It.isEmpty(statusTemp)) {
                                statusTemp = data_s.sectionInfo.programShowStatus;
                            }
                            model.setTips(statusTemp);
                        }
                        // Section rows put the section title in homeName.
                        if ("2".equals(data_s.type)) {
                            model.setHomeName(data_s.sectionInfo.title);
                        }
                    }
                    // status stays "" when an item has neither matchInfo nor sectionInfo.
                    model.setStatus(status);
                    // Type "3" is stored as "1", so isMatch reports those rows as matches.
                    if (It.isEquals("3", data_s.type)) {
                        model.setType("1");
                    } else {
                        model.setType(data_s.type);
                    }
                    model.setTitle(title.toString());
                    models.add(model);
                }
            }

            // For competition "-1" one extra label row is appended, with matchNum or "0" as its
            // title and no index.
            if ("-1".equals(competitionId)) {
                BrandSchedulesModel model = new BrandSchedulesModel();
                model.setCompetitionId(competitionId);
                model.setType("-1");
                model.setTitle(It.isNotEmpty(result.data.matchNum) ? result.data.matchNum : "0");
                models.add(model);
            }
        }
        return models;
    }

    /**
     * Parses the time in the default time zone and returns 0 for null or unparsable input; a new
     * formatter is made on each call.
     */
    public static long string2Long(String time) {
        long date = 0l;
        try {
            date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
        } catch (Exception e) {
        }
        return date;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSectionId() {
        return sectionId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public int getGuestScore() {
        return guestScore;
    }

    public void setGuestScore(int guestScore) {
        this.guestScore = guestScore;
    }

    public int getHomeScore() {
        return homeScore;
    }

    public void setHomeScore(int homeScore) {
        this.homeScore = homeScore;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Also true for rows whose incoming type was "3".
     */
    public boolean isMatch() {
        return It.isNotEmpty(type) && type.equals("1");
    }

    public boolean isSection() {
        return It.isNotEmpty(type) && type.equals("2");
    }

    public String getCompetitionId() {
        return competitionId;
    }

    public void setCompetitionId(String competitionId) {
        this.competitionId = competitionId;
    }

    public String getMatchId() {
        return matchId;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    @Override
    public String toString() {
        return "BrandSchedulesModel{" +
                "index='" + index + '\'' +
                ", type='" + type + '\'' +
                ", sectionId='" + sectionId + '\'' +
                ", competitionId='" + competitionId + '\'' +
                ", matchId='" + matchId + '\'' +
                ", title='" + title + '\'' +
                ", guestLogo='" + guestLogo + '\'' +
                ", homeLogo='" + homeLogo + '\'' +
                ", guestName='" + guestName + '\'' +
                ", homeName='" + homeName + '\'' +
                ", guestScore=" + guestScore +
                ", homeScore=" + homeScore +
                ", tips='" + tips + '\'' +
                ", status='" + status + '\'' +
                ", icon='" + icon + '\'' +
                '}';
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }
}
