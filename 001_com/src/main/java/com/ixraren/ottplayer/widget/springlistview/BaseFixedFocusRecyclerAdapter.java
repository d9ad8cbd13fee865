/*
 * Adapter base that, while fixedSwitchOn is true, adds one blank filler item after the real items.
 * getItemCount adds one to the subclass count (unless that count is zero), getItemViewType gives
 * the last position the reserved type -100, and onCreateViewHolder makes a 1-px-wide view as tall
 * as the parent for it. Subclasses supply real items through the getRecycler* methods and
 * onCreateRecyclerViewHolder. They must not use -100 as a view type, and their onBindViewHolder
 * must skip the filler position.
 */
package com.ixraren.ottplayer.widget.springlistview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * 方便在RecyClerview列表最后位置处理一项用于补位，当遥控器一直按下时使列表项滚动到normal位置
 * 不能直接使用。作为基类
 */

public abstract class BaseFixedFocusRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final int ITEM_VIEWHOLDERTYPE_FIXED = -100;
    public boolean fixedSwitchOn = true;

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == ITEM_VIEWHOLDERTYPE_FIXED) {
            View v = new View(parent.getContext());
            // The parent's height is read when the holder is created, so it is 0 if the parent has
            // not been laid out yet.
            v.setLayoutParams(new RecyclerView.LayoutParams(1, parent.getHeight()));
            holder = new RecyclerView.ViewHolder(v) {

                @Override
                public String toString() {
                    return super.toString();
                }
            };
        } else {
            holder = onCreateRecyclerViewHolder(parent, viewType);
        }
        return holder;
    }

    /**
     * The result is assigned to a ViewHolder, so it must be one or a ClassCastException follows.
     */
    public abstract <V> V onCreateRecyclerViewHolder(ViewGroup parent, int viewType);

    @Override
    public final int getItemViewType(int position) {
        if (fixedSwitchOn) {
            return position == getItemCount() - 1 ? ITEM_VIEWHOLDERTYPE_FIXED : getRecyclerItemViewType(position);
        } else {
            return getRecyclerItemViewType(position);
        }
    }

    public abstract int getRecyclerItemViewType(int position);

    @Override
    public final int getItemCount() {
        // For example, 5 real items give 6 and 0 give 0, so an empty list shows no filler.
        return fixedSwitchOn ? getRecyclerItemCount() == 0 ? 0 : getRecyclerItemCount() + 1 : getRecyclerItemCount();
    }

    public abstract int getRecyclerItemCount();
}
