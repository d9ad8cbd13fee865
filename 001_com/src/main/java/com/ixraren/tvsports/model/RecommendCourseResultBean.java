/*
 * Maps the recommended programme reply and converts it into the schedule screen's GameItem model.
 * cover2GameItems walks data.list in order, copies each course's fields and parses its start and
 * end strings into millis through TimeUtils. It numbers the items from 1. The original time
 * strings are kept next to the parsed values.
 */
package com.ixraren.tvsports.model;

import com.ixraren.tvsports.common.utils.TimeUtils;
import com.ixraren.tvsports.model.schedule.GameItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Recommended programmes of a detail page (trailers, related matches): data.list of courses,
 * each a section of a match with its teams and times ("yyyy-MM-dd HH:mm:ss").
 */
public class RecommendCourseResultBean {
    public String retCode;
    public String retMsg;
    public Data data;

    public static class Data {
        public List<Course> list;
    }

    public static class Course {
        public String sectionId;
        public String matchId;
        public String sdspMatchId;
        public String title;
        public String cataTitle;
        public String startTime;
        public String endTime;
        public String homeTeamTitle;
        public String homeTeamLogo;
        public String guestTeamTitle;
        public String guestTeamLogo;
        public String icon;
        public String matchStatus;
    }

    /** The courses as schedule items; null when there is no list. */
    public List<GameItem> cover2GameItems() {
        // A missing data or list gives null, not an empty list, so callers must check for null. An
        // empty list still yields an empty result.
        if (data == null || data.list == null) {
            return null;
        }
        List<GameItem> items = new ArrayList<>();
        int index = 1;
        for (Course course : data.list) {
            // Null entries are skipped without using up an index, so itemIndex stays consecutive:
            // courses [A, null, B] give A index 1 and B index 2.
            if (course == null) {
                continue;
            }
            GameItem item = new GameItem();
            item.sectionId = course.sectionId;
            // Prefers sdspMatchId as the item id and falls back to sectionId when sdspMatchId is
            // null or empty. For example, sdspMatchId "" with sectionId "s1" gives id "s1".
            item.id = course.sdspMatchId != null && !course.sdspMatchId.isEmpty() ? course.sdspMatchId : course.sectionId;
            item.matchId = course.matchId;
            item.sdspMatchId = course.sdspMatchId;
            item.title = course.title;
            item.competition = course.cataTitle;
            item.startTimeStr = course.startTime;
            // What a null or malformed time turns into is decided inside
            // TimeUtils.parseDateTimeToMillis, not here.
            item.startTime = TimeUtils.parseDateTimeToMillis(course.startTime);
            item.endTimeStr = course.endTime;
            item.endTime = TimeUtils.parseDateTimeToMillis(course.endTime);
            item.homeTeamName = course.homeTeamTitle;
            item.homeTeamBadgeUrl = course.homeTeamLogo;
            item.guestTeamName = course.guestTeamTitle;
            item.guestTeamBadgeUrl = course.guestTeamLogo;
            item.iconUrl = course.icon;
            item.matchStatus = course.matchStatus;
            item.itemIndex = index++;
            items.add(item);
        }
        return items;
    }
}
