/*
 * Caches schedule entries for home blocks at ScheduleProvider.homeScheduleUri. Each row holds the
 * id, block id and category id as columns plus the whole BlockSchedulesModel serialized with Gson
 * in action_json, so a full model is read back by parsing that JSON. Updates match on id, and
 * createLoader watches the rows with one given id.
 */
package com.ixraren.tvsports.db;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.support.v4.content.CursorLoader;

import com.google.gson.Gson;
import com.ixraren.tvsports.home.model.BlockSchedulesModel;
import com.ixraren.tvsports.provider.ScheduleProvider;
import com.sn.ott.support.db.BaseDatabase;

public class ScheduleDatabase extends BaseDatabase {
    public ScheduleDatabase(Context context) {
        super(context);
    }

    @Override
    protected Uri getContentUri() {
        return ScheduleProvider.homeScheduleUri;
    }

    public int updateSchedule(BlockSchedulesModel model) {
        ContentValues values = buildValues(model);
        String where = "id = ?";

        // Returns the number of rows changed; 0 means no row has this id and insertSchedule is
        // needed to add it.
        return update(values, where, new String[]{String.valueOf(model.getId())});
    }

    public void insertSchedule(BlockSchedulesModel model) {
        ContentValues values = buildValues(model);
        insert(values);
    }

    public CursorLoader createLoader(String id) {
        String where = "id=?";
        // No sort order is given, so rows sharing an id arrive in whatever order the provider
        // returns.
        return new CursorLoader(getContext(), getContentUri(), null, where,
                new String[]{String.valueOf(id)}, null);
    }

    private ContentValues buildValues(BlockSchedulesModel model) {
        ContentValues values = new ContentValues();
        values.put("id", model.getId());
        values.put("block_id", model.getBlockId());
        values.put("category_id", model.getCategoryId());
        Gson gson = new Gson();
        // The whole model, including the fields also written as separate columns, is serialized
        // here.
        String json = gson.toJson(model);
        values.put("action_json", json);

        return values;
    }

    // The names the schedule loaders use for the methods above.
    public int update(BlockSchedulesModel model) {
        return updateSchedule(model);
    }

    /** 1 when the row was inserted, else 0. */
    public int insert(BlockSchedulesModel model) {
        return insert(buildValues(model)) != null ? 1 : 0;
    }
}
