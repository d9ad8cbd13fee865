/*
 * Spaces the items of the brand block grid by giving each child an equal margin on all sides, with
 * a taller top margin for TextView children.
 */
package com.ixraren.tvsports.brand.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixraren.tvsports.brand.constant.BrandResource;

public class BrandBlockDecoration extends RecyclerView.ItemDecoration {

    /**
     * Half of DIM36, because each of two neighbouring items adds its own margin. For example, if
     * DIM36 were 36, each side would get 18 and neighbours would sit 36 apart.
     */
    private int mSpace = (int) (BrandResource.DIM36 * 0.5f);

    public BrandBlockDecoration() {
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = mSpace;
        // TextView children get DIM52 above them instead of the half gap; every other child gets
        // mSpace on all four sides.
        outRect.top = view instanceof TextView ? BrandResource.DIM52 : mSpace;
        outRect.right = mSpace;
        outRect.bottom = mSpace;
    }
}
