/*
 * Builds focusable RecyclerView rows for ProductDisplayBean.SubProduct items. Items flagged isAd
 * use the ad layout and holder, and all others use the regular goods layout. getItemViewType picks
 * the type, createGoodsHolder inflates by it, and bindGoodsHolder adds the adapter's title and
 * subtitle after base binding.
 */
package com.ixraren.tvsports.goods2.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.adapter.AdapterViewHolder;
import com.ixraren.tvsports.common.adapter.BaseRecyclerAdapter;
import com.ixraren.tvsports.goods2.holder.AdViewHolder;
import com.ixraren.tvsports.goods2.holder.BaseGoodsViewHolder;
import com.ixraren.tvsports.goods2.holder.GoodsViewHolder;
import com.ixraren.tvsports.goods2.model.ProductDisplayBean;

public class ProductAdapter extends BaseRecyclerAdapter {

    private String title;
    private String subtitle;

    public ProductAdapter(Context context, ItemClickListener itemClickListener) {
        super(context, itemClickListener);
        setAutoFocusEnabled(true);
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
        return createGoodsHolder(parent, viewType);
    }

    @NonNull
    public BaseGoodsViewHolder createGoodsHolder(ViewGroup parent, int viewType) {
        // 1002 marks an advertisement item
        if (viewType == 1002) {
            return new AdViewHolder(context, inflater.inflate(R.layout.item_list_goods2_ad_layout, parent, false));
        } else {
            return new GoodsViewHolder(context, inflater.inflate(R.layout.item_list_goods2, parent, false));
        }
    }

    @Override
    public void onBindItem(AdapterViewHolder holder, int position) {
        bindGoodsHolder((BaseGoodsViewHolder) holder, position);
    }

    public void bindGoodsHolder(BaseGoodsViewHolder holder, int position) {
        // Both holder kinds share BaseGoodsViewHolder, so title and subtitle reach ad rows too, as
        // from-where and section id.
        super.onBindItem(holder, position);
        holder.setFromWhere(title);
        holder.setSectionId(subtitle);
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 1001 when the list or the item is null, and items must be SubProduct or the cast
        // throws. For example, an item with isAd true gets 1002 and an AdViewHolder.
        if (getItems() != null && getItems().get(position) != null && ((ProductDisplayBean.SubProduct) getItems().get(position)).isAd) {
            return 1002;
        }
        return 1001;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Direct RecyclerView creation goes through the same factory as createHolder, so both
        // paths yield matching holders.
        return createGoodsHolder(parent, viewType);
    }
}
