/*
 * Cursor-backed RecyclerView adapter for the home page blocks. Each row's view type is worked out
 * from its content_type and style columns and passed to BlockVHFactory, which builds the matching
 * holder. Binding turns the current cursor row into a BlockModel and hands the holder its
 * position. Recycle, attach and detach events go straight to the holder's own hooks.
 */
package com.ixraren.tvsports.home.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.v4.app.LoaderManager;
import android.view.ViewGroup;

import com.ixraren.tvsports.home.holder.BaseBlockVH;
import com.ixraren.tvsports.home.holder.BlockVHFactory;
import com.ixraren.tvsports.home.model.BlockModel;
import com.sn.ott.support.loader.RecyclerViewCursorAdapter;

import java.util.List;

public class BlockAdapter extends RecyclerViewCursorAdapter<BaseBlockVH> {

    public static String CURRENT_TYPE = null;
    private LoaderManager loaderManager;

    public BlockAdapter(Context context) {
        super(context, null, 2);
    }


    @Override
    public void onViewRecycled(@NonNull BaseBlockVH holder) {
        // The base adapter's implementation is not called; the holder handles recycling itself.
        holder.onViewRecycled();
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull BaseBlockVH holder) {
        holder.onViewDetach();
    }

    @Override
    public void onViewAttachedToWindow(@NonNull BaseBlockVH holder) {
        holder.onViewAttached();
    }

    @NonNull
    @Override
    public BaseBlockVH onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        return BlockVHFactory.createVH(type, mContext, loaderManager);
    }

    @Override
    public void onBindViewHolder(BaseBlockVH holder, Cursor cursor) {
        BlockModel blockModel = BlockModel.from(cursor);
        // The cursor position is used as the adapter position, so the holder sees the same index
        // that getItemViewType was asked about.
        holder.onBind(cursor.getPosition(), blockModel);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseBlockVH holder, Cursor cursor, @NonNull List<Object> payloads) {
        BlockModel blockModel = BlockModel.from(cursor);
        // The payload variant builds the model the same way and forwards the payloads, so a holder
        // can do a partial update.
        holder.onBind(cursor.getPosition(), blockModel, payloads);
    }

    @Override
    protected void onContentChanged() {

    }

    @Override
    public int getItemViewType(int position) {
        int type_style = 0;
        // When the data is invalid, there is no cursor, or the move fails, the view type is 0.
        if (mDataValid && mCursor != null) {
            // This moves the shared cursor, so code that reads mCursor after this call sees this
            // row.
            if (mCursor.moveToPosition(position)) {
                type_style = mCursor.getInt(mCursor.getColumnIndex("content_type"));
                // content types whose view type is chosen by the block style
                if (type_style == 649
                        || type_style == 632
                        || type_style == 696
                        || type_style == 650
                        || type_style == 647
                        || type_style == 651
                        || type_style == 633
                        || type_style == 637
                        || type_style == 648
                        || type_style == 640
                        || type_style == 683
                        || type_style == 684
                        || type_style == 695
                        || type_style == 697
                        || type_style == 641
                        || type_style == 694
                        || type_style == 642
                        || type_style == 645
                        || type_style == 644
                        || type_style == 643
                        || type_style == 686) {
                    int itemStyle = mCursor.getInt(mCursor.getColumnIndex("style"));
                    // Only these five styles replace the type. For example, content_type 632 with
                    // style 12 becomes -1004, while a listed type with style 5 keeps 632 as its
                    // view type.
                    if (19 == itemStyle) {
                        type_style = -2002;
                    } else if (16 == itemStyle) {
                        type_style = -1002;
                    } else if (12 == itemStyle) {
                        type_style = -1004;
                    } else if (9 == itemStyle) {
                        type_style = -1003;
                    } else if (7 == itemStyle) {
                        type_style = -1005;
                    }
                }
            }
        }
        return type_style;
    }

    /**
     * Returns the raw style column, without the content_type mapping that getItemViewType applies;
     * 0 when the cursor cannot be read.
     */
    public int getItemViewStyle(int position) {
        int type_style = 0;
        if (mDataValid && mCursor != null) {
            if (mCursor.moveToPosition(position)) {
                type_style = mCursor.getInt(mCursor.getColumnIndex("style"));
            }
        }
        return type_style;
    }

    public void setLoaderManager(LoaderManager loaderManager) {
        this.loaderManager = loaderManager;
    }
}
