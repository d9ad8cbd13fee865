/*
 * Pairs a game list with an optional GameInfo; gameInfo stays null until setGameInfo is called.
 */
package com.ixraren.tvsports.model;

import com.ixraren.tvsports.model.schedule.GameItem;

import java.util.List;

public class Hour24GameList {
    public List<GameItem> gameList;
    public GameDetailBean.GameInfo gameInfo;

    public Hour24GameList(List<GameItem> list) {
        gameList = list;
    }

    public void setGameInfo(GameDetailBean.GameInfo info) {
        gameInfo = info;
    }

}
