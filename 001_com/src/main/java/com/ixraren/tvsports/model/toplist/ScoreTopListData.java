/*
 * Score table bean: a competition with a stage count and a list of StagesData. Each StagesData
 * pairs a Stage, with a name and type, with RanksData. RanksData holds RankBean rows, and each row
 * carries either team standings, a knockout match or a title string. getDataType picks the row
 * kind from which fields are set, so the same class serves every row of the table.
 */
package com.ixraren.tvsports.model.toplist;

import android.text.TextUtils;

import java.util.List;

/**
 * bean of score top list data.
 *
 */
public class ScoreTopListData {

    public int stage_num;
    public int competition_id;
    public String competition_name;
    public List<StagesData> stages;

    public int getStage_num() {
        return stage_num;
    }

    public List<StagesData> getStages() {
        return stages;
    }

    /**
     * One stage of the competition, pairing its description with its rank rows.
     */
    public static class StagesData{
        public RanksData data;
        public Stage stage;

        public RanksData getData() {
            return data;
        }

        public Stage getStage() {
            return stage;
        }

        /**
         * Non-static inner class with the stage name and a numeric stage type.
         */
        public class Stage{
            public String stage_name;
            public int stage_type;
        }

        public static class RanksData{

            /**
             * Kept separate from each row's own group_name, which isGroup checks.
             */
            public boolean group_flag;

            public List<RankBean> ranks;

            public List<RankBean> getRanks() {
                return ranks;
            }
            /**
             * A single table row. The standings fields fill team rows, the home and guest fields
             * fill knockout match rows, and the three title strings make header rows.
             */
            public static class RankBean extends DataTypeConstract {
                public int score;
                public int win_num;
                public int rank;
                public int team_id;
                public int lose_num;
                public String team_logo;
                public String team_name;
                public int match_num;
                public int total_flag;
                public boolean doubleMatch;

                /**
                 * Each title string is null on normal rows. Setting any of them turns the row into
                 * a header of that kind.
                 */
                public String groupTitle;
                public String scoreTitle;
                public String knockoutTitle;

                public int home_team_id;
                public String home_team_name;
                public String home_team_logo;
                public int guest_team_id;
                public String guest_team_name;
                public String guest_team_logo;
                public int stage_id;
                public String stage_name;
                public String match_date;
                public String match_datetime;
                public String home_logo_version;
                public int lose_goals_num;
                public int match_status;
                public String guest_penalty_score;
                public int match_id;
                /**
                 * Scores start at -1 rather than 0, so an absent score stays distinct from a real
                 * 0. The same holds for guest_team_score.
                 */
                public int home_team_score = -1;
                public int win_goals_num;
                public int goals_num;
                public int dram_num;
                public String home_penalty_score;
                public int guest_team_score = -1;
                public String guest_logo_version;
                public String group_name;
                public int group_id;

                @Override
                public int getDataType() {
                    // Checks scoreTitle, groupTitle and knockoutTitle in that order, then treats a
                    // row with home_team_name as a knockout match, and any other row as a
                    // standings row. For example, a row with only team_name set gives TYPE_SCORE,
                    // and one with home_team_name gives TYPE_KNOCKOUT.
                    return scoreTitle != null? TYPE_TITLE_SCORE : groupTitle != null? TYPE_TITLE_GROUP : knockoutTitle != null? TYPE_TITLE_KNOCKOUT :home_team_name != null? TYPE_KNOCKOUT : TYPE_SCORE;
                }

                /**
                 * True only when group_name is neither null nor empty.
                 */
                public boolean isGroup() {
                    return !TextUtils.isEmpty(group_name);
                }

                public String getGroup() {
                    return group_name;
                }

                /**
                 * Writes group_name, the same field that isGroup and getGroup read.
                 */
                public void setGroup(String group_name) {
                    this.group_name = group_name;
                }
                @Override
                public String toString() {
                    return "[team_id:" + team_id + ", team_name:" + team_name + ", match_num:" + match_num +", rank" + rank + "]";
                }
            }
        }
    }


}
