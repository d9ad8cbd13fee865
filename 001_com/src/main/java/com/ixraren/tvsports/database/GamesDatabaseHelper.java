/*
 * Stores reserved games in the SQLite table games_reserve and reads them back as GameItem objects,
 * using the database that PptvDatabaseHelper provides. The static onCreate and onUpgrade hooks
 * create or migrate the table. The instance methods insert or update a game keyed by id, and list
 * games whose end time is within 72 hours. They find games starting within the hour that have no
 * vid and refresh their channel fields from a new schedule. They also delete by id or section ids
 * and set the reminded flag. Times are stored as the text of millisecond values and compared
 * against the current time shifted by AppCache.getTimePad(). Errors are logged and turned into
 * default results such as -1, 0, false or the list read so far.
 */
package com.ixraren.tvsports.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.common.utils.AppCache;
import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.common.utils.NumberParser;
import com.ixraren.tvsports.model.schedule.GameItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Access is meant to go through getInstance, but the constructor is public, so separate instances
 * can exist. Each one gets its helper from PptvDatabaseHelper.getInstance with the application
 * context.
 */
public class GamesDatabaseHelper {
    /**
     * Source of the SQLiteDatabase for every instance method. getWritableDatabase or
     * getReadableDatabase is called on each operation rather than keeping a database object in a
     * field.
     */
    private final PptvDatabaseHelper dbHelper;
    /**
     * Column names of games_reserve. createTable, the onUpgrade ALTER statements, the
     * ContentValues keys and the cursor reads all take names from these fields. A rename therefore
     * changes new tables and every query together, while a table already on disk keeps its old
     * names.
     */
    public static String startTimeColumn = "startTime";
    public static String endTimeColumn = "endTime";
    public static String titleColumn = "title";
    public static String subTitleColumn = "subTitle";
    public static String startTimeStrColumn = "startTimeStr";
    public static String startTimeShowStrColumn = "startTimeShowStr";
    public static String listStartTimeShowStrColumn = "liststartTimeShowStr";
    public static String endTimeStrColumn = "endTimeStr";
    public static String homeTeamBadgeUrlColumn = "homeTeamBadgeUrl";
    public static String guestTeamBadgeUrlColumn = "guestTeamBadgeUrl";
    public static String homeTeamNameColumn = "homeTeamName";
    public static String guestTeamNameColumn = "guestTeamName";
    public static String homeTeamScoreColumn = "homeTeamScore";
    public static String guestTeamScoreColumn = "guestTeamScore";
    public static String roundColumn = "round";
    public static String isFreeColumn = "isFree";
    /**
     * Holds GameItem.channel_id. getUnassignedGames treats NULL or an empty string here as a game
     * without an assigned channel.
     */
    public static String vidColumn = "vid";
    /**
     * Holds GameItem.cid, which is compared alongside vid in updateGameChannels.
     */
    public static String liveChannelColumn = "liveChannel";
    public static String categoryColumn = "category";
    public static String categoryStrColumn = "categoryStr";
    public static String epgcataIdColumn = "epgcata_id";
    public static String epgcataTitleColumn = "epgcata_title";
    public static String itemThumbColumn = "itemThumb";
    public static String epgIdColumn = "epg_id";
    /**
     * TEXT primary key of the table. saveGameItem, updateHaveRemind and the batch update in
     * updateGameChannels all address rows by it.
     */
    public static String idColumn = "id";
    public static String itemThumbModelColumn = "itemThumbModel";
    /**
     * INTEGER flag, written as 0 on the first insert. isSubscribed counts only rows where it is 0,
     * and updateHaveRemind and updateStatus change it.
     */
    public static String isRemindedColumn = "ishaveremind";
    public static String livePayBadgeColumn = "live_pay_badge";
    public static String lookBackPayBadgeColumn = "look_back_pay_badge";
    public static String livePayColumn = "live_pay";
    public static String lookBackPayColumn = "look_back_pay";
    public static String commentatorColumn = "commentator";

    public static String sdspMatchIdColumn = "sdsp_match_id";
    /**
     * Besides id, rows can be matched by this column in deleteGame, isSubscribed and updateStatus.
     * onUpgrade fills it from epg_id for rows that existed before the column was added.
     */
    public static String sectionIdColumn = "section_id";

    /**
     * Application context, used only to look up PptvDatabaseHelper again in the update branch of
     * saveGameItem.
     */
    private final Context appContext;

    /**
     * volatile so that a thread seeing a non-null value in the unlocked first check of getInstance
     * also sees the fully constructed object.
     */
    private static volatile GamesDatabaseHelper instance = null;

    /**
     * Uses double-checked locking: the lock is taken only while instance is still null. The
     * context of the first successful call wins and later arguments are ignored. A null context
     * falls back to CommonApplication.mContext; if that is also null, the constructor throws
     * NullPointerException.
     */
    public static GamesDatabaseHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (GamesDatabaseHelper.class) {
                if (instance == null) {
                    Context ctx = context;
                    if (context == null) {
                        ctx = CommonApplication.mContext;
                    }
                    instance = new GamesDatabaseHelper(ctx);
                }
            }
        }
        return instance;
    }

    /**
     * Both the stored context and the PptvDatabaseHelper lookup use the application context, so
     * this object keeps no reference to the context that was passed in.
     */
    public GamesDatabaseHelper(Context context) {
        appContext = context.getApplicationContext();
        dbHelper = PptvDatabaseHelper.getInstance(context.getApplicationContext());
    }

    /**
     * Static hook that takes an already open database and only runs createTable. Because the
     * statement uses IF NOT EXISTS, calling it on an existing table changes nothing.
     */
    public static void onCreate(SQLiteDatabase db) {
        createTable(db);
    }

    /**
     * Upsert keyed on gameItem.id, where isSubscribed chooses between insert and update. Returns
     * the insert rowid, the value of updateAndNotify on the update path, or -1 when gameItem is
     * null or something throws. endTime, startTime, isFree and itemThumbModel are stored as
     * String.valueOf text and parsed back with NumberParser on read.
     */
    public long saveGameItem(GameItem gameItem) {
        long returnTemp =  -1 ;
        try {
            if (gameItem != null) {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                // Passing null section ids makes this a pure id check. Only rows whose reminded
                // flag is 0 count, so an id already stored with a non-zero flag takes the insert
                // branch. There the id primary key rejects the row and insert returns -1.
                boolean isSubscribed = isSubscribed(gameItem.id,null);
                if(!isSubscribed) {
                    AppLogger.logVerbose("is not SubScribed————————");

                    ContentValues values = new ContentValues();

                    values.put(sectionIdColumn, gameItem.sectionId);
                    values.put(idColumn, String.valueOf(gameItem.id));
                    values.put(sdspMatchIdColumn, gameItem.sdspMatchId);
                    values.put(categoryColumn, gameItem.category);
                    values.put(categoryStrColumn, gameItem.categoryStr);
                    values.put(endTimeColumn, String.valueOf(gameItem.endTime));
                    values.put(endTimeStrColumn, gameItem.endTimeStr);
                    values.put(epgIdColumn, gameItem.epg_id);
                    values.put(guestTeamBadgeUrlColumn, gameItem.guestTeamBadgeUrl);
                    values.put(guestTeamNameColumn, gameItem.guestTeamName);
                    values.put(guestTeamScoreColumn, gameItem.guestTeamScore);
                    values.put(homeTeamBadgeUrlColumn, gameItem.homeTeamBadgeUrl);
                    values.put(homeTeamNameColumn, gameItem.homeTeamName);
                    values.put(homeTeamScoreColumn, gameItem.homeTeamScore);
                    values.put(isFreeColumn, String.valueOf(gameItem.isFree));
                    values.put(itemThumbColumn, gameItem.itemThumb);
                    values.put(itemThumbModelColumn, String.valueOf(gameItem.itemThumbModel));
                    values.put(liveChannelColumn, gameItem.cid);
                    values.put(roundColumn, gameItem.round);
                    values.put(startTimeColumn, String.valueOf(gameItem.startTime));
                    values.put(startTimeStrColumn, gameItem.startTimeStr);
                    values.put(startTimeShowStrColumn, gameItem.startTimeShowStr);
                    values.put(listStartTimeShowStrColumn, gameItem.listShowTimeStr);
                    values.put(subTitleColumn, gameItem.subTitle);
                    values.put(titleColumn, gameItem.title);
                    values.put(vidColumn, gameItem.channel_id);
                    // New reservations start with the reminded flag at 0, which is the value
                    // isSubscribed looks for.
                    values.put(isRemindedColumn, 0);
                    values.put(epgcataIdColumn, gameItem.epgcata_id);
                    values.put(epgcataTitleColumn, gameItem.epgcata_title);
                    values.put(livePayBadgeColumn, gameItem.livePayBadge);
                    values.put(lookBackPayBadgeColumn, gameItem.lookBackPayBadge);
                    values.put(livePayColumn, gameItem.livePay);
                    values.put(lookBackPayColumn, gameItem.lookBackPay);
                    values.put(commentatorColumn, gameItem.commentator);
                    // SQLiteDatabase.insert returns the new rowid, or -1 on a failed insert
                    // without throwing.
                    returnTemp = db.insert("games_reserve", null, values);
                } else {
                    AppLogger.logVerbose("has SubScribed————————");

                    // The update branch writes no id, section id, match id, title, start time text
                    // or reminded flag, so those keep their stored values. Every other column is
                    // overwritten, and a null GameItem field writes NULL.
                    ContentValues values = new ContentValues();

                    values.put(categoryColumn, gameItem.category);
                    values.put(categoryStrColumn, gameItem.categoryStr);
                    values.put(endTimeColumn, String.valueOf(gameItem.endTime));
                    values.put(endTimeStrColumn, gameItem.endTimeStr);
                    values.put(epgIdColumn, gameItem.epg_id);
                    values.put(guestTeamBadgeUrlColumn, gameItem.guestTeamBadgeUrl);
                    values.put(guestTeamNameColumn, gameItem.guestTeamName);
                    values.put(guestTeamScoreColumn, gameItem.guestTeamScore);
                    values.put(homeTeamBadgeUrlColumn, gameItem.homeTeamBadgeUrl);
                    values.put(homeTeamNameColumn, gameItem.homeTeamName);
                    values.put(homeTeamScoreColumn, gameItem.homeTeamScore);
                    values.put(isFreeColumn, String.valueOf(gameItem.isFree));
                    values.put(itemThumbColumn, gameItem.itemThumb);
                    values.put(itemThumbModelColumn, String.valueOf(gameItem.itemThumbModel));
                    values.put(liveChannelColumn, gameItem.cid);
                    values.put(roundColumn, gameItem.round);
                    values.put(startTimeColumn, String.valueOf(gameItem.startTime));
                    values.put(startTimeShowStrColumn, gameItem.startTimeShowStr);
                    values.put(listStartTimeShowStrColumn, gameItem.listShowTimeStr);
                    values.put(subTitleColumn, gameItem.subTitle);
                    values.put(vidColumn, gameItem.channel_id);
                    values.put(epgcataIdColumn, gameItem.epgcata_id);
                    values.put(epgcataTitleColumn, gameItem.epgcata_title);
                    values.put(livePayBadgeColumn, gameItem.livePayBadge);
                    values.put(lookBackPayBadgeColumn, gameItem.lookBackPayBadge);
                    values.put(livePayColumn, gameItem.livePay);
                    values.put(lookBackPayColumn, gameItem.lookBackPay);
                    values.put(commentatorColumn, gameItem.commentator);
                    String selection = idColumn + "=?";
                    String[] selectionArgs = new String[]{String.valueOf(gameItem.id)};
                    // The row is matched by the same id used for the subscription check, and the
                    // write goes through updateAndNotify on the helper rather than db.update.
                    returnTemp = PptvDatabaseHelper.getInstance(appContext)
                            .updateAndNotify("games_reserve", values, selection, selectionArgs);
                }
            }
        } catch (Exception e) {
            // Any exception leaves returnTemp at -1, because both assignments are the last step of
            // their branch; the error is only logged.
            AppLogger.logError(GamesDatabaseHelper.class.getName(), e.toString());
            AppLogger.logError(GamesDatabaseHelper.class.getName(), e.toString());
        }
        return returnTemp;
    }

    /**
     * Reads every row whose end time is after now minus 72 hours, sorted by start time, and maps
     * each column back into a new GameItem. On an exception, the rows read so far are returned;
     * the cursor is closed in the finally either way.
     */
    public ArrayList<GameItem> getReservedGames() {
        SQLiteDatabase db;
        Cursor cursor = null;
        ArrayList<GameItem> list = new ArrayList<GameItem>();
        try {
            // endTime and startTime are TEXT columns, so SQLite compares and sorts them as text;
            // for millisecond values with the same digit count this matches numeric order.
            // Example: with now plus pad at 2,000,000,000,000, the cut-off is 2,000,000,000,000 -
            // 259,200,000 = 1,999,740,800,000. A game ending at 1,999,800,000,000 is therefore
            // listed. The 72-hour product 259,200,000 fits in an int.
            db = dbHelper.getWritableDatabase();
            // games that ended less than 72 hours ago or have not ended yet
            cursor = db.rawQuery("select * from "
                            + "games_reserve" + " where "
                            + endTimeColumn + " > "
                            + String.valueOf(System.currentTimeMillis()
                            + AppCache.getTimePad() - 1000 * 60 * 60 * 72)
                            + " order by " + startTimeColumn + " asc"
                    , null);

            GameItem gameItem;
            while (cursor.moveToNext()) {
                gameItem = new GameItem();
                // getColumnIndexOrThrow throws IllegalArgumentException for a column absent from
                // the table. That ends the loop through the catch, keeping the rows read so far.
                gameItem.id = cursor.getString(cursor.getColumnIndexOrThrow(idColumn));
                gameItem.sectionId = cursor.getString(cursor.getColumnIndexOrThrow(sectionIdColumn));
                gameItem.sdspMatchId = cursor.getString(cursor.getColumnIndexOrThrow(sdspMatchIdColumn));
                gameItem.category = cursor.getString(cursor
                        .getColumnIndexOrThrow(categoryColumn));
                gameItem.categoryStr = cursor.getString(cursor
                        .getColumnIndexOrThrow(categoryStrColumn));
                gameItem.endTime = NumberParser.parseLong(cursor.getString(cursor
                        .getColumnIndexOrThrow(endTimeColumn)));
                gameItem.endTimeStr = cursor.getString(cursor
                        .getColumnIndexOrThrow(endTimeStrColumn));
                gameItem.epg_id = cursor.getString(cursor
                        .getColumnIndexOrThrow(epgIdColumn));
                gameItem.guestTeamBadgeUrl = cursor.getString(cursor
                        .getColumnIndexOrThrow(guestTeamBadgeUrlColumn));
                gameItem.guestTeamName = cursor.getString(cursor
                        .getColumnIndexOrThrow(guestTeamNameColumn));
                gameItem.guestTeamScore = cursor.getString(cursor
                        .getColumnIndexOrThrow(guestTeamScoreColumn));
                gameItem.homeTeamBadgeUrl = cursor.getString(cursor
                        .getColumnIndexOrThrow(homeTeamBadgeUrlColumn));
                gameItem.homeTeamName = cursor.getString(cursor
                        .getColumnIndexOrThrow(homeTeamNameColumn));
                gameItem.homeTeamScore = cursor.getString(cursor
                        .getColumnIndexOrThrow(homeTeamScoreColumn));
                gameItem.isFree = NumberParser.parseBoolean(cursor.getString(cursor
                        .getColumnIndexOrThrow(isFreeColumn)));
                gameItem.itemThumb = cursor.getString(cursor
                        .getColumnIndexOrThrow(itemThumbColumn));
                gameItem.itemThumbModel = (NumberParser.parseInt(cursor
                        .getString(cursor.getColumnIndexOrThrow(itemThumbModelColumn))));
                gameItem.cid = cursor.getString(cursor
                        .getColumnIndexOrThrow(liveChannelColumn));
                gameItem.startTime = NumberParser.parseLong(cursor.getString(cursor
                        .getColumnIndexOrThrow(startTimeColumn)));
                gameItem.startTimeShowStr = cursor.getString(cursor
                        .getColumnIndexOrThrow(startTimeShowStrColumn));
                gameItem.listShowTimeStr = cursor.getString(cursor
                        .getColumnIndexOrThrow(listStartTimeShowStrColumn));
                gameItem.startTimeStr = cursor.getString(cursor
                        .getColumnIndexOrThrow(startTimeStrColumn));
                gameItem.subTitle = cursor.getString(cursor
                        .getColumnIndexOrThrow(subTitleColumn));
                gameItem.round = cursor.getString(cursor
                        .getColumnIndexOrThrow(roundColumn));
                gameItem.title = cursor.getString(cursor
                        .getColumnIndexOrThrow(titleColumn));
                // The vid column maps back to channel_id and liveChannel maps back to cid,
                // mirroring the writes in saveGameItem.
                gameItem.channel_id = cursor.getString(cursor
                        .getColumnIndexOrThrow(vidColumn));
                gameItem.epgcata_id = cursor.getString(cursor
                        .getColumnIndexOrThrow(epgcataIdColumn));
                gameItem.epgcata_title = cursor.getString(cursor
                        .getColumnIndexOrThrow(epgcataTitleColumn));
                gameItem.livePayBadge = cursor.getString(cursor
                        .getColumnIndexOrThrow(livePayBadgeColumn));
                gameItem.livePay = cursor.getString(cursor
                        .getColumnIndexOrThrow(livePayColumn));
                gameItem.lookBackPayBadge = cursor.getString(cursor
                        .getColumnIndexOrThrow(lookBackPayBadgeColumn));
                gameItem.lookBackPay = cursor.getString(cursor
                        .getColumnIndexOrThrow(lookBackPayColumn));
                // commentator is read here but not in getUnassignedGames, so items from that
                // method carry no commentator.
                gameItem.commentator = cursor.getString(cursor
                        .getColumnIndexOrThrow(commentatorColumn));
                list.add(gameItem);
            }
        } catch (Exception e) {
            AppLogger.logError(GamesDatabaseHelper.class.getName(),
                    e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }


    /**
     * Normalises null and the literal texts "null" and "NULL" to an empty string, so
     * updateGameChannels treats all three as the same value. Example: a stored vid of null and an
     * incoming vid of "null" both become "" and count as unchanged.
     */
    private String nullToEmpty(String str){
        if(str == null || "null".equals(str) || "NULL".equals(str)){
            return "";
        } else{
            return  str;
        }
    }
    /**
     * Compares an incoming schedule with the stored games from getUnassignedGames. For each id
     * present in both whose vid or cid differs after nullToEmpty, it rewrites vid, both scores and
     * liveChannel. Only rows starting within the next hour with an empty vid are candidates, so
     * rows that already have a vid are not changed here. Nothing happens when either list is null
     * or empty.
     */
    public void updateGameChannels(List<GameItem> list) {
        ArrayList<GameItem> dbList = getUnassignedGames();
        if (list != null && dbList != null) {
            if (list.size() != 0 && dbList.size() != 0) {
                List updateList = new ArrayList();

                // Nested loops match by id in O(n*m). equals is called on the incoming item's id,
                // so every incoming id must be non-null. An incoming id listed twice is queued
                // twice, and the later entry's values are written last.
                for(int i = 0; i < list.size(); ++i) {

                    for(int j = 0; j < dbList.size(); ++j) {
                        if (list.get(i).id.equals(dbList.get(j).id)) {
                            String  newScheduleCID = nullToEmpty(list.get(i).cid);
                            String  newScheduleVid = nullToEmpty(list.get(i).channel_id);
                            String  oldScheduleCID = nullToEmpty(dbList.get(j).cid);
                            String  oldScheduleVid = nullToEmpty(dbList.get(j).channel_id);

                            // Example: stored vid "" and cid "12" against incoming vid "" and cid
                            // "12" queues nothing. An incoming vid of "34" queues the item even
                            // though cid is the same.
                            if (!newScheduleVid.equals(oldScheduleVid) || !newScheduleCID.equals(oldScheduleCID)) {
                                updateList.add(list.get(i));
                            }
                        }
                    }
                }

                if (updateList.size() > 0) {
                    SQLiteDatabase db = null;

                    try {
                        db = this.dbHelper.getWritableDatabase();
                        // All updates run in one transaction. If any execSQL throws,
                        // setTransactionSuccessful is skipped and endTransaction in the finally
                        // rolls back the whole batch.
                        db.beginTransaction();

                        for(int n = 0; n < updateList.size(); ++n) {
                            // The values are bound to the ? marks, so a null field writes NULL to
                            // its column. An id that no longer has a row simply updates nothing.
                            db.execSQL(" update " + "games_reserve" + " set " + vidColumn + " = ? , " +
                                    homeTeamScoreColumn + " = ? , " +
                                    guestTeamScoreColumn + " = ? , " +
                                    liveChannelColumn + " = ?"
                                    + " where id = ? ;",
                                    new Object[]{
                                            ((GameItem)updateList.get(n)).channel_id,
                                            ((GameItem)updateList.get(n)).homeTeamScore,
                                            ((GameItem)updateList.get(n)).guestTeamScore,
                                            ((GameItem)updateList.get(n)).cid,
                                            ((GameItem)updateList.get(n)).id});
                        }

                        db.setTransactionSuccessful();
                    } catch (Exception e) {
                        AppLogger.logError(GamesDatabaseHelper.class.getName(), e.toString());
                    } finally {
                        if (db != null) {
                            db.endTransaction();
                            db.close();
                        }

                    }
                }
            }
        }
    }

    /**
     * Returns, unsorted, the games whose start time is before now plus pad plus one hour and whose
     * vid is NULL or empty. There is no lower bound, so a game that started long ago still
     * qualifies while its vid stays empty.
     */
    public ArrayList<GameItem> getUnassignedGames() {
        SQLiteDatabase db ;
        Cursor cursor = null;
        ArrayList<GameItem> list = new ArrayList<GameItem>();
        try {
            // games starting within the next hour (or already started) that have no vid yet
            long nowTime = System.currentTimeMillis() + AppCache.getTimePad() + 1000 * 60 * 60;
            db = dbHelper.getWritableDatabase();
            // Example: with now plus pad at 2,000,000,000,000, nowTime is 2,000,003,600,000. A row
            // starting at 2,000,001,000,000 is then returned if its vid is empty. As with the
            // other time filters, the TEXT column is compared as text.
            cursor = db.rawQuery("select * from "
                    + "games_reserve"
                    + " where " + startTimeColumn
                    + " < " + String.valueOf(nowTime) + " AND ("
                    + vidColumn + " is NULL OR " + "  " + vidColumn + "='')", null);

            GameItem gameItem;
            while (cursor.moveToNext()) {
                gameItem = new GameItem();
                gameItem.id = cursor.getString(cursor.getColumnIndexOrThrow(idColumn));
                gameItem.sectionId = cursor.getString(cursor.getColumnIndexOrThrow(sectionIdColumn));
                gameItem.sdspMatchId = cursor.getString(cursor.getColumnIndexOrThrow(sdspMatchIdColumn));
                gameItem.category = cursor.getString(cursor
                        .getColumnIndexOrThrow(categoryColumn));
                gameItem.categoryStr = cursor.getString(cursor
                        .getColumnIndexOrThrow(categoryStrColumn));
                gameItem.endTime = NumberParser.parseLong(cursor.getString(cursor
                        .getColumnIndexOrThrow(endTimeColumn)));
                gameItem.endTimeStr = cursor.getString(cursor
                        .getColumnIndexOrThrow(endTimeStrColumn));
                gameItem.epg_id = cursor.getString(cursor
                        .getColumnIndexOrThrow(epgIdColumn));
                gameItem.guestTeamBadgeUrl = cursor.getString(cursor
                        .getColumnIndexOrThrow(guestTeamBadgeUrlColumn));
                gameItem.guestTeamName = cursor.getString(cursor
                        .getColumnIndexOrThrow(guestTeamNameColumn));
                gameItem.guestTeamScore = cursor.getString(cursor
                        .getColumnIndexOrThrow(guestTeamScoreColumn));
                gameItem.homeTeamBadgeUrl = cursor.getString(cursor
                        .getColumnIndexOrThrow(homeTeamBadgeUrlColumn));
                gameItem.homeTeamName = cursor.getString(cursor
                        .getColumnIndexOrThrow(homeTeamNameColumn));
                gameItem.homeTeamScore = cursor.getString(cursor
                        .getColumnIndexOrThrow(homeTeamScoreColumn));
                gameItem.isFree = NumberParser.parseBoolean(cursor.getString(cursor
                        .getColumnIndexOrThrow(isFreeColumn)));
                gameItem.itemThumb = cursor.getString(cursor
                        .getColumnIndexOrThrow(itemThumbColumn));
                gameItem.itemThumbModel = (NumberParser.parseInt(cursor
                        .getString(cursor.getColumnIndexOrThrow(itemThumbModelColumn))));
                gameItem.cid = cursor.getString(cursor
                        .getColumnIndexOrThrow(liveChannelColumn));
                gameItem.startTime = NumberParser.parseLong(cursor.getString(cursor
                        .getColumnIndexOrThrow(startTimeColumn)));
                gameItem.startTimeShowStr = cursor.getString(cursor
                        .getColumnIndexOrThrow(startTimeShowStrColumn));
                gameItem.listShowTimeStr = cursor.getString(cursor
                        .getColumnIndexOrThrow(listStartTimeShowStrColumn));
                gameItem.startTimeStr = cursor.getString(cursor
                        .getColumnIndexOrThrow(startTimeStrColumn));
                gameItem.subTitle = cursor.getString(cursor
                        .getColumnIndexOrThrow(subTitleColumn));
                gameItem.round = cursor.getString(cursor
                        .getColumnIndexOrThrow(roundColumn));
                gameItem.title = cursor.getString(cursor
                        .getColumnIndexOrThrow(titleColumn));
                gameItem.channel_id = cursor.getString(cursor
                        .getColumnIndexOrThrow(vidColumn));
                gameItem.epgcata_id = cursor.getString(cursor
                        .getColumnIndexOrThrow(epgcataIdColumn));
                gameItem.epgcata_title = cursor.getString(cursor
                        .getColumnIndexOrThrow(epgcataTitleColumn));
                gameItem.livePayBadge = cursor.getString(cursor
                        .getColumnIndexOrThrow(livePayBadgeColumn));
                gameItem.livePay = cursor.getString(cursor
                        .getColumnIndexOrThrow(livePayColumn));
                gameItem.lookBackPayBadge = cursor.getString(cursor
                        .getColumnIndexOrThrow(lookBackPayBadgeColumn));
                gameItem.lookBackPay = cursor.getString(cursor
                        .getColumnIndexOrThrow(lookBackPayColumn));

                // The reminded flag is read only for this verbose log line and is not copied into
                // the item.
                AppLogger.logVerbose("kkk", "王小明vid" +
                        cursor.getString(cursor.getColumnIndexOrThrow(isRemindedColumn)) + " id" + gameItem.id);
                list.add(gameItem);
            }
        } catch (Exception e) {
            AppLogger.logError(GamesDatabaseHelper.class.getName(),
                    e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return list;
    }

    /**
     * Deletes, in one DELETE, the row with this id and, when section ids are given, every row
     * whose section_id is among them. Returns the number of rows removed, or 0 when an exception
     * is caught.
     */
    public int deleteGame(final String id, List<String> periodMatchIds) {
        SQLiteDatabase db;
        int deleteCount = 0;
        try {
            db = dbHelper.getWritableDatabase();
            List<String> whereArgs = new ArrayList<String>();
            whereArgs.add(id);
            StringBuilder whereClause = new StringBuilder();
            whereClause.append(idColumn)
                    .append(" =? ");
            // Example: id "7" with section ids ["a", null, "b"] gives "id =?  OR section_id IN
            // (?,?)" with args ["7","a","b"].
            if (periodMatchIds != null && !periodMatchIds.isEmpty()) {
                whereClause.append(" OR ").append(sectionIdColumn)
                        .append(" IN ")
                        .append(buildIdList(periodMatchIds, whereArgs));
            }
            AppLogger.logInfo("games_reserve deleteGamesScheduleItem", "whereClause = " + whereClause.toString());
            // whereArgs is filled in the same order as the ? marks, id first and then the values
            // added by buildIdList, which keeps the binding aligned.
            deleteCount = db.delete("games_reserve", whereClause.toString(),
                    whereArgs.toArray(new String[0]));
        } catch (Exception e) {
            AppLogger.logError(GamesDatabaseHelper.class.getName(),
                    e.toString());
        }

        return deleteCount;
    }

    // Builds a "(?,?,...)" list and adds the matching values to args.
    private String buildIdList(List<String> ids, List<String> args) {
        // Returns "" when ids is null or empty, a case the callers rule out before calling. If
        // every id is null, the result is "()", an empty list that SQLite accepts and that matches
        // no row.
        String result = "";
        if (ids != null && !ids.isEmpty()) {
            StringBuilder builder = new StringBuilder("(");
            for (String id : ids) {
                // a null id never matches, so it is left out of the bound list
                if (id == null) {
                    continue;
                }
                // builder holds only "(" until the first kept id, so length > 1 means a comma is
                // needed. Checking the length rather than the loop index keeps skipped nulls from
                // leaving stray commas.
                if (builder.length() > 1) {
                    builder.append(",");
                }
                builder.append("?");
                args.add(id);
            }
            builder.append(")");
            result = builder.toString();
        }
        return result;
    }

    /**
     * Returns true when at least one row matches the id or one of the section ids and still has
     * its reminded flag at 0. A null or empty id returns false without a query, and errors are
     * logged and return false.
     */
    public boolean isSubscribed(final String id, List<String> periodMatchIds) {
        if (TextUtils.isEmpty(id)) {
            return false;
        }

        SQLiteDatabase db;
        Cursor cursor = null;
        try {
            db = dbHelper.getReadableDatabase();
            List<String> selectionArgs = new ArrayList<String>();
            selectionArgs.add(id);
            StringBuilder selectionBuilder = new StringBuilder("(");
            selectionBuilder.append(idColumn)
                    .append(" =? ");
            if (periodMatchIds != null && !periodMatchIds.isEmpty()) {
                selectionBuilder.append(" OR ").append(sectionIdColumn)
                        .append(" IN ").append(buildIdList(periodMatchIds, selectionArgs));
            }
            // The parenthesis opened at the start makes the reminded check apply to both the id
            // match and the section match. Example with section ids ["a","b"]: "(id =?  OR
            // section_id IN (?,?)) AND ishaveremind = 0".
            selectionBuilder.append(") AND ").append(isRemindedColumn)
                    .append(" = 0");
            AppLogger.logInfo("games_reserve isSubScribed", "selection = " + selectionBuilder.toString());
            cursor = db.query("games_reserve", null,
                    selectionBuilder.toString(), selectionArgs.toArray(new String[0]), null, null, null);
            // Only the row count matters. The finally still closes the cursor on this early
            // return.
            if (cursor.getCount() > 0) {
                return true;
            }
        } catch (Exception e) {
            AppLogger.logError(GamesDatabaseHelper.class.getName(),
                    e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return false;
    }

    public boolean isSubScribed(String id) {
        // Id-only form of isSubscribed, with no section ids.
        return isSubscribed(id, null);
    }

    /** How many reserved games start at this start time text. */
    public int getSubScribCount(String startTimeStr) {
        // Exact text match on startTimeStr, counting reminded and unreminded rows alike. Returns 0
        // on any exception, and the cursor is closed in the finally after getCount has been read.
        Cursor cursor = null;
        try {
            cursor = dbHelper.getReadableDatabase().query("games_reserve", null,
                    startTimeStrColumn + " = ?", new String[]{startTimeStr}, null, null, null);
            return cursor.getCount();
        } catch (Exception e) {
            AppLogger.logError(GamesDatabaseHelper.class.getName(), e.toString());
            return 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /** Sets the reminded flag (ishaveremind) of the game with this id. */
    public int updateHaveRemind(String id, int reminded) {
        ContentValues values = new ContentValues();
        values.put(isRemindedColumn, reminded);
        try {
            // id is the primary key, so at most one row changes. An exception is logged and
            // reported as 0.
            return dbHelper.getWritableDatabase().update("games_reserve", values, idColumn + " = ?", new String[]{id});
        } catch (Exception e) {
            AppLogger.logError(GamesDatabaseHelper.class.getName(), e.toString());
            return 0;
        }
    }

    /** Sets the reminded flag of the games of these sections once their notification was shown. */
    public int updateStatus(String notification, int reminded, List<String> sectionIds) {
        // A null or empty list returns 0 before the database is opened, so the IN clause is never
        // built from nothing. notification is only written to the log.
        if (sectionIds == null || sectionIds.isEmpty()) {
            return 0;
        }
        List<String> args = new ArrayList<String>();
        // buildIdList skips null section ids. If all of them are null, the clause becomes "IN ()"
        // and no row changes.
        String where = sectionIdColumn + " IN " + buildIdList(sectionIds, args);
        ContentValues values = new ContentValues();
        values.put(isRemindedColumn, reminded);
        AppLogger.logInfo("games_reserve updateStatus", notification);
        try {
            return dbHelper.getWritableDatabase().update("games_reserve", values, where, args.toArray(new String[0]));
        } catch (Exception e) {
            AppLogger.logError(GamesDatabaseHelper.class.getName(), e.toString());
            return 0;
        }
    }

    public int updateNotification(String notification, int reminded, List<String> sectionIds) {
        // Same result as updateStatus with the same arguments.
        return updateStatus(notification, reminded, sectionIds);
    }

    /**
     * Migrates games_reserve only from versions 635, 636 and 638. Any other old version goes
     * straight to onCreate, whose CREATE TABLE IF NOT EXISTS leaves an existing table as it is.
     */
    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        AppLogger.logDebug("update database oldVersion is " + oldVersion);
        if (oldVersion != 635 && oldVersion != 636 && oldVersion != 638) {
            onCreate(db);
            return;
        }
        boolean failed = false;
        try {
            // each older version also applies the steps of the newer ones
            switch (oldVersion) {
                // Example: from 635, the four pay columns are added, then commentator, then
                // sdsp_match_id and section_id. From 636 only the last two steps run, and from 638
                // only the last one.
                case 635:
                    AppLogger.logDebug("update database old version 635");
                    // Each step has its own transaction, so a step that completes stays applied
                    // even if a later step fails.
                    db.beginTransaction();
                    db.execSQL("ALTER TABLE games_reserve ADD COLUMN " + livePayBadgeColumn + " TEXT;");
                    db.execSQL("ALTER TABLE games_reserve ADD COLUMN " + livePayColumn + " TEXT;");
                    db.execSQL("ALTER TABLE games_reserve ADD COLUMN " + lookBackPayBadgeColumn + " TEXT;");
                    db.execSQL("ALTER TABLE games_reserve ADD COLUMN " + lookBackPayColumn + " TEXT;");
                    db.setTransactionSuccessful();
                    db.endTransaction();
                    // falls through
                case 636:
                    AppLogger.logDebug("update database old version 636");
                    db.beginTransaction();
                    db.execSQL("ALTER TABLE games_reserve ADD COLUMN " + commentatorColumn + " TEXT;");
                    db.setTransactionSuccessful();
                    db.endTransaction();
                    // falls through
                default:
                    // Reached for 638 directly or by falling through, since other versions
                    // returned earlier. This step's transaction is ended by the finally rather
                    // than here.
                    AppLogger.logDebug("update database old version 638");
                    db.beginTransaction();
                    db.execSQL("ALTER TABLE games_reserve ADD COLUMN " + sdspMatchIdColumn + " TEXT;");
                    db.execSQL("ALTER TABLE games_reserve ADD COLUMN " + sectionIdColumn + " TEXT;");
                    // Copies epg_id into section_id for existing rows, so the section-based
                    // matching in deleteGame, isSubscribed and updateStatus also finds older
                    // reservations.
                    db.execSQL(" update games_reserve set " + sectionIdColumn + " = " + epgIdColumn + " ;");
                    db.setTransactionSuccessful();
            }
        } catch (SQLException e) {
            // An ALTER that fails, for example on a column that already exists, throws
            // SQLException. The step still open is rolled back by the finally, earlier steps stay
            // committed, and onCreate then runs.
            AppLogger.logError(GamesDatabaseHelper.class.getName(),  e.getMessage(), e);
            failed = true;
        } finally {
            // Ends the transaction of the last step entered: it commits if that step reached
            // setTransactionSuccessful and rolls back otherwise.
            db.endTransaction();
        }
        if (failed) {
            onCreate(db);
        }
    }
    /**
     * Builds the full current schema in one CREATE TABLE IF NOT EXISTS. id is a TEXT primary key,
     * ishaveremind is INTEGER and every other column is TEXT, times included, which is why the
     * time filters compare as text. The column set must stay equal to what onUpgrade adds step by
     * step, or upgraded and newly created databases will differ. Errors are logged, not thrown.
     */
    private static void createTable(SQLiteDatabase db){
        StringBuilder builder = new StringBuilder();
        builder.append("CREATE TABLE IF NOT EXISTS games_reserve(");
        builder.append(idColumn).append(" TEXT PRIMARY KEY ,");
        builder.append(sectionIdColumn).append(" TEXT, ");
        builder.append(sdspMatchIdColumn).append(" TEXT, ");
        builder.append(categoryColumn).append(" TEXT, ");
        builder.append(categoryStrColumn).append(" TEXT, ");
        builder.append(endTimeColumn).append(" TEXT, ");
        builder.append(endTimeStrColumn).append(" TEXT, ");
        builder.append(epgIdColumn).append(" TEXT, ");
        builder.append(guestTeamBadgeUrlColumn).append(" TEXT, ");
        builder.append(guestTeamNameColumn).append(" TEXT, ");
        builder.append(guestTeamScoreColumn).append(" TEXT, ");
        builder.append(homeTeamBadgeUrlColumn).append(" TEXT, ");
        builder.append(homeTeamNameColumn).append(" TEXT, ");
        builder.append(homeTeamScoreColumn).append(" TEXT, ");
        builder.append(isFreeColumn).append(" TEXT, ");
        builder.append(isRemindedColumn).append(" INTEGER, ");
        builder.append(itemThumbColumn).append(" TEXT, ");
        builder.append(itemThumbModelColumn).append(" TEXT, ");
        builder.append(liveChannelColumn).append(" TEXT, ");
        builder.append(roundColumn).append(" TEXT, ");
        builder.append(startTimeColumn).append(" TEXT, ");
        builder.append(startTimeShowStrColumn).append(" TEXT, ");
        builder.append(startTimeStrColumn).append(" TEXT, ");
        builder.append(listStartTimeShowStrColumn).append(" TEXT, ");
        builder.append(subTitleColumn).append(" TEXT, ");
        builder.append(titleColumn).append(" TEXT, ");
        builder.append(epgcataIdColumn).append(" TEXT, ");
        builder.append(epgcataTitleColumn).append(" TEXT, ");
        builder.append(livePayBadgeColumn).append(" TEXT, ");
        builder.append(livePayColumn).append(" TEXT, ");
        builder.append(lookBackPayBadgeColumn).append(" TEXT, ");
        builder.append(lookBackPayColumn).append(" TEXT, ");
        builder.append(commentatorColumn).append(" TEXT, ");
        builder.append(vidColumn).append(" TEXT); ");

        try {
            PptvDatabaseHelper.execSafely(db, builder.toString());
        } catch (Exception e) {
            AppLogger.logError(GamesDatabaseHelper.class.getName(),
                    e.toString());
        }
    }


    public void deleteExpiredGames() {
        long deleteTime = System.currentTimeMillis() + AppCache.getTimePad()
                - 1000 * 60 * 60 * 72l;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // Removes rows whose end time is before now plus pad minus 72 hours, the complement of
            // the getReservedGames filter. A row ending exactly at the cut-off is neither listed
            // nor deleted. Example: with now plus pad at 2,000,000,000,000, a game ending at
            // 1,999,700,000,000 is deleted.
            PptvDatabaseHelper.execSafely(db, "delete from " + "games_reserve"
                    + " where " + endTimeColumn + " < "
                    + String.valueOf(System.currentTimeMillis()
                    + AppCache.getTimePad() - 1000 * 60 * 60 * 72));
        } catch (Exception e) {
            AppLogger.logError(GamesDatabaseHelper.class.getName(),
                    e.toString());
        }
    }

    /** Reserves a game (saveGameItem). */
    public long subscribe(GameItem gameItem) {
        // Returns what saveGameItem returns: the insert rowid, the update result, or -1.
        return saveGameItem(gameItem);
    }

    /** Cancels a reservation (deleteGame). */
    public int unsubscribe(String id, List<String> periodMatchIds) {
        // Returns the number of deleted rows, or 0 on error.
        return deleteGame(id, periodMatchIds);
    }

    /** Every reserved game (getReservedGames). */
    public ArrayList<GameItem> getAllReservedLives() {
        // Same filter and order as getReservedGames: games ending within the last 72 hours or
        // later, sorted by start time.
        return getReservedGames();
    }

    /** Refreshes the stored games' channels from a new schedule (updateGameChannels). */
    public void UpdateList(List<GameItem> list) {
        // Only games from getUnassignedGames can be changed by this refresh.
        updateGameChannels(list);
    }
}
