/*
 * Caches the home-page category tabs at BrandProvider.CONTENT_CATEGORY_URI; its lists and loader
 * are ordered by c_index. Reads go through the content provider as a single row by id, a raw
 * cursor, a list of CategoryModel or a CursorLoader, and writes are bulk inserts or updates by id.
 * deleteAll instead takes the BaseProvider.mObject lock and deletes straight from the
 * brand_category table through BaseProvider's database helper, then notifies the content URI if
 * rows went. The extra names forward to these methods.
 */
package com.ixraren.tvsports.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.support.v4.content.CursorLoader;

import com.ixraren.tvsports.brand.provider.BrandProvider;
import com.ixraren.tvsports.home.model.CategoryModel;
import com.ixraren.tvsports.provider.BaseProvider;
import com.sn.ott.support.db.BaseDatabase;

import java.util.ArrayList;
import java.util.List;

public class CategoryDatabase extends BaseDatabase {

    public CategoryDatabase(Context context) {
        super(context);
    }

    @Override
    protected Uri getContentUri() {
        return BrandProvider.CONTENT_CATEGORY_URI;
    }

    /**
     * With no matching row the result is null.
     */
    public CategoryModel getCategory(String id) {
        CategoryModel result = null;
        String where = "id=?";
        Cursor cursor = query(null, where, new String[]{String.valueOf(id)}, null);
        if (cursor != null) {
            if (cursor.getCount() <= 0) {
                cursor.close();
            } else {
                if (cursor.moveToFirst()) {
                    result = CategoryModel.from(cursor);
                }
                cursor.close();
            }
        }

        return result;
    }

    /**
     * Returns the provider cursor as is, possibly null; the caller owns it and must close it.
     */
    public Cursor queryAll() {
        String sortOrder = "c_index ASC";
        return query(null, null, null, sortOrder);
    }

    public List<CategoryModel> getAllCategories() {
        List<CategoryModel> result;
        String sortOrder = "c_index ASC ";
        Cursor cursor = query(null, null, null, sortOrder);

        // Each empty case returns a new empty list, so callers never get null from this method.
        if (cursor == null) {
            return new ArrayList<>();
        }

        if (cursor.getCount() <= 0) {
            cursor.close();
            return new ArrayList<>();
        }

        if (!cursor.moveToFirst()) {
            cursor.close();
            return new ArrayList<>();
        }

        result = new ArrayList<>();
        // do-while because moveToFirst already placed the cursor on the first row; calling
        // moveToNext before reading would skip it.
        do {
            CategoryModel model = CategoryModel.from(cursor);
            result.add(model);
        } while (cursor.moveToNext());

        cursor.close();

        return result;
    }

    public int updateCategory(CategoryModel model) {
        ContentValues values = buildValues(model);
        String where = "id = ?";

        // The match is on id, so a model whose id is not stored changes no row and 0 is returned.
        return update(values, where, new String[]{String.valueOf(model.getId())});
    }

    public int insertCategories(List<CategoryModel> datas) {
        List<ContentValues> valuesList = new ArrayList<>();
        for (CategoryModel model : datas) {
            ContentValues values = buildValues(model);
            valuesList.add(values);
        }
        ContentValues[] valuesArray = valuesList.toArray(new ContentValues[valuesList.size()]);
        return bulkInsert(valuesArray);
    }

    public int deleteAll(boolean notifyChanged){
        // Holding this monitor makes the delete wait for, and block, other code synchronized on
        // the same object.
        synchronized (BaseProvider.mObject) {
            SQLiteDatabase db = BaseProvider.getDbHelper().getWritableDatabase();
            // The table is named here directly rather than through getContentUri, so a renamed
            // table needs this string changed as well.
            int num = db.delete("brand_category",null,null);

            // Deleting outside the provider sends no change notice of its own, so it is sent here
            // when at least one row was removed.
            if(notifyChanged && num > 0){
                getContext().getContentResolver().notifyChange(getContentUri(),null);
            }

            return num;
        }
    }

    public CursorLoader createLoader() {
        String sortOrder = "c_index ASC";
        return new CursorLoader(getContext(), getContentUri(), null, null, null, sortOrder);
    }

    private ContentValues buildValues(CategoryModel model) {
        ContentValues values = new ContentValues();
        values.put("id", model.getId());
        values.put("c_index", model.getIndex());
        values.put("name", model.getName());
        values.put("page_bg", model.getPageBg());
        values.put("type", model.getType());
        values.put("tab_icon", model.getTabIcon());
        values.put("tab_focus_icon", model.getTabFocusIcon());
        values.put("preview_ids", model.getPreviewIds());
        values.put("preview_count", model.getPreviewCount());
        // The model's competition ids are stored in the schedule_ids column.
        values.put("schedule_ids", model.getCompetitionIds());

        return values;
    }

    // The names the loaders and views use for the methods above.
    public Cursor query() {
        return queryAll();
    }

    public int insert(List<CategoryModel> datas) {
        return insertCategories(datas);
    }

    public int delete(boolean notify) {
        return deleteAll(notify);
    }

    public int update(CategoryModel model) {
        return updateCategory(model);
    }

    public CategoryModel queryById(String id) {
        return getCategory(id);
    }

    public List<CategoryModel> getCategoryList() {
        return getAllCategories();
    }

    public CursorLoader getCategoriesLoader() {
        return createLoader();
    }
}
