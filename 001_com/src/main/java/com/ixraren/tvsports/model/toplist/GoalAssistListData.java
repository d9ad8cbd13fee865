/*
 * Goal and assist ranking bean. The list key fills PlayerData rows, and each row decides whether
 * it is a title, a goal row or an assist row.
 */
package com.ixraren.tvsports.model.toplist;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * bean of goal top list data.
 *
 */
public class GoalAssistListData {

    /**
     * Mapped from the JSON key list. It is null when that key is absent.
     */
    @SerializedName("list")
    private List<PlayerData> playerDataList;

    public List<PlayerData> getPlayerDataList() {
        return playerDataList;
    }

    public void setPlayerDataList(List<PlayerData> playerDataList) {
        this.playerDataList = playerDataList;
    }

    /**
     * One scorer or assister row. The two title flags turn it into a header row.
     */
    public static class PlayerData extends DataTypeConstract{
        public int total_num;
        public int penalty_num;
        public int guest_num;
        public int player_id;
        public String team_logo;
        public int team_id;
        public int assists_num;
        public boolean assistTitle;
        public String player_logo;
        public int home_num;
        public String team_name;
        public String player_name;
        public boolean goalTitle;
        public int rank;


        @Override
        public int getDataType() {
            // Checks in order: goalTitle, then assistTitle, then a non-zero assists_num marks an
            // assist row, and otherwise it is a goal row. For example, both flags false with
            // assists_num 3 gives TYPE_ASSIST, while assists_num 0 gives TYPE_GOAL.
            return goalTitle?TYPE_TITLE_GOAL : assistTitle? TYPE_TITLE_ASSIST : assists_num != 0? TYPE_ASSIST : TYPE_GOAL;
        }
        @Override
        public String toString() {
            return "[player_name:" + player_name +", team_name:" + team_name + "]";
        }
    }
}
