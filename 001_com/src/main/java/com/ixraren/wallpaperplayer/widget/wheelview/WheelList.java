/*
 * A ListView used as a selection wheel. Its WheelViewAdapter wraps the real data with blank rows
 * above and below, so the first and last items can still sit in the middle slot. onMeasure builds
 * the first row to find the row height and the pixel offset mFixedTop of the selected slot. Layout
 * passes and D-pad presses then scroll the selected row to that offset. setSelection,
 * setItemChecked and the methods ending in 2 convert between data indices and padded list
 * positions through the adapter.
 */
package com.ixraren.wallpaperplayer.widget.wheelview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

/*
# 每一项有自己的adapter进行渲染
# 上下尾部预留空间，方便定位最初/最末位置时，居中显示
   ———
  ||    |
  ||    |
   ———
  |      |
  ||***|
  ||***|
  ||    |
   ———
  |      |
  ||    |
  ||    |
   ———
 */
public class WheelList extends ListView {
    private static final String TAG = WheelList.class.getSimpleName();
    /**
     * Shared by all instances and created the first time a transparent divider is requested.
     */
    private static Drawable sDividerDrawable;
    /**
     * Number of blank rows above the selected slot; mFixedTail is the number below it.
     */
    private int mFixedHead = 10;
    private int mFixedTail = 10;
    /**
     * Pixel offset of the selected row from the list top. It stays -1 until onMeasure computes it.
     */
    private int mFixedTop = -1;
    private WheelViewAdapter mAdapter;
    /**
     * Row height including the divider, taken from measuring the first row.
     */
    private int mItemHeigth;

    public WheelList(Context context) {
        super(context);
        init();
    }

    public WheelList(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WheelList(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setVerticalScrollBarEnabled(false);
        setScrollingCacheEnabled(false);
        setCacheColorHint(0);
        setFadingEdgeLength(0);
        setOverScrollMode(View.OVER_SCROLL_NEVER);

        // Dividers start at zero height; setTransparentDividerHeight can add spacing.
        setDividerHeight(0);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The list moves the selection first, then this re-centres it at mFixedTop. Up and down
        // key presses are always reported as handled, even when the selection cannot move at
        // either end, so the key is not passed on to move focus out of the wheel.
        boolean res = super.dispatchKeyEvent(event);
        if (event.getAction() == KeyEvent.ACTION_DOWN) {//stop on boundary
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN
                    || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                if (res)
                    smoothScrollToPositionFromTop(super.getSelectedItemPosition(),
                            mFixedTop);
                res = true;
            }
        }
        return res;
    }

    @Override
    public WheelViewAdapter getAdapter() {
        return mAdapter;
    }

    public int getCheckedItemPosition2() {
        // Maps the checked list position back to a data index, giving -1 when it falls on a
        // padding row.
        return mAdapter.getBasePosition(super.getCheckedItemPosition());
    }

    int getFixedTop() {
        // Vertical centre of the selected slot. With 40 px rows and 10 head rows this is 400 + 20
        // = 420.
        return mFixedTop+mItemHeigth/2;
    }

    int getSelectedItemPosition2() {
        int position = super.getSelectedItemPosition();
        // Gives -1 and logs when the selection is on a padding row. A position past the tail
        // padding makes getBasePosition throw instead.
        int real = mAdapter.getBasePosition(position);
        if (real < 0)
            Log.e(TAG, "getSelectedItemPosition2 index out of range " + super.getSelectedItemPosition());
        return real;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Runs after every layout pass, so the selection is pulled back into the fixed slot after
        // size changes.
        smoothScrollToPositionFromTop(super.getSelectedItemPosition(),
                mFixedTop);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = 0;
        int wMode = MeasureSpec.getMode(widthMeasureSpec);
        // Measures only while the row height is unknown or the width is constrained. Row 0 is
        // built here, and for a padding row that is the base adapter's first item, so an adapter
        // must be set and its data must hold at least one item.
        if (mItemHeigth == 0 || wMode != MeasureSpec.UNSPECIFIED) {
            View v = mAdapter.getView(0, null, this);
            v.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            w = v.getMeasuredWidth();
            mItemHeigth = v.getMeasuredHeight() + getDividerHeight();
            // For example, 40 px rows with 10 head rows give an mFixedTop of 400.
            mFixedTop = mItemHeigth * mFixedHead;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Height holds exactly head + selected + tail rows, e.g. 10 + 1 + 10 rows of 40 px gives
        // 840 px. An exact width from the parent is kept; an at-most width takes the first row's.
        setMeasuredDimension(wMode == MeasureSpec.AT_MOST ? w : getMeasuredWidth()
                , mItemHeigth * (mFixedHead + 1 + mFixedTail));
    }

    public void setAdapter(WheelViewAdapter adapter) {
        Log.d(TAG, "setAdapter");
        // If the new adapter's row 0 has the same view type, the current wrapper keeps its padding
        // and only swaps in the new base data. Otherwise the new wrapper is installed and padded.
        if (mAdapter != null && adapter != null
                && mAdapter.getItemViewType(0) == adapter.getItemViewType(0)) {
            mAdapter.setBaseAdapter(adapter.getBaseAdatper());
        } else {
            mAdapter = adapter;
            super.setAdapter(mAdapter);
            if (mAdapter != null) {
                // The tail gets one row more than mFixedTail: with 10 and 10, n data items become
                // 10 + n + 11 rows.
                mAdapter.setPaddingSize(mFixedHead, mFixedTail + 1);
                mFixedTop = -1;//re-init in onMeasure
            }
        }
    }

    /**
     * Padding is applied to the adapter only in setAdapter, so call this before setAdapter to keep
     * the adapter's rows and the measured height in step.
     */
    void setFixedSelectionFromTop(int head, int tail) {
        mFixedHead = head;
        mFixedTail = tail;
    }

    @Override
    public void setItemChecked(int position, boolean value) {
        // Converts a data index to a list position. An index at or past the data count becomes -1.
        super.setItemChecked(mAdapter.getRealPosition(position), value);
    }

    @Override
    public void setSelection(int position) {
        // For example, data index 3 with 10 head rows selects list position 13 and places it
        // mFixedTop pixels from the top.
        setSelectionFromTop(mAdapter.getRealPosition(position), mFixedTop);
    }

    public void setTransparentDividerHeight(int height) {
        if (sDividerDrawable == null) {
            sDividerDrawable = new ColorDrawable(Color.TRANSPARENT);
        }
        // The single shared transparent drawable lets the divider add spacing without drawing
        // anything.
        setDivider(sDividerDrawable);
        setDividerHeight(height);
    }

}
