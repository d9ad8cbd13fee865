/*
 * Creates the database on first open by letting each SQLiteTable in SCHEMA_TABLES create itself,
 * then running the raw CREATE statements in TABLES. onUpgrade tears down both groups and rebuilds
 * them through onCreate, so any version bump discards all cached rows. TABLES and TABLE_NAMES are
 * parallel lists kept by hand. A table added to one must be added to the other, or an upgrade
 * leaves the old table in place, where CREATE TABLE IF NOT EXISTS keeps its old columns.
 */
package com.ixraren.tvsports.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixraren.tvsports.brand.table.BrandBlockTable;
import com.ixraren.tvsports.brand.table.BrandScheduleTable;
import com.ixraren.tvsports.brand.table.BrandVipScheduleTable;
import com.ixraren.tvsports.brand.table.PVSectionTable;
import com.ixraren.tvsports.brand.table.PreviewTable;
import com.ixraren.tvsports.database2.AppDataTable;
import com.ixraren.tvsports.database2.BrandCategoryTable;
import com.ixraren.tvsports.database2.LaunchVideoTable;
import com.sn.ott.support.db.SQLiteTable;

/**
 * The database behind the app's providers (app data, brand pages, rankings, schedules, carousel). Its tables
 * hold cached server data, so an upgrade drops and recreates them.
 */
public class DbOpenHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "tvsports_data.db";
    /**
     * Raising this number is the only thing that triggers onUpgrade, which wipes every table.
     */
    private static final int DB_VERSION = 1;

    /**
     * Every statement uses IF NOT EXISTS, so running onCreate against a database that already has
     * these tables changes nothing.
     */
    private static final String[] TABLES = {
            "CREATE TABLE IF NOT EXISTS rank_integral (_id INTEGER PRIMARY KEY AUTOINCREMENT, competitionId TEXT,"
                    + " rank INTEGER, teamId TEXT, teamName TEXT, teamLogo TEXT, matchNum TEXT, win TEXT, dram TEXT,"
                    + " lose TEXT, winGoals TEXT, lostGoals TEXT, score TEXT, data_time INTEGER)",
            "CREATE TABLE IF NOT EXISTS rank_striker (_id INTEGER PRIMARY KEY AUTOINCREMENT, competition_id TEXT,"
                    + " rank INTEGER, player_id TEXT, name TEXT, logo TEXT, team_id TEXT, team_name TEXT, team_logo TEXT,"
                    + " score TEXT, data_time INTEGER)",
            "CREATE TABLE IF NOT EXISTS rank_assists (_id INTEGER PRIMARY KEY AUTOINCREMENT, competition_id TEXT,"
                    + " rank INTEGER, player_id TEXT, player_name TEXT, player_logo TEXT, team_id TEXT, team_name TEXT,"
                    + " team_logo TEXT, assists TEXT, data_time INTEGER)",
            "CREATE TABLE IF NOT EXISTS home_schedule (_id INTEGER PRIMARY KEY AUTOINCREMENT, id TEXT, block_id TEXT,"
                    + " category_id TEXT, action_json TEXT)",
            "CREATE TABLE IF NOT EXISTS vip_schedule (_id INTEGER PRIMARY KEY AUTOINCREMENT, id TEXT, title TEXT,"
                    + " homeTeamName TEXT, homeTeamLogo TEXT, homeTeamScore TEXT, guestTeamName TEXT, guestTeamLogo TEXT,"
                    + " guestTeamScore TEXT, commentator TEXT, livePay TEXT, lookBackPay TEXT, startTime INTEGER,"
                    + " endTime INTEGER, round TEXT, category TEXT, json TEXT)",
            "CREATE TABLE IF NOT EXISTS carousel (_id INTEGER PRIMARY KEY AUTOINCREMENT, id TEXT, carousel_id TEXT,"
                    + " title TEXT, program_title TEXT, backup_id TEXT, backup_title TEXT, rank INTEGER)",
            "CREATE TABLE IF NOT EXISTS program (_id INTEGER PRIMARY KEY AUTOINCREMENT, id TEXT, carouseId TEXT,"
                    + " channelId TEXT, columnTitle TEXT, contentId TEXT, contentTitle TEXT, contentDisplayTitle TEXT,"
                    + " contentVt TEXT, duration INTEGER, startTime INTEGER, endTime INTEGER, seqNum INTEGER, hidden INTEGER)",
    };
    private static final String[] TABLE_NAMES = {"rank_integral", "rank_striker", "rank_assists", "home_schedule",
            "vip_schedule", "carousel", "program"};

    /**
     * These tables create and tear themselves down through their own create and delete methods.
     */
    private static final SQLiteTable[] SCHEMA_TABLES = {AppDataTable.table, LaunchVideoTable.table,
            BrandCategoryTable.table, BrandBlockTable.TABLE, PreviewTable.TABLE, PVSectionTable.TABLE,
            BrandScheduleTable.TABLE, BrandVipScheduleTable.TABLE};

    public DbOpenHelper(Context context) {
        // The null factory means the default cursor factory is used. The file is opened on the
        // first getReadableDatabase or getWritableDatabase call.
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (SQLiteTable table : SCHEMA_TABLES) {
            table.create(db);
        }
        for (String sql : TABLES) {
            db.execSQL(sql);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (SQLiteTable table : SCHEMA_TABLES) {
            table.delete(db);
        }
        for (String name : TABLE_NAMES) {
            // IF EXISTS lets the drop succeed even when a table was never created.
            db.execSQL("DROP TABLE IF EXISTS " + name);
        }
        // This runs inside the transaction SQLiteOpenHelper opens for the upgrade, so a failing
        // CREATE rolls back the drops as well.
        onCreate(db);
    }
}
