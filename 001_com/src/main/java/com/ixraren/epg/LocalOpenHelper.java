/*
 * Opens the app's single SQLite database at schema version 5 and leaves the work of each table to
 * its feature factory. Android calls onCreate on first open, and onUpgrade or onDowngrade when the
 * stored version differs from DATABASE_VERSION. onCreate runs nine createDB calls. onUpgrade
 * applies version steps in turn based on the old version. onDowngrade drops seven tables and
 * rebuilds through onCreate.
 */
package com.ixraren.epg;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixraren.epg.cms.home.HomeLocalFactory;
import com.ixraren.epg.db.dac.DACLocalFactory;
import com.ixraren.epg.db.history.VodHistoryFactory;
import com.ixraren.epg.db.history.tv.TVLiveHistoryFactory;
import com.ixraren.epg.db.history.tvLoop.TVLoopHistoryFactory;
import com.ixraren.epg.db.localapp.LocalAppDBFactory;
import com.ixraren.epg.db.store.VodStoreFactory;
import com.ixraren.epg.db.store.tv.TVLiveStoreFactory;
import com.ixraren.epg.notificationcenter.NotificationFactory;

public class LocalOpenHelper extends SQLiteOpenHelper {
	private final static String DATABASE_NAME = "pptv_launcher.db";
	/**
	 * Raising this makes Android call onUpgrade with the stored version on the next open; lowering
	 * it makes Android call onDowngrade.
	 */
	private final static int DATABASE_VERSION = 5;

	public LocalOpenHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase pSQLiteDatabaseObj) {
		VodHistoryFactory.createDB(pSQLiteDatabaseObj);
		HomeLocalFactory.createDB(pSQLiteDatabaseObj);
		LocalAppDBFactory.createDB(pSQLiteDatabaseObj);
		VodStoreFactory.createDB(pSQLiteDatabaseObj);
		DACLocalFactory.createDB(pSQLiteDatabaseObj);
		NotificationFactory.createDB(pSQLiteDatabaseObj);
		TVLiveHistoryFactory.createDB(pSQLiteDatabaseObj);
		TVLiveStoreFactory.createDB(pSQLiteDatabaseObj);
		TVLoopHistoryFactory.createDB(pSQLiteDatabaseObj);
	}

	@Override
	public void onUpgrade(SQLiteDatabase pSQLiteDatabaseObj, int pOldVersionInt, int pNewVersionInt) {

		// These are separate ifs, not else-if, so older databases pass through every later step;
		// for example, a version 3 database gets the duration column and then the loop history
		// table.
		if (pOldVersionInt <= 2) {
			VodHistoryFactory.dropTable(pSQLiteDatabaseObj, "channel_history");
			HomeLocalFactory.dropTable(pSQLiteDatabaseObj, "home_store");
			LocalAppDBFactory.dropTable(pSQLiteDatabaseObj, "localapp_info");
			VodStoreFactory.dropTable(pSQLiteDatabaseObj, "channel_store");
			// Rebuilds every table through onCreate, not just the four dropped above, so the other
			// factories' createDB calls run here too.
			onCreate(pSQLiteDatabaseObj);
		}
		if (pOldVersionInt <= 3) {
			VodHistoryFactory.add_column_duration(pSQLiteDatabaseObj);
		}
		// Only databases at version 4 or below lack this table; version 5 databases created fresh
		// get it from onCreate.
		if(pOldVersionInt <= 4){
			TVLoopHistoryFactory.createDB(pSQLiteDatabaseObj);
		}
	}

	@Override
	public void onDowngrade(SQLiteDatabase pSQLiteDatabaseObj, int pOldVersionInt, int pNewVersionInt) {
		// Stored rows in these tables are discarded rather than migrated; onCreate then recreates
		// all nine tables, including the two not dropped here.
		VodStoreFactory.dropTable(pSQLiteDatabaseObj, "channel_store");
		VodHistoryFactory.dropTable(pSQLiteDatabaseObj, "channel_history");
		HomeLocalFactory.dropTable(pSQLiteDatabaseObj, "home_store");
		DACLocalFactory.dropTable(pSQLiteDatabaseObj, "Dac_Failed");
		TVLiveHistoryFactory.dropTable(pSQLiteDatabaseObj, "tv_live_history");
		TVLiveStoreFactory.dropTable(pSQLiteDatabaseObj, "tv_live_store");
		NotificationFactory.dropTable(pSQLiteDatabaseObj, "notification_mine");
		onCreate(pSQLiteDatabaseObj);
	}

}
