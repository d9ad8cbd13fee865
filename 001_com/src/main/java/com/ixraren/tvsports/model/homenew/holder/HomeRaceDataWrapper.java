/*
 * Ranking home item: the base wrapper holds the item bean, and setRaceData attaches either a team
 * score table or a player list, chosen by a RANK_DATA_TYPE constant. HomeRaceDataListWrapper
 * carries both candidate lists in one argument, and setRaceData copies only the list that matches
 * the type.
 */
package com.ixraren.tvsports.model.homenew.holder;

import com.ixraren.tvsports.model.homenew.HomeNavigationScreenItemDataBean;
import com.ixraren.tvsports.model.toplist.GoalAssistListData;
import com.ixraren.tvsports.model.toplist.ScoreTopListData;

import java.util.List;

public class HomeRaceDataWrapper extends HomeItemDataBaseWrapper<HomeNavigationScreenItemDataBean> {
    private List<ScoreTopListData.StagesData.RanksData.RankBean> scoreDataList;
    private List<GoalAssistListData.PlayerData> playerDataList;
    public static final int RANK_DATA_TYPE_CUP = 0;
    public static final int RANK_DATA_TYPE_NODATA = 1;
    public static final int RANK_DATA_TYPE_SCORE = 2;
    public static final int RANK_DATA_TYPE_GOAL = 3;
    public static final int RANK_DATA_TYPE_ASSIST = 4;
    /**
     * Stays -1 until setRaceData runs; afterwards it is whatever type was passed, including values
     * outside the five constants.
     */
    private int data_type = -1;

    public HomeRaceDataWrapper(HomeNavigationScreenItemDataBean homeNavigationScreenItemDataBean,
                               int pageItemViewType, int rvLinearScrollDirection, String screenIndex, String screenName) {
        super(homeNavigationScreenItemDataBean, pageItemViewType, rvLinearScrollDirection, screenIndex, screenName);
    }

    public int getData_type() {
        return data_type;
    }

    public List<ScoreTopListData.StagesData.RanksData.RankBean> getScoreDataList() {
        return scoreDataList;
    }

    public List<GoalAssistListData.PlayerData> getPlayerDataList() {
        return playerDataList;
    }

    /**
     * The type is always stored, but lists are assigned only for SCORE (2), into scoreDataList,
     * and for GOAL (3) or ASSIST (4), into playerDataList. CUP (0) and -1 fail the > 0 check and
     * NODATA (1) matches no case, so those leave both lists as they were. Lists are never cleared:
     * calling with SCORE and then GOAL keeps the old score list next to the new player list. The
     * references are shared with raceDataListWrapper, not copied.
     */
    public void setRaceData(HomeRaceDataListWrapper raceDataListWrapper, int data_type) {
        this.data_type = data_type;
        if (this.data_type > 0) {
            switch (this.data_type) {
                case RANK_DATA_TYPE_SCORE:
                    scoreDataList = raceDataListWrapper.getScoreDataList();
                    break;
                case RANK_DATA_TYPE_ASSIST:
                case RANK_DATA_TYPE_GOAL:
                    playerDataList = raceDataListWrapper.getPlayerDataList();
                    break;
            }
        }
    }

    /**
     * Argument holder whose setters return this, so both lists can be set in one chained
     * expression before calling setRaceData.
     */
    public static class HomeRaceDataListWrapper {
        private List<ScoreTopListData.StagesData.RanksData.RankBean> scoreDataList;
        private List<GoalAssistListData.PlayerData> playerDataList;

        public List<ScoreTopListData.StagesData.RanksData.RankBean> getScoreDataList() {
            return scoreDataList;
        }

        public HomeRaceDataListWrapper setScoreDataList(List<ScoreTopListData.StagesData.RanksData.RankBean> scoreDataList) {
            this.scoreDataList = scoreDataList;
            return this;
        }

        public List<GoalAssistListData.PlayerData> getPlayerDataList() {
            return playerDataList;
        }

        public HomeRaceDataListWrapper setPlayerDataList(List<GoalAssistListData.PlayerData> playerDataList) {
            this.playerDataList = playerDataList;
            return this;
        }
    }
}
