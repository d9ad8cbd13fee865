/*
 * Wraps SQLiteDatabase insert, update, replace, delete, query and SQL-execution calls. When ax.i()
 * returns false, the database method is called directly. Otherwise createRecord builds an f record
 * of kind f.a.SQLITE named after the call, and a() is given an opFlag, the database file name and,
 * where the call takes a table, the table name. The database call then runs, and commit calls b()
 * and queues the record through syncList into the list shared through
 * SNInstrumentation.mCodePerfList, the same list JSONInstrumentation uses. If a database call
 * throws, commit is skipped and no record is queued.
 */
package com.mivaro.statistics.tools;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.os.Build;
import android.os.CancellationSignal;

import com.mivaro.statistics.agent.annotation.ReplaceCallSite;
import com.mivaro.statistics.beans.f;

public class SQLiteInstrumentation {

    /**
     * Unlike JSONInstrumentation.syncList, this does not call b(); commit does that first. The
     * method is synchronized on the class and also locks the shared list, so count is the size
     * right after this add. A list of 100 grows to 101 and message 10 is sent, and it is sent
     * again on each add while the list stays above 100. Null records are ignored.
     */
    public static synchronized void syncList(f adapter) {
        if (null == adapter)
            return;
        int count = 0;
        // 先同步记录列表
        synchronized (SNInstrumentation.mCodePerfList) {
            count = SNInstrumentation.mCodePerfList.size();
            SNInstrumentation.mCodePerfList.add(adapter);
            ++count;
        }
        n.c("sqlite...syncList: " + String.valueOf(adapter));
        if (count > 100) {
            StatisticsService.a().s().sendEmptyMessage(10);
        }
    }

    /**
     * Returns the part of db.getPath() after the last "/", so a path ending in /databases/notes.db
     * gives "notes.db". A null path, a path with no "/", or one ending in "/" gives the empty
     * string, so dbName is never null.
     */
    private static String databaseName(SQLiteDatabase db) {
        String name = "";
        String path = db.getPath();
        if(path != null) {
            int index = path.lastIndexOf("/");
            if(index >= 0) {
                name = path.substring(index+1, path.length());
            }
        }
        return name;
    }

    /**
     * Every record in this class comes from here, with kind f.a.SQLITE and target
     * "SQLiteDatabase". The method name is the wrapped call's name, so overloads share it; for
     * example, all four query forms record "query".
     */
    private static f createRecord(String method) {
        return new f(f.a.SQLITE, "SQLiteDatabase", method);
    }

    /**
     * b() is called before syncList, so it has already run on the record by the time the record
     * enters the shared list. Callers reach commit only after the database call returns normally.
     */
    private static void commit(f record) {
        record.b();
        syncList(record);
    }

    /**
     * Records opFlag "d" with database and table names. The row count from delete is returned
     * unchanged, and whereClause and whereArgs are not stored.
     */
    @ReplaceCallSite
    public static int delete(SQLiteDatabase db, String table, String whereClause, String[] whereArgs) {
        int count;
        f txState = null;
        // ax.i() is checked once per call; on the false branch no record is created at all, so the
        // wrapped call costs only that check.
        if(!ax.i()){
            count = db.delete(table, whereClause, whereArgs);
        }else{
            txState = createRecord("delete");
            txState.a().put("opFlag", "d");
            txState.a().put("dbName",databaseName(db));
            txState.a().put("tbName", table);
            count = db.delete(table, whereClause, whereArgs);
            // Placed after the database call so that a thrown exception leaves the record unqueued
            // rather than logging an operation that failed.
            commit(txState);
        }
        return count;
    }

    /**
     * execSQL takes no table argument, so only the database name is stored, with opFlag "sql". The
     * SQL text itself is not recorded.
     */
    @ReplaceCallSite
    public static void execSQL(SQLiteDatabase db, String sql) {
        f txState = null;
        if(!ax.i()) {
            db.execSQL(sql);
        }else{
            txState = createRecord("execSQL");
            txState.a().put("opFlag", "sql");
            txState.a().put("dbName", databaseName(db));
            db.execSQL(sql);
            commit(txState);
        }
    }

    /**
     * Same as execSQL(db, sql) with bindArgs passed through; the bind arguments are not recorded.
     */
    @ReplaceCallSite
    public static void execSQL(SQLiteDatabase db, String sql, Object[] bindArgs) {
        f txState = null;
        if(!ax.i()) {
            db.execSQL(sql, bindArgs);
        }else{
            txState = createRecord("execSQL");
            txState.a().put("opFlag", "sql");
            txState.a().put("dbName", databaseName(db));
            db.execSQL(sql, bindArgs);
            commit(txState);
        }
    }

    /**
     * Records opFlag "i" with database and table names, and returns the row id from insert as is.
     */
    @ReplaceCallSite
    public static long insert(SQLiteDatabase db, String table, String nullColumnHack, ContentValues values) {
        long ret;
        f txState = null;
        if(!ax.i()){
            ret = db.insert(table, nullColumnHack, values);
        } else {
            txState = createRecord("insert");
            txState.a().put("opFlag", "i");
            txState.a().put("dbName", databaseName(db));
            txState.a().put("tbName", table);
            ret = db.insert(table, nullColumnHack, values);
            commit(txState);
        }
        return ret;
    }

    /**
     * Shares opFlag "i" with insert and differs only in the record's method name; if insertOrThrow
     * throws, no record is queued.
     */
    @ReplaceCallSite
    public static long insertOrThrow(SQLiteDatabase db, String table, String nullColumnHack, ContentValues values) {
        long ret;
        f txState = null;
        if(!ax.i()){
            ret = db.insertOrThrow(table, nullColumnHack, values);
        } else {
            txState = createRecord("insertOrThrow");
            txState.a().put("opFlag", "i");
            txState.a().put("dbName", databaseName(db));
            txState.a().put("tbName", table);
            ret = db.insertOrThrow(table, nullColumnHack, values);
            commit(txState);
        }
        return ret;
    }

    /**
     * Also uses opFlag "i". conflictAlgorithm and initialValues go only to the database call and
     * are not stored.
     */
    @ReplaceCallSite
    public static long insertWithOnConflict(SQLiteDatabase db, String table, String nullColumnHack,
                                     ContentValues initialValues, int conflictAlgorithm) {
        long ret;
        f txState = null;
        if(!ax.i()){
            ret = db.insertWithOnConflict(table, nullColumnHack, initialValues, conflictAlgorithm);
        } else {
            txState = createRecord("insertWithOnConflict");
            txState.a().put("opFlag", "i");
            txState.a().put("dbName", databaseName(db));
            txState.a().put("tbName", table);
            ret = db.insertWithOnConflict(table, nullColumnHack, initialValues, conflictAlgorithm);
            commit(txState);
        }
        return ret;
    }

    /**
     * All query variants use opFlag "q". The Cursor is returned without being read, so the record
     * is committed as soon as the query call returns, before the caller reads any rows.
     */
    @ReplaceCallSite
    public static Cursor query(SQLiteDatabase db, boolean distinct, String table, String[] columns,
                                 String selection, String[] selectionArgs, String groupBy,
                                 String having, String orderBy, String limit) {
        Cursor ret;
        f txState = null;
        if(!ax.i()) {
            ret = db.query(distinct, table, columns, selection,
                    selectionArgs, groupBy, having, orderBy, limit);
        }else{
            txState = createRecord("query");
            txState.a().put("opFlag", "q");
            txState.a().put("dbName", databaseName(db));
            txState.a().put("tbName", table);
            ret = db.query(distinct, table, columns, selection,
                    selectionArgs, groupBy, having, orderBy, limit);
            commit(txState);
        }
        return ret;
    }

    /**
     * On SDK_INT below JELLY_BEAN this returns the initial null without running the query or
     * making a record, so callers there must handle a null Cursor. From that level on, it behaves
     * like the query form without a CancellationSignal.
     */
    @ReplaceCallSite
    public static Cursor query(SQLiteDatabase db, boolean distinct, String table,
            String[] columns, String selection, String[] selectionArgs, String groupBy,
            String having, String orderBy, String limit, CancellationSignal cancellationSignal) {
        Cursor ret = null;
        f txState = null;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            // min api is 16(4.1)
        } else if (!ax.i()) {
            ret = db.query(distinct, table, columns, selection, selectionArgs,
                    groupBy, having, orderBy, limit, cancellationSignal);
        } else {
            txState = createRecord("query");
            txState.a().put("opFlag", "q");
            txState.a().put("dbName", databaseName(db));
            txState.a().put("tbName", table);
            ret = db.query(distinct, table, columns, selection, selectionArgs,
                    groupBy, having, orderBy, limit, cancellationSignal);
            commit(txState);
        }
        return ret;
    }

    /**
     * Recorded under the name "queryWithFactory" with opFlag "q"; cursorFactory is passed through
     * and not stored.
     */
    @ReplaceCallSite
    public static Cursor queryWithFactory(SQLiteDatabase db, CursorFactory cursorFactory,
                                       boolean distinct, String table, String[] columns,
                                       String selection, String[] selectionArgs, String groupBy,
                                       String having, String orderBy, String limit) {
        Cursor ret;
        f txState = null;
        if(!ax.i()) {
            ret = db.queryWithFactory(cursorFactory, distinct, table, columns, selection,
                    selectionArgs, groupBy, having, orderBy, limit);
        }else{
            txState = createRecord("queryWithFactory");
            txState.a().put("opFlag", "q");
            txState.a().put("dbName", databaseName(db));
            txState.a().put("tbName", table);
            ret = db.queryWithFactory(cursorFactory, distinct, table, columns, selection,
                    selectionArgs, groupBy, having, orderBy, limit);
            commit(txState);
        }
        return ret;
    }

    /**
     * Follows the same API-level rule as the query form with a CancellationSignal: below
     * JELLY_BEAN it returns null with no query and no record.
     */
    @ReplaceCallSite
    public static Cursor queryWithFactory(SQLiteDatabase db,
            CursorFactory cursorFactory, boolean distinct, String table,
            String[] columns, String selection, String[] selectionArgs,
            String groupBy, String having, String orderBy, String limit,
            CancellationSignal cancellationSignal) {
        Cursor ret = null;
        f txState = null;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            // min api is 16(4.1)
        } else if (!ax.i()) {
            ret = db.queryWithFactory(cursorFactory, distinct, table, columns,
                    selection, selectionArgs, groupBy, having, orderBy, limit,
                    cancellationSignal);
        } else {
            txState = createRecord("queryWithFactory");
            txState.a().put("opFlag", "q");
            txState.a().put("dbName", databaseName(db));
            txState.a().put("tbName", table);
            ret = db.queryWithFactory(cursorFactory, distinct, table, columns,
                    selection, selectionArgs, groupBy, having, orderBy, limit,
                    cancellationSignal);
            commit(txState);
        }
        return ret;
    }

    /**
     * Shortest query overload, with no distinct flag or limit; it is recorded the same way as the
     * others under "query".
     */
    @ReplaceCallSite
    public static Cursor query(SQLiteDatabase db, String table, String[] columns, String selection,
            String[] selectionArgs, String groupBy, String having, String orderBy) {
        Cursor ret;
        f txState = null;
        if(!ax.i()){
            ret = db.query(table, columns, selection,
                    selectionArgs, groupBy, having, orderBy);
        } else {
            txState = createRecord("query");
            txState.a().put("opFlag", "q");
            txState.a().put("dbName", databaseName(db));
            txState.a().put("tbName", table);
            ret = db.query(table, columns, selection,
                    selectionArgs, groupBy, having, orderBy);
            commit(txState);
        }
        return ret;
    }

    /**
     * Same as the previous overload plus limit, which is passed through only and not stored.
     */
    @ReplaceCallSite
    public static Cursor query(SQLiteDatabase db, String table, String[] columns,
            String selection, String[] selectionArgs, String groupBy,
            String having, String orderBy, String limit) {
        Cursor ret;
        f txState = null;
        if(!ax.i()){
            ret = db.query(table, columns, selection,
                    selectionArgs, groupBy, having, orderBy, limit);
        } else {
            txState = createRecord("query");
            txState.a().put("opFlag", "q");
            txState.a().put("dbName", databaseName(db));
            txState.a().put("tbName", table);
            ret = db.query(table, columns, selection,
                    selectionArgs, groupBy, having, orderBy, limit);
            commit(txState);
        }
        return ret;
    }

    /**
     * rawQuery takes no table argument, so only opFlag "q" and the database name are stored; the
     * SQL and its arguments are not.
     */
    @ReplaceCallSite
    public static Cursor rawQuery(SQLiteDatabase db, String sql, String[] selectionArgs ) {
        Cursor ret;
        f txState = null;
        if(!ax.i()){
            ret = db.rawQuery(sql, selectionArgs);
        } else {
            txState = createRecord("rawQuery");
            txState.a().put("opFlag", "q");
            txState.a().put("dbName", databaseName(db));
            ret = db.rawQuery(sql, selectionArgs);
            commit(txState);
        }
        return ret;
    }

    /**
     * Below JELLY_BEAN this returns null without running the SQL; otherwise it matches
     * rawQuery(db, sql, selectionArgs) with the signal passed through.
     */
    @ReplaceCallSite
    public static Cursor rawQuery(SQLiteDatabase db, String sql,
            String[] selectionArgs, CancellationSignal cancellationSignal) {
        Cursor ret = null;
        f txState = null;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            // min api is 16(4.1)
        } else if (!ax.i()) {
            ret = db.rawQuery(sql, selectionArgs, cancellationSignal);
        } else {
            txState = createRecord("rawQuery");
            txState.a().put("opFlag", "q");
            txState.a().put("dbName", databaseName(db));
            ret = db.rawQuery(sql, selectionArgs, cancellationSignal);
            commit(txState);
        }
        return ret;
    }

    /**
     * editTable goes to the database call but is not stored as tbName, unlike the table argument
     * of the query methods.
     */
    @ReplaceCallSite
    public static Cursor rawQueryWithFactory(SQLiteDatabase db,
            CursorFactory cursorFactory, String sql, String[] selectionArgs,
            String editTable) {
        Cursor ret;
        f txState = null;
        if(!ax.i()){
            ret = db.rawQueryWithFactory(cursorFactory, sql, selectionArgs, editTable);
        } else {
            txState = createRecord("rawQueryWithFactory");
            txState.a().put("opFlag", "q");
            txState.a().put("dbName", databaseName(db));
            ret = db.rawQueryWithFactory(cursorFactory, sql, selectionArgs, editTable);
            commit(txState);
        }
        return ret;
    }

    /**
     * Gated by API level like the other CancellationSignal overloads: null and no record below
     * JELLY_BEAN.
     */
    @ReplaceCallSite
    public static Cursor rawQueryWithFactory(SQLiteDatabase db,
            CursorFactory cursorFactory, String sql, String[] selectionArgs,
            String editTable, CancellationSignal cancellationSignal) {
        Cursor ret = null;
        f txState = null;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            // min api is 16(4.1)
        } else if (!ax.i()) {
            ret = db.rawQueryWithFactory(cursorFactory, sql, selectionArgs,
                    editTable, cancellationSignal);
        } else {
            txState = createRecord("rawQueryWithFactory");
            txState.a().put("opFlag", "q");
            txState.a().put("dbName", databaseName(db));
            ret = db.rawQueryWithFactory(cursorFactory, sql, selectionArgs,
                    editTable, cancellationSignal);
            commit(txState);
        }
        return ret;
    }

    /**
     * Uses opFlag "r" with database and table names; the row id from replace is returned
     * unchanged.
     */
    @ReplaceCallSite
    public static long replace(SQLiteDatabase db, String table, String nullColumnHack,
                                       ContentValues initialValues) {
        long ret;
        f txState = null;
        if(!ax.i()){
            ret = db.replace(table, nullColumnHack, initialValues);
        } else {
            txState = createRecord("replace");
            txState.a().put("opFlag", "r");
            txState.a().put("dbName", databaseName(db));
            txState.a().put("tbName", table);
            ret = db.replace(table, nullColumnHack, initialValues);
            commit(txState);
        }
        return ret;
    }

    /**
     * Shares opFlag "r" with replace; an exception from replaceOrThrow skips commit, so only
     * successful calls are recorded.
     */
    @ReplaceCallSite
    public static long replaceOrThrow(SQLiteDatabase db, String table, String nullColumnHack,
                               ContentValues initialValues) {
        long ret;
        f txState = null;
        if(!ax.i()){
            ret = db.replaceOrThrow(table, nullColumnHack, initialValues);
        } else {
            txState = createRecord("replaceOrThrow");
            txState.a().put("opFlag", "r");
            txState.a().put("dbName", databaseName(db));
            txState.a().put("tbName", table);
            ret = db.replaceOrThrow(table, nullColumnHack, initialValues);
            commit(txState);
        }
        return ret;
    }

    /**
     * Uses opFlag "u" with database and table names; the count of affected rows passes through
     * unchanged.
     */
    @ReplaceCallSite
    public static int update(SQLiteDatabase db, String table, ContentValues values,
                             String whereClause, String[] whereArgs) {
        int ret;
        f txState = null;
        if(!ax.i()){
            ret = db.update(table, values, whereClause, whereArgs);
        } else {
            txState = createRecord("update");
            txState.a().put("opFlag", "u");
            txState.a().put("dbName", databaseName(db));
            txState.a().put("tbName", table);
            ret = db.update(table, values, whereClause, whereArgs);
            commit(txState);
        }
        return ret;
    }

    /**
     * Also uses opFlag "u"; conflictAlgorithm, values and the where arguments are passed through
     * without being stored.
     */
    @ReplaceCallSite
    public static int updateWithOnConflict(SQLiteDatabase db, String table, ContentValues values,
                                           String whereClause, String[] whereArgs, int conflictAlgorithm) {
        int ret;
        f txState = null;
        if(!ax.i()){
            ret = db.updateWithOnConflict(table, values, whereClause, whereArgs, conflictAlgorithm);
        } else {
            txState = createRecord("updateWithOnConflict");
            txState.a().put("opFlag", "u");
            txState.a().put("dbName", databaseName(db));
            txState.a().put("tbName", table);
            ret = db.updateWithOnConflict(table, values, whereClause, whereArgs, conflictAlgorithm);
            commit(txState);
        }
        return ret;
    }

}
