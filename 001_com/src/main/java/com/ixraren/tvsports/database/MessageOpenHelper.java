/*
 * Owns message.db at schema version 2 and creates MESSAGE_TAB, whose Message column holds the
 * serialized message, beside three spare text columns. One instance per process comes from the
 * synchronized getInstance, built on the application context. query2 is the read path used by
 * MessageDbHelper: it returns an open cursor only when rows exist and null otherwise.
 */
package com.ixraren.tvsports.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixraren.tvsports.common.utils.AppLogger;

public class MessageOpenHelper extends SQLiteOpenHelper {

    private static MessageOpenHelper instance;
    private static int version = 2;

    private MessageOpenHelper(Context context) {
        super(context, "message.db", null, version);
    }

    public synchronized static MessageOpenHelper getInstance(Context context) {
        if (instance == null) {
            // The application context is kept so the long-lived singleton does not hold on to an
            // Activity.
            instance = new MessageOpenHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS MESSAGE_TAB (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "Message TEXT, " +
                "standby1 TEXT, " +
                "standby2 TEXT, " +
                "standby3 TEXT) ");
        AppLogger.logVerbose("[MessageDbHelper.java#MessageHelper.java:onCreate()] ");
    }

    /**
     * Empty, so raising version changes nothing in an existing database; a new column or table
     * needs code here.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Callers get either null or a cursor with at least one row, positioned before its first row,
     * and must close it themselves.
     */
    public Cursor query2(String TABname, String wherestr, String[] valusstr) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = getReadableDatabase();
            cursor = db.query(TABname, null, wherestr, valusstr, null, null, null);
            // An empty result is closed here and mapped to null, so callers never see a zero-row
            // cursor.
            if (cursor != null && cursor.getCount() > 0) {
                return cursor;
            } else {
                if (cursor != null) {
                    cursor.close();
                }
                return null;
            }

        } catch (Exception ex) {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
            AppLogger.logError("[MessageDbHelper.java#MessageHelper.java:query()] " + ex.toString());
            return null;
        }
    }
}
