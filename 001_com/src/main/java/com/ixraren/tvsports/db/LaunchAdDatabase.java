/*
 * Tracks launch ad videos at AppDataProvider.launchVideoUri, one row per materialUrl, recording
 * end date, file name, file path and whether the file is cached. Lookups, updates and deletes all
 * match on materialUrl, while insertModule adds a row without checking for an existing one with
 * the same URL. The extra names forward to these methods.
 */
package com.ixraren.tvsports.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.ixraren.tvsports.model.AdVideoModule;
import com.ixraren.tvsports.provider.AppDataProvider;
import com.sn.ott.support.db.BaseDatabase;

import java.util.ArrayList;
import java.util.List;

public class LaunchAdDatabase extends BaseDatabase {

    public LaunchAdDatabase(Context context) {
        super(context);
    }

    @Override
    protected Uri getContentUri() {
        return AppDataProvider.launchVideoUri;
    }

    public List<AdVideoModule> getAll() {
        // Unlike CategoryDatabase's list reader, no rows gives null rather than an empty list, so
        // callers must check for null.
        List<AdVideoModule> result = null;
        Cursor cursor = query(null, null, null, null);
        if (cursor != null) {
            if (cursor.getCount() <= 0) {
                cursor.close();
            } else {
                if (cursor.moveToFirst()) {
                    result = new ArrayList<>();
                    do {
                        result.add(AdVideoModule.from(cursor));
                    } while (cursor.moveToNext());
                    cursor.close();
                }
            }
        }

        return result;
    }

    public AdVideoModule getByUrl(String materialUrl) {
        AdVideoModule result = null;
        String where = "materialUrl=?";
        // A null URL becomes the text "null" through String.valueOf and so matches only a row
        // stored with that literal.
        Cursor cursor = query(null, where, new String[]{String.valueOf(materialUrl)}, null);
        if (cursor != null) {
            if (cursor.getCount() <= 0) {
                cursor.close();
            } else {
                if (cursor.moveToFirst()) {
                    result = AdVideoModule.from(cursor);
                }
                cursor.close();
            }
        }

        return result;
    }

    public int deleteByUrl(String url) {
        String where = "materialUrl= ?";

        // Returns the number of rows removed, 0 when the URL is not stored.
        return delete(getContentUri(), where, new String[]{String.valueOf(url)});
    }

    public int updateModule(AdVideoModule module) {
        ContentValues values = buildValues(module);
        String where = "materialUrl = ?";

        // The match uses the module's own URL, so an update cannot change the URL itself; that
        // needs a delete and an insert.
        return update(values, where, new String[]{String.valueOf(module.getMaterialUrl())});
    }

    public void insertModule(AdVideoModule module) {
        ContentValues values = buildValues(module);
        insert(values);
    }

    private ContentValues buildValues(AdVideoModule object) {
        ContentValues values = new ContentValues();
        values.put("materialUrl", object.getMaterialUrl());
        values.put("endDate", object.getEndDate());
        values.put("fileName", object.getFileName());
        values.put("filePath", object.getFilePath());
        // Stored as 1 or 0 because SQLite has no boolean column type.
        values.put("cached", object.isCached() ? 1 : 0);

        return values;
    }

    // The names the ad code uses for the methods above.
    public AdVideoModule queryByUrl(String materialUrl) {
        return getByUrl(materialUrl);
    }

    public AdVideoModule findByUrl(String materialUrl) {
        return getByUrl(materialUrl);
    }

    public List<AdVideoModule> queryAll() {
        return getAll();
    }

    /**
     * save always inserts; to change a module whose URL is already stored, update is the call that
     * rewrites that row.
     */
    public void save(AdVideoModule module) {
        insertModule(module);
    }

    public int update(AdVideoModule module) {
        return updateModule(module);
    }
}
