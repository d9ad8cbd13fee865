/*
 * Caches home-page blocks in the provider table at BrandProvider.CONTENT_BLOCK_URI. insertBlocks
 * writes a list in one bulkInsert, getBlock reads one block by id, and createLoader watches one
 * category's blocks in b_index order. Rows can be deleted for one category or all at once, the
 * latter sending its own change notification. The remaining methods are other names that forward
 * to these.
 */
package com.ixraren.tvsports.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.content.CursorLoader;
import android.text.TextUtils;

import com.ixraren.tvsports.brand.provider.BrandProvider;
import com.ixraren.tvsports.home.model.BlockModel;
import com.sn.ott.support.db.BaseDatabase;

import java.util.ArrayList;
import java.util.List;

public class BlockDatabase extends BaseDatabase {
    public BlockDatabase(Context context) {
        super(context);
    }

    @Override
    protected Uri getContentUri() {
        return BrandProvider.CONTENT_BLOCK_URI;
    }


    public BlockModel getBlock(String id) {
        // A null or empty id returns null without touching the database.
        if (TextUtils.isEmpty(id))
            return null;
        BlockModel result = null;
        // Any question mark is stripped before the id is bound, so "12?3" is looked up as "123".
        id = id.replace("?", "");
        String where = "id=?";
        Cursor cursor = query(null, where, new String[]{id}, null);
        if (cursor != null) {
            if (cursor.getCount() <= 0) {
                cursor.close();
            } else {
                if (cursor.moveToFirst()) {
                    // BlockModel.from reads the cursor's current row, so it runs only after
                    // moveToFirst succeeds.
                    result = BlockModel.from(cursor);
                }
                cursor.close();
            }
        }

        return result;
    }

    public int deleteByCategory(String categoryId, boolean notify) {
        String where = "category_id= ?"
                + (notify ? "BaseDatabase.NOTIFY" : "");

        return delete(getContentUri(), where, new String[]{String.valueOf(categoryId)});
    }

    /**
     * datas must not be null; every model becomes one row and all go to the provider in a single
     * bulkInsert.
     */
    public int insertBlocks(List<BlockModel> datas) {
        List<ContentValues> valuesList = new ArrayList<>();
        for (BlockModel model : datas) {
            ContentValues values = buildValues(model);
            valuesList.add(values);
        }
        ContentValues[] valuesArray = valuesList.toArray(new ContentValues[valuesList.size()]);
        return bulkInsert(valuesArray);
    }

    public CursorLoader createLoader(String categoryId) {
        // The same stripping as in getBlock; a null categoryId throws here.
        categoryId = categoryId.replace("?", "");
        String where = "category_id=?";
        // Blocks come back ordered by the model's index stored in b_index.
        String sortOrder = "b_index ASC";
        return new CursorLoader(getContext(), getContentUri(), null, where,
                new String[]{categoryId}, sortOrder);
    }

    private ContentValues buildValues(BlockModel model) {
        ContentValues values = new ContentValues();
        values.put("id", model.getId());
        values.put("b_index", model.getIndex());
        values.put("name", model.getName());
        values.put("style", model.getStyle());
        values.put("screen_id", model.getScreenId());
        values.put("screen_name", model.getScreenName());
        values.put("category_id", model.getCategoryId());
        values.put("category_name", model.getCategoryName());
        values.put("content_type", model.getContentType());
        values.put("content_json", model.getContentJson());
        values.put("content_id", model.getContentId());
        // The corner mark is stored under the corner_mask column.
        values.put("corner_mask", model.getCornerMark());
        values.put("action_json", model.getActionJson());
        values.put("element_id", model.getElementId());
        values.put("element_bg", model.getElementBg());
        values.put("element_fg", model.getElementFg());
        values.put("element_title", model.getElementTitle());
        values.put("element_subTitle", model.getElementSubTitle());

        return values;
    }

    // The names the loaders and views use for the methods above.
    public BlockModel query(String id) {
        return getBlock(id);
    }

    public int insert(List<BlockModel> datas) {
        return insertBlocks(datas);
    }

    /** Removes every block. */
    public int delete(boolean notify) {
        // A null where clause deletes every row in the table.
        int num = delete(getContentUri(), null, null);
        // The notification is sent here and only when something was removed, so observers of an
        // already empty table are not woken.
        if (notify && num > 0) {
            getContext().getContentResolver().notifyChange(getContentUri(), null);
        }
        return num;
    }

    public CursorLoader createBlockLoader(String categoryId) {
        return createLoader(categoryId);
    }

    public CursorLoader getCursorLoaderByCategory(String categoryId) {
        return createLoader(categoryId);
    }

    public int delete(String categoryId, boolean notify) {
        return deleteByCategory(categoryId, notify);
    }
}
