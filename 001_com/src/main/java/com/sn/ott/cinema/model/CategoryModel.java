/*
 * Maps one row of the carousel table to a read-only model through the static from factory. The
 * fields have no setters, so from is the only way they get values.
 */
package com.sn.ott.cinema.model;

import android.database.Cursor;

import com.ixraren.tvsports.home.model.BaseModel;

/**
 * A carousel channel (a row of the app's carousel table): id, title, rank and its backup program.
 */
public class CategoryModel implements BaseModel {

    private String id;
    private String title;
    private int rank;
    private String backupProgramId;
    private String backupProgramTitle;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getRank() {
        return rank;
    }

    public String getBackupProgramId() {
        return backupProgramId;
    }

    public String getBackupProgramTitle() {
        return backupProgramTitle;
    }

    /**
     * The cursor must sit on a row of the carousel table.
     */
    public static CategoryModel from(Cursor cursor) {
        // The backup program's columns are named backup_id and backup_title, not after the fields.
        // Every column is looked up by name on each call, so column order does not matter.
        CategoryModel model = new CategoryModel();
        model.id = cursor.getString(cursor.getColumnIndex("id"));
        model.title = cursor.getString(cursor.getColumnIndex("title"));
        model.rank = cursor.getInt(cursor.getColumnIndex("rank"));
        model.backupProgramId = cursor.getString(cursor.getColumnIndex("backup_id"));
        model.backupProgramTitle = cursor.getString(cursor.getColumnIndex("backup_title"));
        return model;
    }

    @Override
    public String toString() {
        // rank is printed without quotes because it is an int; the backup fields are left out.
        return "CategoryModel{id='" + id + "', title='" + title + "', rank=" + rank + '}';
    }
}
