/*
 * Stores which packages take part in push, each with an app flag, as rows of a SQLite table opened
 * through PushDbHelper. One PushDao per process keeps the first context it is given and opens the
 * database in whichever method runs first. Database errors are printed and swallowed: insert and
 * remove report nothing, exists returns false, and queryAll returns the rows read so far.
 * addMissing runs several exists/insert pairs in one transaction, guarded by a semaphore.
 */
package com.ixraren.tvsports.pushsdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.pushsdk.bean.PushAppInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;

public class PushDao {
	public static final String tag = PushDao.class.getSimpleName();
	private Context context;
	private static PushDao instance;
	private SQLiteDatabase database;
	
	private Semaphore lock = new Semaphore(1);
	
	private PushDao(Context context) {
		this.context = context;
	}
	
	/**
	 * Synchronized lazy singleton; any context passed on later calls is ignored.
	 */
	public synchronized static PushDao getInstance(Context context) {
		if(instance == null) {
			instance = new PushDao(context);
		}
		return instance;
	}
	
	/**
	 * Adds a row without looking for an existing one, so inserting the same package twice leaves
	 * two rows; addMissing checks first.
	 */
	public void insert(String packageName, String appFlag) {
		AppLogger.logVerbose(tag, "Add push package: " + packageName + ", appFlag=" + appFlag);
		ContentValues values = new ContentValues();
		values.put(PushDbHelper.PACKAGE_NAME, packageName);
		values.put(PushDbHelper.APP_FLAG, appFlag);
		try {
			// Opened on first use; every method then reuses the same database object.
			if(database == null) {
				database = PushDbHelper.getInstance(
						context, 
						PushDbHelper.DB_NAME, 
						null, 
						PushDbHelper.DB_VERSION)
					.getDatabase();
			}
			
			database.insert(PushDbHelper.TABLE_NAME, null, values);
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
	}
	
	public void addApp(PushAppInfo apkInfo) {
		insert(apkInfo.getPackageName(), apkInfo.getAppFlag());
	}
	
	public void remove(String packageName) {
		AppLogger.logVerbose(tag, "Remove push package: " + packageName);
		try {
			if(database == null) {
				database = PushDbHelper.getInstance(
						context, 
						PushDbHelper.DB_NAME, 
						null, 
						PushDbHelper.DB_VERSION)
					.getDatabase();
			}
			// Deletes every row with that package name, duplicates included; no matching row is
			// not an error.
			database.delete(
					PushDbHelper.TABLE_NAME, 
					PushDbHelper.PACKAGE_NAME + "=?", 
					new String[] {packageName});
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
	}
	
	public boolean exists(String packageName) {
		boolean exists = false;
		Cursor cursor = null;
		try {
			if(database == null) {
				database = PushDbHelper.getInstance(
						context, 
						PushDbHelper.DB_NAME, 
						null, 
						PushDbHelper.DB_VERSION)
					.getDatabase();
			}
			
			cursor = database.query(
					PushDbHelper.TABLE_NAME, 
					null, 
					PushDbHelper.PACKAGE_NAME + "=?", 
					new String[] {packageName}, 
					null, null, null);
			
			// Only whether a first row exists matters, so duplicate rows still give true.
			if(cursor != null && cursor.moveToFirst()) {
				exists = true;
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		} finally {
			if(cursor != null) {
				cursor.close();
			}
		}
		
		return exists;
	}
	
	public List<PushAppInfo> queryAll(String packageName) {
		List<PushAppInfo> apks = new ArrayList<PushAppInfo>();
		Cursor cursor = null;
		try {
			if(database == null) {
				database = PushDbHelper.getInstance(
						context, 
						PushDbHelper.DB_NAME, 
						null, 
						PushDbHelper.DB_VERSION)
					.getDatabase();
			}
			
			// Reads every row of the table, with no selection.
			cursor = database.query(PushDbHelper.TABLE_NAME, null, null, null, null, null, null);
			
			// moveToFirst returns false for an empty table, which leaves the list empty.
			if(cursor.moveToFirst()) {
				do {
					PushAppInfo info = new PushAppInfo();
					info.setPackageName(cursor.getString(cursor.getColumnIndex(PushDbHelper.PACKAGE_NAME)));
					info.setAppFlag(cursor.getString(cursor.getColumnIndex(PushDbHelper.APP_FLAG)));
					apks.add(info);
				} while(cursor.moveToNext());
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		} finally {
			if(cursor != null) {
				cursor.close();
			}
		}
		
		return apks;
	}
	
	public void addMissing(List<PushAppInfo> appInfos) {
		if(appInfos == null) {
			return;
		}
		
		if(database == null) {
			database = PushDbHelper.getInstance(
					context, 
					PushDbHelper.DB_NAME, 
					null, 
					PushDbHelper.DB_VERSION)
				.getDatabase();
		}
		
		try {
			// Only one addMissing runs at a time. exists and addApp use the same database object,
			// so their reads and inserts join this transaction and are committed together at
			// endTransaction.
			lock.acquire();
			database.beginTransaction();
			for(PushAppInfo info : appInfos) {
				if(!exists(info.getPackageName()))
					addApp(info);
			}
			// Reached only if the loop finishes; if it throws, this is skipped and endTransaction
			// rolls back this call's inserts.
			database.setTransactionSuccessful();
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		} finally {
			if(database.inTransaction()) {
				database.endTransaction();
			}
			lock.release();
		}
	}
}
