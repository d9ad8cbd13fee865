/*
 * RecyclerView decoration that leaves a gap of mVerticalSpaceHeight pixels below every item, the
 * last one included.
 */
package com.ixraren.tvsports.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class VerticalSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int mVerticalSpaceHeight;

    public VerticalSpaceItemDecoration(int mVerticalSpaceHeight) {
        this.mVerticalSpaceHeight = mVerticalSpaceHeight;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the bottom offset is set, so this decoration adds no top or side spacing.
        outRect.bottom = mVerticalSpaceHeight;
    }
}
