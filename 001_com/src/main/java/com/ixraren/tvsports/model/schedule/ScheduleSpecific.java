/*
 * Works like ScheduleSeason: it caches game lists by key and flattens the run of loaded sections
 * around a current key into one reused list. It also maps each key to where its section begins, so
 * the position methods can find it after a rebuild. Two things differ: putGamesMap replaces an
 * existing list, and competition keys also include formatId.
 */
package com.ixraren.tvsports.model.schedule;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.ixraren.tvsports.common.utils.LiveStatusUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class ScheduleSpecific {
    private ArrayMap<String, ArrayList<GameItem>> gamesMap = new ArrayMap<>();
    private ArrayList<GameItem> gameItemList = new ArrayList<>();
    
    private HashMap<String, Integer> itemDateMap = new HashMap<>();

    /**
     * A later put under the same key overwrites the earlier list, unlike ScheduleSeason, where the
     * first list wins.
     */
    public void putGamesMap(String key, ArrayList<GameItem> l) {
        gamesMap.put(key, l);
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
     * Null input returns the last built list unchanged. Each key joins seasonId, formatId and
     * roundId with +, and it must match the putGamesMap keys. A gap before currentKey restarts the
     * collection, and a gap at or after it ends the loop, so only the unbroken loaded run
     * containing currentKey remains.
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
            String key = competitionModel.seasonId + competitionModel.formatId + competitionModel.roundId;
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
            
            // Records where this key's section starts in the flat list, before its items are
            // appended.
            itemDateMap.put(key, gameItemList.size());
            for (GameItem item : itemLists) {
                // Only type 0 items get a running number. The number continues across sections and
                // is written straight into the cached GameItem objects.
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
                // Types 0 and 2 are both numbered in the day-based list.
                if (item.type == 0 || item.type == 2) {
                    item.gameItemIndex = competitionIndex;
                    competitionIndex++;
                }
            }
            gameItemList.addAll(itemLists);
        }
        return gameItemList;
    }

    public int getCurrentDatePlayPosition(String currentKey){
        int position = -1;
        int currentDatePosition = getCurrentDatePosition(currentKey);
        // The offset comes from the last rebuild, but games is read from the map now, so both must
        // describe the same list. The first item whose live status is 11 or 12 gives the start
        // plus its itemIndex; if there is none, the section's last slot is used. For example, a
        // start of 4 with 2 games gives 5.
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
     * Returns -1 when the key had no non-empty section in the last rebuilt list, and also when no
     * rebuild has happened yet.
     */
    public int getCurrentDatePosition(String currentKey){
        if ( itemDateMap.containsKey(currentKey)){
            return itemDateMap.get(currentKey);
        }
        return -1;
    }
}
