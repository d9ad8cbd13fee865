/*
 * Subclasses supply the table, key column, order column, row cap and the row insert itself. This
 * base opens a writable database for each call, runs the insert, then trims the table. Every call
 * closes its database in finally, and errors are only logged, so callers never see an exception.
 */
package com.ixraren.wallpaperplayer.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixraren.base.debug.Log;

/**
 * A table of records of type T in the player's local database. Inserting keeps the table at
 * most getMaxCount() rows long, dropping the rows that come first by getOrderColumnName().
 */
public abstract class LocalFactoryBase<T> {
    private static final String TAG = "LocalFactoryBase";

    protected LocalOpenHelper helper;

    public LocalFactoryBase(Context context) {
        // Each factory gets its own LocalOpenHelper on the given context.
        helper = new LocalOpenHelper(context);
    }

    protected abstract String getTableName();

    protected abstract String getprimaryKey();

    protected abstract String getOrderColumnName();

    protected abstract long getMaxCount();

    protected abstract T createModel(Cursor cursor);

    protected abstract void insertRecord(SQLiteDatabase db, T model);

    public void insertRecord(T model) {
        SQLiteDatabase db = null;
        try {
            db = helper.getWritableDatabase();
            insertRecord(db, model);
            // Counted after the insert, so the new row is included.
            long count = android.database.DatabaseUtils.queryNumEntries(db, getTableName());
            if (count > getMaxCount()) {
                // Example: cap 100 and count 103 gives LIMIT 3, so the three rows lowest in
                // ascending order column are deleted and 100 remain.
                db.execSQL("DELETE FROM " + getTableName() + " WHERE " + getprimaryKey() + " IN (SELECT "
                        + getprimaryKey() + " FROM " + getTableName() + " ORDER BY " + getOrderColumnName()
                        + " LIMIT ?)", new Object[] { count - getMaxCount() });
            }
        } catch (Exception e) {
            Log.w(TAG, "insertRecord", e);
        } finally {
            // Closed even when the insert or the trim throws.
            if (db != null) {
                db.close();
            }
        }
    }

    public void deleteRecords() {
        SQLiteDatabase db = null;
        try {
            db = helper.getWritableDatabase();
            // Null where clause: every row of the table is removed.
            db.delete(getTableName(), null, null);
        } catch (Exception e) {
            Log.w(TAG, "deleteRecords", e);
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }
}
