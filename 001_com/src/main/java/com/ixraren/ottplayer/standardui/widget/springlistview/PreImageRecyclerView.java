/*
 * RecyclerView for the thumbnail row that tracks the current item in currentPos, updated both by
 * setCurrentPos and by every child focus change. Key events go to the listener before normal
 * dispatch: first a click on an Enter or D-pad centre release, then the raw event, each with the
 * focused item's position. Scroll state changes report the same item. The listener cannot consume
 * keys, since super always dispatches afterwards.
 */
package com.ixraren.ottplayer.standardui.widget.springlistview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

/**
 * The row of seek thumbnails: keeps one item focused and hands the keys pressed on it, with its
 * position, to the listener.
 */
public class PreImageRecyclerView extends RecyclerView {

    public interface OnItemStateListener {
        void onItemViewClick(View view, int position);

        void onItemViewFocusChanged(boolean hasFocus, View view, int position);

        void onNextItemViewDispatchKeyEvent(KeyEvent event, View view, int position);

        void onItmeScrollAndFocusTo(View view, int position, int newState);
    }

    private OnItemStateListener listener;
    /**
     * Only stored and returned here; callers set and read it.
     */
    private boolean isLongPress;
    private int currentPos;

    public PreImageRecyclerView(Context context) {
        super(context);
    }

    public PreImageRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PreImageRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnItemStateListener(OnItemStateListener listener) {
        this.listener = listener;
    }

    public void setisLongPress(boolean longPress) {
        this.isLongPress = longPress;
    }

    public boolean isLongPress() {
        return isLongPress;
    }

    /**
     * Makes position the current item: scrolls to it and focuses it when it is laid out.
     */
    public void setCurrentPos(int position) {
        currentPos = position;
        scrollToPosition(position);
        // scrollToPosition only takes effect on the next layout, so the child is found and focused
        // only if it is already laid out; otherwise just currentPos changes.
        View child = getLayoutManager() == null ? null : getLayoutManager().findViewByPosition(position);
        if (child != null) {
            child.requestFocus();
        }
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        // getChildAdapterPosition gives -1 (NO_POSITION) for a child whose adapter position is not
        // known, and that value then reaches the listener.
        currentPos = getChildAdapterPosition(child);
        if (listener != null) {
            listener.onItemViewFocusChanged(true, child, currentPos);
        }
    }

    /**
     * Tells the listener the scroll state, with the current item.
     */
    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (listener != null) {
            listener.onItmeScrollAndFocusTo(getFocusedChild(), currentPos, state);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        View focused = getFocusedChild();
        if (listener != null) {
            // Falls back to currentPos when no child holds focus, in which case the listener
            // receives a null view.
            int position = focused == null ? currentPos : getChildAdapterPosition(focused);
            if (event.getAction() == KeyEvent.ACTION_UP
                    && (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER || event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                listener.onItemViewClick(focused, position);
            }
            listener.onNextItemViewDispatchKeyEvent(event, focused, position);
        }
        return super.dispatchKeyEvent(event);
    }
}
