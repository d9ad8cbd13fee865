/*
 * A HorizontalListView that keeps focus inside the list at both ends instead of letting a left or
 * right key move it out.
 */
package com.ixraren.tvsports.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ixraren.tvsports.detail.HorizontalListView;

public class ParalleHorizontalListView extends HorizontalListView {

    public ParalleHorizontalListView(Context context) {
        super(context);
    }

    public ParalleHorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ParalleHorizontalListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public View focusSearch(View focused, int direction) {
        // With five items, left on position 0 or right on position 4 returns the focused view
        // unchanged; other moves use the normal search. getAdapter must not return null here.
        if((getChildLayoutPosition(focused) == 0 && direction == View.FOCUS_LEFT) || (getChildLayoutPosition(focused) == getAdapter().getItemCount() - 1 && direction == View.FOCUS_RIGHT)){
            return focused;
        }
        return super.focusSearch(focused, direction);
    }
}
