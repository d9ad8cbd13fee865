/*
 * Caches BrandVipSchedulesModel objects as rows behind BrandProvider.CONTENT_VIP_SCHEDULE_URI.
 * Models pass through getContentValues into the inherited insert or bulkInsert, and the whole
 * table is read back in time order through one CursorLoader. Rows are removed only all at once, by
 * deleteAll. It deletes from brand_vip_schedule on the shared BaseProvider helper while holding
 * ScheduleProvider.mObject, and notifies observers only when notify is set and rows went away.
 */
package com.ixraren.tvsports.brand.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.support.v4.content.CursorLoader;

import com.ixraren.tvsports.brand.model.BrandVipSchedulesModel;
import com.ixraren.tvsports.brand.provider.BrandProvider;
import com.ixraren.tvsports.provider.BaseProvider;
import com.ixraren.tvsports.provider.ScheduleProvider;
import com.sn.ott.support.db.BaseDatabase;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class VipScheduleDatabase extends BaseDatabase {

	public VipScheduleDatabase(Context context) {
		super(context);
	}

	@Override
	protected Uri getContentUri() {
		return BrandProvider.CONTENT_VIP_SCHEDULE_URI;
	}

	public void insert(BrandVipSchedulesModel model) {
		insert(getContentValues(model));
	}

	/**
	 * An empty list yields a zero-length array; a null list throws in the loop.
	 */
	public int bulkInsert(List<BrandVipSchedulesModel> list) {
		ArrayList<ContentValues> contentValues = new ArrayList<ContentValues>();
		for (BrandVipSchedulesModel model : list) {
			contentValues.add(getContentValues(model));
		}
		return bulkInsert(contentValues.toArray(new ContentValues[contentValues.size()]));
	}

	public int deleteAll(boolean notify) {
		synchronized (ScheduleProvider.mObject) {
			SQLiteDatabase db = BaseProvider.getDbHelper().getWritableDatabase();
			int count = db.delete("brand_vip_schedule", null, null);
			if (count > 0) {
				if (notify) {
					getContext().getContentResolver().notifyChange(getContentUri(), null);
				}
			}
			return count;
		}
	}

	/**
	 * Has no filter, so it returns every row, sorted ascending by the stored time values.
	 */
	public CursorLoader getCursorLoader() {
		String sortOrder = "time" + " asc";
		return new CursorLoader(getContext(), getContentUri(), null, null, null, sortOrder);
	}

	/**
	 * getTitle is stored as label, and the time value written here drives the loader's sort.
	 */
	private ContentValues getContentValues(BrandVipSchedulesModel model) {
		ContentValues values = new ContentValues();
		values.put("_index", model.getIndex());
		values.put("icon", model.getIcon());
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
		values.put("time", model.getTime());
		return values;
	}
}
