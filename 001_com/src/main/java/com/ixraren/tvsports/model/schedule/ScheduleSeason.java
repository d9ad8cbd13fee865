/*
 * Caches game lists by key and flattens a run of them into one display list, recording where each
 * key's section starts. Lists are stored with putGamesMap. getAllGameList or
 * getScheduleAllGameList then rebuilds the shared flat list and the start-index map, and the two
 * position methods read that map, so they only give results after a rebuild. The flat list is one
 * reused object: it is returned by reference and cleared on each rebuild.
 */
package com.ixraren.tvsports.model.schedule;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.ixraren.tvsports.common.utils.LiveStatusUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class ScheduleSeason {
    private ArrayMap<String, ArrayList<GameItem>> gamesMap = new ArrayMap<>();
    private ArrayList<GameItem> gameItemList = new ArrayList<>();
    
    private HashMap<String, Integer> itemDateMap = new HashMap<>();

    /**
     * The first list stored under a key wins and later puts with that key are ignored, so data can
     * only be replaced after clearGamesMap.
     */
    public void putGamesMap(String key, ArrayList<GameItem> l) {
        if (!containsKeyInMap(key)){
            gamesMap.put(key, l);
        }
    }

    public boolean containsKeyInMap(String key){
        return gamesMap.keySet().contains(key);
    }
    public int keySize() {
        return gamesMap.keySet().size();
    }

    public int getAllGameListSize() {
        return gameItemList.size();
    }

    public void clearGamesMap() {
        gamesMap.clear();
        gameItemList.clear();
        itemDateMap.clear();
    }

    public void getGamesListByKey(String key) {
        gamesMap.get(key);
    }

    /**
     * Null input returns the previous list untouched. Each key joins seasonId and roundId with +,
     * and it must match the key given to putGamesMap. A missing or empty section before currentKey
     * throws away everything gathered so far, and one at or after currentKey ends the loop. For
     * example, with sections A, B (empty), C, D (current) and E (empty), the result is C then D,
     * and D starts at C's size.
     */
    public ArrayList<GameItem> getAllGameList(ArrayList<CompetitionModel> competitions, String currentKey) {
        if (competitions == null) {
            return gameItemList;
        }
        gameItemList.clear();
        itemDateMap.clear();
        
        int competitionIndex = 0;
        boolean needBreak = false;
        for (CompetitionModel competitionModel : competitions) {
            String key = competitionModel.seasonId + competitionModel.roundId;
            ArrayList<GameItem> itemLists = gamesMap.get(key);
            if (TextUtils.equals(key, currentKey)) {
                needBreak = true;
            }
            if (itemLists == null || itemLists.size() == 0) {
                if (needBreak){
                    break;
                }
                gameItemList.clear();
                itemDateMap.clear();
                competitionIndex = 0;
                continue;
            }
            
            itemDateMap.put(key, gameItemList.size());
            for (GameItem item : itemLists) {
                // Only type 0 items are numbered. The counter runs across sections, and the number
                // is written into the cached items themselves.
                if (item.type == 0) {
                    item.gameItemIndex = competitionIndex;
                    competitionIndex++;
                }
            }
            gameItemList.addAll(itemLists);
        }
        return gameItemList;
    }

    public ArrayList<GameItem> getScheduleAllGameList(ArrayList<DateInfo> dateInfos, String currentKey) {
        if (dateInfos == null) {
            return gameItemList;
        }
        gameItemList.clear();
        itemDateMap.clear();

        int competitionIndex = 0;
        boolean needBreak = false;
        for (DateInfo dateInfo : dateInfos) {
            String key = dateInfo.getDayString();
            ArrayList<GameItem> itemLists = gamesMap.get(key);
            if (TextUtils.equals(key, currentKey)) {
                needBreak = true;
            }
            if (itemLists == null || itemLists.size() == 0) {
                if (needBreak){
                    break;
                }
                gameItemList.clear();
                itemDateMap.clear();
                competitionIndex = 0;
                continue;
            }

            itemDateMap.put(key, gameItemList.size());
            for (GameItem item : itemLists) {
                // In the day-based list, both type 0 and type 2 items are numbered.
                if (item.type == 0 || item.type == 2) {
                    item.gameItemIndex = competitionIndex;
                    competitionIndex++;
                }
            }
            gameItemList.addAll(itemLists);
        }
        return gameItemList;
    }

    /**
     * 赛季赛程切片头焦点的位置
     */
    public int getCurrentDatePlayPosition(String currentKey){
        int position = -1;
        int currentDatePosition = getCurrentDatePosition(currentKey);
        // A key found here had a non-empty list at the last rebuild. The first item whose live
        // status is 11 or 12 sets the position; if there is none, the section's last slot is used.
        // For example, a section starting at 5 with 3 games gives 7.
        if ( currentDatePosition != -1 ){
            ArrayList<GameItem> games = gamesMap.get(currentKey);
            for (GameItem item : games){
                switch (LiveStatusUtil.getLiveStatus(item.startTime, item.endTime)){
                    case 12:
                    case 11:
                        position = currentDatePosition + item.itemIndex;
                        return position;
                        
                }
            }
            position = currentDatePosition + Math.max(games.size() - 1, 0);
        }
        return position;
    }

    /**
     * 赛季赛程切片头位置
     */
    public int getCurrentDatePosition(String currentKey){
        if ( itemDateMap.containsKey(currentKey)){
            return itemDateMap.get(currentKey);
        }
        return -1;
    }
}
