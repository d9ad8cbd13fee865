/*
 * A shared base for the curtain menus' row adapters. It sizes items through DimenUtils at 240 by
 * 100 units and tracks a selected position that starts at -1 (none). Binding is left to
 * subclasses, which call setNextFocus for each row to keep D-pad focus from leaving either end.
 */
package com.sn.ott.cinema.carousel.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sn.ott.cinema.utils.DimenUtils;

/**
 * Base of the curtain menus' row adapters: item size, the selected row, and focus kept inside
 * the row at both ends.
 */
public abstract class CurtainSelectorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context mContext;
    protected int mItemWidth;
    protected int mItemHeight;
    protected int mSelectionPosition = -1;

    public CurtainSelectorAdapter(Context context) {
        mContext = context;
        mItemWidth = DimenUtils.resetWidth(context, 240);
        mItemHeight = DimenUtils.resetHeight(context, 100);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    }

    public int getSelectionPosition() {
        return mSelectionPosition;
    }

    /**
     * The first row's left key and the last row's right key stay on the row itself.
     */
    protected void setNextFocus(View view, int position) {
        // A view needs a real id before it can be named as a focus target, so an id is generated
        // once and kept on later binds.
        if (view.getId() == View.NO_ID) {
            view.setId(View.generateViewId());
        }
        // Must be applied on every bind, since recycled views change position, and NO_ID restores
        // the normal focus search. Example: with 5 items, position 0 pins left, position 4 pins
        // right and positions 1 to 3 pin neither; a single item pins both.
        view.setNextFocusLeftId(position == 0 ? view.getId() : View.NO_ID);
        view.setNextFocusRightId(position == getItemCount() - 1 ? view.getId() : View.NO_ID);
    }
}
