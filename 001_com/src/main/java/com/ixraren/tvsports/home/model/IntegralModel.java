/*
 * Represents one team's row in a competition ranking table: rank, score, match count, the win,
 * dram and lose counts, and goal counts. Rows are built from database rows through construct and
 * constructList, or from an IntegralResult through from. That path maps each rank entry and stamps
 * the given competition id on it. getPda derives a combined text from the win, dram and lose
 * values.
 */
package com.ixraren.tvsports.home.model;

import android.database.Cursor;

import com.ixraren.tvsports.brand.result.IntegralResult;
import com.sn.ott.support.utils.It;

import java.util.ArrayList;
import java.util.List;

public class IntegralModel {

    private int rank;
    private String score;
    private String teamId;
    private String teamLogo;
    private String teamName;
    private String competitionId;
    private String matchNum;
    private String win;
    private String lose;
    private String dram;
    private String winGoals;
    private String lostGoals;
    private String pda;

    public String getCompetitionId() {
        return competitionId;
    }

    public void setCompetitionId(String competitionId) {
        this.competitionId = competitionId;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public String getTeamLogo() {
        return teamLogo;
    }

    public void setTeamLogo(String teamLogo) {
        this.teamLogo = teamLogo;
    }

    public String getPda() {
        // Built once from win, dram and lose and then kept in pda, so later changes to those
        // fields don't show here. Example: win "5", dram "2" and lose "1" give "5/2/1", and a null
        // part prints as "null".
        if (It.isEmpty(pda)) {
            pda = win + "/" + dram + "/" + lose;
        }
        return pda;
    }

    public String getWin() {
        return win;
    }

    public void setWin(String win) {
        this.win = win;
    }

    public String getDram() {
        return dram;
    }

    public void setDram(String dram) {
        this.dram = dram;
    }

    public String getLose() {
        return lose;
    }

    public void setLose(String lose) {
        this.lose = lose;
    }

    public String getMatchNum() {
        return matchNum;
    }

    public void setMatchNum(String matchNum) {
        this.matchNum = matchNum;
    }

    public String getLostGoals() {
        return lostGoals;
    }

    public void setLostGoals(String lostGoals) {
        this.lostGoals = lostGoals;
    }

    public String getWinGoals() {
        return winGoals;
    }

    public void setWinGoals(String winGoals) {
        this.winGoals = winGoals;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    /**
     * Reads only the cursor's current row and does not move the cursor; the caller positions it.
     */
    public static IntegralModel construct(Cursor cursor) {
        IntegralModel model = new IntegralModel();
        model.setTeamId(cursor.getString(cursor.getColumnIndex("teamId")));
        model.setTeamLogo(cursor.getString(cursor.getColumnIndex("teamLogo")));
        model.setTeamName(cursor.getString(cursor.getColumnIndex("teamName")));
        model.setCompetitionId(cursor.getString(cursor.getColumnIndex("competitionId")));
        model.setMatchNum(cursor.getString(cursor.getColumnIndex("matchNum")));
        model.setDram(cursor.getString(cursor.getColumnIndex("dram")));
        model.setLose(cursor.getString(cursor.getColumnIndex("lose")));
        model.setLostGoals(cursor.getString(cursor.getColumnIndex("lostGoals")));
        model.setWin(cursor.getString(cursor.getColumnIndex("win")));
        model.setWinGoals(cursor.getString(cursor.getColumnIndex("winGoals")));
        model.setScore(cursor.getString(cursor.getColumnIndex("score")));
        model.setRank(cursor.getInt(cursor.getColumnIndex("rank")));
        return model;
    }

    /**
     * Walks every row starting from the first and leaves the cursor past the last one. An empty
     * cursor gives an empty list, not null.
     */
    public static List<IntegralModel> constructList(Cursor cursor) {
        List<IntegralModel> list = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                list.add(construct(cursor));
            } while (cursor.moveToNext());
        }
        return list;
    }


    /**
     * Only the first stage is read, and any later stages are ignored. Returns null when there are
     * no stages or the first stage has no ranks, unlike constructList, which returns an empty
     * list.
     */
    public static List<IntegralModel> from(IntegralResult.Data data, String competitionId) {
        if (data == null || It.isEmpty(data.stages)) {
            return null;
        }
        IntegralResult.Stages stages = data.stages.get(0);
        if (It.isEmpty(stages) || It.isEmpty(stages.data) || It.isEmpty(stages.data.ranks)) {
            return null;
        }
        List<IntegralModel> li = new ArrayList<>();
        for (IntegralResult.Rank rank : stages.data.ranks) {
            IntegralModel model = from(rank);
            // The per-rank mapping does not set a competition id, so the caller's id is stamped on
            // each model here.
            model.setCompetitionId(competitionId);
            li.add(model);
        }
        return li;
    }

    /**
     * Copies the rank entry field by field; the competition id is left for the caller to set.
     */
    private static IntegralModel from(IntegralResult.Rank rank) {
        IntegralModel model = new IntegralModel();
        model.setRank(rank.rank);
        model.setTeamName(rank.team_name);
        model.setTeamId(rank.team_id);
        model.setTeamLogo(rank.team_logo);
        model.setMatchNum(rank.match_num);
        model.setScore(rank.score);
        model.setDram(rank.dram_num);
        model.setLose(rank.lose_num);
        model.setLostGoals(rank.lose_goals_num);
        model.setWin(rank.win_num);
        model.setWinGoals(rank.win_goals_num);
        return model;
    }
}
