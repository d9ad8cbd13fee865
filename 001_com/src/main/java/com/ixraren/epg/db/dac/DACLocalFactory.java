/*
 * Stores messages in the Dac_Failed SQLite table, keeping one row per distinct msg when added
 * through addDAC. The class gives LocalFactoryBase the table name, the id key, the row insert and
 * the row-to-model mapping. Callers add with addDAC, read all rows or one row by msg with getDAC,
 * and delete by id with removeDAC.
 */
package com.ixraren.epg.db.dac;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixraren.epg.LocalFactoryBase;

import java.util.ArrayList;

public class DACLocalFactory extends LocalFactoryBase<DACDataBaseItem> {

    public static final String tabName = "Dac_Failed";

    @Override
    protected String getTableName() {
        return tabName;
    }

    public DACLocalFactory(Context context) {
        super(context);
    }

    /**
     * Takes the database handle directly rather than going through the factory's helper; IF NOT
     * EXISTS makes a repeat call harmless.
     */
    public static void createDB(SQLiteDatabase db) {

        db.execSQL("CREATE TABLE IF NOT EXISTS " + tabName + " (id integer primary key, msg varchar)");
    }

    @Override
    protected void insertRecord(SQLiteDatabase db, DACDataBaseItem model) {
        // Only msg is written; id is left out so SQLite assigns it.
        db.execSQL("insert into " + getTableName() + " (msg) values(?)", new Object[]{
                model.getMsg()
        });

    }

    @Override
    protected DACDataBaseItem createModel(Cursor cursor) {
        DACDataBaseItem model = new DACDataBaseItem();

        model.setId(cursor.getInt(cursor.getColumnIndex(getprimaryKey())));
        model.setMsg(cursor.getString(cursor.getColumnIndex("msg")));

        return model;
    }

    public void removeDAC(int id) {
        deletedRecord(id);
    }

    public DACDataBaseItem getDAC(String msg) {
        return findByProperty("msg", msg);
    }

    public ArrayList<DACDataBaseItem> getDAC() {
        return findRecords();
    }

    public void addDAC(DACDataBaseItem item) {
        // Skips the insert when a row with the same msg already exists, so a repeated message is
        // not stored twice.
        if (findByProperty("msg", item.getMsg()) == null) {
            insertRecord(item);
        }
    }

    @Override
    protected String getprimaryKey() {
        return "id";
    }

}
