/*
 * A ConstraintLayout that acts as a focusable block container. It always draws the child holding
 * focus after its siblings, so that child paints on top. It also keeps an int position through
 * BlockLoaderView.iPosition. Each constructor calls init, which turns on the custom drawing order
 * supplied by getChildDrawingOrder.
 */
package com.ixraren.tvsports.home.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class BlockLayout extends ConstraintLayout implements BlockLoaderView.iPosition {

    private static final String TAG = BlockLayout.class.getSimpleName();
    /**
     * Written by setPosition and returned by getPosition; nothing else here changes it.
     */
    int position;

    public BlockLayout(Context context) {
        super(context);
        init();
    }

    public BlockLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BlockLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The block takes focus itself only when no descendant accepts it. Clipping is off so children
     * may draw beyond the bounds. Enabling children drawing order is required, or
     * getChildDrawingOrder is never consulted.
     */
    protected void init() {
        setFocusable(true);
        setFocusableInTouchMode(true);
        setClickable(false);
        setClipChildren(false);
        setClipToPadding(false);
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        setChildrenDrawingOrderEnabled(true);
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // getFocusedChild gives the direct child that holds or contains focus. With none, the
        // default order is used.
        View focusedChild = getFocusedChild();
        if (focusedChild == null) {
            return super.getChildDrawingOrder(childCount, i);
        }
        int index = indexOfChild(focusedChild);
        Log.i(TAG, " index = " + index + ",i=" + i + ",count=" + childCount);
        // The focused child moves to the last draw slot and the children after it shift down one.
        // For example, with 4 children and focus at index 1, the draw order is 0, 2, 3, 1.
        if (i == childCount - 1) {
            return index;
        } else if (i >= index) {
            return i + 1;
        }
        return i;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public int getPosition() {
        return position;
    }
}
