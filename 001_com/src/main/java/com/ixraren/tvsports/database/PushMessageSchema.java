/*
 * Holds the CREATE statement for PUSH_MESSAGE_TAB and runs it for PptvDatabaseHelper on both
 * creation and upgrade. Because the statement uses IF NOT EXISTS, running it again is harmless: an
 * upgrade adds the table when it is missing and otherwise leaves the table and its columns as they
 * are.
 */
package com.ixraren.tvsports.database;

import android.database.sqlite.SQLiteDatabase;

public class PushMessageSchema {
    /**
     * A column added here reaches only databases where the table is created from now on, since the
     * upgrade path never alters an existing table.
     */
    private static final String TABLE_PUSH_MESSAGE_TAB = "" +
            "CREATE TABLE IF NOT EXISTS PUSH_MESSAGE_TAB (" +
            "id INTEGER PRIMARY KEY, " +
            "msgType TEXT, " +
            "appName TEXT, " +
            "startTime TEXT, " +
            "openTime TEXT, " +
            "endTime TEXT, " +
            "title TEXT, " +
            "appVersions TEXT, " +
            "channels TEXT, " +
            "params TEXT, " +
            "ShowTime INTEGER, " +
            "DisplayType INTEGER, " +
            "MessageClass INTEGER, " +
            "DefaultFocusFlag INTEGER, " +
            "ActionPara TEXT, " +
            "ActivityId TEXT, " +
            "WebURL TEXT, " +
            "ExpiryTime INTEGER, " +
            "ExtincTime INTEGER, " +
            "ApplicationPackage TEXT, " +
            "TextDisplayType INTEGER, " +
            "ApplicationActivityClass TEXT, " +
            "LocalSaveFlag INTEGER, " +
            "IconImg TEXT, " +
            "Opertion INTEGER, " +
            "MessageTitle TEXT, " +
            "IconType INTEGER, " +
            "ActionURI TEXT, " +
            "DisplayTime INTEGER, " +
            "PopUpType INTEGER, " +
            "MessageType INTEGER, " +
            "MessageBody TEXT, " +
            "ClickSupport INTEGER, " +
            "MessageId INTEGER, " +
            "ActionParasList INTEGER, " +
            "DATA TEXT) ";


    public static void createTables(SQLiteDatabase db) {
        // Failures are printed rather than thrown, so onCreate and onUpgrade carry on even if this
        // table cannot be made.
        try {
            db.execSQL(TABLE_PUSH_MESSAGE_TAB);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The version numbers are unused; every upgrade reduces to the same create call.
     */
    public static void upgradeTables(SQLiteDatabase db, int i, int i1) {
        createTables(db);
    }
}
