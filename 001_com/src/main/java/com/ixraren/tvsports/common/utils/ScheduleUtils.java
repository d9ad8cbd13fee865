/*
 * Builds the per-day game lists for a schedule and stores them in AllScheduleSpecific. Each day
 * gets a header item (type 1) carrying a label, followed by its games numbered from 1, or a single
 * placeholder item (type 2, mark 1) when the day has no games. The fill methods also return a
 * selected key: the day at position defaultCheckedPos, counted from index, or "0" in
 * fillGamesMapWithDefault when a day offset is "0". Static lists of day offsets and match dates
 * are filled by loadDates, cleared by clearDates and paired by getDateInfos, and every caller
 * shares them.
 */
package com.ixraren.tvsports.common.utils;

import com.ixraren.tvsports.model.schedule.AllScheduleSpecific;
import com.ixraren.tvsports.model.schedule.DateInfo;
import com.ixraren.tvsports.model.schedule.GameItem;
import com.ixraren.tvsports.model.schedule.ScheduleAllBeanNew;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ScheduleUtils {
    /**
     * Parallel lists: the same index refers to the same day in both. loadDates only appends, so
     * clearDates must run before a reload or the entries are duplicated.
     */
    public static List<String> dayOffsets = new ArrayList<>();
    public static List<String> matchDates = new ArrayList<>();

    public static String fillGamesMap(Map<String, List<GameItem>> data, int index, int defaultCheckedPos, AllScheduleSpecific scheduleSpecific) {
        String check = "";
        // The map is cleared on empty or null input; a null map returns "" right away.
        if (data == null || data.size() < 1) {
            scheduleSpecific.clearGamesMap();
            return check;
        }
        // Keys are visited in the map's iteration order, which sets the position that index
        // counts. Example: index 0, defaultCheckedPos 2 and keys a, b, c return "c".
        for (String key : data.keySet()) {
            ArrayList<GameItem> gameItems = new ArrayList<GameItem>();
            GameItem gameItem = new GameItem();
            gameItem.markName = key;
            gameItem.type = 1;
            gameItem.dateString = DateUtils2.lookupLabel(key);
            gameItems.add(gameItem);
            List<GameItem> game = data.get(key);
            int localIndex = 0;
            int size = game.size();
            if (size > 0) {
                localIndex = 1;
                for (GameItem item : game) {
                    // Sets itemIndex on the caller's own GameItem objects, numbering them 1, 2, 3
                    // and so on.
                    item.itemIndex = localIndex;
                    localIndex++;
                    gameItems.add(item);
                }
            } else {
                GameItem mentry = new GameItem();
                mentry.markName = key;
                mentry.mark = 1;
                mentry.itemIndex = 1;
                mentry.type = 2;
                gameItems.add(mentry);
            }
            // If defaultCheckedPos is never reached, the returned key stays "".
            if (index == defaultCheckedPos) {
                check = key;
            }
            index++;
            scheduleSpecific.putGamesMap(key, gameItems);
        }
        return check;
    }


    /**
     * Differs from fillGamesMap in two ways. An empty map clears the stored map and carries on,
     * because the loop below then does nothing. After the map is filled, the selection is replaced
     * by "0" whenever the static dayOffsets contain "0", whatever defaultCheckedPos is.
     */
    public static String fillGamesMapWithDefault(Map<String, List<GameItem>> data, int index, int defaultCheckedPos, AllScheduleSpecific scheduleSpecific) {
        String check = "";
        if (data == null || data.size() < 1) {
            scheduleSpecific.clearGamesMap();
            if (data == null) {
                return check;
            }
        }
        for (String key : data.keySet()) {
            ArrayList<GameItem> gameItems = new ArrayList<GameItem>();
            GameItem gameItem = new GameItem();
            gameItem.markName = key;
            gameItem.type = 1;
            gameItem.dateString = DateUtils2.lookupLabel(key);
            gameItems.add(gameItem);
            List<GameItem> game = data.get(key);
            int localIndex = 0;
            int size = game.size();
            if (size > 0) {
                localIndex = 1;
                for (GameItem item : game) {
                    item.itemIndex = localIndex;
                    localIndex++;
                    gameItems.add(item);
                }
            } else {
                GameItem mentry = new GameItem();
                mentry.markName = key;
                mentry.mark = 1;
                mentry.itemIndex = 1;
                mentry.type = 2;
                gameItems.add(mentry);
            }
            if (index == defaultCheckedPos) {
                check = key;
            }
            index++;
            scheduleSpecific.putGamesMap(key, gameItems);
        }
        // Example: day offsets ["-1", "0", "1"] make the method return "0". The returned value is
        // the offset string, not a map key.
        for (int i = 0; i < dayOffsets.size(); i++) {
            String number = dayOffsets.get(i);
            if ("0".equals(number)) {
                check = number;
            }
        }
        return check;
    }

    /**
     * Pairs each day offset with the match date at the same index, so matchDates must be at least
     * as long as dayOffsets.
     */
    public static ArrayList<DateInfo> getDateInfos(){
        ArrayList<DateInfo> dateInfos = new ArrayList<>();
        for(int i = 0; i < dayOffsets.size(); i++){
            DateInfo dateInfo = new DateInfo(dayOffsets.get(i),matchDates.get(i));
            dateInfos.add(dateInfo);
        }
        return dateInfos;
    }

    /**
     * A null bean is ignored. Otherwise each list entry's dayOffset and matchDate are appended in
     * list order.
     */
    public static void loadDates(ScheduleAllBeanNew beanNew) {
        if(beanNew != null){
            List<ScheduleAllBeanNew.DataBean.ListBean> beanList = beanNew.data.list;
            for(int i = 0; i < beanList.size(); i++){
                ScheduleAllBeanNew.DataBean.ListBean listBean = beanList.get(i);
                dayOffsets.add(listBean.dayOffset);
                matchDates.add(listBean.matchDate);
            }
        }
    }
    /**
     * Empties both static lists together so they stay the same length.
     */
    public static void clearDates() {
        dayOffsets.clear();
        matchDates.clear();
    }
}
