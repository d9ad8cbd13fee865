/*
 * Defines the launch_video table schema as one static SQLiteTable built at class load.
 */
package com.ixraren.tvsports.database2;

import android.provider.BaseColumns;

import com.ixraren.tvsports.db.Column;
import com.sn.ott.support.db.SQLiteTable;

public final class LaunchVideoTable implements BaseColumns {
    /**
     * Five columns are added in call order; cached is the only INTEGER column, and the rest,
     * including endDate, are TEXT.
     */
    public static final SQLiteTable table = new SQLiteTable("launch_video")
            .addColumn("materialUrl", Column.DataType.TEXT)
            .addColumn("endDate", Column.DataType.TEXT)
            .addColumn("filePath", Column.DataType.TEXT)
            .addColumn("fileName", Column.DataType.TEXT)
            .addColumn("cached", Column.DataType.INTEGER);
}
