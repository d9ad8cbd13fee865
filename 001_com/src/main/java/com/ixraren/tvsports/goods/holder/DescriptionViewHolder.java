/*
 * Card holder that adds a validity line and, for team-package sources, the product description on
 * top of the shared price and name binding; recycle also clears the description it fills.
 */
package com.ixraren.tvsports.goods.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.ixraren.tvsports.goods2.model.ProductDisplayBean;
import com.ixraren.tvsports.goods.pay.GoodsPayUtils;

public class DescriptionViewHolder extends ProductViewHolder {
    public DescriptionViewHolder(Context context, View itemView) {
        super(context, itemView);
    }

    @Override
    public void recycle() {
        super.recycle();
        clearText(descriptionView);
    }

    @Override
    public void bindView(ProductDisplayBean.Product product, int position) {
        super.bindView(product, position);
        if (product != null) {
            if (!TextUtils.isEmpty(product.getValidDate())) {
                // Runs after super.bindView, so it replaces any "到期后…元/月" text that
                // bindLowPriceTag left in validityView.
                setText(validityView, "有效期：" + product.getValidDate());
            }
            if (GoodsPayUtils.isTeamPackage(fromWhere)) {
                setText(descriptionView, product.getDescription());
            }
        }
    }
}
