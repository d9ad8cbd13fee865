/*
 * RecyclerView that adds logging around recycling, focus changes, key presses and failed focus
 * searches, and otherwise leaves behaviour to RecyclerView. Every constructor runs initialize,
 * which sets the listeners, a view cache of 20 items and custom child drawing order. The overrides
 * that only call super change nothing.
 */
package com.ixraren.tvsports.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;

import com.ixraren.tvsports.common.utils.AppLogger;

public class GridRecyclerView extends RecyclerView {

    private int focusedChildHeight;

    public GridRecyclerView(Context context) {
        super(context);
        initialize();
    }

    private void initialize() {
        setRecyclerListener(new RecyclerListener() {

            @Override
            public void onViewRecycled(ViewHolder holder) {
                AppLogger.logError("GridRecyclerView", "RECYCLED:"+holder.toString());
            }
        });
        // Keeps up to 20 detached items ready for reuse without rebinding.
        setItemViewCacheSize(20);
        setChildrenDrawingCacheEnabled(true);
        setChildrenDrawingOrderEnabled(true);
        setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                AppLogger.logVerbose("TAG", v.toString()+"hasFocus:"+hasFocus);
            }
        });
    }

    public GridRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public GridRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    @Override
    public int computeVerticalScrollOffset() {
        return super.computeVerticalScrollOffset();
    }

    @Override
    public int computeVerticalScrollRange() {
        return super.computeVerticalScrollRange();
    }

    @Override
    public View findChildViewUnder(float x, float y) {
        return super.findChildViewUnder(x, y);
    }

    /**
     * Runs FocusFinder only to log when no next focus exists inside this view while an adapter is
     * set; its result is dropped, and the super search always decides the target.
     */
    @Override
    public View focusSearch(View focused, int direction) {
        View v = FocusFinder.getInstance().findNextFocus(this, focused, direction);
        if (v == null && getAdapter() != null) {
            AppLogger.logError("GridRecyclerView", "focus find failed:"+direction);
        }
        return super.focusSearch(focused, direction);
    }

    @Override
    public void offsetChildrenVertical(int dy) {
        super.offsetChildrenVertical(dy);
    }

    @Override
    public void focusableViewAvailable(View v) {
        super.focusableViewAvailable(v);
    }

    @Override
    public View getFocusedChild() {
        return super.getFocusedChild();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        AppLogger.logError("TAG", "View onkeydown");
        return super.onKeyDown(keyCode, event);
    }

    /**
     * After normal dispatch, records the focused child's height the first time a nonzero one is
     * found and keeps it from then on. A layout manager must be set, because it is read on each
     * key event until a height is recorded.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean handled = super.dispatchKeyEvent(event);
        if (focusedChildHeight == 0 && getLayoutManager().getFocusedChild() != null) {
            focusedChildHeight = getLayoutManager().getFocusedChild().getHeight();
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
        }
        return handled;
    }
}
