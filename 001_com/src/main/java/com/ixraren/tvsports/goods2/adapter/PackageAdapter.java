/*
 * Builds focusable RecyclerView rows for ProductDisplayBean.Product items and picks one of two row
 * widths from each product's name length. getItemViewType sorts each row into type 0 or 1.
 * createPackageHolder inflates the shared layout and sizes the row and its paid-flag margin by
 * that type. bindPackageHolder lets the base adapter bind first and then hands title and subtitle
 * to the holder, so setTitle and setSubtitle must run before rows bind.
 */
package com.ixraren.tvsports.goods2.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.adapter.AdapterViewHolder;
import com.ixraren.tvsports.common.adapter.BaseRecyclerAdapter;
import com.ixraren.tvsports.goods2.holder.PackageViewHolder;
import com.ixraren.tvsports.goods2.holder.SimplePackageViewHolder;
import com.ixraren.tvsports.goods2.model.ProductDisplayBean;

public class PackageAdapter extends BaseRecyclerAdapter {

    private String title;
    private String subtitle;

    public PackageAdapter(Context context, ItemClickListener itemClickListener) {
        super(context, itemClickListener);
        setAutoFocusEnabled(true);
        // Stable ids here are just positions (see getItemId), so an id follows the slot, not the
        // product.
        setHasStableIds(true);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    @NonNull
    @Override
    public AdapterViewHolder createHolder(ViewGroup parent, int viewType) {
        return createPackageHolder(parent, viewType);
    }

    public @NonNull
    PackageViewHolder createPackageHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_list_package, parent, false);
        View payedFlagView = view.findViewById(R.id.iv_payed_flag);
        // The cast needs iv_payed_flag's parent in item_list_package to be a RelativeLayout; any
        // other parent throws ClassCastException here.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) payedFlagView.getLayoutParams();
        // view type 1 is used for long names and gets a wider item
        if (viewType == 0) {
            view.getLayoutParams().width = 360;
            params.setMargins(0, 0, 15, 0);
        } else {
            view.getLayoutParams().width = 480;
            params.setMargins(0, 0, 20, 0);
        }
        payedFlagView.setLayoutParams(params);
        return new SimplePackageViewHolder(context, view);
    }

    @Override
    public int getItemViewType(int position) {
        // A name of 7 or more characters gives type 1, so "ABCDEFG" (length 7) gets the 480-wide
        // row with a right margin of 20. A null list or null name falls to type 0. Items must be
        // Product or the cast throws.
        return items != null && ((ProductDisplayBean.Product) items.get(position)).getName() != null && ((ProductDisplayBean.Product) items.get(position)).getName().length() > 6 ? 1 : 0;
    }

    @Override
    public void onBindItem(AdapterViewHolder holder, int position) {
        bindPackageHolder((PackageViewHolder) holder, position);
    }

    public void bindPackageHolder(PackageViewHolder holder, int position) {
        // Base binding runs first; the holder then gets title as its from value and subtitle as
        // its channel id.
        super.onBindItem(holder, position);
        holder.setFrom(title);
        holder.setChannelId(subtitle);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPackageHolder(parent, viewType);
    }
}
