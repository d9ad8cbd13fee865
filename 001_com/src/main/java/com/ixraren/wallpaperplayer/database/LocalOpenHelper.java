/*
 * Opens the local SQLite database at schema version 2 and hands table creation and upgrades to the
 * static methods of PlayHistoryFactory.
 */
package com.ixraren.wallpaperplayer.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class LocalOpenHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "pptv_player.db";

    private static final int DATABASE_VERSION = 2;

    public LocalOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        PlayHistoryFactory.createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        PlayHistoryFactory.updateTable(db, oldVersion, newVersion);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // On a downgrade the existing table is left as it is, because createTable uses IF NOT
        // EXISTS. No columns are dropped or rebuilt.
        onCreate(db);
    }

}
