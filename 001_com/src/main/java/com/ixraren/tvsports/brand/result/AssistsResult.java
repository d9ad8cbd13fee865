/*
 * Holds an assists leaderboard response: status strings plus Data, whose list carries one Rank per
 * player. Each Rank has player and team details, the assists count as text and an integer rank.
 */
package com.ixraren.tvsports.brand.result;

import java.util.ArrayList;

public class AssistsResult {

    public String code;
    public String msg;
    public String success;
    public Data data;

    public class Rank {
        public String player_name;
        public String player_logo;
        public String team_id;
        public String team_logo;
        public String team_name;
        public String assists_num;
        public String player_id;
        public int rank;
    }

    public class Data {
        public ArrayList<Rank> list;
    }
}
