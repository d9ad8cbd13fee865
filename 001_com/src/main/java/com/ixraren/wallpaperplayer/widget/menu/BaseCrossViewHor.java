/*
 * Horizontal, key-driven carousel of BaseCrossItemView cells. createView adds one child per data
 * item and selects the one at the current index. The left and right D-pad keys move that index and
 * start a Scroller animation that shifts the whole row, so the selected cell lands where the
 * default-selected cell started. The scroll step is the first child's cell width plus the divider
 * width, set during measure. reset removes every child and returns to the default index and
 * offset, and a listener is handed new lists for a linked vertical cross.
 */
package com.ixraren.wallpaperplayer.widget.menu;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.ixraren.wallpaperplayer.R;

import java.util.ArrayList;

public class BaseCrossViewHor extends LinearLayout {
    protected static final int ITEM_SNAP_ANIMATION_DURATION = 300;

    /**
     * Index of the selected child; it ranges from 0 to mTotalPage - 1 once items exist.
     */
    protected int mCurrentX;
    protected Drawable mDividerDrawable;
    protected int mDividerWidth;
    /**
     * Pixels the row scrolls per item step. It is set only in onMeasure, so it stays 0 until a
     * measure pass with at least one child.
     */
    public int mScrollUnitX;
    public int mCellHeight;

    /**
     * 是否选中某一项时不显示动画
     */
    public boolean isSelectedWithoutAnim = false;

    public BaseCrossItemView mSelectedItemHor;
    public int mDefaultSelectedPage;

    private OnCrossViewPageChangedListener mCallBack;
    private int mTotalPage;
    private int mOffset;
    private Scroller mScroller;

    public BaseCrossViewHor(Context context) {
        this(context, null);
    }

    public BaseCrossViewHor(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseCrossViewHor(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setGravity(Gravity.CENTER_VERTICAL);

        // defaultSeleted is used both as the starting index and as the index whose position the
        // selected item is scrolled to.
        TypedArray a =
                context.obtainStyledAttributes(attrs, R.styleable.CrossViewHor, defStyle, 0);
        mDefaultSelectedPage = a.getInt(R.styleable.CrossViewHor_defaultSeleted, 0);
        mCurrentX = mDefaultSelectedPage;
        mDividerDrawable = a.getDrawable(R.styleable.CrossViewHor_divider);
        mOffset = (int) a.getDimension(R.styleable.CrossViewHor_offsetX, 0);
        a.recycle();
        init();
    }

    /**
     * 滚动时使用的插值器
     */
    protected Interpolator getScrollInterpolator() {
        // Subclasses can override this to change the scroll easing; it is read once, when init
        // creates the Scroller.
        return new QuintInterpolator();
    }

    /**
     * 五次方缓出插值器
     */
    class QuintInterpolator implements Interpolator {
        public QuintInterpolator() {
        }

        @Override
        public float getInterpolation(float t) {
            // Maps t in 0..1 to 1 + (t - 1)^5, which moves fast at first and slows at the end. For
            // t = 0.5 this gives 1 - 0.03125 = 0.96875.
            t -= 1.0f;
            return t * t * t * t * t + 1;
        }
    }

    private void init() {
        mScroller = new Scroller(getContext(), getScrollInterpolator());
        if (mDividerDrawable != null) {
            setDividerDrawable(mDividerDrawable);
            // Stays 0 without a divider drawable, so the scroll step is then just the cell width.
            mDividerWidth = mDividerDrawable.getIntrinsicWidth();
        }
        // A negative scroll shifts the content right, so the first cell starts mOffset pixels in
        // from the left edge.
        scrollTo(-mOffset, 0);
    }

    @Override
    public void computeScroll() {
        // Each frame moves to the scroller's current position and invalidates again, which keeps
        // computeScroll being called until the scroll finishes.
        if (mScroller.computeScrollOffset()) {
            if (getScrollX() != mScroller.getCurrX()) {
                scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            }
            invalidate();
        }
    }

    public <T extends BaseCrossItemData> void createView(ArrayList<T> list) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                T item = list.get(i);
                BaseCrossItemView child = item.getView(getContext(), this);
                // Only the child at the current index is selected. If that index is beyond the
                // list, nothing is selected and mSelectedItemHor keeps its previous value.
                if (i == mCurrentX) {
                    child.setSelected(true);
                    mSelectedItemHor = child;
                    if (isSelectedWithoutAnim) {
                        child.updateLayout(true);
                    }
                }
                this.addView(child);
            }
            // The move bounds use this list's size; reset empties the row and sets the count back
            // to 0.
            mTotalPage = list.size();
        }
    }

    public int getCurrentPage() {
        return mCurrentX;
    }

    public String getNextItemTitle(int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            // Returns the title of the neighbour in the key's direction, or an empty string at
            // either end or for any other key.
            if (mCurrentX - 1 >= 0) {
                BaseCrossItemView view = (BaseCrossItemView) this.getChildAt(mCurrentX - 1);
                return view.mData.mTitle;
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            if (mCurrentX + 1 < mTotalPage) {
                BaseCrossItemView view = (BaseCrossItemView) this.getChildAt(mCurrentX + 1);
                return view.mData.mTitle;
            }
        }
        return "";
    }

    public OnCrossViewPageChangedListener getOnCrossViewPageChangedListener() {
        return mCallBack;
    }

    /**
     * 获取当前的项
     *
     */
    public BaseCrossItemView getSelectedItemView() {
        // Also refreshes the cached mSelectedItemHor; returns null if no child exists at the
        // current index.
        mSelectedItemHor = (BaseCrossItemView) this.getChildAt(mCurrentX);
        return mSelectedItemHor;
    }

    /**
     * 是否是最左边的项
     *
     */
    public boolean isTheLeft() {
        if (mCurrentX == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 是否是最右边的项
     *
     */
    public boolean isTheRight() {
        // With no items, mTotalPage - 1 is -1, so this is false while the index is 0, whereas
        // isTheLeft is then true.
        if (mCurrentX == mTotalPage - 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 向左滚动
     *
     */
    public void moveLeft(boolean doAnimation, boolean isShownStartPoint) {
        if (mCurrentX > 0) {
            // Aborting stops a running snap. The new delta is measured from the view's actual
            // scroll position, so the row continues from wherever the interrupted scroll left it.
            if (!mScroller.isFinished()) {
                mScroller.abortAnimation();
            }
            // With doAnimation false, only updateLayout(false) is called, which does nothing in
            // BaseCrossItemView itself. The old item then keeps its selected size and zoom unless
            // a subclass acts.
            if (doAnimation) {
                getChildAt(mCurrentX).setSelected(false);
            } else {
                ((BaseCrossItemView) getChildAt(mCurrentX)).updateLayout(false);
            }
            mCurrentX--;
            // Target scroll is (index - default) * step - offset. Example: default 0, step 220,
            // offset 40: the row starts at -40, and moving to index 1 gives delta 220 - (-40) - 40
            // = 220, ending at 180.
            int deltaX = (mCurrentX - mDefaultSelectedPage) * mScrollUnitX - getScrollX() - mOffset;
            mScroller.startScroll(getScrollX(), 0, deltaX, 0, ITEM_SNAP_ANIMATION_DURATION);
            invalidate();
            // The new item is selected only after the scroll starts, so its zoom animation runs
            // alongside the snap.
            if (isShownStartPoint) {
                getChildAt(mCurrentX).setSelected(true);
            } else {
                ((BaseCrossItemView) getChildAt(mCurrentX)).updateLayout(true);
            }
        }
    }

    /**
     * 向右滚动
     *
     */
    public void moveRight(boolean doAnimation, boolean isShownStartPoint) {
        // Mirrors moveLeft; nothing happens at the last index, including when the row is empty.
        if (mCurrentX < mTotalPage - 1) {
            if (!mScroller.isFinished()) {
                mScroller.abortAnimation();
            }
            if (doAnimation) {
                getChildAt(mCurrentX).setSelected(false);
            } else {
                ((BaseCrossItemView) getChildAt(mCurrentX)).updateLayout(false);
            }
            mCurrentX++;
            int deltaX = (mCurrentX - mDefaultSelectedPage) * mScrollUnitX - getScrollX() - mOffset;
            mScroller.startScroll(getScrollX(), 0, deltaX, 0, ITEM_SNAP_ANIMATION_DURATION);
            invalidate();
            if (isShownStartPoint) {
                getChildAt(mCurrentX).setSelected(true);
            } else {
                ((BaseCrossItemView) getChildAt(mCurrentX)).updateLayout(true);
            }
        }
    }

    protected void onClick(BaseCrossItemView mSelectedItem) {}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed = false;
        // Left and right are always reported as handled, even at an end where the move does
        // nothing, so super.onKeyDown never sees those keys.
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            moveLeft(true, true);
            consumed = true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            moveRight(true, true);
            consumed =  true;
        } else {
            if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                // Uses the item cached at the last key up, then still passes the key to super so
                // its handling runs too.
                onClick(mSelectedItemHor);
            }
            consumed =  super.onKeyDown(keyCode, event);
        }
        return consumed;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Refreshing the cache on key up makes mSelectedItemHor follow the index moved by the
        // preceding key down.
        mSelectedItemHor = (BaseCrossItemView) this.getChildAt(mCurrentX);
        return super.onKeyUp(keyCode, event);
    };

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (getChildAt(0) != null) {
            // Cell size is read from the first child only. The row is measured to that cell height
            // and to the full given width, whatever the measure mode.
            mCellHeight = ((BaseCrossItemView) getChildAt(0)).getCellHeight();
            int mCellWidth = ((BaseCrossItemView) getChildAt(0)).getCellWidth();
            mScrollUnitX = (mCellWidth + mDividerWidth);
        }
        int count = this.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // An UNSPECIFIED width lets each child choose its own width, and AT_MOST caps its
            // height at the cell height.
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(mCellHeight, MeasureSpec.AT_MOST));
        }
        setMeasuredDimension(width, mCellHeight);
    }

    public void reset() {
        if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
        }

        // Each child is deselected before removal, so its layout params and zoom return to the
        // unselected state.
        while (getChildCount() > 0) {
            getChildAt(0).setSelected(false);
            this.removeView(getChildAt(0));
        }
        // With the children gone, the count becomes 0 and the scroll returns to the starting
        // offset, leaving the row ready for createView.
        mCurrentX = mDefaultSelectedPage;
        mTotalPage = this.getChildCount();
        mSelectedItemHor = null;
        scrollTo(-mOffset, 0);
    }

    /**
     * 设置换页回调
     *
     */
    public void setOnCrossViewPageChangedListener(OnCrossViewPageChangedListener callBack) {
        mCallBack = callBack;
    }

    public void setmDefaultSelectedPage(int defaultSelectedPage) {
        // Changes the target index used by later moves and by reset, but not the current index.
        this.mDefaultSelectedPage = defaultSelectedPage;
    }

    /**
     * 通过换页回调更新纵向的cross
     *
     */
    public void updateCrossViewVer(ArrayList<BaseCrossItemData> list) {
        // Nothing happens when no listener is set.
        if (mCallBack != null) {
            mCallBack.onPageChanged(list);
        }
    }

    public void updateCrossViewVer(ArrayList<BaseCrossItemData> list, int defaultIndex) {
        if (mCallBack != null) {
            mCallBack.onPageChanged(list, defaultIndex);
        }
    }


    public void updateItemView(BaseCrossItemView changeView) {
        // Uses the cached selected item. If that is null, as after reset, or changeView is null,
        // no view is updated.
        updateItemView(mSelectedItemHor, changeView);
    }

    public void updateItemView(BaseCrossItemView selectedItem, BaseCrossItemData data) {
        if (selectedItem != null && data != null) {
            selectedItem.updateView(data);
        }
    }

    public void updateItemView(BaseCrossItemView selectedItem, BaseCrossItemView changeView) {
        updateItemView(selectedItem, changeView == null ? null : changeView.mData);
    }

    /**
     * 换页的回调接口
     *
     */
    public interface OnCrossViewPageChangedListener {
        public void onPageChanged(ArrayList<BaseCrossItemData> tempDatas);

        public void onPageChanged(ArrayList<BaseCrossItemData> tempDatas, int default_page);
    }
}
