/*
 * Shows a vertical column of menu items and moves a selection through it one item at a time with
 * the D-pad. Each move is animated by a Scroller that computeScroll drives frame by frame. When
 * the data list is longer than the buffer count, only a sliding window of item views is attached.
 * Moving down past the window's middle drops the top child and appends the next item, moving up
 * does the reverse, and a scrollBy after each swap keeps the column from jumping. Data item i
 * always lives at child i - mBufferStartIdx, and every selection lookup relies on that. updateView
 * or onPageChanged rebuilds the column, and hide or show do nothing until initAnimation has run.
 */
package com.ixraren.wallpaperplayer.widget.menu;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.Toast;

import com.ixraren.wallpaperplayer.R;

import java.util.ArrayList;

public class BaseCrossViewVerLimit extends LinearLayout implements BaseCrossViewHor.OnCrossViewPageChangedListener {

    /**
     * Duration in milliseconds of each snap started by moveUp and moveDown.
     */
    protected static final int ITEM_SNAP_ANIMATION_DURATION = 400;
    private static final int DEFAULT_MAX_BUFFER_COUNT = 9;

    /**
     * Distance in pixels between the view's top and the selected item after a snap; reset restores
     * it from mOriOffset.
     */
    protected int mOffset;
    /**
     * Height of one item, taken from the selected item in createView; every scroll step is a
     * multiple of it.
     */
    public int mScrollUnitY;
    /**
     * Width of one item, which onMeasure also reports as the whole view's width.
     */
    public int mCellWidth;

    /**
     * Value of the offsetY attribute, kept so reset can restore mOffset.
     */
    protected int mOriOffset;
    /** 当前页号 */
    private int mCurrentY;
    /**
     * Number of data items, the upper bound that moveDown checks.
     */
    private int mTotalPage;

    /**
     * Cached selected child; onKeyUp and getSelectedItemView refresh it, since moveUp and moveDown
     * leave it alone.
     */
    public BaseCrossItemView mSelectedItemVer;
    private ArrayList<BaseCrossItemData> mItemDatas;
    /** 显示窗口起始下标 */
    private int mBufferStartIdx = 0;
    /** 显示窗口结束下标 */
    private int mBufferEndIdx = 0;
    /** 控制布局中同时显示的Item数量 */
    private int mMaxShowCount = -1;

    private boolean isZoomIned = false;
    private Scroller mScroller;
    private ObjectAnimator mZoomInAnimation;
    private ObjectAnimator mZoomOutAnimation;
    /**
     * Largest list size that is attached in full; above it the window slides. Defaults to 9.
     */
    private int mMaxBufferCount;

    public BaseCrossViewVerLimit(Context context) {
        this(context, null);
    }

    public BaseCrossViewVerLimit(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseCrossViewVerLimit(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setGravity(Gravity.CENTER_HORIZONTAL);
        setOrientation(VERTICAL);

        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.CrossViewVer, defStyle, 0);
        mOriOffset = (int) a.getDimension(R.styleable.CrossViewVer_offsetY, 0);
        mMaxBufferCount = a.getInt(R.styleable.CrossViewVer_verBufferLimit, DEFAULT_MAX_BUFFER_COUNT);
        mMaxShowCount = a.getInt(R.styleable.CrossViewVer_verShowLimit, -1);
        a.recycle();

        init();
    }

    /**
     * Small lists are attached whole; longer ones get a window centred on mCurrentY and clamped to
     * the list. With a buffer of 9 and 20 items, current 0 gives 0..9, and current 18 gives start
     * 14 and end 23, clamped to end 19 and start 10. The end is start plus the buffer count, so
     * the window holds buffer count plus one views.
     */
    private void calcDefaultIndexRegion() {
        if(!needManagerViewsDynamically()) {
            mBufferStartIdx = 0;
            mBufferEndIdx = mItemDatas.size() - 1;
        } else {
            mBufferStartIdx = mCurrentY - mMaxBufferCount/2;
            if(mBufferStartIdx < 0) {
                mBufferStartIdx = 0;
            }
            mBufferEndIdx = mBufferStartIdx + mMaxBufferCount;

            if(mBufferEndIdx >= mItemDatas.size()){
                mBufferEndIdx = mItemDatas.size() -1;
                mBufferStartIdx = mBufferEndIdx - mMaxBufferCount;
            }
        }
    }

    /**
     * A negative show limit shows every attached item; otherwise only items within half the limit
     * of the current one are shown, so a limit of 5 shows current ±2. The rest are set INVISIBLE,
     * so they keep their space.
     */
    private boolean couldShow(int idx) {
        return mMaxShowCount < 0 || Math.abs(idx - mCurrentY) <= (mMaxShowCount >> 1);
    }

    private Interpolator getScrollInterpolator() {
        return new QuintInterpolator(this);
    }

    private void init(){
        mCurrentY = 0;
        mScroller = new Scroller(getContext(), getScrollInterpolator());
        mOffset = mOriOffset;

        mItemDatas = new ArrayList<BaseCrossItemData>();

    }

    /**
     * True only when the list is longer than the buffer count, which is when children must be
     * recycled.
     */
    private boolean needManagerViewsDynamically() {
        return mItemDatas.size() > mMaxBufferCount;
    }

    /**
     * Re-applies couldShow across the window after the current item changes.
     */
    private void refreshItemsShowState() {
        int visibility;
        for(int i = mBufferStartIdx; i <= mBufferEndIdx; i++) {
            visibility = couldShow(i) ? View.VISIBLE : View.INVISIBLE;
            getChildAt(i - mBufferStartIdx).setVisibility(visibility);
        }
    }


    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            if (getScrollY() != mScroller.getCurrY()) {
                scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            }
            invalidate();
        }
    }

    /**
     * 开始时初始化调用
     */
    public <T extends BaseCrossItemData> void createView(ArrayList<T> datas) {
        // Items are appended, not replaced, so callers go through updateView, which resets first.
        // mCurrentY must be set before this call, because it picks both the window and the item
        // whose size and selected state are used.
        BaseCrossItemData baseItem;
        BaseCrossItemView baseItemView;

        if(datas == null) {
            return;
        }

        for(int i = 0; i < datas.size(); i++) {
            baseItem = datas.get(i);
            mItemDatas.add(baseItem);
        }

        mTotalPage = mItemDatas.size();

        calcDefaultIndexRegion();
        for(int i = mBufferStartIdx; i <= mBufferEndIdx; i++) {
            baseItemView = mItemDatas.get(i).getView(getContext(), this);
            // A view returned by getView may still have another parent, so it is detached first;
            // addView throws for a child that already has one.
            if(baseItemView != null && baseItemView.getParent() != null) {
                ((ViewGroup)baseItemView.getParent()).removeView(baseItemView);
            }

            // 每项的宽度都相同
            if(i == mCurrentY) {
                // The selected item's cell height becomes the scroll step used by moveUp, moveDown
                // and setSelectPage.
                mCellWidth = baseItemView.mCellWidth;
                mScrollUnitY = baseItemView.mCellHeight;

                baseItemView.setSelected(true);
                mSelectedItemVer = baseItemView;
            }

            addView(baseItemView);
            baseItemView.setVisibility(couldShow(i) ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * 获取当前页号
     */
    public int getCurrentPage() {
        return mCurrentY;
    }

    /**
     * 获取当前项视图
     */
    public BaseCrossItemView getSelectedItemView() {
        // Re-reads the child at the current slot, because the cached field can lag behind after
        // moveUp or moveDown.
        mSelectedItemVer = (BaseCrossItemView)this.getChildAt(mCurrentY - mBufferStartIdx);
        return mSelectedItemVer;
    }

    /**
     * 整个布局缩小隐藏
     */
    public void hide() {
        // Runs only after initAnimation, and isZoomIned blocks a second shrink until show runs.
        if (!isZoomIned && mZoomInAnimation != null) {
            mZoomInAnimation.setTarget(this);
            mZoomInAnimation.cancel();
            mZoomInAnimation.start();
            isZoomIned = true;
        }
    }

    /**
     * 初始化纵向缩放动画
     */
    public void initAnimation(int pivotY, float animFactor) {
        // The pivot is the line the scaling holds fixed. Zoom-in scales Y from 1 to animFactor
        // over 300 ms, and zoom-out plays the reverse; hide and show start them.
        setPivotY(pivotY);

        PropertyValuesHolder h1 = PropertyValuesHolder.ofFloat("scaleY", 1f,
                animFactor);
        mZoomInAnimation = new ObjectAnimator();
        mZoomInAnimation.setValues(h1);
        mZoomInAnimation.setDuration(300);

        PropertyValuesHolder h2 = PropertyValuesHolder.ofFloat("scaleY", animFactor,
                1f);
        mZoomOutAnimation = new ObjectAnimator();
        mZoomOutAnimation.setValues(h2);
        mZoomOutAnimation.setDuration(300);
    }

    /**
     * 向下移动一个Item
     */
    public void moveDown() {
        // Any running snap is aborted first, so the new target is computed from a settled scroll
        // position.
        if(mCurrentY < mTotalPage - 1) {

            if (!mScroller.isFinished()) {
                mScroller.abortAnimation();
            }

            getChildAt(mCurrentY - mBufferStartIdx).setSelected(false);

            // 顶部Item需移到底部做为下一项
            if((needManagerViewsDynamically()) && mBufferEndIdx < mItemDatas.size()-1 && (mCurrentY - mBufferStartIdx) >= mMaxBufferCount/2) {
                removeViewAt(0);
                mBufferEndIdx++;
                addView(mItemDatas.get(mBufferEndIdx).getView(getContext(), this));
                mBufferStartIdx++;
                scrollBy(0, -mScrollUnitY);
            }

            mCurrentY++;

            // The target scroll places the current child's top mOffset pixels below the view's
            // top. For slot 3, cell 100 and offset 50 the target scrollY is 250, and dy is that
            // minus the present scroll.
            int dy = (mCurrentY - mBufferStartIdx) * mScrollUnitY - getScrollY() - mOffset;
            mScroller.startScroll(0, getScrollY(), 0, dy, ITEM_SNAP_ANIMATION_DURATION);
            invalidate();

            getChildAt(mCurrentY - mBufferStartIdx).setSelected(true);
            refreshItemsShowState();

        }
    }

    /**
     * 向上移动一个Item
     */
    public void moveUp() {
        // Mirrors moveDown: it stops at item 0 and aborts any running snap before moving.
        if(mCurrentY > 0) {

            if (!mScroller.isFinished()) {
                mScroller.abortAnimation();
            }

            getChildAt(mCurrentY - mBufferStartIdx).setSelected(false);

            // 底部Item需移到顶部做为上一项
            if((needManagerViewsDynamically()) && mBufferStartIdx > 0 && (mCurrentY - mBufferStartIdx) <= mMaxBufferCount/2) {
                removeViewAt(getChildCount()-1);
                mBufferStartIdx--;
                addView(mItemDatas.get(mBufferStartIdx).getView(getContext(), this), 0);
                mBufferEndIdx--;
                scrollBy(0, mScrollUnitY);
            }

            mCurrentY--;

            int dy = (mCurrentY - mBufferStartIdx) * mScrollUnitY - getScrollY() - mOffset;
            mScroller.startScroll(0, getScrollY(), 0, dy, ITEM_SNAP_ANIMATION_DURATION);
            invalidate();

            getChildAt(mCurrentY - mBufferStartIdx).setSelected(true);
            refreshItemsShowState();

        }
    }

    /**
     * Default action for a confirmed item is a short toast with its title; subclasses can override
     * it.
     */
    protected void onClick(BaseCrossItemView selectedItemView) {
        Toast.makeText(getContext(), selectedItemView.mData.mTitle + "   ",
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Up and down are always consumed. Centre or enter fires onClick on the cached selection,
        // and the key is still passed on to LinearLayout.
        boolean isSuc = true;

        if(keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            moveUp();
        } else if(keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            moveDown();
        } else {
            if((keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) && mSelectedItemVer != null){
                onClick(mSelectedItemVer);
            }
            isSuc =  super.onKeyDown(keyCode, event);
        }

        return isSuc;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Refreshes the cached selection after every key release, so onClick sees the item that
        // moveUp or moveDown just chose.
        mSelectedItemVer = (BaseCrossItemView)this.getChildAt(mCurrentY - mBufferStartIdx);
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super runs first. Each child is then re-measured no wider than mCellWidth with unlimited
        // height, and the view reports mCellWidth by the parent's height size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // 子项宽度不超过单元宽度,高度不受限;整体宽度取单元宽度
        int vertivalHeight = MeasureSpec.getSize(heightMeasureSpec);

        int count = getChildCount();
        int tempWidthSpec = MeasureSpec.makeMeasureSpec(mCellWidth, MeasureSpec.AT_MOST);
        for(int i = 0; i < count; i++) {
            View view = getChildAt(i);
            int childWidthMeasureSpec = tempWidthSpec;
            int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(vertivalHeight,
                    MeasureSpec.UNSPECIFIED);
            view.measure(childWidthMeasureSpec, childHeightMeasureSpec);
        }

        widthMeasureSpec = mCellWidth;
        heightMeasureSpec = vertivalHeight;
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onPageChanged(ArrayList<BaseCrossItemData> list) {
        // A page change from the horizontal menu that gives no index selects the first item.
        onPageChanged(list, 0);
    }

    @Override
    public void onPageChanged(ArrayList<BaseCrossItemData> list, int currentY) {
        // A running snap is dropped before rebuilding, and a null list empties the column instead.
        mScroller.abortAnimation();
        if(list != null) {
            updateView(list, currentY);
        } else {
            reset();
        }
    }

    public void reset() {
        // Each child is deselected before it is removed. All state, including the data list, then
        // returns to its starting values.
        while(getChildCount() > 0) {
            getChildAt(0).setSelected(false);
            removeView(getChildAt(0));
        }

        mOffset = mOriOffset;
        mCurrentY = 0;
        mTotalPage = 0;

        mSelectedItemVer = null;
        mItemDatas.clear();

        mBufferStartIdx = 0;
        mBufferEndIdx = 0;
    }

    /**
     * Counts of zero or less are ignored. The attached window is rebuilt only in createView, so a
     * new count shapes the window from the next updateView. Returns this for chaining.
     */
    public BaseCrossViewVerLimit setBufferCount(int count) {
        if(count > 0) {
            mMaxBufferCount = count;
        }
        return this;
    }

    /**
     * 滚动到指定偏移
     */
    public void setSelectPage(int pageNum) {
        // Jumps without animation so that the given page sits mOffset below the top. It relies on
        // the mBufferStartIdx and mScrollUnitY that createView sets.
        scrollTo(0, (pageNum - mBufferStartIdx) * mScrollUnitY - mOffset);
    }

    /**
     * 整个布局恢复至正常显示状态
     */
    public void show() {
        // Only undoes an earlier hide, and does nothing if initAnimation never ran.
        if (isZoomIned && mZoomOutAnimation != null) {
            mZoomOutAnimation.setTarget(this);
            mZoomOutAnimation.cancel();
            mZoomOutAnimation.start();
            isZoomIned = false;
        }
    }

    /**
     * 更新当前布局
     */
    public <T extends BaseCrossItemData> void updateView(ArrayList<T> datas) {
        updateView(datas, 0);
    }

    /**
     * 更新当前布局
     */
    public <T extends BaseCrossItemData> void updateView(ArrayList<T> datas, int currentY) {
        // The order matters. reset zeroes mCurrentY, so the index is set after it and before
        // createView. setSelectPage runs last because it needs the window and scroll step that
        // createView computes.
        reset();
        mCurrentY = currentY;
        createView(datas);
        setSelectPage(currentY);
    }

}
