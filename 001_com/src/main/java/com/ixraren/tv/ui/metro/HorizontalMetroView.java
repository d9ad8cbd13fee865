/*
 * Lays out adapter items as tiles in a horizontally scrolling grid and moves the selection with
 * the D-pad. initLengthInfo turns the view height into a pixel length unit and gaps, and
 * calcAndSyncPostionInfo then runs every adapter item through generateItemPosition, which stacks
 * tiles down a column until the height ratio is used up and then opens a new column to the right.
 * layoutChildren uses those stored rectangles to create children only for tiles inside the visible
 * horizontal window, recycles the ones scrolled out and places each child by its layout params.
 * Key events go from dispatchKeyEvent through handleKey to arrowScroll, which picks the next
 * position, scrolls it into view and updates the selection.
 */
package com.ixraren.tv.ui.metro;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;

public class HorizontalMetroView extends AbsMetroView {

    @Override
    public void setSelection(int position) {
        setSelectionFromTop(position, 0);
    }

    /**
     * Nothing happens without an adapter. lookForSelectablePosition, searching forward, turns the
     * requested position into a selectable one, and a negative result leaves the pending selection
     * as it was. When mNeedSync is set, the position and its adapter row id are also stored as the
     * sync target that a data-changed layout fills around.
     */
    public void setSelectionFromTop(int position, int y) {
        if (mAdapter == null) {
            return;
        }
        int selectablePosition = lookForSelectablePosition(position, true);
        if (selectablePosition >= 0) {
            setNextSelectedPositionInt(selectablePosition);
        }
        if (selectablePosition >= 0 && mNeedSync) {
            mSyncPosition = selectablePosition;
            mSyncRowId = mAdapter.getItemId(selectablePosition);
        }
    }

    /**
     * Running sum of height ratios (item height plus vertical gap ratio) in the current column
     * while positions are generated. It is zero at the start of each column, so zero also marks an
     * item at the column top.
     */
    private float mCurHeightSpan;
    /**
     * Pixel width of the item generated just before, compared with the current width to choose how
     * the column ends.
     */
    private int mPreItemWidth;
    /**
     * Pixel gaps between tiles: the length unit times the horizontal and vertical gap ratios, set
     * in initLengthInfo.
     */
    private int mItemHorGap;
    private int mItemVerGap;
    /**
     * Pixel y that the bottom tile of a column is stretched down to: the length unit times the max
     * height ratio.
     */
    private int mBottomLine;
    /**
     * Rightmost tile edge plus right padding. It sets the scroll range in getMaxScrollAmount, and
     * amountToScroll only scrolls when it is at least the view width.
     */
    private int mTotalWidth;

    /**
     * Extra pixels scrolled past a target tile that is not at the content edge: twice this value
     * when moving right, once when moving left.
     */
    private int mHoriScrollOverLength = 10;

    public HorizontalMetroView(Context context) {
        this(context, null);
    }

    public HorizontalMetroView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalMetroView(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
    }

    /**
     * Set the length of scroll over,unit is pixel. only for horizontal view
     *
     * @param length the scroll over length
     */
    public HorizontalMetroView setHoriScrollOverLength(int length) {
        mHoriScrollOverLength = length;
        return this;
    }

    public int getHoriScrollOverLength() {
        return mHoriScrollOverLength;
    }

    /**
     * Marks this view pressed and, when the selected child has no focusable descendant, that child
     * too. The child index is mSelectedPosition minus mFirstPosition because children hold only
     * the visible window of adapter positions.
     */
    private void keyPressed() {
        if (!isEnabled() || !isClickable()) {
            return;
        }

        if (getChildCount() > 0) {
            setPressed(true);
            View selectView = getChildAt(mSelectedPosition - mFirstPosition);
            if (selectView != null && !selectView.hasFocusable()) {
                selectView.setPressed(true);
            }
        }
    }

    /**
     * Moves the selection in the given focus direction and plays the matching sound when handled.
     */
    private boolean arrowScroll(int direction) {
        // mInLayout is cleared in finally, so an exception from arrowScrollImpl cannot leave it
        // set. The focus sound plays only when the move was handled.
        boolean handled;
        try {
            mInLayout = true;
            handled = arrowScrollImpl(direction);
            if (handled) {
                int soundEffectConstant = SoundEffectConstants
                        .getContantForFocusDirection(direction);
                playSoundEffect(soundEffectConstant);
            }
        } finally {
            mInLayout = false;
        }
        return handled;
    }

    /**
     * @param direction
     * @return true when the selected item changed or the metroview scrolled
     */
    private boolean arrowScrollImpl(int direction) {
        // Uses nextSelectedPositionForDirection for the target and amountToScroll for an absolute
        // scroll x. A position of -1 leaves the selection alone, and a scroll value of -1 means no
        // scroll. A value of 0 still calls smoothScrollToH and counts as handled.
        boolean scrolled = false;
        if (getChildCount() <= 0) {
            return false;
        }
        int originSelectedPosition = mSelectedPosition;
        int selectedPosition = nextSelectedPositionForDirection(getSelectedView(),
                originSelectedPosition, direction);
        int amountToScroll = amountToScroll(direction, selectedPosition);
        ArrowScrollFocusResult arrowScrollFocusResult = mItemsCanFocus ? arrowScrollFocused(direction)
                : null;
        if (arrowScrollFocusResult != null) {
            selectedPosition = arrowScrollFocusResult.getSelectedPosition();
            amountToScroll = arrowScrollFocusResult.getAmountToScroll();
        }

        if (arrowScrollFocusResult != null) {
            scrolled = true;
        }
        if (selectedPosition != -1) {
            setSelectedPositionInt(selectedPosition);
            setNextSelectedPositionInt(selectedPosition);
            getSelectedView();
            checkSelectionChanged();
            scrolled = true;
        }
        if (amountToScroll >= 0) {
            smoothScrollToH(amountToScroll);
            scrolled = true;
        }

        if (scrolled) {
            if (!awakenScrollBars()) {
                invalidate();
            }
            return true;
        }
        return false;
    }

    @Override
    protected int findNextSelectPosition(int curPosition, int direction) {
        // Picks the nearest tile in the neighbouring column. Up, down and any other direction give
        // -1, and with no current selection the first visible position is returned.
        int nextPosition = -1;
        if (getChildCount() <= 0) {
            return -1;
        }
        if (curPosition == -1) {
            nextPosition = mFirstPosition;
        } else {
            int count = getAdapter().getCount();
            MetroItemPosition curPositionInfo = getItemPosition(curPosition);
            // Shared candidate list, cleared on each call so leftovers from the previous search
            // cannot be chosen.
            mCandidateItemPositionList.clear();
            switch (direction) {
                case View.FOCUS_LEFT: {
                    // Walks backward to the first tile whose right edge lies left of the current
                    // tile's left edge. It then collects the run of preceding tiles that share
                    // that right edge, which is the same column. Among them it keeps the tile
                    // whose bottom is closest to the current bottom, and ties keep the earlier
                    // candidate. Example: current left 300, bottom 200, items 5 and 4 both have
                    // right 280 with bottoms 200 and 100, so item 5 wins.
                    int i = curPosition;
                    int targetRightEdge = 0;
                    for (; i >= 0; i--) {
                        MetroItemPosition candidatePositionInfo = getItemPosition(i);
                        if (candidatePositionInfo.getRight() < curPositionInfo.getLeft()) {
                            targetRightEdge = candidatePositionInfo.getRight();
                            curPosition = i;
                            break;
                        }
                    }
                    while (curPosition >= 0) {
                        MetroItemPosition itemPositionTmp = getItemPosition(curPosition);
                        if (itemPositionTmp.getRight() == targetRightEdge) {
                            mCandidateItemPositionList.add(curPosition);
                        } else {
                            break;
                        }
                        curPosition--;
                    }
                    if (mCandidateItemPositionList.isEmpty()) {
                        nextPosition = -1;
                    } else {
                        nextPosition = mCandidateItemPositionList.get(0);
                        for (int positionTmp : mCandidateItemPositionList) {
                            if (Math.abs(getItemPosition(positionTmp).getBottom()
                                    - curPositionInfo.getBottom()) < Math
                                    .abs(getItemPosition(nextPosition).getBottom()
                                            - curPositionInfo.getBottom()))
                                nextPosition = positionTmp;
                        }
                    }
                    break;
                }
                case View.FOCUS_RIGHT: {
                    // Mirror of the left case: scans forward for the first tile starting right of
                    // the current right edge and collects the following tiles with that same left
                    // edge. The one with the nearest bottom wins.
                    int i = curPosition;
                    int targetLeftEdge = 0;
                    for (; i < count; i++) {
                        MetroItemPosition candidatePositionInfo = getItemPosition(i);
                        if (candidatePositionInfo.getLeft() > curPositionInfo.getRight()) {
                            targetLeftEdge = candidatePositionInfo.getLeft();
                            curPosition = i;
                            break;
                        }
                    }

                    while (curPosition < count) {
                        MetroItemPosition itemPositionTmp = getItemPosition(curPosition);
                        if (itemPositionTmp.getLeft() == targetLeftEdge) {
                            mCandidateItemPositionList.add(curPosition);
                        } else {
                            break;
                        }
                        curPosition++;
                    }
                    if (mCandidateItemPositionList.isEmpty()) {
                        nextPosition = -1;
                    } else {
                        nextPosition = mCandidateItemPositionList.get(0);
                        for (int positionTmp : mCandidateItemPositionList) {
                            if (Math.abs(getItemPosition(positionTmp).getBottom()
                                    - curPositionInfo.getBottom()) < Math
                                    .abs(getItemPosition(nextPosition).getBottom()
                                            - curPositionInfo.getBottom()))
                                nextPosition = positionTmp;
                        }
                    }
                    break;
                }
                case View.FOCUS_UP:
                    nextPosition = -1;
                    break;
                case View.FOCUS_DOWN:
                    nextPosition = -1;
                    break;
                default:
                    nextPosition = -1;
                    break;
            }
        }
        return nextPosition;
    }

    @Override
    protected int nextSelectedPositionForDirection(View selectedView, int selectedPosition,
                                                   int direction) {
        int i;
        switch (direction) {
            case View.FOCUS_UP:
            case View.FOCUS_LEFT: {
                if (selectedView != null) {
                    LayoutParams layoutParams = (LayoutParams) selectedView
                            .getLayoutParams();
                    // Defaults to the last visible position, replaced by selectedPosition - 1 when
                    // a selection exists at or before the window's end.
                    i = mFirstPosition + getChildCount() - 1;
                    if (selectedPosition != -1
                            && selectedPosition <= i) {
                        i = selectedPosition - 1;
                    }
                } else {
                    i = -1;
                }
                break;
            }

            case View.FOCUS_DOWN:
            case View.FOCUS_RIGHT: {
                int factor = 1;
                int availableWidth = getRight() - getPaddingRight();
                if (selectedView != null) {
                    LayoutParams layoutParams = (LayoutParams) selectedView
                            .getLayoutParams();
                    // Starts at the first visible position when nothing is selected or the
                    // selection lies before the window, otherwise one past the selection.
                    i = selectedPosition == -1
                            || selectedPosition < mFirstPosition
                            ? mFirstPosition : selectedPosition + factor;
                } else {
                    i = -1;
                }
                break;
            }
            default:
                i = -1;
                break;
        }

        // Out-of-range candidates give -1. The search-forward flag passed on is true only for
        // FOCUS_RIGHT, so FOCUS_DOWN searches with it false.
        if (i >= 0 && i < mAdapter.getCount()) {
            return lookForSelectablePosition(i, direction == View.FOCUS_RIGHT);
        }
        return -1;

    }

    private ArrowScrollFocusResult arrowScrollFocused(final int direction) {
        return null;
    }

    @Override
    protected boolean arrowScroll(View item) {
        boolean scrolled = false;
        int index = indexOfChild(item);
        if (index < 0) {
            return false;
        }
        ViewGroup.LayoutParams layoutParams = item.getLayoutParams();
        if (layoutParams instanceof LayoutParams) {
            LayoutParams params = (LayoutParams) layoutParams;
            int scrollX = getScrollX();
            int horizon = getWidth();
            // Positive when the child's right side plus both paddings extends past the viewport.
            // Example: width 1000, scrollX 0, paddings 20, leftMargin 900, width 200 gives 140, so
            // the view scrolls right by 140.
            int extraRight = getPaddingRight() + params.leftMargin
                    + params.width + getPaddingLeft() - horizon - scrollX;
            if (extraRight > 0) {
                smoothScrollByH(extraRight);
                scrolled = true;
            }
            // Negative when the child starts left of the padded viewport. The scroll is clamped so
            // scrollX never drops below 0. Example: scrollX 100, leftMargin 40, paddingLeft 20
            // gives -80, and 20 stays at or above 0, so it scrolls by -80. With leftMargin 10 and
            // scrollX 5, -15 + 5 < 0, so it scrolls by -5 to land at 0.
            int extroLeft = params.leftMargin - getPaddingLeft() - (scrollX);
            if (extroLeft < 0) {
                int amountToScroll = extroLeft + scrollX < 0 ? -scrollX
                        : extroLeft;
                smoothScrollByH(amountToScroll);
                scrolled = true;
            }
            // Focus is requested whether or not a scroll happened. The return value reports only
            // scrolling.
            if (item != null) {
                item.requestFocus();
            }
        }
        return scrolled;
    }

    /**
     * Maps D-pad codes to focus directions. Any other code logs a warning and falls back to
     * FOCUS_RIGHT, though handleKey passes only the four D-pad codes.
     */
    private int getFocusDirection(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                return View.FOCUS_UP;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                return View.FOCUS_DOWN;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                return View.FOCUS_LEFT;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return View.FOCUS_RIGHT;
            default:
                Log.w("View", "--getFocusDirection--warning---" + keyCode);
                return View.FOCUS_RIGHT;
        }
    }

    private boolean handleKey(int keyCode, KeyEvent event) {
        // Only ACTION_DOWN events act, and up events always report unhandled. Center and Enter
        // press the selection only when the view is enabled and has children.
        boolean handled = false;
        switch (event.getAction()) {
            case KeyEvent.ACTION_UP: {
                break;
            }
            case KeyEvent.ACTION_DOWN: {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_UP:
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        int direction = getFocusDirection(keyCode);
                        handled = arrowScroll(direction);
                        break;
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                    case KeyEvent.KEYCODE_ENTER: {
                        boolean z = false;
                        if (isEnabled() && getChildCount() > 0) {
                            keyPressed();
                            z = true;
                        }
                        handled = z;
                        break;

                    }
                }
            }
        }

        return handled;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Log.i("HoriMetroView", "---dispatchKeyEvent---" + event);
        boolean handle = super.dispatchKeyEvent(event);
        if (!handle) {
            Log.i("HoriMetroView", "---dispatchKeyEvent---   self handle");
            View focusedChild = getFocusedChild();
            if (focusedChild != null && event.getAction() == KeyEvent.ACTION_DOWN) {
                handle = onKeyDown(event.getKeyCode(), event);
            }
        }
        return handle;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return handleKey(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return handleKey(keyCode, event);

    }

    /**
     * Places each non-GONE child at its leftMargin/topMargin with the layout-params width and
     * height. Children must carry this view's LayoutParams.
     */
    private void positionChildren() {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams layoutParams = (LayoutParams) child.getLayoutParams();
            if (layoutParams instanceof LayoutParams) {
                int width = layoutParams.width;
                int height = layoutParams.height;
                int left = layoutParams.leftMargin;
                int top = layoutParams.topMargin;
                child.layout(left, top, left + width, top + height);
            } else
                throw new RuntimeException(
                        "child should have AbsMetroView.LayoutParams");
        }
    }

    @Override
    protected void layoutChildren(int l, int t, int r, int b) {
        if (getAdapter() == null || mItemCount == 0) {
            resetList();
            return;
        }
        if (mItemCount != getAdapter().getCount()) {
            throw new IllegalStateException(
                    "The content of the adapter has changed but "
                            + "MetroView did not receive a notification. Make sure the content of "
                            + "your adapter is not modified from a background thread, but only "
                            + "from the UI thread. Make sure your adapter calls "
                            + "notifyDataSetChanged() when its content changes. "
                            + "[in ListView("
                            + getId() + ", " + getClass() + ") "
                            + "with Adapter(" + getAdapter().getClass() + ")]");
        }
        mBlockLayoutRequests = true;
        // Tile rectangles are rebuilt only when requested. They must exist before any fill,
        // because every fill reads getItemPosition.
        if (mNeedCalcInLayout) {
            mNeedCalcInLayout = false;
            calcAndSyncPostionInfo();
        }
        // After a data change all children are scrapped and rebuilt. Mode 0 fills leftward from
        // the sync position, including it, and rightward from the position after it. Mode 1
        // refills rightward from the current first position, including it.
        if (mDataChanged) {
            handleDataChanged();
            scrapAllChildren();
            removeAllViewsInLayout();
            switch (mSyncMode) {
                case 0:
                    // start with the mSyncPosition
                    fillLeft(mSyncPosition, true, true);
                    fillRight(mSyncPosition, false);
                    mBlockLayoutRequests = false;
                    if (mNextSelectedPosition >= 0 && mNextSelectedPosition < mItemCount) {
                        // Clamps the index into the child range before focusing. Example: next
                        // selected 3 with first position 5 gives -2, so the first child is
                        // focused.
                        int index = mNextSelectedPosition - mFirstPosition;
                        if (index <= 0) {
                            index = 0;
                        } else if (index >= getChildCount()) {
                            index = getChildCount() - 1;
                        }
                        View sel = getChildAt(index);
                        if (sel != null) {
                            sel.requestFocus();
                        }
                    }
                    break;

                case 1:
                    fillRight(mFirstPosition, true);
                    mBlockLayoutRequests = false;
                    break;
                default:
                    mBlockLayoutRequests = false;
                    break;
            }
            // The content can shrink after a data change, so scrollX is pulled back to the new
            // maximum.
            if (getScrollX() > getMaxScrollAmount()) {
                scrollTo(getMaxScrollAmount(), 0);
            }

        } else {
            // Without a data change the current window is trimmed to what is visible, then either
            // refilled from position 0 or extended at both ends.
            removeUnvisibleChildren();
            if (mFreshLayout) {
                fillAll();
            } else {
                fillLeftAndRight();
            }
            mBlockLayoutRequests = false;
        }

        mNeedSync = false;
        // Applies the pending selection, then lays children at their precomputed rectangles.
        setSelectedPositionInt(mNextSelectedPosition);

        positionChildren();
        if (mItemCount > 0) {
            checkSelectionChanged();
        }
    }

    private boolean isChildUnvisibleAtRightEdge(View item, int scrollX) {
        // True when the child's left margin, shifted by scrollX, starts past the right padding
        // line. Example: width 1000, right padding 20, scrollX 300, leftMargin 1290 gives 990 >
        // 980, so it is off screen.
        LayoutParams layoutParams = (LayoutParams) item
                .getLayoutParams();
        int horizon = getWidth();
        int leftMargin = layoutParams.leftMargin;
        return leftMargin - scrollX > horizon - getPaddingRight();
    }

    private boolean isItemPositionCompletelyVisible(MetroItemPosition itemPosition) {
        // True only when the tile's left, after scroll, is at or right of the left padding and its
        // right is within the full view width. A null position counts as not visible.
        if (itemPosition != null) {
            int left = getPaddingLeft();
            int scrollX = getScrollX();
            if (itemPosition.getLeft() - scrollX >= left
                    && itemPosition.getRight() - scrollX <= getWidth()) {
                return true;
            }
        }
        return false;
    }

    private boolean isItemPositionCompletelyVisible(int position) {
        return isItemPositionCompletelyVisible(getItemPosition(position));
    }

    private boolean isChildUnvisibleAtRightEdge(MetroItemPosition item, int scrollX) {
        // The horizontal gap is subtracted, so a tile starting less than one gap past the padded
        // edge still counts as visible. fillRight uses this to decide where to stop.
        int horizon = getWidth();
        int left = item.getLeft() - scrollX - mItemHorGap;
        return left > horizon - getPaddingRight();
    }

    private boolean isChildUnvisibleAtLeftEdge(View item, int scrollX) {
        // True when the child's right edge plus left padding, shifted by scrollX, ends left of x =
        // 0.
        LayoutParams layoutParams = (LayoutParams) item
                .getLayoutParams();
        int left = getPaddingLeft();
        int leftMargin = layoutParams.leftMargin;
        return leftMargin + layoutParams.width + left - scrollX < 0;
    }

    private boolean isChildUnvisibleAtLeftEdge(MetroItemPosition item, int scrollX) {
        // Tile variant of the left check, with one horizontal gap added to the right edge before
        // the comparison.
        int left = getPaddingLeft();
        int right = item.getRight() + mItemHorGap + left - scrollX;
        return right < 0;
    }

    /**
     * Recycles children from both ends that lie fully outside the viewport, passing each one's
     * adapter position to the recycler. Each loop stops while one child remains.
     */
    private void removeUnvisibleChildren() {
        int childCount = getChildCount();
        int count = getAdapter().getCount();
        int scrollX = getScrollX();
        // Left trimming is skipped when mFirstPosition + childCount equals count - 1. Each left
        // removal advances mFirstPosition so child 0 keeps matching the first adapter position.
        if (mFirstPosition + childCount != count - 1 && childCount > 1) {
            View item = getChildAt(0);
            while (item != null && isChildUnvisibleAtLeftEdge(item, scrollX)) {
                removeViewInLayout(item);
                childCount--;
                mRecycler.addScrapView(item, mFirstPosition);
                mFirstPosition++;
                item = childCount > 1 ? getChildAt(0) : null;
            }
        }
        // Right trimming runs only when mFirstPosition is not 0. The adapter position of a removed
        // child is mFirstPosition plus the reduced child count.
        if (mFirstPosition != 0 && childCount > 1) {
            View item = getChildAt(childCount - 1);
            while (item != null && isChildUnvisibleAtRightEdge(item, scrollX)) {
                removeViewInLayout(item);
                childCount--;
                mRecycler.addScrapView(item, mFirstPosition + childCount);
                item = childCount > 1 ? getChildAt(childCount - 1) : null;
            }
        }
    }

    /**
     * Appends children for positions after childPosition while their tile's left edge is at or
     * before the given edge, and returns how many were added.
     */
    private int addViewsBelow(int childPosition, int edge) {
        int itemCount = getAdapter().getCount();
        int childCount = 0;
        View item = null;
        for (int i = childPosition + 1; i < itemCount
                && getItemPosition(i).getLeft() <= edge; i++) {
            item = makeView(i, false);
            addViewInLayout(item, -1, item.getLayoutParams());
            childCount++;
        }
        return childCount;
    }

    /**
     * Prepends children for positions before bottomItem while their tile's right edge is at or
     * past the given edge, and returns how many were added.
     */
    private int addViewsAbove(int bottomItem, int edge) {
        int childCount = 0;
        View item = null;
        for (int i = bottomItem - 1; i >= 0
                && getItemPosition(i).getRight() >= edge; i--) {
            item = makeView(i, false);
            addViewInLayout(item, 0, item.getLayoutParams());
            childCount++;
        }
        return childCount;
    }

    /**
     * Appends children for consecutive positions. It starts at fromPostion itself when the flag is
     * set, otherwise at fromPostion + 1, and stops at the first tile past the right edge or at the
     * end of the adapter. Example: fromPostion 4 with the flag false adds 5, 6 and onward.
     * mFirstPosition is not changed because children go on the end.
     */
    private void fillRight(int fromPostion, boolean scorllToFirst) {
        int itemCount = getAdapter().getCount();
        int last = scorllToFirst ? itemCount : itemCount - 1;
        for (int i = fromPostion; i < last; ) {
            if (!scorllToFirst) {
                i++;
            } else {
                scorllToFirst = false;
            }
            if (i >= itemCount) {
                break;
            }
            int scrollX = getScrollX();
            MetroItemPosition itemPosition = getItemPosition(i);
            if (isChildUnvisibleAtRightEdge(itemPosition, scrollX)) {
                break;
            } else {
                // The child is created selected only when its position equals the pending
                // selection.
                View item = makeView(i, (i == mNextSelectedPosition));
                addViewInLayout(item, -1, item.getLayoutParams());
            }
        }
    }

    /**
     * Mirror of fillRight that prepends children. It starts at fromPosition itself when
     * scrollToLast is set, otherwise one before it, and stops at the first tile left of the
     * viewport or below position 0.
     */
    private void fillLeft(int fromPosition, boolean scrollToLast, boolean syncfirst) {
        int last = scrollToLast ? -1 : 0;
        for (int i = fromPosition; i > last; ) {
            if (!scrollToLast) {
                i--;
            } else {
                scrollToLast = false;
            }
            if (i < 0) {
                break;
            }
            int scrollX = getScrollX();
            MetroItemPosition itemPosition = getItemPosition(i);
            if (isChildUnvisibleAtLeftEdge(itemPosition, scrollX)) {
                break;
            } else {
                View item = makeView(i, (i == mNextSelectedPosition));
                addViewInLayout(item, 0, item.getLayoutParams());
                // Each prepend lowers mFirstPosition by one. With syncfirst it is set directly to
                // the added position, so the result does not depend on its earlier value.
                if (!syncfirst) {
                    mFirstPosition--;
                } else {
                    mFirstPosition = i;
                }
            }
        }
    }

    private void fillLeft(int fromPostion, boolean scrolltoLast) {
        fillLeft(fromPostion, scrolltoLast, false);
    }

    private void fillLeftAndRight() {
        // The last child's position is captured before fillLeft runs, because fillLeft changes
        // both mFirstPosition and the child count.
        int firstPosition = mFirstPosition;
        int childCount = getChildCount();
        int lastChild = mFirstPosition + childCount - 1;
        fillLeft(firstPosition, false);
        fillRight(lastChild, false);
    }

    private void fillAll() {
        fillRight(0, true);
    }

    private void handleNewSelectionChange(View selView,
                                          int direction, int newSelectedPosition, boolean newFocusAssigned) {

    }

    /**
     * Returns the absolute scroll x that brings the target tile fully into view, or -1 when no
     * scroll is needed. That covers content narrower than the view, a tile already fully visible,
     * and up or down moves.
     */
    private int amountToScroll(int direction, int nextItemPositon) {
        int listLeft = getPaddingLeft();
        int amountToScroll = -1;
        if (mTotalWidth >= getWidth()) {
            Log.i("View", "amountToScroll ---current scroll x=" + getScrollX());
            switch (direction) {
                case View.FOCUS_RIGHT: {
                    int listRight = getWidth();
                    MetroItemPosition itemPosition = getItemPosition(nextItemPositon);
                    if (itemPosition != null
                            && !isItemPositionCompletelyVisible(itemPosition)) {
                        // Aligns the tile's right edge with the view's right edge, then adds one
                        // gap and twice the overscroll unless the tile ends the content. Example:
                        // width 1000, tile right 1450, gap 20, overscroll 10 gives 450 + 20 + 20 =
                        // 490.
                        amountToScroll = itemPosition.getRight() - listRight;
                        if (!itemPosition.isAtRight()) {
                            amountToScroll = amountToScroll + mItemHorGap
                                    + mHoriScrollOverLength * 2;
                        }
                    }
                    break;
                }
                case View.FOCUS_LEFT: {
                    MetroItemPosition itemPosition = getItemPosition(nextItemPositon);
                    if (itemPosition != null
                            && !isItemPositionCompletelyVisible(itemPosition)) {
                        // Aligns the tile's left edge with the left padding, then backs off one
                        // gap and one overscroll unless the tile starts the content.
                        amountToScroll = itemPosition.getLeft()
                                - listLeft;
                        if (!itemPosition.isAtLeft()) {
                            amountToScroll = amountToScroll - mItemHorGap
                                    - mHoriScrollOverLength;
                        }
                    }
                    break;
                }
            }
            // Caps the target at the maximum scroll so the view never scrolls past the content
            // end.
            amountToScroll = Math.min(amountToScroll, getMaxScrollAmount());
        }

        return amountToScroll;
    }

    protected View makeView(int pos, boolean selected) {
        // The first element of mIsScrap is read back after obtainView and handed to setupChild
        // with the position and selected state.
        View child = obtainView(pos, mIsScrap);
        setupChild(child, pos, selected, mIsScrap[0]);
        return child;
    }

    @Override
    public int getMaxScrollAmount() {
        // Total content width minus view width, never below 0. Example: 2500 wide content in a
        // 1000 wide view allows 1500.
        int horizon = getWidth();
        return Math.max(0, mTotalWidth - horizon);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction,
                                  Rect preRect) {
        Log.i("HoriMetroView", "---onFocusChanged---gainFocus=" + gainFocus + "---direction="
                + direction + "---preRect=" + preRect);
        super.onFocusChanged(gainFocus, direction, preRect);
    }

    @Override
    protected void calcAndSyncPostionInfo() {
        mCurrentPoint.set(getPaddingLeft(), getPaddingTop());
        mCurHeightSpan = 0;
        mPreItemWidth = 0;
        mItemPositions.clear();
        int totalWidth = 0;
        int count = getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            MetroItemPosition position = generateItemPosition(i);
            mItemPositions.add(position);
            totalWidth = Math.max(position.getRight(), totalWidth);
        }
        for (int i = count - 1; i >= 0; i--) {
            MetroItemPosition position = generateItemPosition(i);
            if (position.getRight() == totalWidth) {
                position.setAtRight(true);
            }
            if (position.isAtTop()) {
                break;
            }
        }
        // Right padding is added so the last column can scroll fully clear of the edge.
        mTotalWidth = totalWidth + getPaddingRight();
    }

    @Override
    protected MetroItemPosition generateItemPosition(int position) {
        // Scales the item's width and height ratios by mLengthUnit, truncating to pixels, and
        // places the tile at the cursor. It is marked top when the column span is zero and left
        // when the cursor is at the left padding.
        AbsMetroItemModel itemModel = getAdapter().getItem(position);
        float ratioItemWidth = itemModel.getWidth();
        float ratioItemHeight = itemModel.getHeight();
        int realItemWidth = (int) (ratioItemWidth * mLengthUnit);

        int realItemHeight = (int) (ratioItemHeight * mLengthUnit);
        MetroItemPosition position1 = new MetroItemPosition();
        position1
                .setPosition(
                        new Rect(mCurrentPoint.x, mCurrentPoint.y, mCurrentPoint.x
                                + realItemWidth,
                                mCurrentPoint.y + realItemHeight))
                .setAtTop(mCurHeightSpan == 0).setAtBottom(false)
                .setAtLeft(mCurrentPoint.x == getPaddingLeft());
        // Each item adds its height ratio plus the vertical gap ratio to the span. Example: max
        // ratio 3, gap ratio 0.1 and three items of height 1 give 1.1, 2.2, 3.3, so the third tile
        // ends the column.
        mCurHeightSpan += mVerGapRatio + ratioItemHeight;
        if (mCurHeightSpan >= mMaxHeightRatio) {
            position1.setAtBottom(true);
            // A closing tile that ends above the bottom line is moved down so its bottom sits on
            // the line, keeping its height.
            if (position1.getBottom() < mBottomLine) {
                position1.setBottom(mBottomLine);
                position1.setTop(mBottomLine - realItemHeight);
            }
            // When the previous tile was wider, x advances but y and most of the span are kept, so
            // the next item continues down this column. Otherwise the span resets and the next
            // tile starts a new column at the top padding.
            if (mPreItemWidth > realItemWidth) {
                mCurHeightSpan = mCurHeightSpan - ratioItemHeight;
                mCurrentPoint.x += realItemWidth + mItemHorGap;
            } else {
                mCurHeightSpan = 0;
                mCurrentPoint.x += realItemWidth + mItemHorGap;
                mCurrentPoint.y = getPaddingTop();
            }
        } else {
            // Inside a column the cursor moves down by the tile height plus the vertical gap.
            mCurrentPoint.y += realItemHeight + mItemVerGap;
        }
        mPreItemWidth = realItemWidth;
        return position1;
    }

    @Override
    protected void initLengthInfo(int l, int t, int r, int b) {
        // The length unit is the content height divided by the max height ratio, truncated.
        // Example: height 740, paddings 20, ratio 4 gives 175, a 0.1 gap ratio gives 17 px gaps,
        // and the bottom line is 700.
        int realHeight = b - t;
        mLengthUnit = (int) ((realHeight - getPaddingTop() - getPaddingBottom()) / mMaxHeightRatio);
        mItemHorGap = (int) (mLengthUnit * mHoriGapRatio);
        mItemVerGap = (int) (mLengthUnit * mVerGapRatio);
        mBottomLine = (int) (mLengthUnit * mMaxHeightRatio);

    }
}
