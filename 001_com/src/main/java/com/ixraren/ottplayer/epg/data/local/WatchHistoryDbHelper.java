/*
 * Opens the local SQLite database history.db and defines its single watch_history table, keyed by
 * epgId, with a save time and a serialised record blob.
 */
package com.ixraren.ottplayer.epg.data.local;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class WatchHistoryDbHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "history.db";
    public static final int DATABASE_VERSION = 5;
    //sql
    private static final String TEXT_TYPE = " TEXT";
    private static final String DATE_TYPE = " DATETIME";
    private static final String INTEGER_TYPE = " INTEGER";
    private static final String BLOB_TYPE = " BLOB";
    private static final String COMMA_SEP = ",";
    /**
     * epgId is the primary key, so a second insert with the same epgId fails instead of adding a
     * row.
     */
    private static final String SQL_CREATE_ENTRIES =
            "CREATE TABLE " + "watch_history" + " (" +
                    "epgId" + TEXT_TYPE + " PRIMARY KEY" + COMMA_SEP +
                    "savetime" + DATE_TYPE + COMMA_SEP +
                    "watchrecord" + BLOB_TYPE + " )";

    public WatchHistoryDbHelper(Context context) {

        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        db.execSQL(SQL_CREATE_ENTRIES);
    }

    /**
     * Any rise in version discards every saved row: the table is dropped and then rebuilt empty by
     * onCreate.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + "watch_history");
        onCreate(db);
    }

    /**
     * Left empty, so opening with a lower version than the file's keeps the data instead of the
     * framework's default failure.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
