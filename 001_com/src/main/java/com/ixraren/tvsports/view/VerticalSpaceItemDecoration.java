package com.ixraren.tvsports.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.ar;
import android.support.v7.widget.bd;
import android.view.View;

/**
 * Item decoration that adds a fixed gap below every RecyclerView item, including the last.
 */
public class VerticalSpaceItemDecoration extends ar {

    private final int mVerticalSpaceHeight;

    public VerticalSpaceItemDecoration(int mVerticalSpaceHeight) {
        this.mVerticalSpaceHeight = mVerticalSpaceHeight;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, bd state) {
        // Only the bottom edge is set; the other edges keep the values passed in.
        outRect.bottom = mVerticalSpaceHeight;
    }
}
