/*
 * Groups recommended video items with game info; the constructor takes only the videos, so
 * gameInfo stays null until setGameInfo is called.
 */
package com.ixraren.tvsports.model;

import com.ixraren.tvsports.detail.RecommendVideos;

import java.util.List;

public class RecommendList {
    public List<RecommendVideos.ItemsBean> rdVideos;
    public GameDetailBean.GameInfo gameInfo;

    public RecommendList(List<RecommendVideos.ItemsBean> rdVideos) {
        this.rdVideos = rdVideos;
    }

    public void setGameInfo(GameDetailBean.GameInfo gameInfo) {
        this.gameInfo = gameInfo;
    }
}
