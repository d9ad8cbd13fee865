/*
 * Stores code and tip pairs in a private SQLite file, separate from the app's provider tables. All
 * instances share one static open helper, built from the application context on first use. Each
 * instance opens the writable database in its constructor, and queryAll, deleteAll and bulkInsert
 * work directly on that connection. The table has only an autoincrement key plus code and tips
 * columns, so nothing stops the same code from being stored twice.
 */
package com.sn.ott.cinema.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sn.ott.cinema.model.ErrorTips;

import java.util.ArrayList;
import java.util.List;

/**
 * The error tips the config server sent, kept in the cinema's own database.
 */
public class ErrorTipsDatabase {

    private static final String DB_NAME = "cinema_error_tips.db";
    private static final String TABLE = "error_tips";
    /**
     * Static, so every instance shares one helper and one connection; it is created inside the
     * lock so two threads cannot build two helpers.
     */
    private static Helper sHelper;

    private final SQLiteDatabase mDb;

    public ErrorTipsDatabase(Context context) {
        synchronized (ErrorTipsDatabase.class) {
            if (sHelper == null) {
                sHelper = new Helper(context.getApplicationContext() != null ? context.getApplicationContext() : context);
            }
        }
        // Runs outside the lock and may create or open the file, so the constructor can do disk
        // work on the calling thread.
        mDb = sHelper.getWritableDatabase();
    }

    public List<ErrorTips> queryAll() {
        List<ErrorTips> result = new ArrayList<>();
        // No selection and no order, so the result holds every row in whatever order SQLite
        // returns them.
        Cursor cursor = mDb.query(TABLE, new String[]{"code", "tips"}, null, null, null, null, null);
        try {
            // The cursor starts before the first row, so moveToNext visits each row once; an empty
            // table gives an empty list.
            while (cursor.moveToNext()) {
                ErrorTips tips = new ErrorTips();
                tips.code = cursor.getString(0);
                tips.tips = cursor.getString(1);
                result.add(tips);
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    public int deleteAll(boolean notify) {
        return mDb.delete(TABLE, null, null);
    }

    public int bulkInsert(List<ErrorTips> list) {
        int count = 0;
        // The whole list goes in one transaction. If an exception escapes mid-list,
        // setTransactionSuccessful is skipped and every row is rolled back.
        mDb.beginTransaction();
        try {
            for (ErrorTips tips : list) {
                ContentValues values = new ContentValues();
                values.put("code", tips.code);
                values.put("tips", tips.tips);
                // insert returns -1 on failure instead of throwing, so a failed row is only left
                // out of the count while the others still commit.
                if (mDb.insert(TABLE, null, values) != -1) {
                    count++;
                }
            }
            mDb.setTransactionSuccessful();
        } finally {
            mDb.endTransaction();
        }
        return count;
    }

    private static class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, DB_NAME, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // code is not unique, so inserting the same code twice keeps both rows.
            db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, code TEXT, tips TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
