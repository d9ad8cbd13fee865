/*
 * Creates and versions the history.db SQLite file, which holds one watch_history table: epgid as
 * an INTEGER PRIMARY KEY, a savetime DATETIME and the serialized record as a BLOB. Moving to a
 * higher version drops that table and builds it again, so all saved history is lost on upgrade.
 */
package com.ixraren.ottplayer.data.local;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixraren.ottplayer.data.local.WatchHistoryDbContract.HistroyEntry;

public class WatchHistoryDbHelper extends SQLiteOpenHelper{
        private static final String TEXT_TYPE = " TEXT";
        private static final String COMMA_SEP = ",";
        //SQLite数据类型
        private static final String INTEGER_TYPE = " INTEGER";
        private static final String DATE_TYPE = " DATETIME";
        private static final String BLOB_TYPE = " BLOB";
        //创建表的sql语句
        private static final String SQL_CREATE_ENTRIES =
                "CREATE TABLE " + HistroyEntry.TABLE_NAME + " (" +
                        HistroyEntry.COLUMN_NAME_EPGID + INTEGER_TYPE +" PRIMARY KEY"+ COMMA_SEP +
                        HistroyEntry.COLUMN_NAME_SAVETIME + DATE_TYPE + COMMA_SEP +
                        HistroyEntry.COLUMN_NAME_WATCHRECORD + BLOB_TYPE + " )";

        /**
         * Any change here makes SQLiteOpenHelper call onUpgrade (higher) or onDowngrade (lower)
         * the next time the database is opened.
         */
        public static final int DATABASE_VERSION = 5;

        public static final String DATABASE_NAME = "history.db";

        public WatchHistoryDbHelper(Context context) {
            super(context,DATABASE_NAME,null,DATABASE_VERSION);
        }

        @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
            sqLiteDatabase.execSQL(SQL_CREATE_ENTRIES);
        }

        @Override
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
            sqLiteDatabase.execSQL(
                    "DROP TABLE IF EXISTS "+HistroyEntry.TABLE_NAME);
            onCreate(sqLiteDatabase);
        }

        /**
         * Left empty so that opening with a lower version keeps the existing table instead of
         * SQLiteOpenHelper's default behaviour, which throws.
         */
        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }

}
