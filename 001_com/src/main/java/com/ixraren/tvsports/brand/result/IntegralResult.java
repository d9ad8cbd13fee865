/*
 * Standings response: Data names a competition and lists its Stages. Each stage pairs a StagesInfo
 * header with StagesData, which holds ranked team rows and a group_flag.
 */
package com.ixraren.tvsports.brand.result;

import java.util.List;

public class IntegralResult {

    public String code;
    public String msg;
    public String success;
    public Data data;

    public class Data {
        public String competition_id;
        public String competition_name;
        public List<Stages> stages;
    }

    public class Stages {
        public StagesInfo stage;
        public StagesData data;
    }

    public class StagesData {
        public List<Rank> ranks;
        public String group_flag;
    }

    /**
     * One team row. Apart from rank, every count is text; group_id and group_name place the row
     * within a group of its stage.
     */
    public class Rank {
        public String dram_num; //平局数
        public String goals_num; //进球数
        public String group_id;
        public String lose_goals_num;   //失球数
        public String lose_num;     //负数
        public String match_num;    //场次数
        public String score;        //积分
        public String team_name;
        public String team_logo;
        public String win_goals_num;
        public String stage_name;
        public String win_num;
        public String stage_id;
        public int rank;
        public String team_id;
        public String group_name;
    }

    public class StagesInfo {
        public String sort;
        public String stage_type;
        public String stage_name;
        public String stage_id;
    }
}
