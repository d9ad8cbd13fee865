/*
 * Grid layout manager that decides how the home list scrolls when a focused child asks to be
 * shown. It measures the child against a cached visible rect: the padded area with a bottom margin
 * of 40, scaled by SizeUtil. Through updateFocusedPosition it asks the fragment in fragmentRef
 * which focus group the item belongs to. Moving into or out of group 0 makes the list jump (to
 * position 0, or so the child's top sits headerOffset from the top) and updates the fragment's
 * scroll state. Any other move scrolls by the overshoot plus topPadding or bottomPadding.
 */
package com.ixraren.tvsports.activity.home;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.common.FixedGridLayoutManager;
import com.ixraren.tvsports.common.utils.SizeUtil;

import java.lang.ref.WeakReference;

public class HomeGridLayoutManager extends FixedGridLayoutManager {

    private Rect visibleRect = new Rect();
    private WeakReference<HomeTempleBaseFragment> fragmentRef;
    /**
     * Focus group of the last child handled, as reported by the fragment; 0 means the top group.
     */
    private int focusedPosition;
    private int headerOffset;
    private int bottomPadding;
    private int topPadding;

    protected HomeGridLayoutManager() {
        super(null, 0);
    }

    @Override
    public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect, boolean immediate, boolean focusedChildVisible) {
        // Becomes true once a padded scroll has been issued; a jump taken through
        // updateFocusedPosition returns true directly instead.
        boolean isSmooth = false;
        int dy;
        Rect viewBound = getVisibleRect();
        int top = viewBound.top;
        int bottom = viewBound.bottom;

        int childTop = child.getTop();
        // Here "height" is the child's bottom edge. Example: visible top 0, bottom 600, child top
        // 550, rect top 0, height 100 gives tempto 550, bottom edge 650, tempbo 50. dy = min(0,
        // 550) = 0, so it becomes min(550, 50) = 50, a 50 px scroll down plus bottomPadding. A
        // child top of -30 gives dy = -30, a scroll up.
        int height = childTop + rect.top + rect.height();
        int tempto = childTop + rect.top;
        int tempbo = height - bottom;
        if (tempbo < 0) {
            tempbo = 0;
        }
        dy = Math.min(0, tempto - top);
        if (dy == 0) {
            // Until the top-most item is visible, scroll down so that the bottom-most
            // item is visible.
            dy = Math.min(tempto - top, tempbo);
        }
        if (dy != 0) {
            if (dy > 0) {
                // A downward move that crosses the group-0 boundary: tell the fragment false and
                // scroll so the child's top lands at headerOffset, skipping the padded scroll.
                if (updateFocusedPosition(parent, child)) {
                    setFragmentScrollState(false);
                    parent.scrollBy(0, tempto - headerOffset);
                    return true;
                }
                dy = dy + bottomPadding;
            } else {
                // An upward move that crosses the group-0 boundary: tell the fragment true and
                // jump straight to position 0.
                if (updateFocusedPosition(parent, child)) {
                    setFragmentScrollState(true);
                    scrollToPosition(0);
                    return true;
                }
                dy = dy - topPadding;
            }
            // immediate jumps at once; otherwise the scroll is animated.
            if (immediate) {
                parent.scrollBy(0, dy);
            } else {
                parent.smoothScrollBy(0, dy);
            }
            isSmooth = true;
        }
        return isSmooth;
    }

    public void setFragmentScrollState(boolean state){
        if (fragmentRef != null && fragmentRef.get() != null) {
            fragmentRef.get().setScrollState(state);
        }
    }

    /**
     * Only resets the stored group and tells the fragment true; no scrolling happens here.
     */
    public void resetToTop() {
        //焦点位置已为0时无需回到顶部
        if(focusedPosition == 0)
            return;

        clearFocusedPosition();
        setFragmentScrollState(true);
    }

    /** Whether child belongs to the first focus group, the top of the page. */
    public boolean isFocusAtFirstRow(RecyclerView parent, View child) {
        // With a fragment, the first row is any item the fragment maps to group 0; without one,
        // only adapter position 0 counts.
        if (child == null) {
            return false;
        }
        int adapterPosition = parent.getChildAdapterPosition(child);
        if (fragmentRef != null && fragmentRef.get() != null) {
            return fragmentRef.get().getFocusPosition(adapterPosition) == 0;
        }
        return adapterPosition == 0;
    }

    public void clearFocusedPosition() {
        focusedPosition = 0;
    }

    /**
     * Returns true only when the group changes and one side of the change is 0. Examples: 0→2 and
     * 3→0 give true; 2→3 and 2→2 give false. The new group is stored either way. With no fragment
     * it returns false and leaves focusedPosition as it was. With the base fragment's default of
     * -1, the first call goes 0→-1 (true) and later calls give false.
     */
    public boolean updateFocusedPosition(RecyclerView parent, View child){
        int adapterPosition = parent.getChildAdapterPosition(child);
        if (fragmentRef != null && fragmentRef.get() != null) {
            int pos = fragmentRef.get().getFocusPosition(adapterPosition);
            boolean flag = (focusedPosition != pos) && (focusedPosition == 0|| pos == 0);
            if (flag) {
                focusedPosition = pos;
            } else {
                focusedPosition = pos;
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // An exception during layout is printed instead of propagating.
            super.onLayoutChildren(recycler, state);
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }

    public Rect getVisibleRect() {
        // Computed on the first call where the stored bottom is not positive, then reused; later
        // size changes do not update it.
        if (visibleRect.bottom <= 0) {
            visibleRect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom() - SizeUtil.getInstance(CommonApplication.mContext).scale(40));
        }
        return visibleRect;
    }

}
