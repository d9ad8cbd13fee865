/*
 * Extends a linear layout manager so that horizontal focus moves off either end of the list are
 * reported to the focused item. When the parent manager finds no target for a left move from
 * position 0, or a right move from the last position, the matching FindAnimator callback runs.
 * This only happens if the focused view implements that interface. The focus search result itself
 * is passed on unchanged.
 */
package com.ixraren.tvsports.brand.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 在首项向左、末项向右找不到焦点时，通知实现了FindAnimator的item
 */

@SuppressWarnings("unused")
public class PreviewLayoutManager extends CenterLinearLayoutManager {

    private long mPreviousFindTime;

    public PreviewLayoutManager(Context context) {
        super(context);
    }

    public PreviewLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public PreviewLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int
            defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public View onInterceptFocusSearch(View focused, int direction) {
        // Only a null result from the parent manager is examined. Any view it finds is returned
        // directly, so the callbacks never fire while focus can still move.
        View view = super.onInterceptFocusSearch(focused, direction);
        if (view == null) {
            if (direction == View.FOCUS_LEFT) {
                if (focused != null) {
                    int position = getPosition(focused);
                    // Position 0 is the only place where a failed left move counts as running off
                    // the list. A failed move at any other position calls nothing.
                    if (position == 0 && focused instanceof FindAnimator) {
                        ((FindAnimator) focused).findLeft();
                        // Here view is already null, so returning null matches falling through to
                        // the end; the callback is the only added effect.
                        return null;
                    }
                }
            } else if (direction == View.FOCUS_RIGHT) {
                if (focused != null) {
                    int position = getPosition(focused);
                    // Example: with 5 items and focus on position 4, a right move that finds
                    // nothing calls findRight. The same move from position 3 calls nothing.
                    if (position == getItemCount() - 1 && focused instanceof FindAnimator) {
                        ((FindAnimator) focused).findRight();
                        return null;
                    }
                }
            }
        }
        return view;
    }
}
