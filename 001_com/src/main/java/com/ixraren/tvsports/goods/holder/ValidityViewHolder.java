/*
 * Card holder that shows the product's validity date in the description view after the shared
 * binding.
 */
package com.ixraren.tvsports.goods.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.ixraren.tvsports.goods2.model.ProductDisplayBean;

public class ValidityViewHolder extends ProductViewHolder {
    public ValidityViewHolder(Context context, View itemView) {
        super(context, itemView);
    }

    @Override
    public void bindView(ProductDisplayBean.Product product, int position) {
        super.bindView(product, position);
        if (product != null && !TextUtils.isEmpty(product.getValidDate())) {
            setText(descriptionView, "有效期：" + product.getValidDate());
        } else {
            // Writes an empty string rather than skipping, so a reused holder never keeps the
            // previous product's date.
            setText(descriptionView, "");
        }
    }
}
