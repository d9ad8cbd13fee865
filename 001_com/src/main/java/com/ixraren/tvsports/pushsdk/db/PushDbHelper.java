/*
 * Opens the SQLite file that holds the push table and creates the table the first time the file is
 * opened. One helper instance per process is built from the application context. getDatabase
 * returns a writable database and, when opening fails, waits and tries again.
 */
package com.ixraren.tvsports.pushsdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.concurrent.atomic.AtomicInteger;

public class PushDbHelper extends SQLiteOpenHelper {
	public static final String TABLE_NAME = "push";
	
	public static final String PACKAGE_NAME = "packageName";
	public static final String APP_FLAG = "appFlag";
	
	public static final String DB_NAME = "pushDB.db";
	public static final int DB_VERSION = 1;
	
	/**
	 * An autoincrement id and two text columns; nothing makes packageName unique, so duplicate
	 * rows are possible.
	 */
	final static String DB_CREATE =
			"create table if not exists " + TABLE_NAME + "("
            + "_id integer primary key autoincrement, "
            + PACKAGE_NAME + " text, "
            + APP_FLAG + " text"
            + ");";
	
	private static volatile PushDbHelper instance;
	
	private PushDbHelper(Context context, String name,
			CursorFactory factory, int version) {
		super(context, name, factory, version);
	}
	
	public static synchronized PushDbHelper getInstance(
			Context context, String name, CursorFactory factory, int version) {
		if (instance == null) {
			synchronized (PushDbHelper.class) {
				if (instance == null) {
					// Uses the application context so the singleton does not hold an activity;
					// once the instance exists, later name and version arguments have no effect.
					instance = new PushDbHelper(context.getApplicationContext(), 
							name, factory, version);
				}
			}
		}
		
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(DB_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
	
	private AtomicInteger openCount = new AtomicInteger();
	
	public SQLiteDatabase getDatabase() {
		SQLiteDatabase db = null;
        // db starts as null, so every call reaches getWritableDatabase; openCount only counts the
        // calls.
        if (openCount.incrementAndGet() == 1 || db == null) {
            try {
                db = this.getWritableDatabase();
            } catch (Exception e) {
                //Sometimes open SQLiteDatabase exception
                ThrowableExtension.printStackTrace(e);
                try {
                    // On failure the calling thread waits one minute and then calls this method
                    // again, repeating until an open succeeds; an interrupt during the wait stops
                    // the retries and null is returned.
                    Thread.sleep(1000 * 60);
                    db = getDatabase();
                } catch (InterruptedException ex) {
                    ThrowableExtension.printStackTrace(ex);
                }
            }
        }
        return db;
	}
}
