/*
 * Item decoration that reads each child's adapter position and the layout's orientation. It sets
 * only the leading and trailing offsets on that axis.
 */
package com.ixraren.tvsports.view;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Puts a gap of space pixels between neighbouring items along the list's orientation (a negative
 * space overlaps them). spaceBeforeFirst and spaceAfterLast add the same gap at the list's ends.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;
    private final boolean spaceBeforeFirst;
    private final boolean spaceAfterLast;

    public SpaceItemDecoration(int space) {
        this(space, false, false);
    }

    public SpaceItemDecoration(int space, boolean spaceBeforeFirst, boolean spaceAfterLast) {
        this.space = space;
        this.spaceBeforeFirst = spaceBeforeFirst;
        this.spaceAfterLast = spaceAfterLast;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        // Any layout manager that is not a LinearLayoutManager is treated as vertical.
        boolean horizontal = parent.getLayoutManager() instanceof LinearLayoutManager
                && ((LinearLayoutManager) parent.getLayoutManager()).getOrientation() == LinearLayoutManager.HORIZONTAL;
        // Every item except the first gets the gap before it. With space 8 and five items,
        // positions 1 to 4 get 8 px before them. Position 0 gets 0 unless spaceBeforeFirst is set.
        int before = position > 0 || spaceBeforeFirst ? space : 0;
        // Only the last item can get a trailing gap, so the gaps between items are never doubled.
        int after = position == count - 1 && spaceAfterLast ? space : 0;
        if (horizontal) {
            outRect.left = before;
            outRect.right = after;
        } else {
            outRect.top = before;
            outRect.bottom = after;
        }
    }
}
