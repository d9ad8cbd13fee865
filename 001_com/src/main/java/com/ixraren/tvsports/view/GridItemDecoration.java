/*
 * Adds scaled spacing of 24 units on all four sides of each RecyclerView item, with an option to
 * give the item at layout position 0 no top space.
 */
package com.ixraren.tvsports.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixraren.tvsports.common.utils.SizeUtil;

public class GridItemDecoration extends RecyclerView.ItemDecoration {
    private Context context;
    private SizeUtil sizeUtil;
    /**
     * When true, the item at layout position 0 gets no top spacing.
     */
    private boolean zeroFirstTop = true;


    public GridItemDecoration(Context context, boolean zeroFirstTop) {
        this.context = context;
        this.zeroFirstTop = zeroFirstTop;
        // Sizes are converted through SizeUtil for this context, not used as raw pixels.
        this.sizeUtil = SizeUtil.getInstance(this.context);
    }

    public GridItemDecoration(Context context) {
        this(context, true);
    }

    @Override public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();

        //第一项顶部不留间距
        if (lp.getViewLayoutPosition() == 0 && zeroFirstTop) {
            // Layout position 0 is the first item in the current layout, which can differ from
            // adapter position 0 while changes are pending.
            outRect.top = sizeUtil.scale(0);
        } else {
            // Other items, or every item when zeroFirstTop is false, get the same 24 units of top
            // space as the other sides.
            outRect.top = sizeUtil.scale(24);
        }
        outRect.bottom = sizeUtil.scale(24);
        outRect.right = sizeUtil.scale(24);
        outRect.left = sizeUtil.scale(24);
    }
}
