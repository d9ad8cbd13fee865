/*
 * Builds one plain focusable TextView per thumbnail slot, labels it with the end time of its
 * interval, and reports clicks and gained focus to a listener. The item count and the PreImageBean
 * are set separately, each triggering a full rebind. The count decides how many slots show, while
 * the bean only supplies the interval.
 */
package com.ixraren.ottplayer.standardui.widget.springlistview;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixraren.ottplayer.util.TimeUtil;
import com.ixraren.protocols.databean.ui.bean.PreImageBean;

/**
 * The seek thumbnails of a program: one item per thumbnail interval, showing the time it seeks to.
 */
public class PreImageRecyclerAdapter extends RecyclerView.Adapter<PreImageRecyclerAdapter.ItemHolder> {

    public interface OnItemStateListener {
        void onItemClick(View view, int position);

        void onItemFocused(View view, int position);
    }

    private final Context context;
    private PreImageBean preImageBean;
    private int itemCount;
    private OnItemStateListener listener;

    public PreImageRecyclerAdapter(Context context) {
        this.context = context;
    }

    public void setPreImageBean(PreImageBean preImageBean) {
        this.preImageBean = preImageBean;
        notifyDataSetChanged();
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
        notifyDataSetChanged();
    }

    public void setOnItemStateListener(OnItemStateListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        view.setFocusable(true);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.DKGRAY);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(final ItemHolder holder, int position) {
        // Each label is (position + 1) times the interval. Without a bean every slot reads
        // 00:00:00; with an interval of 10 seconds, position 0 reads 00:00:10 and position 2 reads
        // 00:00:30.
        int interval = preImageBean == null ? 0 : preImageBean.getImgInterval();
        ((TextView) holder.itemView).setText(TimeUtil.secToTime((position + 1) * interval));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read from the holder when the click happens, so a recycled
                    // or moved view reports where it sits now; it can be NO_POSITION (-1) when the
                    // item has no adapter position.
                    listener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && listener != null) {
                    listener.onItemFocused(v, holder.getAdapterPosition());
                }
            }
        });
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        ItemHolder(View itemView) {
            super(itemView);
        }
    }
}
