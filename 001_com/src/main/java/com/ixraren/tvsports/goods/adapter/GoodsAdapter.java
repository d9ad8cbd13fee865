/*
 * RecyclerView adapter for the goods list. It picks one of two holder types, depending on whether
 * GoodsPayUtils.isTeamPackage accepts type, and inflates both from the same item layout. After the
 * base binding it tags each holder with the type and source that were set last. setType and
 * setSource should be called before holders are created and bound, because both steps read those
 * fields at that moment.
 */
package com.ixraren.tvsports.goods.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.adapter.BaseRecyclerAdapter;
import com.ixraren.tvsports.common.adapter.AdapterViewHolder;
import com.ixraren.tvsports.goods.holder.DescriptionViewHolder;
import com.ixraren.tvsports.goods.holder.ProductViewHolder;
import com.ixraren.tvsports.goods.holder.ValidityViewHolder;
import com.ixraren.tvsports.goods.pay.GoodsPayUtils;

/**
 * 商品列表的RecyclerView适配器
 */
public class GoodsAdapter extends BaseRecyclerAdapter {
    private String type;

    private String source;

    /**
     * The cast holds because createGoodsHolder only returns ProductViewHolder subtypes.
     */
    @Override
    public void onBindItem(AdapterViewHolder holder, int position) {
        bindGoodsHolder((ProductViewHolder) holder, position);
    }

    @NonNull
    @Override
    public AdapterViewHolder createHolder(ViewGroup parent, int viewType) {
        return createGoodsHolder(parent, viewType);
    }

    /**
     * Both creation paths go through createGoodsHolder, so the holder type is the same whichever
     * entry point the base class calls.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createGoodsHolder(parent, viewType);
    }

    public GoodsAdapter(Context context, BaseRecyclerAdapter.ItemClickListener itemClickListener) {
        super(context, itemClickListener);
        setAutoFocusEnabled(true);
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setSource(String source) {
        this.source = source;
    }

    @NonNull
    public ProductViewHolder createGoodsHolder(ViewGroup parent, int viewType) {
        return GoodsPayUtils.isTeamPackage(type) ?
                new DescriptionViewHolder(context, inflater.inflate(R.layout.item_list_goods_two, parent, false)) :
                new ValidityViewHolder(context, inflater.inflate(R.layout.item_list_goods_two, parent, false));
    }

    public void bindGoodsHolder(ProductViewHolder productHolder, int position) {
        super.onBindItem(productHolder, position);
        productHolder.setFromWhere(type);
        productHolder.setChannelId(source);
    }

}
