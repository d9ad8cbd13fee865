/*
 * Divider decoration in two steps. getItemOffsets reserves dividerHeight pixels under every item.
 * onDraw then paints a rectangle into that reserved strip for each attached child.
 */
package com.ixraren.tvsports.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Divider for the schedule list: a line of dividerHeight pixels in dividerColor below each item,
 * starting leftMargin pixels from the list's left edge.
 */
public class SpaceItemSchedule extends RecyclerView.ItemDecoration {

    private final int dividerHeight;
    private final int leftMargin;
    private final Paint paint = new Paint();

    public SpaceItemSchedule(int dividerHeight, int leftMargin, int dividerColor) {
        this.dividerHeight = dividerHeight;
        this.leftMargin = leftMargin;
        paint.setColor(dividerColor);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = dividerHeight;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // The line stays inside the list's side padding and is shifted right by leftMargin. For
        // example, padding 20 and margin 40 start the line at x = 60.
        int left = parent.getPaddingLeft() + leftMargin;
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Uses the child's layout bottom, which ignores any translation, so the line fills
            // exactly the space getItemOffsets reserved.
            int top = child.getBottom();
            c.drawRect(left, top, right, top + dividerHeight, paint);
        }
    }
}
