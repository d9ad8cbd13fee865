/*
 * A plain data holder for one program (album entry) shown in a carousel. It is filled either by
 * network parsing, where CarouselModel.from sets its carousel id and position, or from a database
 * row through from(Cursor). Most fields are kept as raw strings, including numeric and flag
 * values, so callers must parse or compare them as text.
 */
package com.ixraren.tvsports.home.model;

import android.database.Cursor;

public class ProgramModel {
    /**
     * 推荐位专辑channelId
     */
    private String channelId;
    // 推荐位专辑名
    private String columnTitle;
    // 专辑标题
    private String contentDisplayTitle;
    // 专辑id，也就是内容提供商节目ID，唯一标识专辑
    private String contentId;
    // 专辑标题
    private String contentTitle;
    // 视频类型，0,点播，1,直播
    private String contentVt;
    //视频时长，单位秒
    private String duration;
    //节目单是否隐藏 N（不隐藏）;Y(隐藏)
    private String hidden;
    //推荐位专辑排序
    private String seqNum;

    /**
     * Set by CarouselModel.from to the id of the carousel that owns this program. The spelling
     * matches the carouseId column read in from(Cursor).
     */
    private String carouseId;

    /**
     * startTime and endTime are only stored and read back here. Nothing in this class checks that
     * start comes before end.
     */
    private long startTime;

    private long endTime;

    /**
     * A 1-based position within the owning carousel, assigned by CarouselModel.from. It repeats
     * across carousels, so it is not a unique key by itself.
     */
    private int id;

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getColumnTitle() {
        return columnTitle;
    }

    public void setColumnTitle(String columnTitle) {
        this.columnTitle = columnTitle;
    }

    public String getContentDisplayTitle() {
        return contentDisplayTitle;
    }

    public void setContentDisplayTitle(String contentDisplayTitle) {
        this.contentDisplayTitle = contentDisplayTitle;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getContentTitle() {
        return contentTitle;
    }

    public void setContentTitle(String contentTitle) {
        this.contentTitle = contentTitle;
    }

    public String getContentVt() {
        return contentVt;
    }

    public void setContentVt(String contentVt) {
        this.contentVt = contentVt;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    /**
     * The value is text, so checks must compare strings such as "Y" rather than a boolean.
     */
    public String getHidden() {
        return hidden;
    }

    public void setHidden(String hidden) {
        this.hidden = hidden;
    }

    /**
     * seqNum is text. If it is sorted as a string, "10" comes before "9", so convert it to a
     * number before ordering.
     */
    public String getSeqNum() {
        return seqNum;
    }

    public void setSeqNum(String seqNum) {
        this.seqNum = seqNum;
    }

    public String getCarouseId() {
        return carouseId;
    }

    public void setCarouseId(String carouseId) {
        this.carouseId = carouseId;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Column names here are camelCase and match the field names, unlike CarouselModel's snake_case
     * columns. The two tables must stay in step with these exact names. startTime and endTime are
     * read as longs and id as an int. All other values are read as strings.
     */
    public static ProgramModel from(Cursor cursor) {
        ProgramModel model = new ProgramModel();
        model.setId(cursor.getInt(cursor.getColumnIndex("id")));
        model.setCarouseId(cursor.getString(cursor.getColumnIndex("carouseId")));
        model.setChannelId(cursor.getString(cursor.getColumnIndex("channelId")));
        model.setColumnTitle(cursor.getString(cursor.getColumnIndex("columnTitle")));
        model.setContentDisplayTitle(cursor.getString(cursor.getColumnIndex("contentDisplayTitle")));
        model.setContentId(cursor.getString(cursor.getColumnIndex("contentId")));
        model.setContentTitle(cursor.getString(cursor.getColumnIndex("contentTitle")));
        model.setContentVt(cursor.getString(cursor.getColumnIndex("contentVt")));
        model.setDuration(cursor.getString(cursor.getColumnIndex("duration")));
        model.setHidden(cursor.getString(cursor.getColumnIndex("hidden")));
        model.setSeqNum(cursor.getString(cursor.getColumnIndex("seqNum")));
        model.setStartTime(cursor.getLong(cursor.getColumnIndex("startTime")));
        model.setEndTime(cursor.getLong(cursor.getColumnIndex("endTime")));
        return model;
    }
}
