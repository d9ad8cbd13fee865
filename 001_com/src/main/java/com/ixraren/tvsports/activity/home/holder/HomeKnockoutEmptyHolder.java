/*
 * Holds a knockout cell that has no match data; it binds nothing and only exposes its focus border
 * and shimmer view for the adapter's focus handling.
 */
package com.ixraren.tvsports.activity.home.holder;

import android.view.View;

import butterknife.BindView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.adapter.AdapterViewHolder;
import com.ixraren.tvsports.model.schedule.KnockoutItem;
import com.ixraren.tvsports.widget.ShimmerView;

import java.util.List;

public class HomeKnockoutEmptyHolder extends AdapterViewHolder<List<KnockoutItem>> {
    @BindView(R.id.item_shimmer)
    ShimmerView shimmerView;

    public HomeKnockoutEmptyHolder(View itemView) {
        super(itemView);
        // The focus border is looked up by hand instead of through a binding, and it is what
        // getFocusedView returns.
        focusedView = itemView.findViewById(R.id.focus_border);

    }

    @Override
    public void bindView(List<KnockoutItem> mDatum, int index) {

    }


    @Override
    public void recycle() {

    }

    @Override
    public View getFocusedView() {
        return focusedView;
    }

    @Override
    public ShimmerView getShimmerView() {
        return shimmerView;
    }
}
