/*
 * Holds one schedule row (a match with two teams, their scores, a status code, a tips text and a
 * day timestamp) for the brand VIP schedule list. Rows come either from a database cursor, by
 * column name, or from a BlockScheduleResult response, which is turned into a numbered list. While
 * converting the response, match details and section details both feed the tips text, and section
 * details win when present. string2Long reduces the match datetime string to the start of its day.
 */
package com.ixraren.tvsports.brand.model;

import android.database.Cursor;

import com.ixraren.tvsports.brand.result.BlockScheduleResult;
import com.ixraren.tvsports.home.model.BaseModel;
import com.sn.ott.support.utils.It;
import com.sn.ott.support.utils.MathUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BrandVipSchedulesModel implements BaseModel {

    /**
     * One-based position of the item in the response list, kept as a string; from a cursor it
     * comes from the "_index" column.
     */
    private String index;
    private String sectionId;
    private String title;
    private String guestLogo;
    private String homeLogo;
    private String guestName;
    private String homeName;
    private int guestScore;
    private int homeScore;
    private String status;
    private String tips;
    /**
     * Parsed from flags.icon with MathUtils.str2Int and fallback argument 0, so it stays 0 when
     * flags or icon is absent.
     */
    private int icon;
    /**
     * Milliseconds of midnight, in the default time zone, of the match day, or 0 when the datetime
     * could not be parsed.
     */
    private long time;

    /**
     * Reads the row the cursor is positioned on; the "label" column fills title. Every field is
     * set, so the values mirror what the list converter produced when the row was stored.
     */
    public static BrandVipSchedulesModel from(Cursor cursor) {
        BrandVipSchedulesModel m = new BrandVipSchedulesModel();
        m.setIndex(cursor.getString(cursor.getColumnIndex("_index")));
        m.setSectionId(cursor.getString(cursor.getColumnIndex("section_id")));
        m.setIcon(cursor.getInt(cursor.getColumnIndex("icon")));
        m.setTitle(cursor.getString(cursor.getColumnIndex("label")));
        m.setGuestLogo(cursor.getString(cursor.getColumnIndex("guest_logo")));
        m.setHomeLogo(cursor.getString(cursor.getColumnIndex("home_logo")));
        m.setGuestName(cursor.getString(cursor.getColumnIndex("guest_name")));
        m.setHomeName(cursor.getString(cursor.getColumnIndex("home_name")));
        m.setGuestScore(cursor.getInt(cursor.getColumnIndex("guest_score")));
        m.setHomeScore(cursor.getInt(cursor.getColumnIndex("home_score")));
        m.setStatus(cursor.getString(cursor.getColumnIndex("status")));
        m.setTips(cursor.getString(cursor.getColumnIndex("tips")));
        m.setTime(cursor.getLong(cursor.getColumnIndex("time")));
        return m;
    }

    /**
     * Returns null rather than an empty list when the result, its data or its items are empty.
     * Null items are skipped, but the index still comes from the loop counter, so items [a, null,
     * b] get indexes "1" and "3".
     */
    public static List<BrandVipSchedulesModel> from(BlockScheduleResult schedules) {
        List<BrandVipSchedulesModel> models = null;
        if (It.isEmpty(schedules) || It.isEmpty(schedules.data) || It.isEmpty(schedules.data.dataItems)) {
            return models;
        }
        models = new ArrayList<>();
        for (int i = 0; i < schedules.data.dataItems.size(); i++) {
            BlockScheduleResult.DataItem cataItem = schedules.data.dataItems.get(i);
            if (cataItem != null) {
                BrandVipSchedulesModel model = new BrandVipSchedulesModel();
                // The title starts with cataTitle and then takes stageName and roundName with no
                // separator, so "Cup", "Group A", "Round 2" give "CupGroup ARound 2"; with no
                // matchInfo it is just cataTitle or "".
                StringBuilder titleBuilder = new StringBuilder(cataItem.cataTitle != null ? cataItem.cataTitle : "");
                String tips = "";
                String matchStartTime = "";
                model.setIndex(String.valueOf(i + 1));
                if (cataItem.flags != null) {
                    if (cataItem.flags.icon != null) {
                        model.setIcon(MathUtils.str2Int(cataItem.flags.icon, 0));
                    }
                }
                if (cataItem.matchInfo != null) {
                    if (cataItem.matchInfo.homeTeam != null) {
                        model.setHomeLogo(cataItem.matchInfo.homeTeam.logo);
                        model.setHomeName(cataItem.matchInfo.homeTeam.title);
                        model.setHomeScore(MathUtils.str2Int(cataItem.matchInfo.homeTeam.score, 0));
                    }

                    if (cataItem.matchInfo.guestTeam != null) {
                        model.setGuestLogo(cataItem.matchInfo.guestTeam.logo);
                        model.setGuestName(cataItem.matchInfo.guestTeam.title);
                        model.setGuestScore(MathUtils.str2Int(cataItem.matchInfo.guestTeam.score, 0));
                    }

                    // Provisional tips value; it only reaches the model inside the sectionInfo
                    // block below, so without sectionInfo tips and status stay null.
                    tips = cataItem.matchInfo.matchShowStatus;
                    if (It.isNotEmpty(cataItem.matchInfo.stageName))
                        titleBuilder.append(cataItem.matchInfo.stageName);
                    if (It.isNotEmpty(cataItem.matchInfo.roundName))
                        titleBuilder.append(cataItem.matchInfo.roundName);

                    model.setTime(string2Long(cataItem.matchInfo.matchDatetime));
                    // Kept so the section block can prefer the match's own start time over the
                    // section's.
                    matchStartTime = cataItem.matchInfo.showMatchStartTime;
                }
                if (cataItem.sectionInfo != null) {
                    model.setSectionId(cataItem.sectionInfo.sectionId);
                    // An empty or missing programStatus is treated as "0", which selects the
                    // start-time branch.
                    String status = "0";
                    if (It.isNotEmpty(cataItem.sectionInfo.programStatus)) {
                        status = cataItem.sectionInfo.programStatus;
                    }
                    // status "0" shows the start time, anything else shows the status text
                    if (status.equals("0")) {
                        // For status "0" the match start time is used, and if it is empty the
                        // section's showProgramStartTime, so a match with no start text still
                        // shows the section's.
                        tips = It.isEmpty(matchStartTime) ? cataItem.sectionInfo.showProgramStartTime : matchStartTime;
                    } else {
                        // For any other status, the match show status is kept, and the section's
                        // programShowStatus is only a fallback when that is empty.
                        tips = It.isEmpty(tips) ? cataItem.sectionInfo.programShowStatus : tips;
                    }
                    model.setTips(tips);
                    model.setStatus(status);
                }

                model.setTitle(titleBuilder.toString());

                models.add(model);
            }
        }
        return models;
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss", formats the day part alone and parses it back, so for example
     * a match at 18:30:00 maps to 00:00:00 of the same day. Any exception, including a null string
     * or another layout, is swallowed and yields 0.
     */
    public static long string2Long(String str) {
        long value = 0;
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = formatter.parse(str);
            SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd");
            String day = formatter2.format(date);
            Date date2 = formatter2.parse(day);
            value = date2.getTime();
        } catch (Exception e) {
        }
        return value;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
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
     * Constant answer: every instance reports itself as a match.
     */
    public boolean isMatch() {
        return true;
    }

    /**
     * Constant answer: no instance reports itself as a section.
     */
    public boolean isSection() {
        return false;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    @Override
    public String toString() {
        // Prints under the label "BrandSchedulesModel" and leaves out icon and time.
        return "BrandSchedulesModel{" +
                "index='" + index + '\'' +
                ", sectionId='" + sectionId + '\'' +
                ", title='" + title + '\'' +
                ", guestLogo='" + guestLogo + '\'' +
                ", homeLogo='" + homeLogo + '\'' +
                ", guestName='" + guestName + '\'' +
                ", homeName='" + homeName + '\'' +
                ", guestScore=" + guestScore +
                ", homeScore=" + homeScore +
                ", tips='" + tips + '\'' +
                ", status='" + status + '\'' +
                '}';
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

}
