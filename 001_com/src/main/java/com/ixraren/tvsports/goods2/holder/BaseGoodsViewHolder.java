/*
 * Common base for holders that bind one ProductDisplayBean.SubProduct. It stores the source tag
 * and section id that callers set. Its bindView is an empty hook that subclasses call first.
 */
package com.ixraren.tvsports.goods2.holder;

import android.view.View;

import com.ixraren.tvsports.common.adapter.AdapterViewHolder;
import com.ixraren.tvsports.goods2.model.ProductDisplayBean;

public abstract class BaseGoodsViewHolder extends AdapterViewHolder<ProductDisplayBean.SubProduct> {

    protected String fromWhere;
    protected String sectionId;

    public BaseGoodsViewHolder(View itemView) {
        super(itemView);
    }

    public void setFromWhere(String fromWhere) {
        this.fromWhere = fromWhere;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    @Override
    public void bindView(ProductDisplayBean.SubProduct subProduct, int i) {

    }
}
