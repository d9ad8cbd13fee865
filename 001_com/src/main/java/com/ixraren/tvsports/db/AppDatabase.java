/*
 * Stores whole objects as Gson JSON in the provider table at AppDataProvider.appDataUri, keyed by
 * the fully qualified class name in data_type. saveObject deletes that class's rows and inserts a
 * fresh one with a timestamp; getObject reads the first matching row back into the given class.
 */
package com.ixraren.tvsports.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.google.gson.Gson;
import com.ixraren.tvsports.provider.AppDataProvider;
import com.sn.ott.support.db.BaseDatabase;

public class AppDatabase extends BaseDatabase {
    public AppDatabase(Context context) {
        super(context);
    }

    @Override
    protected Uri getContentUri() {
        return AppDataProvider.appDataUri;
    }


    public <T> T getObject(Class<T> tClass) {
        // The key is Class.getName, so renaming or moving a class leaves the rows saved under its
        // old name unreachable.
        Cursor cursor = query(null, "data_type=?", new String[]{tClass.getName()}, null);
        T result = null;
        if (cursor != null) {
            // With no row the result stays null, so callers must handle an object that was never
            // saved.
            if (cursor.getCount() <= 0) {
                cursor.close();
            } else {
                // Only the first row is read; saveObject deletes before it inserts so that earlier
                // saves do not pile up.
                if (cursor.moveToFirst()) {
                    String json = cursor.getString(cursor.getColumnIndex("data_json"));
                    Gson gson = new Gson();
                    result = gson.fromJson(json, tClass);
                }
                cursor.close();
            }
        }

        return result;
    }

    /**
     * Replaces any rows already stored for the object's type, so getObject returns the latest
     * save.
     */
    public void saveObject(Object object) {
        ContentValues values = buildValues(object);
        delete(getContentUri(), "data_type=?", new String[]{object.getClass().getName()});
        insert(values);
    }

    private ContentValues buildValues(Object object) {
        ContentValues values = new ContentValues();
        values.put("data_type", object.getClass().getName());
        Gson gson = new Gson();
        String json = gson.toJson(object);
        values.put("data_json", json);
        // TIME records the save moment in milliseconds since the epoch.
        values.put("TIME", System.currentTimeMillis());

        return values;
    }

    // The names the loaders use for getObject/saveObject.
    public <T> T query(Class<T> tClass) {
        return getObject(tClass);
    }

    public void save(Object object) {
        saveObject(object);
    }
}
