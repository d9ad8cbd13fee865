/*
 * Holds one player's row in an assists ranking and exposes it through PlayerRank, with the assists
 * count serving as the score. Rows come either from a network result or from a database cursor.
 * from(result, competitionId) maps each rank entry and stamps the competition id on it. construct
 * and the two list builders read the same fields by column name, including competition_id.
 */
package com.ixraren.tvsports.home.model;

import android.database.Cursor;

import com.ixraren.tvsports.brand.result.AssistsResult;
import com.sn.ott.support.utils.It;

import java.util.ArrayList;
import java.util.List;

public class AssistsModel implements PlayerRank {

    //排名
    private int rank;
    //助攻次数
    private String assists;
    //球员id
    private String playerId;
    //球员名称
    private String playerName;
    //球员头像
    private String playerLogo;
    //球队id
    private String teamId;
    //球队名称
    private String teamName;
    //球队头像
    private String teamLogo;

    /**
     * Not part of the network rank entry; it is filled by the caller through from(result,
     * competitionId), or from the competition_id column.
     */
    private String competitionId;

    @Override
    public int getRank() {
        return rank;
    }

    /**
     * Reports the assists count, as a string, as the score for this ranking.
     */
    @Override
    public String getScore() {
        return assists;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getAssists() {
        return assists;
    }

    public void setAssists(String assists) {
        this.assists = assists;
    }

    public String getPlayerId() {
        return playerId;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    @Override
    public String getPlayerName() {
        return playerName;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public String getPlayerLogo() {
        return playerLogo;
    }

    public void setPlayerLogo(String playerLogo) {
        this.playerLogo = playerLogo;
    }

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public String getTeamLogo() {
        return teamLogo;
    }

    public void setTeamLogo(String teamLogo) {
        this.teamLogo = teamLogo;
    }

    public String getCompetitionId() {
        return competitionId;
    }

    public void setCompetitionId(String competitionId) {
        this.competitionId = competitionId;
    }

    /**
     * Returns null, not an empty list, when the result, its data or its list is null or empty, so
     * callers must check for null.
     */
    public static List<AssistsModel> from(AssistsResult result, String competitionId) {
        List<AssistsModel> modelList = null;
        if (result != null && result.data != null && !It.isEmpty(result.data.list)) {
            modelList = new ArrayList<>();
            for (AssistsResult.Rank r : result.data.list) {
                AssistsModel model = from(r);
                model.setCompetitionId(competitionId);
                modelList.add(model);
            }
        }
        return modelList;
    }

    /**
     * Leaves competitionId null; only the list overload sets it.
     */
    public static AssistsModel from(AssistsResult.Rank r) {
        AssistsModel model = new AssistsModel();
        model.setAssists(r.assists_num);
        model.setRank(r.rank);
        model.setPlayerId(r.player_id);
        model.setPlayerName(r.player_name);
        model.setPlayerLogo(r.player_logo);
        model.setTeamId(r.team_id);
        model.setTeamName(r.team_name);
        model.setTeamLogo(r.team_logo);
        return  model;
    }

    /**
     * Reads the cursor's current row by column name; the cursor must already be positioned on a
     * row, and this method does not move it.
     */
    public static AssistsModel construct(Cursor cursor) {
        AssistsModel model = new AssistsModel();
        model.setCompetitionId(cursor.getString(cursor.getColumnIndex("competition_id")));
        model.setAssists(cursor.getString(cursor.getColumnIndex("assists")));
        model.setRank(cursor.getInt(cursor.getColumnIndex("rank")));
        model.setPlayerId(cursor.getString(cursor.getColumnIndex("player_id")));
        model.setPlayerName(cursor.getString(cursor.getColumnIndex("player_name")));
        model.setPlayerLogo(cursor.getString(cursor.getColumnIndex("player_logo")));
        model.setTeamId(cursor.getString(cursor.getColumnIndex("team_id")));
        model.setTeamName(cursor.getString(cursor.getColumnIndex("team_name")));
        model.setTeamLogo(cursor.getString(cursor.getColumnIndex("team_logo")));
        return  model;
    }

    /**
     * Walks every row starting from the first, and an empty cursor gives an empty list. The cursor
     * is left past the last row and is not closed here.
     */
    public static List<AssistsModel> constructList(Cursor cursor) {
        List<AssistsModel> models = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                models.add(construct(cursor));
            } while (cursor.moveToNext());
        }
        return models;
    }

    /**
     * Does the same walk as constructList, but returns the list typed as PlayerRank for callers
     * that expect that interface.
     */
    public static List<PlayerRank> constructRankList(Cursor cursor) {
        List<PlayerRank> models = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                models.add(construct(cursor));
            } while (cursor.moveToNext());
        }
        return models;
    }
}
