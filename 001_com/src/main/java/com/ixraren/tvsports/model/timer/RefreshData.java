/*
 * Mutable container that pairs a HomeInfoResult with a GameSchedule and is the argument type of
 * OnDataRefreshListener.onDataRefresh. Each field has a plain getter and setter, and both fields
 * are null until their setters run.
 */
package com.ixraren.tvsports.model.timer;

import com.ixraren.tvsports.model.home.HomeInfoResult;
import com.ixraren.tvsports.model.schedule.GameSchedule;

public class RefreshData {
    private HomeInfoResult homeInfoResult;
    private GameSchedule gameSchedule;

    public GameSchedule getGameSchedule() {
        return gameSchedule;
    }

    public HomeInfoResult getHomeInfoResult() {
        return homeInfoResult;
    }

    public void setGameSchedule(GameSchedule gameSchedule) {
        this.gameSchedule = gameSchedule;
    }

    public void setHomeInfoResult(HomeInfoResult homeInfoResult) {
        this.homeInfoResult = homeInfoResult;
    }

}
