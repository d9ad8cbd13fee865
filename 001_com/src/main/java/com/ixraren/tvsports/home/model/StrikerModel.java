/*
 * Holds one scorer row with a setter for each field and can be built two ways. from converts a
 * ranking result into a list, stamping every row with the competition id the caller gives.
 * construct reads the current row of a database cursor. Only rank, score and player name are
 * reached through PlayerRank, and here the score is the goal total, kept as text. Both builders
 * fill the same fields, so a model built either way looks the same.
 */
package com.ixraren.tvsports.home.model;

import android.database.Cursor;

import com.ixraren.tvsports.brand.result.StrikerResult;
import com.sn.ott.support.utils.It;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of the top scorers ranking, exposed through PlayerRank with the goal count as the
 * score.
 */
public class StrikerModel implements PlayerRank {

    /**
     * Rank comes from the data itself (r.rank or the rank column), not from the row's position in
     * a list.
     */
    private int rank;
    private String score;
    private String playerId;
    private String playerName;
    private String playerLogo;
    private String teamId;
    private String teamName;
    private String teamLogo;
    private String competitionId;

    @Override
    public int getRank() { return rank; }
    public void setRank(int rank) { this.rank = rank; }
    @Override
    public String getScore() { return score; }
    public void setScore(String score) { this.score = score; }
    public String getPlayerId() { return playerId; }
    public void setPlayerId(String playerId) { this.playerId = playerId; }
    @Override
    public String getPlayerName() { return playerName; }
    public void setPlayerName(String playerName) { this.playerName = playerName; }
    public String getPlayerLogo() { return playerLogo; }
    public void setPlayerLogo(String playerLogo) { this.playerLogo = playerLogo; }
    public String getTeamId() { return teamId; }
    public void setTeamId(String teamId) { this.teamId = teamId; }
    public String getTeamName() { return teamName; }
    public void setTeamName(String teamName) { this.teamName = teamName; }
    public String getTeamLogo() { return teamLogo; }
    public void setTeamLogo(String teamLogo) { this.teamLogo = teamLogo; }
    public String getCompetitionId() { return competitionId; }
    public void setCompetitionId(String competitionId) { this.competitionId = competitionId; }

    /** Null when the result, its data or its list is missing or empty. */
    public static List<StrikerModel> from(StrikerResult result, String competitionId) {
        List<StrikerModel> modelList = null;
        // When any part of the guard fails the method returns null, not an empty list, so callers
        // must check for null.
        if (result != null && result.data != null && !It.isEmpty(result.data.list)) {
            modelList = new ArrayList<>();
            // Rows keep the order of the result list.
            for (StrikerResult.Rank r : result.data.list) {
                StrikerModel model = new StrikerModel();
                // The score is the goal total, stored as the string received.
                model.setScore(r.total_num);
                model.setRank(r.rank);
                model.setPlayerId(r.player_id);
                model.setPlayerName(r.player_name);
                model.setPlayerLogo(r.player_logo);
                model.setTeamId(r.team_id);
                model.setTeamName(r.team_name);
                model.setTeamLogo(r.team_logo);
                // The result rows carry no competition id, so every model gets the same
                // caller-given value.
                model.setCompetitionId(competitionId);
                modelList.add(model);
            }
        }
        return modelList;
    }

    /** The current row of a cursor on the striker table. */
    public static StrikerModel construct(Cursor cursor) {
        // The cursor must already stand on a row, and every column named below must exist in the
        // query.
        StrikerModel model = new StrikerModel();
        model.setCompetitionId(cursor.getString(cursor.getColumnIndex("competition_id")));
        model.setScore(cursor.getString(cursor.getColumnIndex("score")));
        model.setRank(cursor.getInt(cursor.getColumnIndex("rank")));
        model.setPlayerId(cursor.getString(cursor.getColumnIndex("player_id")));
        // Column names differ from field names here: "name" fills playerName and "logo" fills
        // playerLogo.
        model.setPlayerName(cursor.getString(cursor.getColumnIndex("name")));
        model.setPlayerLogo(cursor.getString(cursor.getColumnIndex("logo")));
        model.setTeamId(cursor.getString(cursor.getColumnIndex("team_id")));
        model.setTeamName(cursor.getString(cursor.getColumnIndex("team_name")));
        model.setTeamLogo(cursor.getString(cursor.getColumnIndex("team_logo")));
        return model;
    }
}
