/*
 * LinearLayoutManager for FixedFocusRecyclerView that pins the scroll position of the focused
 * item. When a child first needs to come on screen and at least FIXPOS + 1 children are attached,
 * it records the top of child FIXPOS as a fixed line. From then on it scrolls any item below that
 * line back up by its distance from it. It records the direction of each intercepted focus search.
 * When the default search for a next item fails, it returns the focused view instead of null.
 */
package com.ixraren.ottplayer.widget.springlistview;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.ixraren.ottplayer.util.LogUtils;

public class MlinearLayoutMgr extends LinearLayoutManager {
    public MlinearLayoutMgr(FixedFocusRecyclerView p, Context context) {
        super(context);
        parent = p;
    }

    public MlinearLayoutMgr(FixedFocusRecyclerView p, Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        parent = p;
    }

    public MlinearLayoutMgr(FixedFocusRecyclerView p, Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.parent = p;
    }
    /**
     * Direction of the most recent onInterceptFocusSearch call.
     */
    public int focusDirection;
    /**
     * Child index whose top becomes the fixed line. It only has an effect if changed before fixedY
     * is captured.
     */
    public int FIXPOS = 5;
    public FixedFocusRecyclerView.onFocusSearchFaildListener listener;
    /**
     * Stays -1 until captured, and is captured at most once.
     */
    int fixedY = -1;
    private boolean scrollSmoothly = true;
    private ViewGroup parent;
    @Override
    public View onInterceptFocusSearch(View focused, int direction) {
        View v = super.onInterceptFocusSearch(focused, direction);
        focusDirection = direction;
        LogUtils.d("FOCUS--", "onFocusSearchFailed:" + (v == null ? "null" : v.getClass().getSimpleName()));
        return v;
    }

    // 以第FIXPOS个子view的top为基准，焦点项在其下方时滚动列表使焦点项停在该位置
    @Override
    public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect, boolean immediate) {
        // If fewer than FIXPOS + 1 children are attached, fixedY stays -1 and the default
        // behaviour applies.
        if (fixedY < 0&&getChildAt(FIXPOS)!=null) fixedY = getChildAt(FIXPOS).getTop();
        int finallyDst = (int) child.getY();

        boolean requestChildRectangleOnScreen;
        // A captured top of 0 also falls back to the default behaviour.
        if (fixedY > 0) {
            // Distance from the item to the fixed line, adjusted by the top padding. For example,
            // with fixedY 500, top padding 20 and child Y 620, the list scrolls by 140. A negative
            // result means the item is above the line, so the default behaviour is used.
            int needScroll = finallyDst-fixedY+getPaddingTop();
            if (needScroll < 0) {
                requestChildRectangleOnScreen = super.requestChildRectangleOnScreen(parent, child, rect, immediate);
            } else {
                // child.getWidth() is passed as dx. RecyclerView drops the horizontal component
                // when its layout manager cannot scroll horizontally, as in vertical orientation.
                if (!immediate && scrollSmoothly)
                    parent.smoothScrollBy(child.getWidth(), needScroll);
                else
                    parent.scrollBy(child.getWidth(), needScroll);
                requestChildRectangleOnScreen = true;
            }
        } else {
            LogUtils.d("test--", "else--");
            requestChildRectangleOnScreen = super.requestChildRectangleOnScreen(parent, child, rect, immediate);
        }
        return requestChildRectangleOnScreen;
    }

    @Override
    public boolean onRequestChildFocus(RecyclerView parent, RecyclerView.State state, View child, View focused) {
        boolean resut = super.onRequestChildFocus(parent, state, child, focused);
        LogUtils.d("FixedFocusRecyclerView", "onRequestChildFocus--"+resut);
        return resut;
    }

    @Nullable
    @Override
    public View onFocusSearchFailed(View focused, int direction, RecyclerView.Recycler recycler, RecyclerView.State state) {
        View v = super.onFocusSearchFailed(focused, direction, recycler, state);
        // Falls back to focused, so this method returns null only when super returns null and
        // focused is itself null.
        return v != null ? v : focused;
    }

    /**
     * The part of the list that is showing, in the list's own coordinates.
     */
    public android.graphics.Rect getRectangleOnScreen() {
        // For example, a 1920×1080 list with 10 px padding on every side gives (10, 10, 1910,
        // 1070).
        return new android.graphics.Rect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
    }
}
