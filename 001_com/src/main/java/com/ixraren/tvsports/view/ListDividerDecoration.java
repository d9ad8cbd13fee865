/*
 * Draws a divider under each RecyclerView child, using the divider_multi_commentators_list
 * drawable rather than the theme's list divider. onDraw delegates to drawDividers, which clips to
 * the padding box when needed and then paints the drawable across the available width at the
 * bottom edge of each child's decorated bounds.
 */
package com.ixraren.tvsports.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixraren.tvsports.R;

public class ListDividerDecoration extends DividerItemDecoration {

    private final int[] attrs = new int[]{ android.R.attr.listDivider };
    private Drawable divider;
    private final Rect bounds = new Rect();

    /**
     * The divider is loaded from the app drawable; setDrawable can replace it later.
     */
    public ListDividerDecoration(Context context, int orientation) {
        super(context, orientation);
        TypedArray ta = context.obtainStyledAttributes(attrs);
        divider = context.getResources().getDrawable(R.drawable.divider_multi_commentators_list);
        ta.recycle();
    }

    @Override
    public void setDrawable(@NonNull Drawable drawable) {
        if(drawable == null) {
            throw new IllegalArgumentException("Drawable cannot be null.");
        } else {
            this.divider = drawable;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        this.drawDividers(c, parent);
    }

    private void drawDividers(Canvas c, RecyclerView parent) {
        int left;
        int right;
        // Saving and restoring around the loop keeps the clip from affecting later drawing on this
        // canvas.
        c.save();
        // When the RecyclerView does not clip to its padding, dividers span only the padded width
        // and the canvas is clipped to the padded area; otherwise they span the full width.
        if(!parent.getClipToPadding()) {
            left = parent.getPaddingLeft();
            right = parent.getWidth() - parent.getPaddingRight();
            c.clipRect(left, parent.getPaddingTop(), right, parent.getHeight() - parent.getPaddingBottom());
        }
        else
        {
            left = 0;
            right = parent.getWidth();
        }

        int childCount = parent.getChildCount();

        for(int i = 0; i < childCount; ++i) {
            View child = parent.getChildAt(i);
            parent.getDecoratedBoundsWithMargins(child, this.bounds);
            // The bottom follows the child's translationY, so dividers move with animated items.
            // The divider extends upward by its intrinsic height: bottom 300 with a 2px drawable
            // fills 298 to 300.
            int bottom = this.bounds.bottom + Math.round(child.getTranslationY());
            int top = bottom - this.divider.getIntrinsicHeight();
            this.divider.setBounds(left, top, right, bottom);
            this.divider.draw(c);
        }

        c.restore();
    }
}
