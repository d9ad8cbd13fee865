/*
 * A ListView for D-pad use that moves its own selection one row for each UP or DOWN key press and
 * reports selection changes to one listener. UP and DOWN key presses are handled here. Their key
 * releases are swallowed. Other keys reach ListView only for non-press actions. setPos and
 * scrollToPosition notify the listener, while setPosWithoutNotify does not. A paired list can
 * therefore be synced from inside the listener without the callback calling itself again.
 */
package com.ixraren.ottplayer.standardui.widget.videoselect;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.ixraren.protocols.utils.LogUtils;

public class CustomListView extends ListView {
    private static final String TAG = CustomListView.class.getSimpleName();
    /**
     * Holds a single listener: each call to setOnPositionChangeListener replaces it, and null
     * turns notification off.
     */
    private OnPositionChangeListener mListener;

    public interface OnPositionChangeListener{
        void notifyPositionChanged(View view, int position);
    }

    public CustomListView(Context context) {
        this(context, null);
    }

    public CustomListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Turns off the scrollbar, fading edges, overscroll glow and the selector highlight, so the
     * list draws no selection or scroll decoration of its own.
     */
    public CustomListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setVerticalScrollBarEnabled(false);
        setScrollingCacheEnabled(false);
        setFadingEdgeLength(0);
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        setClipToPadding(false);
        setSelector(android.R.color.transparent);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // This runs on every layout pass and smoothly scrolls the selected row to the top. On API
        // 15 and below the offset is the top padding; on later versions it is zero.
        if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1){
            smoothScrollToPositionFromTop(super.getSelectedItemPosition(), getPaddingTop());
        }else{
            smoothScrollToPositionFromTop(super.getSelectedItemPosition(), 0);
        }
        LogUtils.d(TAG,"[onLayout] super.getSelectedItemPosition:"+super.getSelectedItemPosition());
    }

    public void setPos(int pos) {
        LogUtils.d(TAG,"[setPos] "+pos);
        scrollToPosition(pos);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Stays true for every UP and DOWN event, whether or not the list moved. It also stays
        // true for the press of any other key, which falls into an empty default and never reaches
        // ListView.
        boolean handled=true;
        if(event.getAction() == KeyEvent.ACTION_UP){
            switch (event.getKeyCode()){
                case KeyEvent.KEYCODE_DPAD_DOWN:
                case KeyEvent.KEYCODE_DPAD_UP:
                    break;
                default:handled=super.dispatchKeyEvent(event);break;
            }
        }else if(event.getAction() == KeyEvent.ACTION_DOWN){
            switch (event.getKeyCode()){
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if(isScrollAble(event)){
                        int pos = getSelectedItemPosition();
                        setSelection(pos+1);
                        // Notifies only when setSelection actually moved the selection. For
                        // example, going from 4 to 5 notifies with 5, but a call that leaves the
                        // selection at 4 sends nothing.
                        if(mListener != null && pos != getSelectedItemPosition())
                            mListener.notifyPositionChanged(this,getSelectedItemPosition());
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    if(isScrollAble(event)){
                        int pos = getSelectedItemPosition();
                        setSelection(pos-1);
                        if(mListener != null && pos != getSelectedItemPosition())
                            mListener.notifyPositionChanged(this,getSelectedItemPosition());
                    }
                    break;
                default:break;
            }
        }else{
            handled=super.dispatchKeyEvent(event);
        }
        return handled;
    }

    public void setOnPositionChangeListener(OnPositionChangeListener l){
        mListener = l;
    }

    /**
     * Always notifies the listener with the position the list ended on, even when it did not
     * change.
     */
    public void scrollToPosition(int pos){
        setSelection(pos);
        if(mListener != null){
            mListener.notifyPositionChanged(this,getSelectedItemPosition());
        }
    }

    private boolean isScrollAble(KeyEvent event){
        int pos = getSelectedItemPosition();
        // Blocks UP on row 0 and DOWN on the last row, so selection never steps past either end.
        return !((pos == 0 && KeyEvent.KEYCODE_DPAD_UP == event.getKeyCode())||
                (pos == getCount()-1&&KeyEvent.KEYCODE_DPAD_DOWN == event.getKeyCode()));
    }

    /**
     * Changes selection without calling the listener.
     */
    public void setPosWithoutNotify(int pos){
        LogUtils.d(TAG, "[setPosWithoutNotify]"+pos);
        setSelection(pos);
    }
}
