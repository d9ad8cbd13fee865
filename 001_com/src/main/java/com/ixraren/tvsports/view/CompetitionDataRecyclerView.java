/*
 * A vertical TV list that throttles held D-pad keys, scrolls instead of moving focus when the next
 * item is below the visible area, and draws the focused child on top. dispatchKeyEvent saves the
 * key repeat count before passing the event on, and focusSearch, which runs during that dispatch,
 * reads the count to tell a held key from a single press. onLayout picks the scroll step, and
 * focusSearch requires a LinearLayoutManager.
 */
package com.ixraren.tvsports.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.widget.RelativeLayout;

import com.ixraren.tvsports.adapter.TopListAdapter;
import com.ixraren.tvsports.common.utils.AppLogger;

public class CompetitionDataRecyclerView extends RecyclerView {
    private static String logTag = "CDRecyclerView";
    private long lastFocusTime;
    private int scrollDistance = TopListAdapter.itemHeight;
    private int repeatCount = 0;

    public CompetitionDataRecyclerView(Context context) {
        this(context, null);
    }

    public CompetitionDataRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CompetitionDataRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Without this, getChildDrawingOrder below would never be consulted.
        setChildrenDrawingOrderEnabled(true);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event != null) {
            repeatCount = event.getRepeatCount();
            // While a key is held, only some repeats pass: DOWN on repeats 3, 6, 9 and UP on
            // repeats 2, 4, 6; the rest are consumed. A first press has repeat count 0 and always
            // passes.
            if (event.getAction() == KeyEvent.ACTION_DOWN && repeatCount > 0) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN && repeatCount % 3 != 0) {
                    return true;
                }
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP && repeatCount % 2 != 0) {
                    return true;
                }
            }
            if (event.getAction() == KeyEvent.ACTION_UP) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT ||
                        event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                    // Left and right releases both play the left-focus sound.
                    playSoundEffect(SoundEffectConstants.getContantForFocusDirection(View.FOCUS_LEFT));
                }
            }
            return super.dispatchKeyEvent(event);
        }
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // A RelativeLayout first child means a fixed 90 px step; any other child, or an empty
        // list, uses the adapter's item height.
        if (getChildCount() != 0) {
            View childView = getChildAt(0);
            if (childView instanceof RelativeLayout) {
                scrollDistance = 90;
            } else {
                scrollDistance = TopListAdapter.itemHeight;
            }
        } else {
            scrollDistance = TopListAdapter.itemHeight;
        }
    }

    @Override
    public View focusSearch(View focused, int direction) {
        long now = System.currentTimeMillis();
        // This lookup is used only for logging; the next line replaces its result.
        View nextFocus = FocusFinder.getInstance().findNextFocus(this, focused, direction);
        if (nextFocus == null) {
            AppLogger.logVerbose(logTag, "focusSearch failed");
        }
        nextFocus = super.focusSearch(focused, direction);

        if (nextFocus != null && nextFocus.getParent() == this) {
            int position = getChildLayoutPosition(nextFocus);
            int lastPositionIndex = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
            AppLogger.logVerbose(logTag, "focusSearch position= " + position + " lastPositionIndex=" + lastPositionIndex + " repeatCount=" + repeatCount);
            // When the target lies below the last visible item and the key is held, the list
            // scrolls one step if no smooth scroll is running, and focus stays put. For a single
            // press within 190 ms of the previous one, the list also only scrolls; a slower press
            // records the time and lets focus move.
            if (lastPositionIndex < position && repeatCount > 0) {
                if (!getLayoutManager().isSmoothScrolling()) {
                    smoothScrollBy(0, scrollDistance);
                }
                return null;
            } else if (lastPositionIndex < position) {
                if (now - lastFocusTime < 190) {
                    AppLogger.logVerbose(logTag, "press key too fast return");
                    lastFocusTime = System.currentTimeMillis();
                    smoothScrollBy(0, scrollDistance);
                    return null;
                } else {
                    lastFocusTime = System.currentTimeMillis();
                }
            }
        } else {
            AppLogger.logVerbose(logTag, "focusSearch view is null");
        }
        // A downward search that would leave this list returns null, keeping focus inside it.
        if (direction == FOCUS_DOWN && nextFocus != null && nextFocus.getParent() != this) {
            AppLogger.logVerbose(logTag, "focusSearch not want view");
            nextFocus = null;
        }
        return nextFocus;
    }

    /**
     * Swaps the focused child with the last drawing slot so that it is drawn on top. With 4
     * children and child 1 focused, index 1 returns 3 and index 3 returns 1. If nothing is
     * focused, or the focus is not a direct child, indexOfChild gives -1 and the default order is
     * kept.
     */
    @Override
    public int getChildDrawingOrder(int childCount, int index) {
        if (childCount == 0) {
            return super.getChildDrawingOrder(childCount, index);
        } else if (getChildAt(index).isFocused()) {
            return super.getChildDrawingOrder(childCount, childCount - 1);
        } else if (index == childCount - 1) {
            int indexOfChild = indexOfChild(findFocus());
            if (indexOfChild >= 0) {
                return super.getChildDrawingOrder(childCount, indexOfChild);
            }
        }
        return super.getChildDrawingOrder(childCount, index);
    }
}
