/*
 * Draws solid-colour divider bars between RecyclerView items and reserves matching space for them.
 * getItemOffsets adds `spacing` pixels below each item (vertical) or to its right (horizontal),
 * and onDraw paints a rectangle of that thickness into the gap. The constructor is private, and
 * the only factory builds vertical instances.
 */
package com.ixraren.tvsports.goods2.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.ColorInt;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

public class ListDividerDecoration extends RecyclerView.ItemDecoration {
    /**
     * Thickness in pixels of each divider and of the gap reserved for it; stays 1 unless a
     * positive value is passed in.
     */
    private int spacing = 1;
    /**
     * Reused for every rectangle drawn, so no Rect is allocated per child on each frame.
     */
    private Rect bounds = new Rect(0, 0, 0, 0);
    private Paint paint = new Paint();
    private int orientation;

    private ListDividerDecoration(Context context, int orientation, @ColorInt int divideColor, int spacing) {
        this.orientation = orientation;
        if (spacing > 0) {
            this.spacing = spacing;
        }
        paint.setColor(divideColor);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // Any orientation other than vertical is drawn as right-hand dividers.
        if (orientation == LinearLayout.VERTICAL) {
            drawBottomDividers(c, parent);
        } else {
            drawRightDividers(c, parent);
        }
    }

    public void drawBottomDividers(Canvas c, RecyclerView parent) {
        // Bars are inset 4 pixels from each padded edge, so they are slightly narrower than the
        // content area.
        int left = parent.getPaddingLeft() + 4;
        int right = parent.getWidth() - parent.getPaddingRight() - 4;
        // Stops one short of the child count, so the last attached child gets no bar beneath it.
        // With no children the count is -1 and the loop does not run.
        int childCount = parent.getChildCount() - 1;
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // The bar starts just past the child's bottom margin. For example, a child bottom of
            // 200, margin 0 and spacing 2 give a bar from y 200 to 202.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + spacing;

            bounds.set(left, top, right, bottom);
            c.drawRect(bounds, paint);
        }
    }

    public void drawRightDividers(Canvas c, RecyclerView parent) {
        int top = parent.getPaddingTop();
        int bottom = parent.getHeight() - parent.getPaddingBottom();
        // Unlike the vertical case, every attached child gets a bar, including the last.
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int left = child.getRight() + params.rightMargin;
            int right = left + spacing;

            bounds.set(left, top, right, bottom);
            c.drawRect(bounds, paint);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (orientation == LinearLayout.VERTICAL) {
            // Reserves exactly the bar thickness below each item, so the bar drawn in onDraw fills
            // the gap.
            outRect.set(0, 0, 0, spacing);
        } else {
            outRect.set(0, 0, spacing, 0);
        }
    }

    public static ListDividerDecoration createVertical(Context context, @ColorInt int divideColor, int spacing) {
        return new ListDividerDecoration(context, LinearLayout.VERTICAL, divideColor, spacing);
    }

}
