/*
 * SQLiteOpenHelper calls onCreate on the first open and onUpgrade when the stored version is below
 * the one passed in. The caller chooses the name and version.
 */
package com.ixraren.tvsports.pushsdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens PushDB's database: one "push" table of package name and app flag, as in
 * {@link PushDBColumns}.
 */
public class PushDBOpenHelper extends SQLiteOpenHelper {

    /**
     * _id is the autoincrement key, and nothing here stops two rows from sharing a package name.
     */
    static final String DB_CREATE = "create table if not exists " + PushDBColumns.TABLE_NAME + "("
            + PushDBColumns._ID + " integer primary key autoincrement, "
            + PushDBColumns.PACKAGE_NAME + " text, "
            + PushDBColumns.APP_FLAG + " text"
            + ");";

    public PushDBOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(DB_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade drops the table, losing every stored row, and recreates it empty.
        db.execSQL("drop table if exists " + PushDBColumns.TABLE_NAME);
        onCreate(db);
    }
}
