/*
 * Spaces tab items with a left gap before each tab and an extra right gap after the last tab only.
 */
package com.ixraren.tvsports.brand.weight;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixraren.tvsports.brand.constant.BrandResource;

public class TabsItemSpaceDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = BrandResource.DIM20;
        // The right offset is DIM66 only when both the layout manager and the adapter are attached
        // and the view's position equals itemCount - 1. With 4 tabs only position 3 gets it. Every
        // other case gives 0.
        outRect.right = parent.getLayoutManager() != null && parent.getAdapter() != null
                ? parent.getLayoutManager().getPosition(view) == parent.getAdapter().getItemCount() - 1
                ? BrandResource.DIM66 : 0 : 0;
        outRect.top = 0;
        outRect.bottom =  0;
    }
}
