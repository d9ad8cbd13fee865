package com.ixraren.tvsports.baseview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.ixraren.tvsports.R;

/**
 * This view displays a scrollable container of items, arranged in a horizontal manner.
 * There is a single child that is laid out horizontally.
 */
public class SmoothHorizontalScrollView extends HorizontalScrollView {
    final String TAG = "SmoothHorizontalScrollView";

    public SmoothHorizontalScrollView(Context context) {
        this(context, null);
    }

    public SmoothHorizontalScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmoothHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Keeps a padding margin between a focused item and the viewport edge, except at the content's
     * ends. Returns 0 without a child, since there is nothing to scroll.
     */
    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        if (getChildCount() == 0)
            return 0;

        int width = getWidth();
        int screenLeft = getScrollX();
        int screenRight = screenLeft + width;
        // The padding is read from resources on every call. It only applies on a side where the
        // rect does not touch the content edge.
        int padding = getResources().getDimensionPixelSize(R.dimen.smooth_scroll_padding);

        if (rect.left > 0) {
            screenLeft += padding;
        }

        if (rect.right < getChildAt(0).getWidth()) {
            screenRight -= padding;
        }

        int dx = 0;
        // Scrolls right only when the rect overflows the right edge and its left side is still
        // past the padded left edge.
        if (rect.right > screenRight && rect.left > screenLeft) {
            // need to move right to get it in view: move right just enough so
            // that the entire rectangle is in view (or at least the first
            // screen size chunk).

            if (rect.width() > width) {
                // just enough to get screen size chunk on
                dx += (rect.left - screenLeft);
            } else {
                // get entire rect at right of screen
                dx += (rect.right - screenRight);
            }

            // make sure we aren't scrolling beyond the end of our content
            int right = getChildAt(0).getRight();
            // Caps dx at the content that remains. For example, if the child's right is 2000,
            // screenRight is 1800 and dx is 300, dx becomes 200.
            int distanceToRight = right - screenRight;
            dx = Math.min(dx, distanceToRight);

        } else if (rect.left < screenLeft && rect.right < screenRight) {
            // need to move left to get it in view: move left just enough so that
            // entire rectangle is in view (or at least the first screen
            // size chunk of it).

            if (rect.width() > width) {
                // screen size chunk
                dx -= (screenRight - rect.right);
            } else {
                // entire rect at left
                dx -= (screenLeft - rect.left);
            }

            // make sure we aren't scrolling any further than the left our content
            dx = Math.max(dx, -getScrollX());
        }

        return dx;
    }

    /**
     * With no previous rect, children are tried in order and the first visible one that takes
     * focus wins. Otherwise the nearest view in the given direction gets focus.
     */
    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        if (previouslyFocusedRect == null) {
            // offer focus to children
            int count = getChildCount();
            int index;
            int increment;
            int end;

            // Any direction without the FOCUS_FORWARD bits walks the children from last to first.
            if ((direction & FOCUS_FORWARD) != 0) {
                index = 0;
                increment = 1;
                end = count;
            } else {
                index = count - 1;
                increment = -1;
                end = -1;
            }

            for (int i = index; i != end; i += increment) {
                View child = getChildAt(i);
                if (child.getVisibility() == VISIBLE && child.requestFocus(direction, previouslyFocusedRect)) {
                    return true;
                }
            }

            return false;
        }

        // map logical directions to left/right for the focus search
        int direct = direction;
        // FocusFinder needs a spatial direction when searching from a rect, so forward and
        // backward are mapped to right and left.
        if (direct == FOCUS_FORWARD) {
            direct = FOCUS_RIGHT;
        } else if (direct == FOCUS_BACKWARD) {
            direct = FOCUS_LEFT;
        }
        View curSelectView = FocusFinder.getInstance().findNextFocusFromRect(this,
                previouslyFocusedRect, direct);
        return curSelectView != null && curSelectView.requestFocus(direct, previouslyFocusedRect);
    }

}
