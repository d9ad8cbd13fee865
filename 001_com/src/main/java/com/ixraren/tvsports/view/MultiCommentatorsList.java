/*
 * A RecyclerView that draws its focused child last, so it appears above its neighbours, and that
 * stops left and right keys from moving focus. Clipping is turned off so children can draw past
 * their own bounds and the list's padding.
 */
package com.ixraren.tvsports.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class MultiCommentatorsList extends RecyclerView {
    public MultiCommentatorsList(Context context) {
        this(context, null);
    }

    public MultiCommentatorsList(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiCommentatorsList(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setChildrenDrawingOrderEnabled(true);
        setClipChildren(false);
        setClipToPadding(false);
    }


    @Override
    public int getChildDrawingOrder(int childCount, int i) {
        if (childCount == 0) {
            return super.getChildDrawingOrder(childCount, i);
        }
        View child = getChildAt(i);
        // Swaps two slots: the focused child's slot draws the last child, and the last slot draws
        // the focused child. With four children and child 1 focused, the drawing order is 0, 3, 2,
        // 1.
        if (child.isFocused()) {
            return super.getChildDrawingOrder(childCount, childCount - 1);
        } else {
            if (i == childCount - 1) {
                // findFocus can return a view nested inside a child; indexOfChild then gives -1
                // and the default order is kept.
                View focus = findFocus();
                int indexOfChild = indexOfChild(focus);
                if (indexOfChild >= 0) {
                    return super.getChildDrawingOrder(childCount, indexOfChild);
                } else {
                    return super.getChildDrawingOrder(childCount, i);
                }
            }
            return super.getChildDrawingOrder(childCount, i);
        }
    }

    @Override
    public View focusSearch(View focused, int direction) {
        // Left and right return the current view, so focus stays put; up and down use the normal
        // search.
        if (direction == View.FOCUS_LEFT || direction == View.FOCUS_RIGHT) {
            return focused;
        } else {
            return super.focusSearch(focused, direction);
        }
    }
}
