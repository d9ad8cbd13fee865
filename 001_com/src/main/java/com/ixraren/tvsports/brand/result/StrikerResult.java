/*
 * Top-scorer leaderboard response, shaped like the assists one except that the player's total is
 * total_num; rank is the only integer.
 */
package com.ixraren.tvsports.brand.result;

import java.util.ArrayList;

public class StrikerResult {


    public String code;
    public String msg;
    public String success;
    public Data data;

    public class Data {
        public ArrayList<Rank> list;
    }

    public class Rank {
        public String player_name;
        public String player_logo;
        public String team_id;
        public String team_logo;
        public String team_name;
        public String total_num;
        public String player_id;
        public int rank;
    }
}
