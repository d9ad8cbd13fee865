/*
 * Caches per-competition player scoring rankings at RankProvider.strikerUri in the same way as the
 * assists table: deleteByCompetition clears a competition, insertStrikers writes a list in one
 * bulkInsert, and createLoader watches one competition sorted by rank. Player name and logo go to
 * the plain name and logo columns, while team fields carry a team_ prefix. The extra method names
 * forward to these three.
 */
package com.ixraren.tvsports.db;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.support.v4.content.CursorLoader;

import com.ixraren.tvsports.home.model.StrikerModel;
import com.ixraren.tvsports.provider.RankProvider;
import com.sn.ott.support.db.BaseDatabase;

import java.util.ArrayList;
import java.util.List;

public class StrikerDatabase extends BaseDatabase {

    public StrikerDatabase(Context context) {
        super(context);
    }

    @Override
    protected Uri getContentUri() {
        return RankProvider.strikerUri;
    }

    public int deleteByCompetition(String competitionId, boolean notify) {
        // With notify true the literal text BaseDatabase.NOTIFY is appended to the where string
        // passed to delete.
        String where = "competition_id= ?"
                + (notify ? "BaseDatabase.NOTIFY" : "");

        // String.valueOf turns a null id into "null", which matches only rows stored with that
        // literal.
        return delete(getContentUri(), where, new String[]{String.valueOf(competitionId)});
    }

    /**
     * datas must not be null; an empty list leads to a bulkInsert of zero rows.
     */
    public int insertStrikers(List<StrikerModel> datas) {
        List<ContentValues> valuesList = new ArrayList<>();
        for (StrikerModel model : datas) {
            ContentValues values = buildValues(model);
            valuesList.add(values);
        }
        ContentValues[] valuesArray = valuesList.toArray(new ContentValues[valuesList.size()]);
        return bulkInsert(valuesArray);
    }

    public CursorLoader createLoader(String competitionId) {
        String where = "competition_id=?";
        // The limit is carried in the sort string, so at most four rows, ranks 1 to 4 out of say
        // 10, reach the loader when the provider appends it after ORDER BY.
        String sortOrder = "rank ASC limit 4 ";
        return new CursorLoader(getContext(), getContentUri(), null, where,
                new String[]{String.valueOf(competitionId)}, sortOrder);
    }

    private ContentValues buildValues(StrikerModel model) {
        ContentValues values = new ContentValues();
        values.put("team_id", model.getTeamId());
        values.put("team_logo", model.getTeamLogo());
        values.put("team_name", model.getTeamName());
        values.put("competition_id", model.getCompetitionId());
        values.put("score", model.getScore());
        values.put("player_id", model.getPlayerId());
        // The player's name goes into the name column, not player_name as in the assists table.
        values.put("name", model.getPlayerName());
        values.put("logo", model.getPlayerLogo());
        values.put("rank", model.getRank());
        // Each row is stamped with the time it was built, in milliseconds since the epoch.
        values.put("data_time", System.currentTimeMillis());

        return values;
    }

    // The names the loaders and holders use for the methods above.
    public int clear(String competitionId, boolean notify) {
        return deleteByCompetition(competitionId, notify);
    }

    public int insertAll(List<StrikerModel> datas) {
        return insertStrikers(datas);
    }

    public CursorLoader getCursorLoader(String competitionId) {
        return createLoader(competitionId);
    }

    public int delete(String competitionId, boolean notify) {
        return deleteByCompetition(competitionId, notify);
    }

    public int insert(List<StrikerModel> datas) {
        return insertStrikers(datas);
    }
}
