/*
 * Defines the app_data table schema as one static SQLiteTable.
 */
package com.ixraren.tvsports.database2;

import android.provider.BaseColumns;

import com.ixraren.tvsports.db.Column;
import com.sn.ott.support.db.SQLiteTable;

public final class AppDataTable implements BaseColumns {

    /**
     * Columns chain in call order: data_type and data_json are TEXT, TIME is INTEGER.
     */
    public static final SQLiteTable table = new SQLiteTable("app_data")
            .addColumn("data_type", Column.DataType.TEXT)
            .addColumn("data_json", Column.DataType.TEXT)
            .addColumn("TIME", Column.DataType.INTEGER);
}
