/*
 * Makes the TV list draw the focused child after its next neighbour, and lets callers switch
 * focusability on every child at once except one. Custom drawing order and left and up focus
 * interception in the parent class are all turned on at construction.
 */
package com.ixraren.tvsports.goods.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.ixraren.tvsports.widget.TVRecyclerView;

/**
 * 重构焦点转移策略的RecyclerView
 */

public class GoodsRecyclerView extends TVRecyclerView {
    public GoodsRecyclerView(Context context) {
        this(context, null);
    }

    public GoodsRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initFocusBehavior();
    }

    private void initFocusBehavior() {
        setChildrenDrawingOrder(true);
        setLeftInterceptFocus(true);
        setUpInterceptFocus(true);
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int drawingPosition) {
        // Swaps the focused child with the next drawing slot. With 5 children and child 1 focused,
        // slot 1 draws child 2 and slot 2 draws child 1. A focused last child keeps its slot, and
        // -1 (no focused child) leaves the order unchanged.
        int focusedChild = indexOfChild(getFocusedChild());

        if (focusedChild != -1) {
            if (focusedChild == drawingPosition) {
                //让焦点view最后被画，永远处于最上层
                if (drawingPosition < childCount - 2) {
                    drawingPosition++;
                } else {
                    drawingPosition = childCount - 1;
                }
            } else if (drawingPosition == (focusedChild < childCount - 2 ? focusedChild + 1 : childCount - 1)) {
                drawingPosition = focusedChild;
            }
        }
        return drawingPosition;
    }

    /**
     * Sets focusability on each attached child except the given one. Null children are skipped,
     * and a null exceptView changes all of them.
     */
    public void setFocusable(View exceptView, boolean focusable) {
        int childCount = getChildCount();

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (exceptView != child && child != null) {
                child.setFocusable(focusable);
            }
        }
    }

}
