/*
 * Adds a DIM36 left gap before every schedule item except the one whose own getPosition is 0, with
 * no other offsets; each child must be a BrandScheduleView or the cast fails.
 */
package com.ixraren.tvsports.home.weight;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixraren.tvsports.brand.constant.BrandResource;
import com.ixraren.tvsports.brand.view.BrandScheduleView;

public class VipScheduleSpaceDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        BrandScheduleView target = (BrandScheduleView) view;
        outRect.left = target.getPosition() == 0 ? 0 : BrandResource.DIM36;
        outRect.top = 0;
        outRect.right = 0;
        outRect.bottom = 0;
    }
}
