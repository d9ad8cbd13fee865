/*
 * Column names and the SQLite schema for the VIP brand schedule table. It has the same columns and
 * types as the brand schedule table except that it has no competition_id column: panel index, item
 * type, icon flag, match and section ids, status, tips, label, match time, and each team's logo,
 * name and score.
 */
package com.ixraren.tvsports.brand.table;

import android.provider.BaseColumns;

import com.ixraren.tvsports.db.Column;
import com.sn.ott.support.db.SQLiteTable;

public final class BrandVipScheduleTable implements BaseColumns {

    /**
     * Private so the class is never instantiated; it only holds constants.
     */
    private BrandVipScheduleTable() {
    }

    public static final String TABLE_NAME = "brand_vip_schedule";

    /**
     * Named _index rather than index because INDEX is an SQLite keyword.
     */
    public static final String INDEX = "_index";//	panel index
    public static final String TYPE = "type";//	item类型
    public static final String ICON = "icon";// 是否显示图标
    public static final String M_ID = "match_id";// 比赛id
    public static final String S_ID = "section_id";// 视频section id
    public static final String STATUS = "status";// 比赛状态
    public static final String TIPS = "tips";
    public static final String LABEL = "label";// 标签
    public static final String GUEST_LOGO = "guest_logo";// 客队logo
    public static final String GUEST_NAME = "guest_name";// 客队name
    public static final String GUEST_SCORE = "guest_score";// 客队得分
    public static final String TIME = "time";// 比赛时间
    public static final String HOME_LOGO = "home_logo";// 主队logo
    public static final String HOME_NAME = "home_name";// 主队name
    public static final String HOME_SCORE = "home_score";// 主队得分


    /**
     * The columns are added in declaration order. The panel index is TEXT, while the icon flag,
     * both scores and the time are INTEGER.
     */
    public static final SQLiteTable TABLE = new SQLiteTable(TABLE_NAME)
            .addColumn(INDEX, Column.DataType.TEXT)
            .addColumn(TYPE, Column.DataType.TEXT)
            .addColumn(ICON, Column.DataType.INTEGER)
            .addColumn(M_ID, Column.DataType.TEXT)
            .addColumn(S_ID, Column.DataType.TEXT)
            .addColumn(STATUS, Column.DataType.TEXT)
            .addColumn(TIPS, Column.DataType.TEXT)
            .addColumn(LABEL, Column.DataType.TEXT)
            .addColumn(GUEST_LOGO, Column.DataType.TEXT)
            .addColumn(GUEST_NAME, Column.DataType.TEXT)
            .addColumn(GUEST_SCORE, Column.DataType.INTEGER)
            .addColumn(TIME, Column.DataType.INTEGER)
            .addColumn(HOME_LOGO, Column.DataType.TEXT)
            .addColumn(HOME_NAME, Column.DataType.TEXT)
            .addColumn(HOME_SCORE, Column.DataType.INTEGER);
}
