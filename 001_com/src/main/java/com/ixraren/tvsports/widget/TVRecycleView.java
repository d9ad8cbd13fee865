/*
 * Adapts RecyclerView to D-pad navigation. dispatchKeyEvent lets the normal dispatch run first. On
 * an up or down press it then moves focus to the nearest focusable view in that direction, or
 * scrolls by one child's height if there is none. For up, isTopEdge decides whether the list is
 * already at its top; if so, the key is reported as unhandled so focus can leave the list.
 * getChildDrawingOrder keeps the focused child drawn last, which only works because init enables
 * custom drawing order.
 */
package com.ixraren.tvsports.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;

import com.ixraren.tvsports.common.adapter.BaseRecyclerAdapter;

public class TVRecycleView extends RecyclerView {

    public TVRecycleView(Context context) {
        this(context, null);
    }

    public TVRecycleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TVRecycleView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Without this flag RecyclerView never calls getChildDrawingOrder, so the focused-child
        // reordering would have no effect.
        setChildrenDrawingOrderEnabled(true);
    }

    View nextFocusView = null;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Log.d("TVRecycleView", "dispatchKeyEvent 拦001");
        // The default dispatch runs before the custom handling, and its result is returned for
        // every key and action not handled below.
        boolean result = super.dispatchKeyEvent(event);
        Log.d("TVRecycleView", "dispatchKeyEvent 拦002" + result);
        View focusView = getFocusedChild();
        // With no focused child there is no starting point for a focus search, so the default
        // result stands.
        if (focusView == null) {
            Log.d("TVRecycleView", "dispatchKeyEvent 拦003" + result);
            return result;
        } else {
            nextFocusView = null;
        }
        switch (event.getAction()) {
            case KeyEvent.ACTION_DOWN:
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_DPAD_UP:
                        nextFocusView = FocusFinder.getInstance().findNextFocus(this, findFocus(), FOCUS_UP);
                        Log.d("TVRecycleView", "onInterceptTouchEvent 拦截 up1" + (nextFocusView == null));
                        if (nextFocusView != null) {
                            Log.d("TVRecycleView", "onInterceptTouchEvent 拦截 up2");
                            nextFocusView.requestFocus();
                            return true;
                        } else {
                            boolean isTopEdge = false;
                            // The top-edge check only runs for a BaseRecyclerAdapter; with any
                            // other adapter isTopEdge stays false and up keeps scrolling.
                            if (getAdapter() instanceof BaseRecyclerAdapter) {
                                int position = ((BaseRecyclerAdapter) getAdapter()).getPosition();
                                Log.d("TVRecycleView", "position " + position);
                                isTopEdge = isTopEdge(position);
                            }
                            if (!isTopEdge) {
                                // The scroll step is the height of the first attached child, or 0
                                // when none is attached; for example, with 200 px rows each press
                                // scrolls 200 px.
                                int dy = 0;
                                if (getChildCount() > 0) {
                                    View firstView = getChildAt(0);
                                    dy = firstView.getHeight();
                                }
                                smoothScrollBy(0, -dy);
                            } else {
                                // Returning false here, even if the default dispatch handled the
                                // key, lets ancestors treat the up press as unhandled.
                                return false;
                            }
                        }
                        return true;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        View nextDownFocusView = FocusFinder.getInstance().findNextFocus(this, findFocus(), FOCUS_DOWN);
                        if (nextDownFocusView != null) {
                            nextDownFocusView.requestFocus();
                        } else {
                            int dy = 0;
                            if (getChildCount() > 0) {
                                View firstView = getChildAt(0);
                                dy = firstView.getHeight();
                            }
                            // Down always consumes the key: it never checks for a bottom edge and
                            // keeps scrolling by one child height.
                            smoothScrollBy(0, dy);
                        }
                        return true;
                }
                break;
        }
        Log.d("TVRecycleView", "dispatchKeyEvent 拦004" + result);
        return result;
    }

    /**
     * Reports whether an adapter position lies on the list's leading edge. A negative position
     * gives false, and so does a layout manager that is neither a grid nor a linear one.
     * GridLayoutManager is tested first because it is itself a LinearLayoutManager. If item 0 is
     * fully visible, any position counts as the edge.
     */
    public boolean isTopEdge(int childPosition) {
        boolean result = true;
        if (childPosition >= 0) {
            RecyclerView.LayoutManager layoutManager = getLayoutManager();
            if (layoutManager instanceof GridLayoutManager) {
                GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                GridLayoutManager.SpanSizeLookup spanSizeLookUp = gridLayoutManager.getSpanSizeLookup();
                int postion = gridLayoutManager.findFirstCompletelyVisibleItemPosition();
                if (postion == 0){
                    return result;
                }
                int totalSpanCount = gridLayoutManager.getSpanCount();
                int childSpanCount = 0;
                // Sums the span sizes of items 0 through childPosition. Vertical example with 3
                // spans of size 1: position 2 sums to 3, which fits in the first row, so true;
                // position 3 sums to 4, so false. Horizontal uses a remainder of 1 instead:
                // position 3 sums to 4, and 4 % 3 == 1, so true.
                for (int i = 0; i <= childPosition; i++) {
                    childSpanCount += spanSizeLookUp.getSpanSize(i);
                }
                Log.d("TVRecycleView", "childSpanCount " + childSpanCount);
                if (isVertical() ? childSpanCount <= totalSpanCount : (childSpanCount % totalSpanCount == 1)) {
                    return result;
                }
            } else if (layoutManager instanceof LinearLayoutManager) {
                if (isVertical()) {
                    if (childPosition == 0) {
                        return result;
                    } else {
                        return false;
                    }
                } else {
                    return result;
                }
            }
        }
        return false;
    }


    private boolean isVertical() {
        boolean vertical = true;
        RecyclerView.LayoutManager manager = getLayoutManager();
        if (manager != null) {
            // Any non-null manager is cast to LinearLayoutManager, so this assumes a linear or
            // grid manager; having no manager counts as horizontal.
            LinearLayoutManager layout = (LinearLayoutManager) getLayoutManager();
            if (layout.getOrientation() != LinearLayoutManager.VERTICAL) {
                vertical = false;
            }
        } else {
            vertical = false;
        }
        return vertical;
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int drawingPosition) {
        View focusedChild = this.getFocusedChild();
        int focusViewIndex = this.indexOfChild(focusedChild);
        // 把获得焦点的view放到最后绘制，避免滑动后的遮挡
        if (focusViewIndex != -1) {
            // Swaps the focused child with the last drawing slot. With 5 children and focus at
            // index 1, slot 1 draws child 4 and slot 4 draws child 1.
            if (focusViewIndex == drawingPosition) {
                return childCount - 1;
            } else if (drawingPosition == childCount - 1) {
                return focusViewIndex;
            }
        }
        return drawingPosition;
    }
}
