/*
 * A vertical ScrollView that works out for itself how far to scroll when a focused child rectangle
 * must come on screen, and that decides how focus enters its children.
 * computeScrollDeltaToGetChildRectOnScreen first shrinks the visible window by a padding dimen. It
 * then adds an extra offset whose size depends on itemCount, which inintHomeSrcollview sets. Moves
 * smaller than a threshold are dropped. onRequestFocusInDescendants either offers focus to each
 * child in turn or searches from the previously focused rect, and resetScrollView scrolls back to
 * the top.
 */
package com.ixraren.tvsports.baseview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.View;
import android.widget.ScrollView;

import com.ixraren.tvsports.R;

public class SmoothVorizontalScrollView extends ScrollView {
    // 主页标签数量
    private int itemCount = 0;

    public SmoothVorizontalScrollView(Context context) {
        this(context, null);
    }

    public SmoothVorizontalScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmoothVorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        if (getChildCount() == 0)
            return 0;

        int height = getHeight();
        int screenTop = getScrollY();
        int screenBottom = screenTop + height;
        int padding = getResources().getDimensionPixelSize(R.dimen.smooth_scroll_padding);
        // Padding is reserved at an edge only when the rect does not already reach that end of the
        // child, so the first and last items can still scroll flush to the content edges.
        if (rect.top > 0) {
            screenTop += padding;
        }

        if (rect.bottom < getChildAt(0).getHeight()) {
            screenBottom -= padding;
        }

        int dy = 0;
        // Scroll down: the rect runs past the padded bottom while its top is below the padded top.
        // A rect taller than the view gets its top aligned. Otherwise its bottom is brought into
        // view plus an extra gap chosen by itemCount.
        if (rect.bottom > screenBottom && rect.top > screenTop) {
            if (rect.height() > height) {
                dy += (rect.top - screenTop);
            } else {
                if (itemCount > 7) {
                    dy += (rect.bottom - screenBottom + getResources().getDimensionPixelSize(R.dimen.width_88px));
                } else {
                    dy += (rect.bottom - screenBottom + getResources().getDimensionPixelSize(R.dimen.width_128px));
                }

            }
            // Clamps the move so it never goes past the child's bottom; e.g. a wanted dy of 300
            // with only 120 px of content left below gives 120.
            int distanceToRight = getChildAt(0).getBottom() - screenBottom;
            dy = Math.min(dy, distanceToRight);
        } else if (rect.top < screenTop && rect.bottom < screenBottom) {
            if (rect.height() > height) {
                dy -= (screenBottom - rect.bottom);
            } else {
                if (itemCount > 7) {
                    dy -= (screenTop - rect.top + getResources().getDimensionPixelSize(R.dimen.height_950px));
                } else {
                    dy -= (screenTop - rect.top + getResources().getDimensionPixelSize(R.dimen.height_1150px));
                }
            }
            // Clamps so the view never scrolls above the top; at scrollY 40 a dy of -200 becomes
            // -40.
            dy = Math.max(dy, -getScrollY());
        }
        // Math.max(dy, -dy) is |dy|. Any move shorter than height_8px, including a remainder left
        // by clamping, becomes 0 so there is no small twitch.
        if( Math.max(dy, -dy) <getResources().getDimensionPixelSize(R.dimen.height_8px) ){
            dy = 0;
        }
        return dy;
    }
    /**
     * Stores the count that selects the offset dimens; call it before focus moves through the
     * content.
     */
    public void inintHomeSrcollview(int count){
        itemCount = count;
    }

    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        // With no previous rect, children are tried from first to last for forward focus and from
        // last to first otherwise, and the first visible child that accepts focus wins.
        if (previouslyFocusedRect == null) {
            // offer focus to children
            int count = getChildCount();
            int index;
            int increment;
            int end;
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
        // FocusFinder needs a geometric direction to search from a rect, so forward and backward
        // map to right and left; other directions pass through unchanged.
        if (direct == FOCUS_FORWARD) {
            direct = FOCUS_RIGHT;
        } else if (direct == FOCUS_BACKWARD) {
            direct = FOCUS_LEFT;
        }
        View curSelectView = FocusFinder.getInstance().findNextFocusFromRect(this,
                previouslyFocusedRect, direct);
        return curSelectView != null && curSelectView.requestFocus(direct, previouslyFocusedRect);
    }
    
    /**
     * Animates back to the top; the itemCount set earlier is kept.
     */
    public void resetScrollView(){
        smoothScrollTo(0,0);
    }
}
