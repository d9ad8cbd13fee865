/*
 * Hosts a two-axis menu: a horizontal row of categories and a vertical list whose items come from
 * mMap under the selected horizontal item's title. Up and down move the vertical list. Left and
 * right move the row on key down; on key up the vertical list is shown or hidden and reloaded for
 * the new page. Enter or center on key up reports both selections to the listener and records the
 * vertical position per horizontal page in mSelectIndexMap, which later restores the vertical
 * selection. Both child lists are found in onFinishInflate, so createView must run after
 * inflation.
 */
package com.ixraren.wallpaperplayer.widget.menu;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.ixraren.wallpaperplayer.R;
import com.ixraren.wallpaperplayer.util.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 十字交叉导航链表
 */
public class SelectCrossView extends RelativeLayout {
    /**
     * Both lists are found by id in onFinishInflate, where the horizontal one gets the vertical
     * one as its page-change listener.
     */
    protected BaseCrossViewVerLimit mBaseCrossViewVer;
    protected BaseCrossViewHor mBaseCrossViewHor;

    /**
     * Frame around the focused cell, centred on screen; its top tip shows the current horizontal
     * title.
     */
    protected CrossBorderView mBorderLayout;
    /**
     * Padding of the border drawable, added on each side so the border view is larger than one
     * cell and the cell fits inside the frame.
     */
    protected Rect mBorderRect = new Rect();
    protected Drawable mBorderDrawable;
    protected int mUnitHeight;
    protected int mUnitWidth;
    /**
     * Top margin of the horizontal list, copied in onFinishInflate; the border and the vertical
     * list animation are placed from it.
     */
    protected int mTopMargin;

    private ArrayList<BaseCrossItemData> mHorDataList;

    /**
     * Horizontal page whose vertical list was last loaded; -1 forces the next restoreVerSelByHor
     * to reload.
     */
    private int mLastHorIdx = -1;

    /**
     * Vertical item lists keyed by horizontal item title, so horizontal items with equal titles
     * share one list.
     */
    public Map<String, ArrayList<BaseCrossItemData>> mMap = new HashMap<String, ArrayList<BaseCrossItemData>>();

    /**
     * Last confirmed vertical position per horizontal page index, written on Enter or center key
     * up.
     */
    public SparseIntArray mSelectIndexMap = new SparseIntArray();

    protected onItemSelectedListener mCallback;

    public interface onItemSelectedListener {
        void onItemSelected(BaseCrossItemView horItem, int horPos, BaseCrossItemView verItem, int verPos);
    }

    public SelectCrossView(Context context) {
        this(context, null);
    }

    public SelectCrossView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectCrossView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFocusable(true);
        // The padding is read once here; getBorderView adds it to the unit size.
        mBorderDrawable = getResources().getDrawable(R.drawable.player_menu_item_border);
        mBorderDrawable.getPadding(mBorderRect);
        mUnitHeight = getResources().getDimensionPixelSize(R.dimen.default_cross_menu_item_height);
        mUnitWidth = getResources().getDimensionPixelSize(R.dimen.default_cross_menu_item_width);
    }

    /**
     * 使用前须确保 mTopMargin 已设置好
     */
    private void addBorderView() {
        // A new border is added only when none exists or the old one is detached, so repeated
        // calls do not stack borders.
        if (mBorderLayout == null || mBorderLayout.getParent() == null) {
            mBorderLayout = getBorderView();
            addView(mBorderLayout);
        }
    }

    /**
     * Reloads the vertical list for the selected horizontal item at the saved position for the
     * current page. It does nothing while the page equals mLastHorIdx, so repeated key ups on one
     * page do not rebuild the list.
     */
    private void restoreVerSelByHor() {
        if (mBaseCrossViewHor != null) {
            BaseCrossItemView horItem = mBaseCrossViewHor.getSelectedItemView();
            if (horItem == null) {
                return;
            }
            BaseCrossItemData horData = horItem.mData;
            if (horData != null) {
                String key = horData.mTitle;
                ArrayList<BaseCrossItemData> list = mMap.get(key);
                if (list != null) {
                    // For a page with no saved entry, verPos falls back to 0, the first vertical
                    // item.
                    int verPos = mSelectIndexMap.get(mBaseCrossViewHor.getCurrentPage(), 0);
                    if (mBaseCrossViewHor.getCurrentPage() != mLastHorIdx) {
                        mLastHorIdx = mBaseCrossViewHor.getCurrentPage();
                        mBaseCrossViewHor.updateCrossViewVer(list, verPos);
                    }
                }
            }
        }
    }

    /**
     * An empty horList returns at once and leaves everything unchanged, including mMap.
     */
    public void createView(ArrayList<BaseCrossItemData> horList, Map<String, ArrayList<BaseCrossItemData>> map) {
        if (horList.isEmpty()) {
            return;
        }
        mMap = map;
        // The vertical list comes from the horizontal list's default page before the row is built.
        // When that entry has no children, the first selection is made without animation.
        ArrayList<BaseCrossItemData> list = mMap.get(horList.get(mBaseCrossViewHor.mDefaultSelectedPage).mTitle);
        if (list == null || list.size() == 0) {
            mBaseCrossViewHor.isSelectedWithoutAnim = true;
        }

        mBaseCrossViewHor.reset();
        mHorDataList = horList;
        mBaseCrossViewHor.createView(mHorDataList);

        mBaseCrossViewVer.reset();
        mBaseCrossViewVer.createView(list);

        syncShow();

        // The saved vertical position is reapplied only when one exists; the default of -1 means
        // none.
        mLastHorIdx = mBaseCrossViewHor.getCurrentPage();
        String key = mBaseCrossViewHor.getSelectedItemView().mData.mTitle;
        ArrayList<BaseCrossItemData> listls = mMap.get(key);
        int pos = mSelectIndexMap.get(mBaseCrossViewHor.getCurrentPage(), -1);
        if (pos >= 0) {
            mBaseCrossViewHor.updateCrossViewVer(listls, pos);
        }
        mBorderLayout.setTopTip(key);
        invalidate();
    }

    /**
     * For a 200x60 cell with 10px padding on every side, the border is 220x80 with a left margin
     * of screen width / 2 - 110, which centres it. It is raised by the top padding so the cell
     * sits inside the frame.
     */
    protected CrossBorderView getBorderView() {
        CrossBorderView borderView = (CrossBorderView) LayoutInflater.from(getContext()).inflate(R.layout.view_cross_border, this,
                false);
        int width = mUnitWidth + mBorderRect.left + mBorderRect.right;
        int height = mUnitHeight + mBorderRect.top + mBorderRect.bottom;
        MarginLayoutParams params = new LayoutParams(width, height);

        params.leftMargin = ScreenUtils.getScreenW(getContext()) / 2 - width / 2;
        params.topMargin = mTopMargin - mBorderRect.top;
        borderView.setLayoutParams(params);
        return borderView;
    }

    public BaseCrossViewHor getmBaseCrossViewHor() {
        return mBaseCrossViewHor;
    }

    /**
     * Subclass hooks; both return true here.
     */
    public boolean needShowArrow() {
        return true;
    }

    public boolean needUpdateHorItemSubTitle() {
        return true;
    }

    /**
     * Forwards a confirmed selection to the listener; nothing happens when none is set.
     */
    public void onClick(BaseCrossItemView horItem, int horPos, BaseCrossItemView verItem, int verPos) {
        if (mCallback != null) {
            mCallback.onItemSelected(horItem, horPos, verItem, verPos);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mBaseCrossViewHor = (BaseCrossViewHor) findViewById(R.id.list_cross_view_layout_hor);
        mBaseCrossViewVer = (BaseCrossViewVerLimit) findViewById(R.id.list_cross_view_layout_ver);
        // The cast to this RelativeLayout's LayoutParams requires the horizontal list to be a
        // direct child of this view.
        mTopMargin = ((LayoutParams)mBaseCrossViewHor.getLayoutParams()).topMargin;
        mBaseCrossViewHor.setOnCrossViewPageChangedListener(mBaseCrossViewVer);
        // The vertical list animation is anchored a third of a cell below the horizontal list's
        // top margin.
        mBaseCrossViewVer.initAnimation(mTopMargin + mUnitHeight / 3, 0.23f);
        // Must follow the mTopMargin assignment, since getBorderView positions the border from it.
        addBorderView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;
        boolean isCurrentItemVerHaveChildren = false;
        boolean isNextItemVerHaveChildren = false;
        switch (keyCode) {
        case KeyEvent.KEYCODE_DPAD_LEFT:
        case KeyEvent.KEYCODE_DPAD_RIGHT:
        case KeyEvent.KEYCODE_ENTER:
        case KeyEvent.KEYCODE_DPAD_CENTER: {
            String curTitle = mBaseCrossViewHor.getSelectedItemView().mData.mTitle;
            ArrayList<BaseCrossItemData> curList = mMap.get(curTitle);
            String nextTitle = mBaseCrossViewHor.getNextItemTitle(keyCode);
            ArrayList<BaseCrossItemData> nextList = mMap.get(nextTitle);
            isCurrentItemVerHaveChildren = curList != null && curList.size() > 0 ? true : false;
            isNextItemVerHaveChildren = nextList != null && nextList.size() > 0 ? true : false;
            // Only the first press, with repeat count 0, copies the selected vertical item into
            // the horizontal item's subtitle, so holding a key does not repeat the update.
            if (event.getRepeatCount() == 0 && needUpdateHorItemSubTitle()) {
                mBaseCrossViewHor.updateItemView(mBaseCrossViewVer.getSelectedItemView());
            }
            if (!TextUtils.isEmpty(nextTitle))
                mBorderLayout.setTopTip(nextTitle);
        }
            break;
        default:
            break;
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            mBaseCrossViewVer.moveUp();
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            mBaseCrossViewVer.moveDown();
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            mBaseCrossViewHor.moveLeft(isCurrentItemVerHaveChildren, isNextItemVerHaveChildren);
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            mBaseCrossViewHor.moveRight(isCurrentItemVerHaveChildren, isNextItemVerHaveChildren);
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean ret = true;
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            // With no map loaded, the key is consumed and nothing changes.
            if (mMap == null || mMap.size() == 0) {
                return ret;
            }
            ArrayList<BaseCrossItemData> list = mMap.get(mBaseCrossViewHor.getSelectedItemView().mData.mTitle);
            if (list != null && list.size() != 0) {
                mBaseCrossViewVer.show();
            } else {
                mBaseCrossViewVer.hide();
            }
            restoreVerSelByHor();
            syncShow();
        } else if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            onClick(mBaseCrossViewHor.getSelectedItemView(), mBaseCrossViewHor.getCurrentPage(),
                    mBaseCrossViewVer.getSelectedItemView(), mBaseCrossViewVer.getCurrentPage());
            saveSelectInfo(mBaseCrossViewHor.getCurrentPage(), mBaseCrossViewVer.getCurrentPage());
        } else {
            ret = super.onKeyUp(keyCode, event);
        }
        return ret;
    }

    /**
     * Clearing mLastHorIdx makes restoreVerSelByHor reload even when the page has not changed.
     */
    public void resetVerSelByHor() {
        mLastHorIdx = -1;
        restoreVerSelByHor();
    }

    public void saveSelectInfo(int horPage, int verPosition) {
        mSelectIndexMap.put(horPage, verPosition);
    }

    public void setOnItemSelectedListener(onItemSelectedListener listener) {
        this.mCallback = listener;
    }

    /**
     * Calls syncShow, then rewrites horizontal subtitles from saved positions and reloads the
     * vertical list.
     */
    public void syncCrossViewAfterHide() {
        syncShow();
        syncHorItemsInfo();
    }

    /**
     * For each horizontal child with a saved position, its subtitle is taken from that vertical
     * item. For example, page 1 saved at 3 shows the title of the fourth item in its list. The
     * child index serves as the page index and as the index into mHorDataList.
     */
    public void syncHorItemsInfo() {
        for (int i = 0; i < mBaseCrossViewHor.getChildCount(); i++) {
            int verPos = mSelectIndexMap.get(i, -1);
            if (verPos >= 0) {
                BaseCrossItemView tmp = (BaseCrossItemView) mBaseCrossViewHor.getChildAt(i);
                BaseCrossItemData tmpData = mMap.get(mHorDataList.get(i).mTitle).get(verPos);
                mBaseCrossViewHor.updateItemView(tmp, tmpData);
            }
        }
        resetVerSelByHor();
    }

    public void syncShow() {
        if (!needShowArrow()) {
            return;
        }
    }
}
