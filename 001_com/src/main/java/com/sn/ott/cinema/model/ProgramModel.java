/*
 * Maps one row of the program table to a model, then takes the channel's details from a
 * CategoryModel. from fills the program's own fields and the channel id; setCategory adds the
 * channel's title, rank and backup program. Until setCategory runs with a non-null channel,
 * categoryRank stays -1 and the title and backup fields stay null.
 */
package com.sn.ott.cinema.model;

import android.database.Cursor;

import com.ixraren.tvsports.home.model.BaseModel;

/**
 * A program of a carousel channel (a row of the app's program table), with what the player needs
 * of its channel: id, title, rank and backup program.
 */
public class ProgramModel implements BaseModel {

    /** 1-based position in its channel. */
    private int id;
    private String channelId;
    private String contentId;
    private String contentTitle;
    private String contentDisplayTitle;
    /** 0 on demand, 1 live, 3 and 4 replays. */
    private String contentVt;
    /**
     * Kept as text, as read from the row; startTime and endTime below are milliseconds, compared
     * against System.currentTimeMillis by ProgramDatabase.
     */
    private String duration;
    private long startTime;
    private long endTime;
    private String categoryId;
    private String categoryTitle;
    /**
     * -1 marks that no channel has been attached; only setCategory replaces it with a real rank.
     */
    private int categoryRank = -1;
    private String backupProgramId;
    private String backupProgramTitle;

    public int getId() {
        return id;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getContentId() {
        return contentId;
    }

    public String getContentTitle() {
        return contentTitle;
    }

    public String getContentDisplayTitle() {
        return contentDisplayTitle;
    }

    public String getContentVt() {
        return contentVt;
    }

    public String getDuration() {
        return duration;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryTitle() {
        return categoryTitle;
    }

    public int getCategoryRank() {
        return categoryRank;
    }

    public String getBackupProgramId() {
        return backupProgramId;
    }

    public String getBackupProgramTitle() {
        return backupProgramTitle;
    }

    /**
     * Fills in what the program has from its channel.
     */
    public void setCategory(CategoryModel category) {
        // A null channel changes nothing, so the categoryId read from the row's carouseId
        // survives; a non-null channel overwrites it with the channel's own id.
        if (category != null) {
            categoryId = category.getId();
            categoryTitle = category.getTitle();
            categoryRank = category.getRank();
            backupProgramId = category.getBackupProgramId();
            backupProgramTitle = category.getBackupProgramTitle();
        }
    }

    /**
     * The cursor must sit on a row of the program table; the channel's id comes with it, the rest
     * of the channel through {@link #setCategory}.
     */
    public static ProgramModel from(Cursor cursor) {
        ProgramModel model = new ProgramModel();
        // The program table's carouseId column is what links a row to its channel; channelId is a
        // separate column and is never compared with the channel table here.
        model.id = cursor.getInt(cursor.getColumnIndex("id"));
        model.channelId = cursor.getString(cursor.getColumnIndex("channelId"));
        model.contentId = cursor.getString(cursor.getColumnIndex("contentId"));
        model.contentTitle = cursor.getString(cursor.getColumnIndex("contentTitle"));
        model.contentDisplayTitle = cursor.getString(cursor.getColumnIndex("contentDisplayTitle"));
        model.contentVt = cursor.getString(cursor.getColumnIndex("contentVt"));
        model.duration = cursor.getString(cursor.getColumnIndex("duration"));
        // Read with getLong, so millisecond values past the int range are kept.
        model.startTime = cursor.getLong(cursor.getColumnIndex("startTime"));
        model.endTime = cursor.getLong(cursor.getColumnIndex("endTime"));
        model.categoryId = cursor.getString(cursor.getColumnIndex("carouseId"));
        return model;
    }

    @Override
    public String toString() {
        // Prints the display title, not contentTitle.
        return "ProgramModel{id=" + id + ", channelId='" + channelId + "', title='" + contentDisplayTitle
                + "', categoryId='" + categoryId + "', rank=" + categoryRank + '}';
    }
}
