/*
 * Maps BrandSchedulesModel objects to rows behind BrandProvider.CONTENT_SCHEDULE_URI. It uses
 * BaseDatabase's URI-based insert, bulkInsert and delete, with getContentValues as the single
 * model-to-column mapping. Reads are CursorLoaders filtered either by competition and index or by
 * type. deleteAll bypasses the URI and clears the brand_schedule table on the shared helper under
 * the BaseProvider.mObject lock.
 */
package com.ixraren.tvsports.brand.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.support.v4.content.CursorLoader;

import com.ixraren.tvsports.brand.model.BrandSchedulesModel;
import com.ixraren.tvsports.brand.provider.BrandProvider;
import com.ixraren.tvsports.provider.BaseProvider;
import com.sn.ott.support.db.BaseDatabase;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class BrandScheduleDatabase extends BaseDatabase {

	public BrandScheduleDatabase(Context context) {
		super(context);
	}

	@Override
	protected Uri getContentUri() {
		return BrandProvider.CONTENT_SCHEDULE_URI;
	}
	
	/**
	 * A null competitionId is sent as the text "null" by String.valueOf, so it never matches SQL
	 * NULL rows.
	 */
	public int deleteByCompetitionId(String competitionId, boolean notify) {
		String selection = "competition_id" + "= ?" + (notify ? "BaseDatabase.NOTIFY" : "");
		return delete(getContentUri(), selection, new String[] { String.valueOf(competitionId) });
	}

	public void insert(BrandSchedulesModel model) {
		insert(getContentValues(model));
	}

	/**
	 * An empty list passes a zero-length array to the inherited bulkInsert; a null list throws
	 * NullPointerException in the loop.
	 */
	public int bulkInsert(List<BrandSchedulesModel> list) {
		ArrayList<ContentValues> contentValues = new ArrayList<ContentValues>();
		for (BrandSchedulesModel model : list) {
			contentValues.add(getContentValues(model));
		}
		return bulkInsert(contentValues.toArray(new ContentValues[contentValues.size()]));
	}

	/**
	 * Observers are told only when notify is set and the count is above zero.
	 */
	public int deleteAll(boolean notify) {
		synchronized (BaseProvider.mObject) {
			SQLiteDatabase db = BaseProvider.getDbHelper().getWritableDatabase();
			int count = db.delete("brand_schedule", null, null);
			if (count > 0) {
				if (notify) {
					getContext().getContentResolver().notifyChange(getContentUri(), null);
				}	
			}
			return count;
		}
	}

	/**
	 * Both conditions must hold. index is compared as text against _index, and String.valueOf
	 * turns a null index into "null". No sort order is given, so rows arrive in whatever order the
	 * query yields.
	 */
	public CursorLoader getCursorLoader(String competitionId, String index) {
		String whereClause = "competition_id" + "=?" + " and " + "_index" + "=?";
		return new CursorLoader(getContext(), getContentUri(), null, whereClause,
				new String[] { competitionId, String.valueOf(index) }, null);
	}
	
	/**
	 * Selects every row of one type across all competitions, unsorted.
	 */
	public CursorLoader getLabelCursorLoader(String type) {
		String whereClause = "type" + "=?";
		return new CursorLoader(getContext(), getContentUri(), null, whereClause, new String[] { type }, null);
	}
	
	/**
	 * getTitle is stored in the label column.
	 */
	private ContentValues getContentValues(BrandSchedulesModel model) {
		ContentValues values = new ContentValues();
		values.put("_index", model.getIndex());
		values.put("type", model.getType());
		values.put("competition_id", model.getCompetitionId());
		values.put("icon", model.getIcon());
		values.put("match_id", model.getMatchId());
		values.put("section_id", model.getSectionId());
		values.put("status", model.getStatus());
		values.put("tips", model.getTips());
		values.put("label", model.getTitle());
		values.put("guest_logo", model.getGuestLogo());
		values.put("guest_name", model.getGuestName());
		values.put("guest_score", model.getGuestScore());
		values.put("home_logo", model.getHomeLogo());
		values.put("home_name", model.getHomeName());
		values.put("home_score", model.getHomeScore());
		return values;
	}
}
