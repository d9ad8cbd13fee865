/*
 * Describes one calendar day for the schedule date bar, keeping the Date, a yyyyMMdd key that
 * AllScheduleSpecific uses to look up that day's games, and display labels. The constructors fill
 * different subsets: only the first two compute dayTitle and weekString, and each constructor that
 * sets index and position keeps position seven above index.
 */
package com.ixraren.tvsports.model.schedule;

import com.ixraren.tvsports.common.utils.DateUtils2;

import java.util.ArrayList;
import java.util.Date;

public class DateInfo {

    private Date day;
    private String dayTitle;
    private String weekString;
    private int index;
    private int position;

    private String date;
    private String dayString; //yyyyMMdd

    private static int DAYS_BEFORE = -7;
    private static int DAYS_AFTER = 6;

    public DateInfo(Date day) {
        this.day = day;
        this.dayTitle = DateUtils2.formatDayLabel(day);
        this.dayString = DateUtils2.formatDate(day, "yyyyMMdd");
        this.weekString = DateUtils2.getChineseWeekday(day);
    }

    public DateInfo(Date day , int position) {
        this.day = day;
        this.dayTitle = DateUtils2.formatDayLabel(day);
        this.dayString = DateUtils2.formatDate(day, "yyyyMMdd");
        this.weekString = DateUtils2.getChineseWeekday(day);
        this.index = position - 7;
        this.position = position;
    }

    public DateInfo(Date day,int position,String date){
        this.day = day;
        this.dayString = DateUtils2.formatDate(day, "yyyyMMdd");
        this.index = position - 7;
        this.position = position;
        this.date = date;
    }

    /**
     * dayString must parse as an int or Integer.valueOf throws NumberFormatException; the parsed
     * number becomes index directly, and no Date or labels are set.
     */
    public DateInfo(String dayString , String date) {
        this.dayString = dayString;
        this.index = Integer.valueOf(dayString);
        this.position = Integer.valueOf(dayString) + 7;
        this.date = date;
    }

    public String getDate(){
        return date;
    }

    public Date getDay() {
        return day;
    }

    public String getDayString() {
        return dayString;
    }

    public int getIndex() {
        return index;
    }

    public int getPosition() {
        return position;
    }

    public String getDayTitle() {
        return dayTitle;
    }

    public String getWeekString() {
        return weekString;
    }

    /**
     * Builds one entry per date that DateUtils2.getDateRange returns for the DAYS_BEFORE to
     * DAYS_AFTER range, using the one-argument constructor, so index and position stay 0 on these
     * entries.
     */
    public static ArrayList<DateInfo> createDateInfoList() {
        ArrayList<DateInfo> dateInfos = new ArrayList<>();
        ArrayList<Date> days = DateUtils2.getDateRange(DAYS_BEFORE, DAYS_AFTER);
        for (Date day : days) {
            dateInfos.add(new DateInfo(day));
        }

        return dateInfos;
    }
}
