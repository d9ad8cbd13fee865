/*
 * Keeps notifications in a SQLite table with one column per NotificationItemChild field, on top of
 * LocalFactoryBase, which supplies helper and insertRecord(item). Each public method opens a
 * database from helper and passes that same handle to the private steps. It closes the handle in
 * finally and prints, rather than throws, any exception. Reads and counts first purge rows older
 * than the day-before cutoff and USB rows whose directory is gone, then look only at rows at or
 * after that cutoff. Saving first deletes earlier rows with the same title, or with the same type
 * and category.
 */
package com.ixraren.epg.notificationcenter;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.ixraren.epg.LocalFactoryBase;
import com.ixraren.epg.utils.DateUtils;

import java.io.File;
import java.util.ArrayList;

public class NotificationFactory extends LocalFactoryBase<NotificationItemChild> {
	
	public static final String TABLE_NAME = "notification_mine";	
	public static final String TYPE_SYSTEM = "system_noti";
	public static final String NOTI_TYPE_USB = "noti_usb";
	/**
	 * Equals 86,400,000 ms, which fits in an int; subtracting it from
	 * DateUtils.getTodayFirstMillSecond() gives the cutoff that every age filter here shares.
	 */
	private static final int ONE_DAY_MILLSECONDES = 24 * 60 * 60 * 1000;
	
	public NotificationFactory(Context context) {
		super(context);
	}

	@Override
	protected String getTableName() {
		return TABLE_NAME;
	}

	@Override
	protected long getMaxCount() {
		return 100;
	}

	@Override
	protected String getOrderColumnName() {
		return "currenttime";
	}

	/**
	 * The column names must match those in createDB; the "noticategroy" column feeds the
	 * noti_categroy field.
	 */
	@Override
	protected NotificationItemChild createModel(Cursor cursor) {
		NotificationItemChild item = new NotificationItemChild();
		item.resId = cursor.getInt(cursor.getColumnIndex("res_id"));
		item.title = cursor.getString(cursor.getColumnIndex("title"));
		item.time = cursor.getString(cursor.getColumnIndex("time"));
		item.hour = cursor.getString(cursor.getColumnIndex("hour"));
		item.type = cursor.getString(cursor.getColumnIndex("type"));
		item.noti_categroy = cursor.getString(cursor.getColumnIndex("noticategroy"));
		item.info = cursor.getString(cursor.getColumnIndex("info"));
		item.currentTime = cursor.getLong(cursor.getColumnIndex("currenttime"));
		return item;
	}

	@Override
	protected void insertRecord(SQLiteDatabase db,NotificationItemChild item) {
		// The parameter order follows the placeholder list; _id is left out so SQLite assigns it
		// through autoincrement.
		db.execSQL("insert into " 
				+ TABLE_NAME
				+ "(res_id,title,time,hour,type,noticategroy,info,currenttime) values(?,?,?,?,?,?,?,?)",
				new Object[]{item.resId,item.title,item.time,item.hour,item.type,item.noti_categroy,item.info,item.currentTime});
	}

	@Override
	protected String getprimaryKey() {
		return "_id";
	}
	
	/**
	 * "if not exists" makes a repeated call harmless; currenttime is a bigint holding the
	 * millisecond timestamp that all filters compare.
	 */
	public static void createDB(SQLiteDatabase db) {
        db.execSQL("create table if not exists "
        		+ TABLE_NAME 
        		+ "(_id Integer primary key autoincrement,res_id integer,title varchar,time varchar,hour varchar,type varchar,noticategroy varchar,info varchar,currenttime bigint)");
	}
	
	public void deleteRecordByCurrentTime(long currenttime) {
		SQLiteDatabase db = null;
		try {
			db = helper.getReadableDatabase();
			// The timestamp column is not unique, so this removes every row carrying exactly that
			// value.
			db.execSQL(String.format("delete from %s where currenttime=?", getTableName()), new Long[] {currenttime});
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			if (db != null) {
				db.close();
			}
		}
	}
	
	public void saveNotificationRecord(NotificationItemChild item) {
		// A null item is ignored. The delete runs first so that, as long as saves go through here,
		// a title has one row; if the delete fails the insert still runs.
		if(item != null){
			deleteRecordByTitle(item.title);
			insertRecord(item);
		}
	}
	
	public void saveNotificationRecordForShutdown(NotificationItemChild item) {
		if(item != null){
			// Same replace-then-insert pattern, keyed on type plus category instead of title.
			deteleRecordByTypeAndCate(item.type, item.noti_categroy);
			insertRecord(item);
		}
	}
	
	public void deleteRecordByTitle(String title){
		SQLiteDatabase db = null;
		try {
			db = helper.getReadableDatabase();
			deleteRecordByTitle(db, title);
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			if(db != null) {
				db.close();
			}
		}
	}
	
	public void deteleRecordByTypeAndCate(String type,String noti_cate) {
		SQLiteDatabase db = null;
		try {
			db = helper.getReadableDatabase();
			db.execSQL(String.format("delete from %s where type=? and noticategroy=?", getTableName()), new String[] {type,noti_cate});
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			if (db != null) {
				db.close();
			}
		}
	}
	
	public ArrayList<NotificationItemChild> findRecordsAndDeleteHistory() {
		SQLiteDatabase db = null;
		ArrayList<NotificationItemChild> records = null;
		try {
			// The order matters: both purges run before the read, so the returned list never holds
			// rows they removed. The result is null if opening the database fails.
			db = helper.getReadableDatabase();
			deleteHisRecord(db);
			deleteRecordWhenUsbNotExist(db);
			records = findRecords(db);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return records;
	}
	
	public void updateNotiType(String type, String title){
		SQLiteDatabase db = null;
		try {
			db = helper.getWritableDatabase();
			// This changes every row with that title, not just one.
			db.execSQL(String.format("update %s set type=? where title=?", getTableName()), new String[]{type, title});		
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}
	
	public void updateRecordByTypeAndCate(NotificationItemChild noti) {
		if(noti != null) {
			SQLiteDatabase db = null;
			try {
				db = helper.getWritableDatabase();
				// Rows are matched by type and category; if none match, nothing is inserted.
				updateRecord(noti, db);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (db != null) {
					db.close();
				}
			}
		}
	}
	
	public ArrayList<NotificationItemChild> findRecordsByTypeAndCate(String type,String noti_cate) {
		SQLiteDatabase db = null;
		ArrayList<NotificationItemChild> records = null;
		try {
			db = helper.getReadableDatabase();
			records = findRecordsByTypeAndCate(db, type,noti_cate);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return records;
	}
	
	private ArrayList<NotificationItemChild> findRecordsByTypeAndCate(SQLiteDatabase db,String type,String noti_cate) {
		ArrayList<NotificationItemChild> items = null;
		if (db != null) {			
			Cursor cursor = null;
			try {
				// E.g. if the base day value is T, rows with currenttime >= T - 86,400,000 are
				// returned, so that day and the one before remain.
				long currenttime = DateUtils.getTodayFirstMillSecond() - ONE_DAY_MILLSECONDES;
				String sql = !TextUtils.isEmpty(getOrderColumnName()) ?
							(String.format("select * from %s where currenttime>=%s and type=? and noticategroy=? order by %s desc", getTableName(),currenttime, getOrderColumnName())) :  
							(String.format("select * from %s where currenttime>=%s and type=? and noticategroy=?", getTableName(),currenttime));
				// String.valueOf turns a null type or category into the text "null", which then
				// only matches rows storing that literal.
				cursor = db.rawQuery(sql, new String[] {String.valueOf(type), String.valueOf(noti_cate)});
				if (cursor != null) {
					items = new ArrayList<NotificationItemChild>();
					while (cursor.moveToNext()) {
						NotificationItemChild item = createModel(cursor);
						items.add(item);
					}
					// The finally block still closes the cursor after this early return. No rows
					// gives an empty list; null is returned only when the query throws.
					return items;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return items;
	}
	
	private boolean isExist(NotificationItemChild item, SQLiteDatabase db) {
		boolean result = false;
		if (item != null && db != null) {
			try {
				long count =  DatabaseUtils.queryNumEntries(db, getTableName(), "type=" + item.type + " and " + "noticategroy=" + item.noti_categroy );
				result = count >= 1 ? true : false;
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
		return result;
	}
	
	private boolean isExistByCurrentTime(long currentTime, SQLiteDatabase db) {
		boolean result = false;
		if (db != null) {
			try {
				long count =  DatabaseUtils.queryNumEntries(db, getTableName(), "currenttime=" + currentTime);
				result = count >= 1 ? true : false;
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
		return result;
	}
	
	private void deleteHisRecord(SQLiteDatabase db){
		if (db != null) {
			try {
				long currenttime = DateUtils.getTodayFirstMillSecond() - ONE_DAY_MILLSECONDES;
				// The comparison is strictly less than the cutoff, the exact complement of the >=
				// used by the finds and the count.
				db.execSQL(String.format("delete from %s where currenttime<?", getTableName()), new Long[] {currenttime});			
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
	}
	
	private void deleteRecordByTitle(SQLiteDatabase db, String title){
		if (db != null) {
			try {
				db.execSQL(String.format("delete from %s where title=?", getTableName()), new String[] {title});
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
	}
	
	private void updateRecord(NotificationItemChild item, SQLiteDatabase db){
		if (item != null && db != null) {
			try {
				String updateSql = String.format("update %s set res_id=?, title=?, time=?, hour=?, info=?, currenttime=? where type=? and noticategroy=?", 
						getTableName());
				// A null info is stored as an empty string. Type and category serve as the match
				// key and are not rewritten.
				db.execSQL(updateSql, new Object[] {item.resId, item.title, item.time, item.hour, item.info == null ? "" : item.info, 
						item.currentTime, item.type, item.noti_categroy});			
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
	}
	
	private long getDataExcludeHis(SQLiteDatabase db){
		long count = 0;
		if (db != null){
			try {
				long currenttime = DateUtils.getTodayFirstMillSecond() - ONE_DAY_MILLSECONDES;
				// This uses the same cutoff and comparison as findRecords, so the count equals the
				// size of the list that would be returned.
				count = DatabaseUtils.queryNumEntries(db, getTableName(), "currenttime>=" + currenttime);			
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
		return count;
	}
	
	private ArrayList<NotificationItemChild> findRecords(SQLiteDatabase db) {
		ArrayList<NotificationItemChild> items = null;
		if (db != null) {			
			Cursor cursor = null;
			try {
				long currenttime = DateUtils.getTodayFirstMillSecond() - ONE_DAY_MILLSECONDES;
				// getOrderColumnName always returns "currenttime" here, so the newest-first branch
				// is the one taken.
				String sql = !TextUtils.isEmpty(getOrderColumnName()) ?
							(String.format("select * from %s where currenttime>=%s order by %s desc", getTableName(),currenttime, getOrderColumnName())) :  
							(String.format("select * from %s where currenttime>=%s", getTableName(),currenttime));
				cursor = db.rawQuery(sql, null);
				if (cursor != null) {
					items = new ArrayList<NotificationItemChild>();
					while (cursor.moveToNext()) {
						NotificationItemChild item = createModel(cursor);
						items.add(item);
					}
					return items;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return items;
	}
	
	public long getDataCount() {
		long result = 0;
		SQLiteDatabase db = null;
		try {
			// The same purge-then-read order as findRecordsAndDeleteHistory, so the count and that
			// list stay consistent.
			db = helper.getWritableDatabase();
			deleteHisRecord(db);
			deleteRecordWhenUsbNotExist(db);
			result = getDataExcludeHis(db);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return result;

	}
	
	// Drops USB notifications whose directory is no longer readable
	private void deleteRecordWhenUsbNotExist(SQLiteDatabase db) {
		// The list comes from the cutoff-filtered lookup; both callers run deleteHisRecord first,
		// so older USB rows are already gone. Deleting by title also removes any other row that
		// shares the title, whatever its type.
		if (db != null) {
			try {
				ArrayList<NotificationItemChild> reocrds = findRecordsByTypeAndCate(db, TYPE_SYSTEM, NOTI_TYPE_USB);
				int size = reocrds.size();
				for(int i=0; i<size; i++) {
					NotificationItemChild noti = reocrds.get(i);
					if(noti.info != null){
						File file = new File(noti.info);
						// A row is kept only when info names an existing, readable directory; rows
						// with null info are never removed here.
						if (!(file != null && file.exists() && file.canRead() && file.isDirectory())) {
							deleteRecordByTitle(db, noti.title);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
