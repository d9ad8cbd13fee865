/*
 * Gives every RecyclerView item the same fixed offsets. The four sides can be set separately or
 * all set to one value.
 */
package com.ixraren.tvsports.brand.weight;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecycleView的item间距，四边可分别设置
 */
public class ItemSpaceDecoration extends RecyclerView.ItemDecoration {

    private int left;
    private int top;
    private int right;
    private int bottom;

    public ItemSpaceDecoration(int space) {
        left = space;
        top = space;
        right = space;
        bottom = space;
    }

    public ItemSpaceDecoration(int l, int t, int r, int b) {
        left = l;
        top = t;
        right = r;
        bottom = b;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Offsets are applied to each item whatever its position. Neighbours are therefore
        // separated by the sum of their facing sides. With ItemSpaceDecoration(10), two adjacent
        // items sit 20 pixels apart and the outer edges keep 10 pixels.
        outRect.left = left;
        outRect.top = top;
        outRect.right = right;
        outRect.bottom = bottom;
    }

}
