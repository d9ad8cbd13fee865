/*
 * Carries the identifiers, title and time window that a live program is played with. It is built
 * by chained setters that each return this, and read back by getters. Start and end arrive as text
 * and are converted once when set; currentTime arrives as a number and is stored unchanged.
 */
package com.sn.ott.cinema.hall;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * What a live program is played from, set with chained setters; times are given as
 * "yyyy-MM-dd HH:mm:ss" and kept in milliseconds (0 when not given or not in that form).
 */
public class LiveParamMap {

    private String cid;
    private String sid;
    private String mid;
    private String competitionId;
    private long startTime;
    private long endTime;
    private long currentTime;
    private String title;

    public LiveParamMap cid(String cid) {
        this.cid = cid;
        return this;
    }

    public LiveParamMap sid(String sid) {
        this.sid = sid;
        return this;
    }

    public LiveParamMap mid(String mid) {
        this.mid = mid;
        return this;
    }

    public LiveParamMap competitionId(String competitionId) {
        this.competitionId = competitionId;
        return this;
    }

    public LiveParamMap startTime(String startTime) {
        this.startTime = toMillis(startTime);
        return this;
    }

    public LiveParamMap endTime(String endTime) {
        this.endTime = toMillis(endTime);
        return this;
    }

    public LiveParamMap currentTime(long currentTime) {
        this.currentTime = currentTime;
        return this;
    }

    public LiveParamMap title(String title) {
        this.title = title;
        return this;
    }

    public String getCid() {
        return cid;
    }

    public String getSid() {
        return sid;
    }

    public String getMid() {
        return mid;
    }

    public String getCompetitionId() {
        return competitionId;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Parses in the device's default time zone and locale. Null, empty or unparsable text gives 0,
     * so 0 also means unknown. DateFormat.parse reads from the start and ignores any text after
     * the seconds, while a value without seconds fails and gives 0. A new SimpleDateFormat per
     * call keeps calls from different threads apart.
     */
    private static long toMillis(String time) {
        if (time == null || time.isEmpty()) {
            return 0;
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
