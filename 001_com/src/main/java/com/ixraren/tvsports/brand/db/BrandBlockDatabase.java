/*
 * Maps BrandBlockModel objects to rows behind BrandProvider.CONTENT_BLOCK_URI and back, on top of
 * BaseDatabase's URI-based query, insert, update, delete and bulkInsert. Every write path turns
 * models into ContentValues through getContentValues, so that column list sets what gets stored.
 * Reads go either synchronously through query(id) or asynchronously through a CursorLoader
 * filtered by category. Only deleteAll skips the URI and clears the brand_block table directly on
 * the shared database helper.
 */
package com.ixraren.tvsports.brand.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.support.v4.content.CursorLoader;
import android.text.TextUtils;

import com.ixraren.tvsports.brand.model.BrandBlockModel;
import com.ixraren.tvsports.brand.provider.BrandProvider;
import com.ixraren.tvsports.provider.BaseProvider;
import com.sn.ott.support.db.BaseDatabase;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class BrandBlockDatabase extends BaseDatabase {

	public BrandBlockDatabase(Context context) {
		super(context);
	}

	@Override
	protected Uri getContentUri() {
		return BrandProvider.CONTENT_BLOCK_URI;
	}

	/**
	 * Returns null when id is null or empty, or when no row matches; otherwise builds the model
	 * from the first matching row. The cursor is closed right after BrandBlockModel.from runs, so
	 * from must read everything it needs before returning.
	 */
	public BrandBlockModel query(String id) {
		BrandBlockModel model = null;
		if (!TextUtils.isEmpty(id)) {
			Cursor cursor = query(null, "id" + "=?",
					new String[] { id }, null);
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					if (cursor.moveToFirst()) {
						model = BrandBlockModel.from(cursor);
					}
				}
				cursor.close();
			}
		}
		return model;
	}
	
	/**
	 * A null categoryId reaches the query as the text "null" through String.valueOf, so it matches
	 * rows holding that text rather than rows whose category_id is SQL NULL.
	 */
	public int deleteByCategoryId(String categoryId, boolean notify) {
		String selection = "category_id" + "= ?" + (notify ? "BaseDatabase.NOTIFY" : "");
		return delete(getContentUri(), selection, new String[] { String.valueOf(categoryId) });
	}
	
	/**
	 * Deletes every category except categoryId; rows with a NULL category_id fail the SQL != test
	 * and are kept.
	 */
	public int deleteOthers(String categoryId, boolean notify) {
		String selection = "category_id" + "!= ?" + (notify ? "BaseDatabase.NOTIFY" : "");
		return delete(getContentUri(), selection, new String[] { String.valueOf(categoryId) });
	}

	public int update(BrandBlockModel model) {
		return update(getContentValues(model), "id" + " = ?", new String[] { String.valueOf(model.getId()) });
	}

	public void insert(BrandBlockModel model) {
		insert(getContentValues(model));
	}

	public int bulkInsert(List<BrandBlockModel> list) {
		ArrayList<ContentValues> contentValues = new ArrayList<ContentValues>();
		for (BrandBlockModel model : list) {
			contentValues.add(getContentValues(model));
		}
		return bulkInsert(contentValues.toArray(new ContentValues[contentValues.size()]));
	}
	
	/**
	 * Inserts only models whose category differs from categoryId: with categoryId "5" and models
	 * in categories 5, 5 and 7, only the one from 7 is written.
	 */
	public int bulkInsert(List<BrandBlockModel> list, String categoryId) {
		ArrayList<ContentValues> contentValues = new ArrayList<ContentValues>();
		for (BrandBlockModel model : list) {
			if (!TextUtils.equals(model.getCategoryId(), categoryId)) {
				contentValues.add(getContentValues(model));
			}
		}
		return bulkInsert(contentValues.toArray(new ContentValues[contentValues.size()]));
	}

	/**
	 * Deletes all rows straight through the writable database while holding BaseProvider.mObject.
	 * The URI is notified only when notify is set and at least one row went, so clearing an empty
	 * table wakes no observers.
	 */
	public int deleteAll(boolean notify) {
		synchronized (BaseProvider.mObject) {
			SQLiteDatabase db = BaseProvider.getDbHelper().getWritableDatabase();
			int count = db.delete("brand_block", null, null);
			if (count > 0) {
				if (notify) {
					getContext().getContentResolver().notifyChange(getContentUri(), null);
				}	
			}
			return count;
		}
	}

	/**
	 * The loader queries the content URI off the main thread and returns one category sorted by
	 * b_index ascending.
	 */
	public CursorLoader getCursorLoader(String categoryId) {
		String whereClause = "category_id" + "=?";
		String sortOrder = "b_index" + " ASC";
		return new CursorLoader(getContext(), getContentUri(), null, whereClause, new String[] { categoryId }, sortOrder);
	}

	/**
	 * The model's getCornerMark and mark colours are stored under the corner_mask columns.
	 */
	private ContentValues getContentValues(BrandBlockModel model) {
		ContentValues values = new ContentValues();
		values.put("id", model.getId());
		values.put("b_index", model.getIndex());
		values.put("name", model.getName());
		values.put("style", model.getStyle());
		values.put("category_id", model.getCategoryId());
		values.put("category_name", model.getCategoryName());
		values.put("content_type", model.getContentType());
		values.put("content_id", model.getContentId());
		values.put("corner_mask", model.getCornerMark());
		values.put("corner_mask_color", model.getMarkColor());
		values.put("corner_mask_color1", model.getMarkColor1());
		values.put("corner_mask_color2", model.getMarkColor2());
		values.put("action_json", model.getActionJson());
		values.put("element_bg", model.getElementBg());
		values.put("element_title", model.getElementTitle());
		return values;
	}

}
