/*
 * Gives every RecyclerView item an equal gap on the left, top and right, and a bottom gap that
 * depends on whether the item's view is tagged "title".
 */
package com.ixraren.tvsports.home.weight;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sn.ott.support.utils.They;

public class BlockSpaceDecoration extends RecyclerView.ItemDecoration {
    private int mSpace=ViewRelevance.DIM15;

    //设置间距
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left=mSpace;
        outRect.top=mSpace;
        outRect.right=mSpace;
        // A null tag becomes the string "null" here, so an untagged view gets the normal bottom
        // gap. For a title, the negative bottom cancels the next item's top offset: -mSpace plus
        // +mSpace leaves no gap below the title.
        if (They.areEquals(String.valueOf(view.getTag()),"title")){
            outRect.bottom=-mSpace;
        }else {
            outRect.bottom=mSpace;
        }

    }
}
