/*
 * Stores PvSectionModel objects as rows behind BrandProvider.CONTENT_PV_SECTION_URI. Each model is
 * turned into ContentValues by getContentValues before the inherited insert, update or bulkInsert.
 * Rows are found for updates and reads by section_id, and are removed either by category_id or all
 * at once. deleteAll clears brand_pv_section directly on the shared helper under
 * BaseProvider.mObject.
 */
package com.ixraren.tvsports.brand.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.support.v4.content.CursorLoader;

import com.ixraren.tvsports.brand.model.PvSectionModel;
import com.ixraren.tvsports.brand.provider.BrandProvider;
import com.ixraren.tvsports.provider.BaseProvider;
import com.sn.ott.support.db.BaseDatabase;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class PVSectionDatabase extends BaseDatabase {

	public PVSectionDatabase(Context context) {
		super(context);
	}

	@Override
	protected Uri getContentUri() {
		return BrandProvider.CONTENT_PV_SECTION_URI;
	}
	
	/**
	 * A null categoryId becomes the text "null" through String.valueOf.
	 */
	public int deleteByCategoryId(String categoryId, boolean notify) {
		String selection = "category_id" + "= ?" + (notify ? "BaseDatabase.NOTIFY" : "");
		return delete(getContentUri(), selection, new String[] { String.valueOf(categoryId) });
	}

	/**
	 * Rewrites all mapped columns of every row sharing the model's section_id, since more than one
	 * row may match. It returns the inherited update's count.
	 */
	public int update(PvSectionModel model) {
		return update(getContentValues(model), "section_id" + " = ?", new String[] { String.valueOf(model.getSectionId()) });
	}

	public void insert(PvSectionModel model) {
		insert(getContentValues(model));
	}

	/**
	 * An empty list yields a zero-length array; a null list throws in the loop.
	 */
	public int bulkInsert(List<PvSectionModel> list) {
		ArrayList<ContentValues> contentValues = new ArrayList<ContentValues>();
		for (PvSectionModel model : list) {
			contentValues.add(getContentValues(model));
		}
		return bulkInsert(contentValues.toArray(new ContentValues[contentValues.size()]));
	}

	/**
	 * Notification goes out only when notify is set and at least one row was deleted.
	 */
	public int deleteAll(boolean notify) {
		synchronized (BaseProvider.mObject) {
			SQLiteDatabase db = BaseProvider.getDbHelper().getWritableDatabase();
			int count = db.delete("brand_pv_section", null, null);
			if (count > 0) {
				if (notify) {
					getContext().getContentResolver().notifyChange(getContentUri(), null);
				}	
			}
			return count;
		}
	}

	/**
	 * Sorted by _id ascending, so rows come back in row-id order.
	 */
	public CursorLoader getCursorLoader(String sectionId) {
		String whereClause = "section_id" + "=?";
		String sortOrder = "_id" + " ASC";
		return new CursorLoader(getContext(), getContentUri(), null, whereClause, new String[] { sectionId }, sortOrder);
	}

	private ContentValues getContentValues(PvSectionModel model) {
		ContentValues values = new ContentValues();
		values.put("type", model.getType());
		values.put("section_id", model.getSectionId());
		values.put("category_id", model.getCategoryId());
		values.put("status", model.getStatus());
		values.put("label", model.getLabel());
		values.put("guest_logo", model.getGuestLogo());
		values.put("guest_name", model.getGuestName());
		values.put("guest_score", model.getGuestScore());
		values.put("home_logo", model.getHomeLogo());
		values.put("home_name", model.getHomeName());
		values.put("home_score", model.getHomeScore());
		return values;
	}
}
