/*
 * Lays out a linear list that stops horizontal focus at both ends of the list and scrolls an
 * off-screen next item into view before the default focus search runs.
 */
package com.ixraren.tvsports.detail;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.View;

public class LiveListLayoutManager extends LinearLayoutManager {

    public LiveListLayoutManager(Context context) {
        super(context);
    }

    public LiveListLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    @Override
    public View onInterceptFocusSearch(View focused, int direction) {
        // The target is the focused child's position plus one for right or minus one for left;
        // other directions leave it unchanged. Example: with 10 items, focus on position 9 and
        // right pressed, the target is 10, so focus stays where it is.
        int positionSelected = getPosition(getFocusedChild());
        int totalCount = getItemCount();
        int lastItemPosition = findLastVisibleItemPosition();
        switch (direction) {
            case View.FOCUS_RIGHT:
                positionSelected = positionSelected + 1;
                break;
            case View.FOCUS_LEFT:
                positionSelected = positionSelected - 1;
                break;
            default:
                break;
        }
        // Stops at the start and at the last item.
        if (positionSelected < 0 || positionSelected >= totalCount) {
            return focused;
        } else if (positionSelected > lastItemPosition) {
            // Scrolling first makes the next item's view exist so the default search can find it;
            // for example, with focus on the last visible position 5, pressing right scrolls to 6.
            scrollToPosition(positionSelected);
            return super.onInterceptFocusSearch(focused, direction);
        } else {
            return super.onInterceptFocusSearch(focused, direction);
        }
    }
}
