/*
 * Gives each subclass the find, insert and delete operations for its table, over the database that
 * LocalOpenHelper opens. Every public method opens its own database, runs one statement or query,
 * and closes the database in finally. Errors are logged and swallowed, so callers never see an
 * exception and get only null from the finders. Subclasses supply the table name, the row-to-model
 * mapping and the insert itself, while getMaxCount, getOrderColumnName and getprimaryKey tune
 * trimming and ordering.
 */
package com.ixraren.epg;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;

/**
 * One table of the launcher database (LocalOpenHelper): subclasses name the table, write a record
 * and read one from a cursor; this class does the finding, inserting (keeping at most getMaxCount
 * rows) and deleting. Values always go into the SQL as parameters.
 */
public abstract class LocalFactoryBase<T> {
	static final String tag = "LocalFactoryBase";

	protected LocalOpenHelper helper;

	public LocalFactoryBase(Context context) {
		helper = new LocalOpenHelper(context);
	}

	protected abstract String getTableName();

	protected abstract T createModel(Cursor cursor);

	protected abstract void insertRecord(SQLiteDatabase db, T model);

	/** Most rows kept; 0 or less keeps all. */
	protected long getMaxCount() {
		return 0;
	}

	/** Column the records are listed by, newest (largest) first; none lists by primary key. */
	protected String getOrderColumnName() {
		return null;
	}

	protected String getprimaryKey() {
		return "_id";
	}

	/**
	 * This one column orders the listing newest first and also decides which rows the trim keeps;
	 * a null or empty order column falls back to the primary key.
	 */
	private String orderColumn() {
		return TextUtils.isEmpty(getOrderColumnName()) ? getprimaryKey() : getOrderColumnName();
	}

	public static void dropTable(SQLiteDatabase db, String tableName) {
		db.execSQL("DROP TABLE IF EXISTS " + tableName);
	}

	/** Inserts the record, then drops the oldest rows beyond getMaxCount. */
	public void insertRecord(T model) {
		SQLiteDatabase db = null;
		try {
			db = helper.getWritableDatabase();
			insertRecord(db, model);
			long max = getMaxCount();
			if (max > 0) {
				// Keeps only the max rows with the largest order value: with max 20 and 21 rows,
				// the subquery picks the top 20 and the one row outside it is deleted. Table and
				// column names are formatted into the SQL text; only the limit is bound.
				db.execSQL(String.format("delete from %1$s where %2$s not in (select %2$s from %1$s order by %3$s desc limit ?)",
						getTableName(), getprimaryKey(), orderColumn()), new Object[]{max});
			}
		} catch (Exception e) {
			Log.e(tag, "insertRecord " + getTableName() + " failed: " + e);
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	/** Inserts all the records, then drops the oldest rows beyond getMaxCount. */
	public void insertRecord(ArrayList<T> models) {
		if (models != null) {
			for (T model : models) {
				insertRecord(model);
			}
		}
	}

	public void deletedRecord(int id) {
		SQLiteDatabase db = null;
		try {
			db = helper.getWritableDatabase();
			db.execSQL(String.format("delete from %s where %s=?", getTableName(), getprimaryKey()), new Object[]{id});
		} catch (Exception e) {
			Log.e(tag, "deletedRecord " + getTableName() + " failed: " + e);
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	/** Deletes every row of the table. */
	public void deletedRecords() {
		SQLiteDatabase db = null;
		try {
			db = helper.getWritableDatabase();
			db.execSQL("delete from " + getTableName());
		} catch (Exception e) {
			Log.e(tag, "deletedRecords " + getTableName() + " failed: " + e);
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	/** First record whose column holds the value, or null. */
	public T findByProperty(String column, String value) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = helper.getReadableDatabase();
			// The column name is written into the SQL text, so it must be a real column of the
			// table; only the value is bound, and only the first matching row is mapped.
			cursor = db.rawQuery(String.format("select * from %s where %s=?", getTableName(), column),
					new String[]{value});
			return cursor.moveToFirst() ? createModel(cursor) : null;
		} catch (Exception e) {
			Log.e(tag, "findByProperty " + getTableName() + " failed: " + e);
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
	}

	/** All records, newest first; null if the table can't be read. */
	public ArrayList<T> findRecords() {
		SQLiteDatabase db = null;
		try {
			db = helper.getReadableDatabase();
			return findRecords(db);
		} catch (Exception e) {
			Log.e(tag, "findRecords " + getTableName() + " failed: " + e);
			return null;
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	/**
	 * The caller owns the database and closes it; this method closes only the cursor, in finally,
	 * so the cursor is released even when createModel throws. An empty table gives an empty list,
	 * not null.
	 */
	private ArrayList<T> findRecords(SQLiteDatabase db) {
		ArrayList<T> records = new ArrayList<T>();
		Cursor cursor = db.rawQuery(String.format("select * from %s order by %s desc", getTableName(), orderColumn()), null);
		try {
			while (cursor.moveToNext()) {
				records.add(createModel(cursor));
			}
		} finally {
			cursor.close();
		}
		return records;
	}
}
