/*
 * A ViewPager that keeps D-pad focus inside the current page horizontally: when no view lies to
 * the left or right, the focus search returns null instead of leaving the pager.
 */
package com.ixraren.tvsports.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.View;

/**
 * @Content 左右方向上页内找不到下一个焦点时不移出焦点，避免焦点丢失
 */
public class HomeViewPager extends ViewPager {
    public HomeViewPager(Context context) {
        super(context);
    }

    /**
     * Only the XML-inflation constructor makes the pager itself unfocusable, so focus goes to its
     * child views.
     */
    public HomeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(false);
        setFocusableInTouchMode(false);
    }

    @Override
    public View focusSearch(View focused, int direction) {
        // The search is limited to this pager's hierarchy; a null result means the key press
        // leaves focus where it is.
        if (direction == View.FOCUS_LEFT || direction == View.FOCUS_RIGHT) {
            View nextFocusView = FocusFinder.getInstance().findNextFocus(this, focused, direction);
            return nextFocusView != null ? super.focusSearch(focused, direction) : null;
        }
        return super.focusSearch(focused, direction);
    }
}
