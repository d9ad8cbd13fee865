/*
 * Caches per-competition team table rows (match count, wins, losses, goals, rank and score) at
 * RankProvider.integralUri. deleteByCompetition clears a competition, insertIntegrals writes a
 * list in one bulkInsert with each row stamped by data_time, and createLoader watches one
 * competition's rows by rank. Unlike the assists and striker tables, columns here use camelCase
 * names such as competitionId and teamId. The extra names forward to these three methods.
 */
package com.ixraren.tvsports.db;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.support.v4.content.CursorLoader;

import com.ixraren.tvsports.home.model.IntegralModel;
import com.ixraren.tvsports.provider.RankProvider;
import com.sn.ott.support.db.BaseDatabase;

import java.util.ArrayList;
import java.util.List;

public class IntegralDatabase extends BaseDatabase {

    public IntegralDatabase(Context context) {
        super(context);
    }

    @Override
    protected Uri getContentUri() {
        return RankProvider.integralUri;
    }

    public int deleteByCompetition(String competitionId, boolean notify) {
        // With notify true the literal text BaseDatabase.NOTIFY is appended to the where string
        // passed to delete.
        String where = "competitionId= ?"
                + (notify ? "BaseDatabase.NOTIFY" : "");

        // A null competitionId becomes the text "null" through String.valueOf and matches only
        // rows holding that literal.
        return delete(getContentUri(), where, new String[]{String.valueOf(competitionId)});
    }

    /**
     * datas must not be null; an empty list leads to a bulkInsert of zero rows.
     */
    public int insertIntegrals(List<IntegralModel> datas) {
        List<ContentValues> valuesList = new ArrayList<>();
        for (IntegralModel model : datas) {
            ContentValues values = buildValues(model);
            valuesList.add(values);
        }
        ContentValues[] valuesArray = valuesList.toArray(new ContentValues[valuesList.size()]);
        return bulkInsert(valuesArray);
    }

    public CursorLoader createLoader(String competitionId) {
        String where = "competitionId=?";
        // The limit travels in the sort string, so at most four rows, the lowest ranks, reach the
        // loader when the provider appends it after ORDER BY.
        String sortOrder = "rank ASC limit 4 ";
        return new CursorLoader(getContext(), getContentUri(), null, where,
                new String[]{String.valueOf(competitionId)}, sortOrder);
    }

    private ContentValues buildValues(IntegralModel model) {
        ContentValues values = new ContentValues();
        values.put("teamId", model.getTeamId());
        values.put("teamLogo", model.getTeamLogo());
        values.put("teamName", model.getTeamName());
        values.put("competitionId", model.getCompetitionId());
        values.put("matchNum", model.getMatchNum());
        values.put("dram", model.getDram());
        values.put("lose", model.getLose());
        values.put("lostGoals", model.getLostGoals());
        values.put("win", model.getWin());
        values.put("winGoals", model.getWinGoals());
        values.put("rank", model.getRank());
        values.put("score", model.getScore());
        // Stamped with the build time in milliseconds since the epoch.
        values.put("data_time", System.currentTimeMillis());

        return values;
    }

    // The names the loaders and holders use for the methods above.
    public int clear(String competitionId, boolean notify) {
        return deleteByCompetition(competitionId, notify);
    }

    public int insertAll(List<IntegralModel> datas) {
        return insertIntegrals(datas);
    }

    public CursorLoader getCursorLoader(String competitionId) {
        return createLoader(competitionId);
    }

    public int delete(String competitionId, boolean notify) {
        return deleteByCompetition(competitionId, notify);
    }

    public int insert(List<IntegralModel> datas) {
        return insertIntegrals(datas);
    }
}
