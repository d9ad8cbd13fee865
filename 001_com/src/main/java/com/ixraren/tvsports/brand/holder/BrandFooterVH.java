/*
 * Builds and binds the list footer: a centered BrandTextView with white text at
 * BrandResource.DIM42 pixels and right padding of BrandResource.DIM30, showing a fixed hint
 * string.
 */
package com.ixraren.tvsports.brand.holder;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.brand.constant.BrandResource;
import com.ixraren.tvsports.brand.model.BrandBlockModel;
import com.ixraren.tvsports.brand.view.BrandTextView;

public class BrandFooterVH extends BrandVH {
    TextView mTitleTv;

    public BrandFooterVH(Context context, TextView itemView) {
        super(context, itemView);
        mTitleTv = itemView;
    }

    @Override
    public void onBind(int position, BrandBlockModel model) {
        super.onBind(position, model);
        // The text is the same for every position and model; only the base bind's exposure report
        // uses the model.
        mTitleTv.setText("按「返回键」快速回到顶部");
    }

    public static final BrandFooterVH create(Context context) {
        TextView view = new BrandTextView(context, BrandResource.DIM252);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, BrandResource.DIM42);
        view.setPadding(0, 0, BrandResource.DIM30, 0);
        view.setTextColor(context.getResources().getColor(R.color.white_f2f2f2));
        return new BrandFooterVH(context, view);
    }
}
