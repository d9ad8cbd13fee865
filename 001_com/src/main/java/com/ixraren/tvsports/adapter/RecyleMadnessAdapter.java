/*
 * Drives a RecyclerView of home-page cells built from DataGson items, each with one picture for
 * the unfocused state and another for the focused state. onCreateViewHolder inflates a cell.
 * onBindViewHolder loads both image URLs and attaches a focus listener that swaps the background
 * and the images. When a click listener has been set, it also attaches click and long-click
 * forwarders that report the holder's current layout position.
 */
package com.ixraren.tvsports.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.gson.DataGson;

import java.util.List;

public class RecyleMadnessAdapter extends RecyclerView.Adapter<RecyleMadnessAdapter$MadnessHolder> {
    public static int TYPE_LIKES = 1;
    public static int TYPE_MADNESS = 2;
    private TextView likesTitle;
    private TextView madnessTitle;
    /**
     * Stays null until setOnItemClickLitener is called; cells bound before then get no click
     * handlers until they are bound again.
     */
    RecyleMadnessAdapter$OnItemClickLitener mOnItemClickLitener;
    Context mContext;
    private LayoutInflater mInflater;
    private int type;
    private List<DataGson> items;

    class HolderFocusListener implements View.OnFocusChangeListener {
        private final RecyleMadnessAdapter$MadnessHolder holder;

        HolderFocusListener(RecyleMadnessAdapter$MadnessHolder madnessHolder) {
            this.holder = madnessHolder;
        }

        @SuppressLint({"ResourceAsColor"})
        public void onFocusChange(View v, boolean hasFocus) {
            // On gaining focus the cell gets the focused background, and the focused image
            // replaces the unfocused one, which is removed from layout with GONE. Losing focus
            // reverses all three changes.
            if (hasFocus) {
                this.holder.bg.setBackgroundDrawable(RecyleMadnessAdapter.this.mContext.getResources().getDrawable(R.drawable.home_bg_vfocus));
                this.holder.hasFocusImg.setVisibility(View.VISIBLE);
                this.holder.noFocusImg.setVisibility(View.GONE);
                return;
            }
            this.holder.bg.setBackgroundDrawable(RecyleMadnessAdapter.this.mContext.getResources().getDrawable(R.drawable.home_bg_vnfocus));
            this.holder.noFocusImg.setVisibility(View.VISIBLE);
            this.holder.hasFocusImg.setVisibility(View.GONE);
        }
    }

    class HolderClickListener implements View.OnClickListener {
        private final RecyleMadnessAdapter$MadnessHolder holder;

        HolderClickListener(RecyleMadnessAdapter$MadnessHolder madnessHolder) {
            this.holder = madnessHolder;
        }

        public void onClick(View v) {
            // The position is read at click time, so it matches the cell's current place even if
            // items moved after binding.
            int pos = this.holder.getLayoutPosition();
            RecyleMadnessAdapter.this.mOnItemClickLitener.onItemClick(this.holder.itemView, pos);
        }
    }

    class HolderLongClickListener implements View.OnLongClickListener {
        private final RecyleMadnessAdapter$MadnessHolder holder;

        HolderLongClickListener(RecyleMadnessAdapter$MadnessHolder madnessHolder) {
            this.holder = madnessHolder;
        }

        public boolean onLongClick(View v) {
            RecyleMadnessAdapter.this.mOnItemClickLitener.onItemLongClick(this.holder.itemView, this.holder.getLayoutPosition());
            // Returning false leaves the long press unconsumed, so the view may still deliver a
            // normal click when it is released.
            return false;
        }
    }

    public RecyleMadnessAdapter(Context mContext, List<DataGson> items, TextView likesTitle, TextView madnessTitle, int type) {
        this.items = items;
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(this.mContext);
        this.likesTitle = likesTitle;
        this.likesTitle = likesTitle;
        this.type = type;
    }

    public int getItemCount() {
        return getRealItemCount();
    }

    public void onBindViewHolder(RecyleMadnessAdapter$MadnessHolder holder, int position) {
        // With an empty list nothing is bound. getItemCount equals the list size, so position
        // stays below it and the modulo returns it unchanged; for example, with 5 items, position
        // 3 gives item 3.
        if (this.items.size() != 0) {
            // position wraps around the item list
            DataGson homePager = this.items.get(position % this.items.size());
            // Cells must be focusable to take D-pad focus and trigger the focus listener.
            holder.itemView.setFocusable(true);
            holder.itemView.setOnFocusChangeListener(new HolderFocusListener(holder));
            holder.hasFocusImg.setImageUrl(homePager.getHome_bgimgFocus());
            holder.noFocusImg.setImageUrl(homePager.getHome_bgimg());
            if (this.mOnItemClickLitener != null) {
                holder.itemView.setOnClickListener(new HolderClickListener(holder));
                holder.itemView.setOnLongClickListener(new HolderLongClickListener(holder));
            }
        }
    }

    public RecyleMadnessAdapter$MadnessHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so the RecyclerView adds the view itself, while parent still
        // supplies the layout parameters.
        return new RecyleMadnessAdapter$MadnessHolder(this, this.mInflater.inflate(R.layout.item_reysle_homepager, parent, false), viewType);
    }

    public int getRealItemCount() {
        // A null list counts as zero items.
        return this.items == null ? 0 : this.items.size();
    }

    public void setOnItemClickLitener(RecyleMadnessAdapter$OnItemClickLitener onItemClickLitener) {
        this.mOnItemClickLitener = onItemClickLitener;
    }
}
