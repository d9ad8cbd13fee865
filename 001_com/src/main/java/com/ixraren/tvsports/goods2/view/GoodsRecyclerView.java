/*
 * TV list view that can cap its height from a layout attribute and changes the order in which
 * children are drawn, so the focused child is painted after its next sibling. When no child has
 * focus, the index last seen as focused is used instead, so the order stays stable while focus is
 * outside. setFocusable toggles focusability on every child except one given view.
 */
package com.ixraren.tvsports.goods2.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.widget.TVRecyclerView;

public class GoodsRecyclerView extends TVRecyclerView {
    /**
     * Index among the current child views, not an adapter position; -1 means none has been seen
     * yet. It is updated inside getChildDrawingOrder.
     */
    public int lastFocusedIndex = -1;
    private int maxHeight;

    public GoodsRecyclerView(Context context) {
        this(context, null);
    }

    public GoodsRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDefaults();
        loadAttributes(context, attrs);
    }

    /**
     * Reads the max height from the MaxHeightRecyclerView styleable.
     */
    private void loadAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightRecyclerView);
        // Reads index 0 of the styleable array, defaulting to the current maxHeight, which is 0
        // here; a missing attribute therefore means no cap.
        maxHeight = a.getLayoutDimension(0, maxHeight);
        a.recycle();
    }

    private void initDefaults() {
        lastFocusedIndex = -1;
        // Without this, the framework does not call getChildDrawingOrder and children draw in
        // index order.
        setChildrenDrawingOrder(true);
        setLeftInterceptFocus(true);
        setUpInterceptFocus(true);
    }

    /**
     * Reports exceptions thrown while drawing children instead of crashing.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        try {
            super.dispatchDraw(canvas);
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Caps the height when a max height is set.
        heightSpec = maxHeight > 0 ? MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST) : heightSpec;
        // With AT_MOST, the list may be shorter than maxHeight but never taller. The parent's own
        // height mode is discarded while the cap applies. Example: maxHeight 600px measures at
        // most 600px even when the parent allows 1000px.
        super.onMeasure(widthSpec, heightSpec);
    }

    /**
     * Swaps the focused child with the one after it in the drawing sequence. Example with 5
     * children: focus at 1 gives the order 0,2,1,3,4, and focus at 3 gives 0,1,2,4,3. When the
     * last child is focused, the order is unchanged.
     */
    @Override
    protected int getChildDrawingOrder(int childCount, int drawingPosition) {
        int focusPosition = indexOfChild(getFocusedChild());
        // No focused child and no remembered index: the normal order applies.
        if (focusPosition == -1 && lastFocusedIndex == -1) {
            return drawingPosition;
        }
        if (focusPosition == -1) {
            focusPosition = lastFocusedIndex;
        } else {
            lastFocusedIndex = focusPosition;
        }
        if (focusPosition == drawingPosition) {
            if (drawingPosition < (childCount - 2)) {
                return drawingPosition + 1;
            }
            return childCount - 1;
        } else if (drawingPosition == ((focusPosition < (childCount - 2)) ? focusPosition + 1 : childCount - 1)) {
            return focusPosition;
        } else {
            return drawingPosition;
        }
    }

    /**
     * Sets focusability on every current child except focusedView, skipping null entries; it does
     * not affect this view's own focusability.
     */
    public void setFocusable(View focusedView, boolean focusable){
        int childCount = getChildCount();
        View child;
        for (int i = 0; i < childCount; i++) {
            child = getChildAt(i);
            if(focusedView == child) continue;
            if(child == null) continue;
            child.setFocusable(focusable);
        }
    }
}
