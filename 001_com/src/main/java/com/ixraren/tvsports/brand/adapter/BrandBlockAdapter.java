/*
 * Adapts a cursor of block rows into BrandVH holders for one block list. getItemViewType reads the
 * row's "style" column and collapses several styles into shared holder types, which BrandVHFactory
 * then turns into holders. Binding builds a BrandBlockModel from the cursor row and passes it to
 * the holder along with the row position. Attach, detach and recycle callbacks go straight to the
 * holder. setLoaderManager has to run before holders are created, because createVH receives
 * whatever loaderManager holds at that moment.
 */
package com.ixraren.tvsports.brand.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.v4.app.LoaderManager;
import android.view.ViewGroup;

import com.ixraren.tvsports.brand.constant.BrandVHFactory;
import com.ixraren.tvsports.brand.constant.Style;
import com.ixraren.tvsports.brand.holder.BrandVH;
import com.ixraren.tvsports.brand.model.BrandBlockModel;
import com.sn.ott.support.loader.RecyclerViewCursorAdapter;

import java.util.List;

public class BrandBlockAdapter extends RecyclerViewCursorAdapter<BrandVH> {

    /**
     * Handed to each holder that onCreateViewHolder builds; holders built before setLoaderManager
     * is called receive null.
     */
    private LoaderManager loaderManager;

    public BrandBlockAdapter(Context context) {
        super(context, null, 2);
    }

    @Override
    public void onViewRecycled(@NonNull BrandVH holder) {
        holder.onViewRecycled();
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull BrandVH holder) {
        holder.onViewDetach();
    }

    @Override
    public void onViewAttachedToWindow(@NonNull BrandVH holder) {
        holder.onViewAttached();
    }

    @Override
    @NonNull
    public BrandVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is the code from getItemViewType, so it can be a collapsed code such as
        // POSTER_347 or ACTIVE rather than the raw style.
        return BrandVHFactory.createVH(viewType, mContext, parent, loaderManager);
    }

    @Override
    public void onBindViewHolder(BrandVH holder, Cursor cursor) {
        BrandBlockModel blockModel = BrandBlockModel.from(cursor);
        holder.onBind(cursor.getPosition(), blockModel);
    }

    @Override
    public void onBindViewHolder(@NonNull BrandVH holder, Cursor cursor, @NonNull List<Object> payloads) {
        // Builds the same model as the full bind so that a partial rebind sees the same row data;
        // the holder decides what to do with the payloads.
        BrandBlockModel blockModel = BrandBlockModel.from(cursor);
        holder.onBind(cursor.getPosition(), blockModel, payloads);
    }

    @Override
    public int getItemViewType(int position) {
        int type = 0;
        // Returns 0 when data is invalid, the cursor is null or the position can't be reached.
        // Example: style 4102 (POSTER_BIG) becomes POSTER_347 (-2), and 4202 becomes ACTIVE (-4).
        // POSTER_SMALL (4104) is not in the list, so it stays 4104 and keeps its own holder.
        if (mDataValid && mCursor != null && mCursor.moveToPosition(position)) {
            type = mCursor.getInt(mCursor.getColumnIndex("style"));
            switch (type) {
                case Style.POSTER_HUGE:
                case Style.POSTER_BIG:
                case Style.POSTER_MIDDLE:
                case Style.POSTER_TINY:
                    type = Style.POSTER_347;
                    break;
                case Style.NORMAL_ACTIVE:
                case Style.SMALL_ACTIVE:
                    type = Style.ACTIVE;
                    break;
            }
        }
        return type;
    }

    /**
     * Unlike getItemViewType this returns the raw style, so a caller can tell POSTER_HUGE from
     * POSTER_TINY even though both use the POSTER_347 holder type.
     */
    public int getItemViewStyle(int position) {
        int style = 0;
        if (mDataValid && mCursor != null && mCursor.moveToPosition(position)) {
            style = mCursor.getInt(mCursor.getColumnIndex("style"));
        }
        return style;
    }

    /**
     * Left empty, so a content change reported to this adapter starts no action here.
     */
    @Override
    protected void onContentChanged() {
    }

    public void setLoaderManager(LoaderManager loaderManager) {
        this.loaderManager = loaderManager;
    }

    public static String CURRENT_TYPE;
}
