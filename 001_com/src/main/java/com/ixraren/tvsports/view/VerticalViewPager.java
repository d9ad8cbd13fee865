/*
 * Turns ViewPager vertical in three ways. A page transformer cancels the horizontal slide and
 * applies a vertical one. Touch events have x and y swapped, so ViewPager's horizontal drag logic
 * reads vertical drags. Up and down keys move focus within the page and, past its visible edge,
 * change page. After a key-driven page change, focusPage lets the new page's object place focus.
 */
package com.ixraren.tvsports.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

/**
 * ViewPager whose pages are stacked vertically: pages slide up and down, the up and down keys
 * (and vertical swipes) change page, and on a page change the new page's fragment picks which
 * of its views takes focus (PageFocusHandler or FindFocusInterface).
 */
public class VerticalViewPager extends ViewPager {

    /**
     * Page change callbacks, as ViewPager.OnPageChangeListener.
     */
    public interface PageChangeListener extends ViewPager.OnPageChangeListener {
    }

    /**
     * A page that focuses one of its views when the pager enters it in direction.
     */
    public interface PageFocusHandler {
        void moveFocus(int direction, View lastFocusedView, int horizontalMovement);
    }

    /**
     * Same job as PageFocusHandler, for the home pages.
     */
    public interface FindFocusInterface {
        void findFocusView(int focusDirection, View lastFocused, int index);
    }

    /**
     * When false, touches are neither intercepted nor handled, and the up and down keys only move
     * focus within the current page.
     */
    private boolean canPageScroll = true;
    private PageChangeListener pageChangeListener;
    private final Rect pagerRect = new Rect();
    private final Rect viewRect = new Rect();

    public VerticalViewPager(Context context) {
        this(context, null);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(true, new VerticalPageTransformer());
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public void setCanPageScroll(boolean canPageScroll) {
        this.canPageScroll = canPageScroll;
    }

    /**
     * Replaces rather than adds: the listener set earlier through this method is removed first.
     * Null just clears it.
     */
    public void setOnPageChangeListener(PageChangeListener listener) {
        if (pageChangeListener != null) {
            removeOnPageChangeListener(pageChangeListener);
        }
        pageChangeListener = listener;
        if (listener != null) {
            addOnPageChangeListener(listener);
        }
    }

    /**
     * Lays each page back onto the pager horizontally and moves it down by its page offset.
     */
    private static class VerticalPageTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            // ViewPager offsets each page horizontally by position times its width, and this
            // cancels that offset. For example, position 1 on a 1920-pixel-wide page gets -1920.
            page.setTranslationX(page.getWidth() * -position);
            // Position 1 sits one page height below and -1 one page height above. Fractional
            // positions give the in-between slide.
            page.setTranslationY(position * page.getHeight());
        }
    }

    /**
     * Maps the point proportionally onto the swapped axes. On a 1000 by 500 pager, y 250 becomes x
     * 500 and x 200 becomes y 100. The event is changed in place.
     */
    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        float newX = (ev.getY() / height) * width;
        float newY = (ev.getX() / width) * height;
        ev.setLocation(newX, newY);
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canPageScroll) {
            return false;
        }
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        // Swaps the event back so that children receive their real coordinates when the pager does
        // not intercept.
        swapXY(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return canPageScroll && super.onTouchEvent(swapXY(ev));
    }

    @Override
    public boolean executeKeyEvent(KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        // Left and right return false, so ViewPager's own horizontal key paging never runs.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_UP:
                return arrowScrollVertical(View.FOCUS_UP);
            case KeyEvent.KEYCODE_DPAD_DOWN:
                return arrowScrollVertical(View.FOCUS_DOWN);
            default:
                return false;
        }
    }

    /**
     * Moves focus to the next view in direction while it is on screen inside the pager;
     * otherwise turns to the neighbouring page and lets that page place the focus.
     */
    private boolean arrowScrollVertical(int direction) {
        View currentFocused = findFocus();
        View nextFocused = FocusFinder.getInstance().findNextFocus(this, currentFocused, direction);
        // The candidate may sit on a neighbouring page that is laid out but off screen. In that
        // case, the code turns the page instead of jumping focus there.
        if (nextFocused != null && isOnScreen(nextFocused)) {
            return nextFocused.requestFocus(direction);
        }
        if (!canPageScroll || getAdapter() == null) {
            return false;
        }
        // Down goes to the next page and up to the previous one. On page 2, down gives 3. An
        // out-of-range target leaves the key unhandled.
        int target = getCurrentItem() + (direction == View.FOCUS_DOWN ? 1 : -1);
        if (target < 0 || target >= getAdapter().getCount()) {
            return false;
        }
        setCurrentItem(target, true);
        focusPage(target, direction, currentFocused);
        return true;
    }

    private boolean isOnScreen(View view) {
        // A view counts as on screen when the centre of its visible rect lies inside the pager's
        // visible rect, so a partly shown view can still qualify.
        return getGlobalVisibleRect(pagerRect) && view.getGlobalVisibleRect(viewRect)
                && pagerRect.contains(viewRect.centerX(), viewRect.centerY());
    }

    private void focusPage(final int position, final int direction, final View lastFocused) {
        // Posted so that it runs after the current key handling, once setCurrentItem has started
        // the page change. The page object is looked up at run time.
        post(new Runnable() {
            @Override
            public void run() {
                PagerAdapter adapter = getAdapter();
                // An adapter that is not a PagerBase, or a position with no live object, gives
                // null and falls to the last branch.
                Object page = adapter instanceof PagerBase ? ((PagerBase) adapter).getPageObject(position) : null;
                if (page instanceof PageFocusHandler) {
                    ((PageFocusHandler) page).moveFocus(direction, lastFocused, 0);
                } else if (page instanceof FindFocusInterface) {
                    ((FindFocusInterface) page).findFocusView(direction, lastFocused, 0);
                } else {
                    requestFocus(direction);
                }
            }
        });
    }
}
