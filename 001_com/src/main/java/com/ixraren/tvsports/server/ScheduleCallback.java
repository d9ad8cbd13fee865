package com.ixraren.tvsports.server;

import com.ixraren.tvsports.model.schedule.GameItem;

import java.util.List;
import java.util.Map;

/**
 * Callback for schedule results: either empty data or a failed load.
 */
public interface ScheduleCallback {
    /**
     * 赛程没有数据
     */
    void onEmpty();

    void onFailure();

    /** The games of one day. */
    void onGamesLoaded(List<GameItem> gameList);

    /** The games by day. */
    void onGamesMapLoaded(Map<String, List<GameItem>> gamesMap);
}
