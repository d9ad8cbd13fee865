/*
 * Answers scroll-position questions about a RecyclerView: whether it has reached its bottom or
 * right end, and whether it sits at its start. The answers come either from the scroll metrics the
 * view computes or from the first fully visible item of its layout manager. Every check is read
 * fresh on each call, and no state is kept between calls.
 */
package com.ixraren.tvsports.common.utils;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public class RecyclerViewUtils {

    /**
     * The end is reached when the visible extent plus the current offset covers the whole range,
     * e.g. extent 400 + offset 600 >= range 1000; a null view gives false.
     */
    public static boolean isVerticalScrollEnd(RecyclerView recyclerView) {
        return recyclerView != null
                && recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange();
    }

    public static boolean isHorizontalScrollEnd(RecyclerView recyclerView) {
        return recyclerView != null
                && recyclerView.computeHorizontalScrollExtent() + recyclerView.computeHorizontalScrollOffset() >= recyclerView.computeHorizontalScrollRange();
    }

    /**
     * Casts the layout manager to LinearLayoutManager, which GridLayoutManager also satisfies, and
     * gives true only when item 0 is completely visible, so a partly visible first item gives
     * false.
     */
    public static boolean isFirstItemVisible(RecyclerView mRecyclerView) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        int firstVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();

        return firstVisibleItemPosition == 0;
    }


    /**
     * Checks whether the list sits at its start.
     *
     * @param recyclerView
     * @param direction
     *             only non-negative values are checked; a negative value returns false
     * @return true if the first item is fully visible or the list cannot scroll further back
     */
    public static boolean isAtStart(RecyclerView recyclerView, int direction) {
        if (direction >= 0) {
            final RecyclerView.LayoutManager layout = recyclerView.getLayoutManager();
            // A grid counts as at its start when item 0 is fully visible, or else when it cannot
            // scroll back along its own orientation.
            if (layout instanceof GridLayoutManager) {

                final GridLayoutManager gridLayoutManager = (GridLayoutManager) layout;
                if ( gridLayoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                    return true;
                } else {
                    if (gridLayoutManager.getOrientation() == GridLayoutManager.VERTICAL) {
                        return !recyclerView.canScrollVertically(-1);
                    } else {
                        return !recyclerView.canScrollHorizontally(-1);
                    }
                }
            } else if (layout instanceof LinearLayoutManager) {
                // For a plain linear layout any horizontal orientation gives true, while a
                // vertical one needs item 0 fully visible; other layout managers, and a null one,
                // fall through to false.
                return ((LinearLayoutManager) layout).getOrientation() != LinearLayoutManager.VERTICAL ||
                        ((LinearLayoutManager) layout).findFirstCompletelyVisibleItemPosition() == 0;
            }
        }
        return false;
    }
}
