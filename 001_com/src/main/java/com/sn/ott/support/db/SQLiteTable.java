/*
 * Builds CREATE TABLE and DROP TABLE statements for one table. Columns gather in call order
 * through chained addColumn calls and follow an _id INTEGER PRIMARY KEY AUTOINCREMENT column.
 * create uses IF NOT EXISTS, so calling it on an existing table changes nothing, even if columns
 * were added since.
 */
package com.sn.ott.support.db;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.List;

/**
 * A table's schema: its name and typed columns, after an autoincrement _id.
 */
public class SQLiteTable {

    private final String mTableName;
    private final List<String> mColumns = new ArrayList<>();

    public SQLiteTable(String tableName) {
        mTableName = tableName;
    }

    /**
     * The type's name (TEXT, INTEGER, ...) is the column's SQL type.
     */
    public SQLiteTable addColumn(String name, Object type) {
        // The type is joined by string concatenation, so its toString is what lands in the SQL.
        mColumns.add(name + " " + type);
        return this;
    }

    public String getTableName() {
        return mTableName;
    }

    public void create(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(mTableName)
                .append(" (").append(BaseColumns._ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        for (String column : mColumns) {
            sql.append(", ").append(column);
        }
        // Example: a table "t" with addColumn("name", "TEXT") gives CREATE TABLE IF NOT EXISTS t
        // (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT).
        db.execSQL(sql.append(")").toString());
    }

    public void delete(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS " + mTableName);
    }
}
