/*
 * Stores PreviewModel objects as rows behind BrandProvider.CONTENT_PREVIEW_URI, converting each
 * one through getContentValues before the inherited insert, update or bulkInsert. Rows can be
 * removed for one category, for every category but one, or all together. The last of these goes
 * straight to brand_preview on the shared helper under BaseProvider.mObject. Reads use a
 * CursorLoader for one category in _id order.
 */
package com.ixraren.tvsports.brand.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.support.v4.content.CursorLoader;
import android.text.TextUtils;

import com.ixraren.tvsports.brand.model.PreviewModel;
import com.ixraren.tvsports.brand.provider.BrandProvider;
import com.ixraren.tvsports.provider.BaseProvider;
import com.sn.ott.support.db.BaseDatabase;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class PreviewDatabase extends BaseDatabase {

	public PreviewDatabase(Context context) {
		super(context);
	}

	@Override
	protected Uri getContentUri() {
		return BrandProvider.CONTENT_PREVIEW_URI;
	}
	
	/**
	 * A null categoryId becomes the text "null" through String.valueOf.
	 */
	public int deleteByCategoryId(String categoryId, boolean notify) {
		String selection = "category_id" + "= ?" + (notify ? "BaseDatabase.NOTIFY" : "");
		return delete(getContentUri(), selection, new String[] { String.valueOf(categoryId) });
	}
	
    /**
     * Deletes rows of every other category and keeps those of categoryId; rows with a NULL
     * category_id fail the SQL != test and stay.
     */
    public int deleteKeepCategoryId(String categoryId, boolean notify) {
    	String selection = "category_id" + "!= ?" + (notify ? "BaseDatabase.NOTIFY" : "");
    	return delete(getContentUri(), selection, new String[] { String.valueOf(categoryId) });
    }

	/**
	 * Matches by _id using model.getId(). getContentValues never writes _id, so the row keeps its
	 * key and only the mapped columns change.
	 */
	public int update(PreviewModel model) {
		return update(getContentValues(model), "_id = ?", new String[] { String.valueOf(model.getId()) });
	}

	public void insert(PreviewModel model) {
		insert(getContentValues(model));
	}

	/**
	 * An empty list passes a zero-length array on; a null list throws NullPointerException.
	 */
	public int bulkInsert(List<PreviewModel> list) {
		ArrayList<ContentValues> contentValues = new ArrayList<ContentValues>();
		for (PreviewModel model : list) {
			contentValues.add(getContentValues(model));
		}
		return bulkInsert(contentValues.toArray(new ContentValues[contentValues.size()]));
	}
	
	/**
	 * Writes only models whose category differs from categoryId. TextUtils.equals treats two nulls
	 * as equal, so a null categoryId drops models with a null category and keeps the rest.
	 */
	public int bulkInsert(List<PreviewModel> list, String categoryId) {
		ArrayList<ContentValues> contentValues = new ArrayList<ContentValues>();
		for (PreviewModel model : list) {
			if (!TextUtils.equals(model.getCategoryId(), categoryId)) {
				contentValues.add(getContentValues(model));
			}
		}
		return bulkInsert(contentValues.toArray(new ContentValues[contentValues.size()]));
	}

	/**
	 * Observers hear of the delete only when notify is set and rows were removed.
	 */
	public int deleteAll(boolean notify) {
		synchronized (BaseProvider.mObject) {
			SQLiteDatabase db = BaseProvider.getDbHelper().getWritableDatabase();
			int count = db.delete("brand_preview", null, null);
			if (count > 0) {
				if (notify) {
					getContext().getContentResolver().notifyChange(getContentUri(), null);
				}	
			}
			return count;
		}
	}

	/**
	 * One category, ordered by _id ascending.
	 */
	public CursorLoader getCursorLoader(String categoryId) {
		String whereClause = "category_id" + "=?";
		String sortOrder = "_id" + " ASC";
		return new CursorLoader(getContext(), getContentUri(), null, whereClause, new String[] { categoryId }, sortOrder);
	}

	private ContentValues getContentValues(PreviewModel model) {
		ContentValues values = new ContentValues();
		values.put("type", model.getType());
		values.put("category_id", model.getCategoryId());
		values.put("category_name", model.getCategoryName());
		values.put("media_type", model.getMediaType());
		values.put("video_id", model.getVideoId());
		values.put("section_id", model.getSectionId());
		values.put("title", model.getTitle());
		values.put("sub_title", model.getSubTitle());
		values.put("image", model.getImage());
		values.put("uri", model.getUri());
		return values;
	}
}
