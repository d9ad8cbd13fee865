/*
 * A ListView for directional-key navigation. It hides scroll bars, fading edges, overscroll and
 * the selector, and keeps the selected row scrolled to the top after each layout. On each DPAD
 * up/down key-down it moves the selection one row itself. Moves made by keys or by
 * setPos/scrollToPosition are reported to one OnPositionChangeListener with the resulting
 * position. setPosWithoutNotify moves the selection silently, so an owner can sync lists without
 * callback loops.
 */
package com.ixraren.ottplayer.widget.videoselect;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.ixraren.ottplayer.util.LogUtils;

/**
 * 处理了焦点移动逻辑的ListView
 */

public class CustomListView extends ListView {

    private static final String TAG = CustomListView.class.getSimpleName();

    public CustomListView(Context context) {
        this(context, null);
    }

    public CustomListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setVerticalScrollBarEnabled(false);
        setScrollingCacheEnabled(false);
        setFadingEdgeLength(0);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setClipToPadding(false);
        setSelector(android.R.color.transparent);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // After every layout the selected row is smooth-scrolled to the top. On API 15 and below
        // the offset is the top padding; on newer versions it is zero.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            smoothScrollToPositionFromTop(super.getSelectedItemPosition(), getPaddingTop());
        }else
            smoothScrollToPositionFromTop(super.getSelectedItemPosition(), 0);
        LogUtils.d(TAG,"[onLayout] super.getSelectedItemPosition:" + super.getSelectedItemPosition());
    }

    public void setPos(int position) {
        LogUtils.d(TAG, "[setPos] "+position);
        scrollToPosition(position);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Starts true and the key-down branch never changes it, so every key-down, including left,
        // right and center, is reported handled and never reaches ListView's own key handling.
        boolean prosessed = true;
        if (KeyEvent.ACTION_UP == event.getAction()) {//consume key-up of DPAD UP/DOWN, selection is moved on key-down
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_DOWN:
                case KeyEvent.KEYCODE_DPAD_UP:
                    break;
                default:
                    prosessed = super.dispatchKeyEvent(event);
                    break;
            }
        } else if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int currPos;
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (isScrollAble(event)) {
                        currPos = getSelectedItemPosition();
                        setSelection(currPos + 1);
                        // Compares the position before and after, so the listener fires only when
                        // setSelection really changed the selected row.
                        if (null != mListener && currPos != getSelectedItemPosition()){
                            mListener.notifyPositionChanged(this,getSelectedItemPosition());
                        }
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    if (isScrollAble(event)) {
                        currPos = getSelectedItemPosition();
                        setSelection(currPos - 1);
                        if (null != mListener && currPos != getSelectedItemPosition())
                            mListener.notifyPositionChanged(this,getSelectedItemPosition());
                    }
                    break;
                default:
                    break;
            }
        } else {
            prosessed = super.dispatchKeyEvent(event);
        }
        return prosessed;
    }

    /**
     *列表位置改变监听
     */
    public interface OnPositionChangeListener {
        void notifyPositionChanged(View v,int position);
    }

    /**
     * Single listener: setting a new one replaces the old, and null stops all callbacks.
     */
    private OnPositionChangeListener mListener;

    public void setOnPositionChangeListener(OnPositionChangeListener listener){
        mListener = listener;
    }

    /**
     * Selects, then always notifies with the position the list actually ended on, even when it did
     * not change.
     */
    public void scrollToPosition(int position) {
        setSelection(position);
        if (null != mListener)
            mListener.notifyPositionChanged(this,getSelectedItemPosition());
    }

    //判断是否此刻是否可以向上/下滑动
    private boolean isScrollAble(KeyEvent event) {
        // Blocks UP on the first row and DOWN on the last. With an empty adapter getCount()-1 is
        // -1, which equals the INVALID_POSITION returned when nothing is selected, so DOWN is
        // blocked too.
        int currPos = getSelectedItemPosition();
        return !(currPos == 0 && KeyEvent.KEYCODE_DPAD_UP == event.getKeyCode())
                && !(currPos == getCount() - 1 && KeyEvent.KEYCODE_DPAD_DOWN == event.getKeyCode());
    }

    /**
     * Selects without calling the listener; DoubleSelectView uses this when one list follows the
     * other.
     */
    public void setPosWithoutNotify(int pos) {
        LogUtils.d(TAG,"[setPosWithoutNotify]"+pos);
        setSelection(pos);
    }
}
