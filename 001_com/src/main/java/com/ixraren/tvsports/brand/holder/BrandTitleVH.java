/*
 * Builds and binds a section heading: a BrandTextView showing the block model's name, vertically
 * centered, in white at BrandResource.DIM42 pixels.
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

public class BrandTitleVH extends BrandVH {
    TextView mTitleTv;

    public BrandTitleVH(Context context, TextView itemView) {
        super(context, itemView);
        mTitleTv = itemView;
    }

    @Override
    public void onBind(int position, BrandBlockModel model) {
        super.onBind(position, model);
        mTitleTv.setText(model.getName());
    }

    public static final BrandTitleVH create(Context context) {
        TextView view = new BrandTextView(context, BrandResource.DIM52);
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, BrandResource.DIM42);
        view.setTextColor(context.getResources().getColor(R.color.white_f2f2f2));
        view.setGravity(Gravity.CENTER_VERTICAL);
        // Both focus flags are cleared so the heading cannot take D-pad or touch focus, which
        // stays on the content rows.
        view.setFocusable(false);
        view.setFocusableInTouchMode(false);
        return new BrandTitleVH(context, view);
    }
}
