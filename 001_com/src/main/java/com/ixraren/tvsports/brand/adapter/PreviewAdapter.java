/*
 * Binds preview cursor rows to PreviewVH holders, all inflated from one layout. The row at
 * position 0 performs selection using the autoFocus flag. Every other row has its selected state
 * and scale reset, so a recycled holder doesn't keep the look of the first row. Holders report
 * focus and section data changes back through onViewHolderFocused and onViewDataChanged, which
 * forward both to a single listener. The adapter also keeps a LoaderManager and the current
 * preview model for others to read through its getters.
 */
package com.ixraren.tvsports.brand.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.v4.app.LoaderManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.brand.holder.PreviewVH;
import com.ixraren.tvsports.brand.model.PreviewModel;
import com.ixraren.tvsports.brand.model.PvSectionModel;
import com.sn.ott.support.loader.RecyclerViewCursorAdapter;

public class PreviewAdapter extends RecyclerViewCursorAdapter<PreviewVH> {

    private LoaderManager loaderManager;
    private OnPreViewFocusedListener mOnPreViewFocusedListener;

    /**
     * Read only when row 0 is bound, so it has to be set before that bind to take effect.
     */
    private boolean autoFocus;
    private PreviewModel mCurrentPreviewModel;

    public PreviewAdapter(Context context) {
        super(context, null, 2);
    }

    @Override
    @NonNull
    public PreviewVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // onCreateViewHolder ignores viewType, so every row uses this same layout. Inflating with
        // a null root means the XML root's layout params are not applied.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_preview_layout1, null);
        PreviewVH holder = new PreviewVH(mContext, itemView, this);
        return holder;
    }

    @Override
    public void onViewRecycled(@NonNull PreviewVH holder) {
        holder.onViewRecycled();
    }


    @Override
    public void onViewDetachedFromWindow(@NonNull PreviewVH holder) {
        holder.onViewDetach();
    }

    @Override
    public void onBindViewHolder(PreviewVH holder, Cursor cursor) {
        PreviewModel model = PreviewModel.from(cursor);
        int pos = cursor.getPosition();
        holder.onBind(pos, model);
        // Example: after a data change, row 0 is selected again while rows 1 and later go back to
        // unselected at scale 1.0.
        if (pos == 0) {
            holder.performSelect(autoFocus);
        } else {
            holder.itemView.setSelected(false);
            holder.itemView.setScaleX(1.0f);
            holder.itemView.setScaleY(1.0f);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    protected void onContentChanged() {

    }

    public void setLoaderManager(LoaderManager loaderManager) {
        this.loaderManager = loaderManager;
    }

    /**
     * Does nothing if no listener is set. The PvSectionModel forward below behaves the same way.
     */
    public void onViewHolderFocused(PreviewVH holder) {
        if (mOnPreViewFocusedListener != null) {
            mOnPreViewFocusedListener.onFocused(holder);
        }
    }

    public void onViewDataChanged(PvSectionModel sm) {
        if (mOnPreViewFocusedListener != null) {
            mOnPreViewFocusedListener.onDataChanged(sm);
        }
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    public void setOnPreViewFocusedListener(OnPreViewFocusedListener listener) {
        this.mOnPreViewFocusedListener = listener;
    }

    public interface OnPreViewFocusedListener {
        void onFocused(PreviewVH holder);
        void onDataChanged(PvSectionModel sm);
    }

    public LoaderManager getLoaderManager() {
        return loaderManager;
    }

    /**
     * Only stored here; nothing in this adapter reads it.
     */
    public void setCurrentPreviewModel(PreviewModel model) {
        this.mCurrentPreviewModel = model;
    }

    public PreviewModel getCurrentPreviewModel() {
        return mCurrentPreviewModel;
    }

    public void setAutoFocus(boolean autoFocus) {
        this.autoFocus = autoFocus;
    }
}
