/*
 * Groups games by yyyyMMdd day key and flattens a run of those days into one list, recording where
 * each day starts in it. getCurrentDatePosition and getCurrentDatePlayPosition read those offsets,
 * so they reflect the last getScheduleAllGameList call. clearGamesMap empties the map, the list
 * and the offsets together.
 */
package com.ixraren.tvsports.model.schedule;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.ixraren.tvsports.common.utils.LiveStatusUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class AllScheduleSpecific {

    private ArrayMap<String, ArrayList<GameItem>> gamesMap;
    private ArrayList<GameItem> gameItemList;
    /**
     * Maps a day key to the index in gameItemList where that day's first game sits.
     */
    private HashMap<String, Integer> itemDateMap;

    public AllScheduleSpecific() {
        gamesMap = new ArrayMap<>();
        gameItemList = new ArrayList<>();
        itemDateMap = new HashMap<>();
    }

    public void putGamesMap(String key,ArrayList<GameItem> value){
        gamesMap.put(key,value);
    }

    public boolean containsKeyInMap(String key){
       return gamesMap.keySet().contains(key);
    }

    public int keySize(){
        return gamesMap.keySet().size();
    }

    public void clearGamesMap(){
        gamesMap.clear();
        gameItemList.clear();
        itemDateMap.clear();
    }

    /**
     * Returns the internal list itself, so the next call or clearGamesMap changes it under earlier
     * callers; null dates returns the previous result untouched.
     */
    public ArrayList<GameItem> getScheduleAllGameList(ArrayList<DateInfo> dates,String selectedDay) {

        if (dates == null) {
            return gameItemList;
        }

        gameItemList.clear();
        itemDateMap.clear();
        // keeps the run of days with games that reaches the selected day
        int index = 0;
        boolean existSelectedDay = false;
        for (DateInfo date : dates) {
            String currentDay = date.getDayString();
            ArrayList<GameItem> currentDayGames = gamesMap.get(currentDay);
            if (TextUtils.equals(currentDay, selectedDay)) {
                existSelectedDay = true;
            }
            // E.g. D1 (2 games), D2 (none), D3 (3), D4 (2, selected), D5 (none): D2 discards D1,
            // D3 starts at 0, D4 at 3, and D5 stops the loop, giving 5 items. If the selected day
            // itself has no games, the loop stops right there with the run before it.
            if (currentDayGames == null || currentDayGames.size() == 0) {
                if (existSelectedDay) {
                    break;
                }
                gameItemList.clear();
                itemDateMap.clear();
                index = 0;
                continue;
            }
            itemDateMap.put(currentDay, gameItemList.size());
            for (GameItem item : currentDayGames) {
                if (item.type == 0 || item.type == 2) {
                    item.gameItemIndex = index++;
                }
                gameItemList.add(item);
            }
        }

        return gameItemList;
    }

    /**
     * Returns the day's offset plus the itemIndex of its first game whose LiveStatusUtil state is
     * 12 or 11, else the offset of its last game, or -1 when the day is not in the current list.
     */
    public int getCurrentDatePlayPosition(String date){

       int start_position = getCurrentDatePosition(date);
       if(start_position!=-1){
           ArrayList<GameItem> currentDayGames = gamesMap.get(date);
           for(GameItem item:currentDayGames){
               int programState = LiveStatusUtil.getProgramState(item.startTime,item.endTime);
               if (programState == 12 || programState == 11) {
                    return start_position+item.itemIndex;
               }
           }
           //返回最后一个位置
           return start_position+Math.max(currentDayGames.size()-1,0);
       }else{
           return -1;
       }
    }

    public int getCurrentDatePosition(String date){

        return itemDateMap.containsKey(date)?itemDateMap.get(date):-1;
    }
}
