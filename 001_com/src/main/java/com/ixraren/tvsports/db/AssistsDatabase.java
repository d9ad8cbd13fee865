/*
 * Caches per-competition assists rankings in the provider table at RankProvider.assistsUri.
 * deleteByCompetition clears one competition's rows, insertAssists turns each AssistsModel into a
 * row stamped with data_time and writes them all in one bulkInsert, and createLoader gives the UI
 * a CursorLoader for one competition sorted by rank. The extra method names forward to these three
 * operations.
 */
package com.ixraren.tvsports.db;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.support.v4.content.CursorLoader;

import com.ixraren.tvsports.home.model.AssistsModel;
import com.ixraren.tvsports.provider.RankProvider;
import com.sn.ott.support.db.BaseDatabase;

import java.util.ArrayList;
import java.util.List;

public class AssistsDatabase extends BaseDatabase {

    public AssistsDatabase(Context context) {
        super(context);
    }

    @Override
    protected Uri getContentUri() {
        return RankProvider.assistsUri;
    }

    public int deleteByCompetition(String competitionId, boolean notify) {
        // When notify is true the literal text BaseDatabase.NOTIFY is appended to the where string
        // handed to BaseDatabase.delete.
        String where = "competition_id= ?"
                + (notify ? "BaseDatabase.NOTIFY" : "");

        // String.valueOf turns a null id into the text "null", so a null competition matches only
        // rows stored with that literal.
        return delete(getContentUri(), where, new String[]{String.valueOf(competitionId)});
    }

    public int insertAssists(List<AssistsModel> datas) {
        List<ContentValues> valuesList = new ArrayList<>();
        // datas must not be null; an empty list gives an empty array, so bulkInsert is called with
        // no rows.
        for (AssistsModel model : datas) {
            ContentValues values = buildValues(model);
            valuesList.add(values);
        }
        ContentValues[] valuesArray = valuesList.toArray(new ContentValues[valuesList.size()]);
        return bulkInsert(valuesArray);
    }

    public CursorLoader createLoader(String competitionId) {
        String where = "competition_id=?";
        // The limit rides inside the sort string, so when the provider places it after ORDER BY,
        // rows ranked 1 to 10 come back as ranks 1 to 4 only.
        String sortOrder = "rank ASC limit 4 ";
        return new CursorLoader(getContext(), getContentUri(), null, where,
                new String[]{String.valueOf(competitionId)}, sortOrder);
    }

    private ContentValues buildValues(AssistsModel model) {
        ContentValues values = new ContentValues();
        values.put("team_id", model.getTeamId());
        values.put("team_logo", model.getTeamLogo());
        values.put("team_name", model.getTeamName());
        values.put("competition_id", model.getCompetitionId());
        values.put("assists", model.getAssists());
        values.put("player_id", model.getPlayerId());
        values.put("player_name", model.getPlayerName());
        values.put("player_logo", model.getPlayerLogo());
        values.put("rank", model.getRank());

        // Each row is stamped with the time it was built, in milliseconds since the epoch.
        values.put("data_time", System.currentTimeMillis());

        return values;
    }

    // The names the loaders and holders use for the methods above.
    public int clear(String competitionId, boolean notify) {
        return deleteByCompetition(competitionId, notify);
    }

    public int insertAll(List<AssistsModel> datas) {
        return insertAssists(datas);
    }

    public CursorLoader getCursorLoader(String competitionId) {
        return createLoader(competitionId);
    }

    public int delete(String competitionId, boolean notify) {
        return deleteByCompetition(competitionId, notify);
    }

    public int insert(List<AssistsModel> datas) {
        return insertAssists(datas);
    }
}
