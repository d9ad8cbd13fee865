/*
 * Gives every RecyclerView item the same spacing on all four sides, with the option to drop the
 * top spacing of the item at layout position zero.
 */
package com.ixraren.tvsports.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class LayoutItemDecoration extends RecyclerView.ItemDecoration {
    private int horizontalSpacing;
    private int verticalSpacing;
    private boolean includeTopEdge;
    private boolean includeLastEdge;

    /**
     * All spacing is zero and both edge flags are true, so this decoration adds no offsets at all.
     */
    public LayoutItemDecoration(Context context) {
        this(context, 0, 0, true, true);
    }

    public LayoutItemDecoration(Context context, int horizontalSpacing, int verticalSpacing, boolean includeTopEdge, boolean includeLastEdge) {
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
        this.includeTopEdge = includeTopEdge;
        this.includeLastEdge = includeLastEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        // item position
        int position = layoutParams.getViewLayoutPosition();
        //如果第一行需要成高度
        if (position == 0 && !includeTopEdge) {
            outRect.top = 0;
        } else {
            outRect.top = verticalSpacing;
        }
        // Bottom, left and right apply to every item, so neighbours are separated by twice the
        // spacing: with verticalSpacing 8, two stacked items end up 16 pixels apart.
        outRect.bottom = verticalSpacing;
        outRect.right = horizontalSpacing;
        outRect.left = horizontalSpacing;
    }
}
