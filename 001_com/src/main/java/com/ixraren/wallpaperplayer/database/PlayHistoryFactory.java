/*
 * Stores play history in the play_history table, keeping the package, config and status objects as
 * Java-serialized blobs. Reads go through createModel, which turns the current cursor row back
 * into a PlayHistory. Writes go through insertRecord, which serializes with toBytes and lets
 * SQLite assign _id. insert removes existing rows for a URL before adding the new one, and stamps
 * the current time. The open helper calls the static createTable and updateTable, and updateTable
 * rebuilds a version 1 table into the current layout.
 */
package com.ixraren.wallpaperplayer.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixraren.base.debug.Log;
import com.ixraren.player.core.PlayHistory;
import com.ixraren.player.core.PlayPackage;
import com.ixraren.player.core.PlayStatus;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public class PlayHistoryFactory extends LocalFactoryBase<PlayHistory> {

    public static final String TAG = "PlayHistoryFactory";

    public PlayHistoryFactory(Context context) {
        super(context);
    }

    @Override
    protected String getTableName() {
        return "play_history";
    }

    @Override
    protected String getprimaryKey() {
        return "_id";
    }

    @Override
    protected String getOrderColumnName() {
        return "time";
    }

    @Override
    protected long getMaxCount() {
        return 10000;
    }

    public static void createTable(SQLiteDatabase db) {
        final String TABLE_NAME = "play_history";
        // _id is an integer primary key, so an insert with a null _id lets SQLite assign the row
        // id. The package, config and status columns hold bytes produced by toBytes.
        final String SQL = "CREATE TABLE IF NOT EXISTS %s(" + "_id integer primary key,"
                + "time integer," + "url varchar," + "package blob," + "config blob,"
                + "status blob" + ")";
        db.execSQL(String.format(SQL, TABLE_NAME));
    }

    public static void updateTable(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only a version 1 schema is migrated; any other old version leaves the table untouched.
        // The version 1 columns are ctime, playurl, programindex and programposition, as read
        // below.
        if (oldVersion == 1) {
            String name = "play_history";
            Cursor cursor = null;
            try {
                // Renaming the old table frees the name, so createTable can build a fresh
                // play_history with the current columns before the rows are copied across.
                String sqlStr = "ALTER TABLE " + name + " RENAME TO " + name + "_temp";
                db.execSQL(sqlStr);

                createTable(db); // new version
                // copy old to new
                cursor = db.rawQuery("SELECT * FROM " + name + "_temp", null);
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        // need set column as old
                        PlayHistory model = new PlayHistory();
                        model.id = cursor.getInt(cursor.getColumnIndex("_id"));
                        // The old time and URL columns had different names, so they are read by
                        // their version 1 names here.
                        model.mTime = cursor.getLong(cursor.getColumnIndex("ctime"));
                        model.mUrl = cursor.getString(cursor.getColumnIndex("playurl"));
                        model.mPackage = fromBytes(cursor.getBlob(cursor.getColumnIndex("package")));
                        int ps = cursor.getInt(cursor.getColumnIndex("programindex"));
                        int p = cursor.getInt(cursor.getColumnIndex("programposition"));
                        PlayStatus.ProgramStatus status = null;
                        // A negative programindex marks a row with no saved position. mStatus then
                        // stays null and is written as a serialized null reference.
                        if (ps >= 0) {
                            status = new PlayStatus.ProgramStatus();
                            status.setIndex(ps);
                            status.setPosition(p);
                        }
                        model.mStatus = status;

                        final String SQL_INSERT = "INSERT INTO %s (_id, time, url, package, config, status) VALUES "
                                + "(?,?,?,?,?,?)";
                        // _id is bound as null, so the copied rows get new ids rather than their
                        // old ones. mConfig is never set from a version 1 row, so config is
                        // written as a serialized null.
                        db.execSQL(String.format(SQL_INSERT, name),
                                new Object[] {null, model.mTime, model.mUrl,
                                        toBytes(model.mPackage), toBytes(model.mConfig),
                                        toBytes(model.mStatus) });
                    } while (cursor.moveToNext());
                }
                // This is reached only when every row copied without an exception. Otherwise the
                // catch logs the error and play_history_temp remains.
                db.execSQL("DROP TABLE " + name + "_temp");
            } catch (Exception e) {
                // The exception is swallowed, so onUpgrade returns normally and the helper still
                // records the new version.
                Log.w(TAG, "updateTable", e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    /**
     * Serializes o with Java object serialization and returns null if writing fails, for example
     * when o is not Serializable. A null o still yields a non-null array that holds a serialized
     * null reference.
     */
    private static <E> byte[] toBytes(E o) {
        byte[] bytes = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutput oos = new ObjectOutputStream(baos);
            oos.writeObject(o);
            oos.close();
            bytes = baos.toByteArray();
        } catch (Exception e) {
            Log.w(TAG, "toBytes", e);
        }
        return bytes;
    }

    /**
     * The cast to E is unchecked, so a wrong stored type only fails where the caller assigns the
     * result. Null or unreadable bytes make the stream constructor or readObject throw, which is
     * logged and returns null.
     */
    private static <E> E fromBytes(byte[] bytes) {
        E obj = null;
        try {
            ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
            ObjectInput ois = new ObjectInputStream(bais);
            obj = (E) ois.readObject();
            ois.close();
        } catch (Exception e) {
            Log.w(TAG, "fromBytes", e);
        }
        return obj;
    }

    @Override
    protected PlayHistory createModel(Cursor cursor) {
        PlayHistory model = new PlayHistory();
        model.id = cursor.getInt(cursor.getColumnIndex("_id"));
        model.mTime = cursor.getLong(cursor.getColumnIndex("time"));
        model.mUrl = cursor.getString(cursor.getColumnIndex("url"));
        model.mPackage = fromBytes(cursor.getBlob(cursor.getColumnIndex("package")));
        model.mConfig = fromBytes(cursor.getBlob(cursor.getColumnIndex("config")));
        model.mStatus = fromBytes(cursor.getBlob(cursor.getColumnIndex("status")));
        return model;
    }

    @Override
    protected void insertRecord(SQLiteDatabase db, PlayHistory model) {
        // Errors are logged and swallowed, so the caller cannot tell whether the row was written.
        try {

            final String SQL_INSERT = "INSERT INTO %s (_id, time, url, package, config, status) VALUES "
                    + "(?,?,?,?,?,?)";
            db.execSQL(String.format(SQL_INSERT, getTableName()),
                    new Object[] {null, model.mTime, model.mUrl, toBytes(model.mPackage),
                            toBytes(model.mConfig), toBytes(model.mStatus) });
        } catch (Exception e) {
            Log.w(TAG, "insertRecord", e);
        }
    }

    /**
     * Removing rows with the same URL first leaves only the newest entry for that URL. mTime is
     * then set to now, and time is the column getOrderColumnName reports.
     */
    public void insert(PlayHistory model) {
        // remove old, insert new
        deleteByUrl(model.mUrl);
        model.mTime = System.currentTimeMillis();
        insertRecord(model);
    }

    /**
     * A null or empty url returns null without opening the database. If several rows share the
     * URL, only the first one the query returns is mapped. The database is closed in finally.
     */
    public PlayHistory getByUrl(String url) {
        if (url == null || "".equals(url))
            return null;

        PlayHistory record = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = helper.getReadableDatabase();

            final String SQL_SELECT = "SELECT * FROM %s WHERE url=?";
            cursor = db.rawQuery(String.format(SQL_SELECT, getTableName()), new String[] {url });
            if (cursor != null && cursor.moveToFirst()) {
                record = createModel(cursor);
            }
        } catch (Exception e) {
            Log.w(TAG, "getByUrl", e);
        } finally {
            if (cursor != null)
                cursor.close();
            if (db != null)
                db.close();
        }
        return record;
    }

    public boolean deleteByUrl(String url) {
        SQLiteDatabase db = null;
        try {
            db = helper.getReadableDatabase();
            // Returns true only when exactly one row was removed; zero or several matches return
            // false, as does any error.
            return db.delete(getTableName(), "url = ?", new String[] {url }) == 1;
        } catch (Exception e) {
            Log.w(TAG, "deleteByUrl", e);
        } finally {
            if (db != null)
                db.close();
        }
        return false;
    }

    @Override
    public void deleteRecords() {
        super.deleteRecords();
    }

    /**
     * url matches as a prefix. A positive time keeps rows at or after time, a negative time keeps
     * rows at or before -time, and 0 applies no time filter. A negative maxCount adds no LIMIT,
     * and offset is then ignored. No ORDER BY is added. Returns an empty array when nothing
     * matches and null on error.
     */
    public PlayHistory[] getRecords(final String url, final long time, final int maxCount,
            final int offset) {
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            db = helper.getReadableDatabase();

            // The url is bound as a LIKE pattern, so any % or _ characters inside it also act as
            // wildcards.
            String[] args = url != null ? new String[] {url + "%" } : new String[0];
            StringBuilder conditionStr = new StringBuilder("WHERE ");
            if (url != null) {
                conditionStr.append("url LIKE ? AND ");
            }
            if (time > 0) {
                conditionStr.append("time >= " + time + " AND ");
            } else if (time < 0) {
                conditionStr.append("time <= " + -time + " AND ");
            }
            // "WHERE " is 6 characters, so a longer builder means a condition was added and the
            // trailing "AND " (4 characters) is cut. For example "WHERE url LIKE ? AND " becomes
            // "WHERE url LIKE ? ", keeping the space before LIMIT. With no condition the bare
            // keyword is cleared.
            if (conditionStr.length() > 6) {
                conditionStr.delete(conditionStr.length() - 4, conditionStr.length());
            } else {
                conditionStr.delete(0, conditionStr.length());
            }

            StringBuilder limitStr = new StringBuilder();
            // Example: maxCount 20 with offset 40 builds "LIMIT 40,20", which skips 40 rows and
            // returns 20. maxCount 20 with offset -1 builds "LIMIT 20".
            if (maxCount >= 0) { // LIMIT
                limitStr.append("LIMIT ");
                // SQLite reads "LIMIT a,b" as offset a and count b.
                if (offset >= 0) { // only with LIMIT
                    limitStr.append(offset);
                    limitStr.append(",");
                }
                limitStr.append(maxCount);
            }

            // A non-empty condition already ends in a space, so limitStr can follow it directly.
            // An empty condition leaves only the space after the table name.
            cursor = db.rawQuery("SELECT * FROM " + getTableName() + " " + conditionStr + limitStr, args);
            if (cursor != null) {
                ArrayList<PlayHistory> list = new ArrayList<PlayHistory>();
                while (cursor.moveToNext()) {
                    list.add(createModel(cursor));
                }
                return list.toArray(new PlayHistory[list.size()]);
            }
        } catch (Exception e) {
            Log.w(TAG, "getRecords", e);
        } finally {
            if (cursor != null)
                cursor.close();
            if (db != null)
                db.close();
        }
        return null;
    }

    /**
     * Takes the same url prefix and signed time filter as getRecords. Returns the number of rows
     * deleted, or 0 on error.
     */
    public int deleteRecords(final String url, final long time) {
        int count = 0;
        SQLiteDatabase db = null;
        try {
            db = helper.getReadableDatabase();

            String[] args = url != null ? new String[] {url + "%" } : new String[0];
            StringBuilder conditionStr = new StringBuilder("");
            if (url != null) {
                conditionStr.append("url LIKE ? AND ");
            }
            if (time > 0) {
                conditionStr.append("time >= " + time + " AND ");
            } else if (time < 0) {
                conditionStr.append("time <= " + -time + " AND ");
            }
            // The builder starts empty here, so any length means a condition was added. For
            // example time -5000 gives "time <= 5000 AND ", which trims to "time <= 5000 ".
            if (conditionStr.length() > 0) {
                conditionStr.delete(conditionStr.length() - 4, conditionStr.length());
            } else {
                // With no filters the where clause 1 is true for every row, so the whole table is
                // cleared.
                conditionStr.append("1");
            }

            count = db.delete(getTableName(), conditionStr.toString(), args);
        } catch (Exception e) {
            Log.w(TAG, "deleteByUrl", e);
        } finally {
            if (db != null)
                db.close();
        }
        return count;
    }
}
