/*
 * Carries the schedule type and day offset that ScheduleDataService passes to
 * AllGameScheduleUtil.getAllDataMap, and gives empty bodies to both load callbacks so subclasses
 * override only what they use.
 */
package com.ixraren.tvsports.server;

import com.ixraren.tvsports.model.schedule.GameItem;

import java.util.List;
import java.util.Map;

public abstract class GameScheduleCallback implements ScheduleCallback {

    protected int type;
    protected int dayOffset;

    public GameScheduleCallback(int type, int dayOffset) {
        this.type = type;
        this.dayOffset = dayOffset;
    }

    public int getType() {
        return type;
    }

    public int getDayOffset() {
        return dayOffset;
    }

    @Override
    public void onGamesLoaded(List<GameItem> gameList) {

    }

    @Override
    public void onGamesMapLoaded(Map<String, List<GameItem>> gamesMap) {

    }

}
