package com.ixraren.tv.ui.metro;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

/**
 * <pre>
 * It displays its items vertically.
 * </pre>
 * 
 */
public class VerticalMetroView extends AbsMetroView {
	private int mRightLine;
	private int mItemHorGap;
	private int mItemVerGap;
	private int mPreItemHeight;
	private float mCurWidthSpan;

	private int mTotalHeight;

	public VerticalMetroView(Context context) {
		this(context, null);
	}

	public VerticalMetroView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public VerticalMetroView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private void keyPressed() {
		if (!isEnabled() || !isClickable())
			return;

		if (getChildCount() > 0) {
			setPressed(true);
			// The child index is the adapter position minus mFirstPosition, because only the
			// laid-out window of items exists as children.
			View selectedView = getChildAt(mSelectedPosition - mFirstPosition);
			if (selectedView != null && !selectedView.hasFocusable())
				selectedView.setPressed(true);
		}
	}

	private void arrowScroll(int keyCode) {
		final View currentFocused = findFocus();// the focused child view
		if (null != currentFocused) {
			final View nextFocused = currentFocused.focusSearch(keyCode == KeyEvent.KEYCODE_DPAD_UP ? FOCUS_UP : FOCUS_DOWN);
			arrowScroll(nextFocused);
		}
		
	}
	
	@Override
	protected boolean arrowScroll(View nextFocused) {
		boolean handled = false;
		if (indexOfChild(nextFocused)>=0 && nextFocused.getLayoutParams() instanceof LayoutParams) {
			final LayoutParams mlp = (LayoutParams)nextFocused.getLayoutParams();
			final int scrollY = getScrollY();
			int scrollDelta = -1;
			
			// the location of nextFocused view used to compute the distance to scroll.
			final int height = this.getHeight();
			// This is the bottom of the next child relative to the scrolled viewport. For example,
			// height 200, topMargin 500, paddings 10 each and scrollY 300 give 420. In a 400 px
			// view that scrolls down by 20.
			final int bottom = mlp.height + mlp.topMargin + getPaddingBottom() + getPaddingTop() - scrollY;
			final int top = mlp.topMargin - getPaddingTop();
			
			if (bottom - height>0) {// scroll from below.
				scrollDelta = bottom-height;
				smoothScrollByV(scrollDelta);
				handled = true;
			}
			
			scrollDelta = top-scrollY;
			if (scrollDelta<0) {// scroll from top.
				// when the distance > scrollY, we will encounter the top of the metroView.
				smoothScrollByV(((scrollDelta+scrollY)<0)?(-scrollY):scrollDelta);
				handled = true;
			}
		}
		
		return handled;
	}

	private boolean handleKey(int keyCode, KeyEvent event) {
		boolean handled = false;

		switch (event.getAction()) {
		case KeyEvent.ACTION_DOWN:
			switch (keyCode) {

			case KeyEvent.KEYCODE_DPAD_UP:
			case KeyEvent.KEYCODE_DPAD_DOWN:
				arrowScroll(keyCode);
				break;

			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_ENTER:
				if (isEnabled() && getChildCount() > 0) {
					handled = true;
					keyPressed();
				}
				break;
			}
			break;
		case KeyEvent.ACTION_UP:
			switch (keyCode) {

			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_ENTER:
				// A disabled view still consumes the key-up event.
				if (!isEnabled())
					return true;

				// A click fires only after a key-down has set the pressed state, and only for a
				// position inside the adapter range.
				if (isClickable() && isPressed() && mSelectedPosition >= 0
						&& getAdapter() != null
						&& mSelectedPosition < getAdapter().getCount()) {

					View view = getChildAt(mSelectedPosition - mFirstPosition);
					if (view != null) {
						performItemClick(view, mSelectedPosition,
								mSelectedRowId);
						view.setPressed(false);
					}
					setPressed(false);
					return true;
				}
				break;
			}
			break;
		}
		return handled;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Up and down keys leave handled false, so super also receives them after the scroll.
		boolean handled = handleKey(event.getKeyCode(), event);
		if (handled)
			return true;

		handled = super.dispatchKeyEvent(event);
		return handled;
	}

	private void positionChildren() {
		int childCount = getChildCount();

		int paddingLeft = getPaddingLeft();
		int paddingTop = getPaddingTop();

		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);

			if (child.getVisibility() == View.GONE)
				continue;

			LayoutParams p = (LayoutParams) child.getLayoutParams();
			if (!(p instanceof LayoutParams)) {
				throw new RuntimeException(
						"child should have AbsMetroView.LayoutParams");
			}
			int w = p.width;
			int h = p.height;
			// Children are placed from margins plus padding. The scroll offset is not subtracted,
			// so scrolling the view moves them.
			int top = p.topMargin + paddingTop;
			int left = p.leftMargin + paddingLeft;
			child.layout(left, top, left + w, top + h);
		}
	}

	@Override
	protected void layoutChildren(int i, int j, int k, int l) {
		if (this.getAdapter() == null
				|| mItemCount == 0) {
			resetList();
			return;
		}

		// The cached item count must match the adapter, otherwise layout aborts.
		if (mItemCount != getAdapter().getCount()) {
			throw new IllegalStateException(
					"The content of the adapter has changed but MetroView did not receive a notification. Make sure the content of your adapter "
							+ "is not modified from a background thread, but only from the UI thread. Make sure your adapter calls notifyDataSetChanged() "
							+ "when its content changes." + " [in ListView("
							+ getId() + ", " + getClass()
							+ ") with Adapter("
							+ getAdapter().getClass() + ")]");
		}

		// Layout requests are blocked while children are added, and each branch below clears the
		// flag again.
		mBlockLayoutRequests = true;

		if (mNeedCalcInLayout) {
			mNeedCalcInLayout = false;
			calcAndSyncPostionInfo();
		}

		if (mDataChanged) {
			handleDataChanged();
			scrapAllChildren();
			removeAllViewsInLayout();

			// In mode 0 the sync position itself is filled upward, then the items below it. Focus
			// goes to the child for mNextSelectedPosition, clamped to the existing children.
			switch (mSyncMode) {
			case 0:
				fillTop(mSyncPosition, true, true);
				fillBottom(mSyncPosition, false);

				mBlockLayoutRequests = false;

				if (mNextSelectedPosition >= 0
						&& mNextSelectedPosition < mItemCount) {

					int nextSelectedView = mNextSelectedPosition
							- mFirstPosition;
					if (nextSelectedView <= 0)
						nextSelectedView = 0;
					else if (nextSelectedView >= getChildCount())
						nextSelectedView = getChildCount() - 1;

					View focusView = getChildAt(nextSelectedView);
					if (focusView != null)
						focusView.requestFocus();
				}

				break;
			// In mode 1 filling restarts downward from the current first position, including that
			// position.
			case 1:
				fillBottom(mFirstPosition, true);

				mBlockLayoutRequests = false;
				break;

			default: {
				mBlockLayoutRequests = false;
			}
			}

			// A data change can shrink the content, so scrollY is pulled back into range.
			if (getScrollY() > getMaxScrollAmount()) {
				scrollTo(0, getMaxScrollAmount());
			}

		} else {
			// Off-screen children are recycled first, so the fill that follows adds only the
			// missing edges.
			removeUnvisibleChildren();
			if (mFreshLayout) {
				fillAll();
			} else {
				fillTopAndBottom();
			}
			
			mBlockLayoutRequests = false;
		}
		mNeedSync = false;
		
		setSelectedPositionInt(mNextSelectedPosition);

		positionChildren();

		if (mItemCount > 0) {
			// Notify listeners if the selected item has changed.
			checkSelectionChanged();
		}
	}

	/**
	 * Tell whether the childView is unvisible in the metroView's container at
	 * bottom edge.
	 * 
	 * @return true if is unvisible, false while it is visible.
	 */
	private boolean isChildUnvisibleAtBottomEdge(View childView, int scrollY) {
		LayoutParams lp = (LayoutParams) childView.getLayoutParams();
		final int height = this.getHeight();
		final int bottomPadding = getPaddingBottom();
		// Coordinates come from the margins. A child counts as hidden below once its top passes
		// the line at height minus bottom padding.
		final int top = lp.topMargin - scrollY;

		return top > (height - bottomPadding);
	}

	/**
	 * Tell whether the childView is unvisible in the metroView's container at
	 * bottom edge.
	 * 
	 * @return true if is unvisible, false while it is visible.
	 */
	private boolean isChildUnvisibleAtBottomEdge(MetroItemPosition childView,
			int scrollY) {
		final int height = this.getHeight();
		final int bottomPadding = getPaddingBottom();
		final int top = childView.getTop() - scrollY;

		return top > (height - bottomPadding);
	}

	/**
	 * Tell whether the childView is unvisible in the metroView's container at
	 * top edge.
	 * 
	 * @return true if is unvisible, false while it is visible.
	 */
	private boolean isChildUnvisibleAtTopEdge(View childView, int scrollY) {
		LayoutParams lp = (LayoutParams) childView.getLayoutParams();
		final int topPadding = getPaddingTop();
		final int bottom = lp.height + lp.topMargin + topPadding - scrollY;

		return bottom < 0;
	}

	/**
	 * Tell whether the childView is unvisible in the metroView's container at
	 * top edge.
	 * 
	 * @return true if is unvisible, false while it is visible.
	 */
	private boolean isChildUnvisibleAtTopEdge(MetroItemPosition childView,
			int scrollY) {
		final int topPadding = getPaddingTop();
		final int bottom = topPadding + childView.getBottom() - scrollY;

		return bottom < 0;
	}

	/**
	 * <pre>
	 * Removes children that scrolled out of view at the top and at the bottom
	 * and hands them to the recycler. At least one child is always kept.
	 * </pre>
	 */
	private void removeUnvisibleChildren() {
		int childCount = this.getChildCount();
		final int itemCount = this.getAdapter().getCount();
		final int scrollY = getScrollY();
		
		// Both removal loops stop while one child remains, so at least one child is always kept.
		if ((mFirstPosition + childCount) != (itemCount - 1)&& childCount > 1) {
			View firstView = getChildAt(0);// first view of the container
			while (firstView != null
					&& isChildUnvisibleAtTopEdge(firstView, scrollY)) {
				//Must here use removeViewInLayout(),cause the invisible views are added using
				//addViewInLayout();
				removeViewInLayout(firstView);
				childCount--;
				// The view is scrapped under its adapter position before mFirstPosition advances.
				mRecycler.addScrapView(firstView, mFirstPosition);
				mFirstPosition++;
				if (childCount > 1) {
					firstView = getChildAt(0);
				} else {
					firstView = null;
				}
			}
		}

		if (this.mFirstPosition != 0 && childCount > 1) {
			View lastView = this.getChildAt(childCount - 1);
			while (lastView != null
					&& isChildUnvisibleAtBottomEdge(lastView, scrollY)) {
				removeViewInLayout(lastView);
				childCount--;
				mRecycler.addScrapView(lastView, mFirstPosition
						+ childCount);
				if (childCount > 1) {
					lastView = this.getChildAt(childCount - 1);
				} else {
					lastView = null;
				}
			}
		}
	}

	/**
	 * Fills metroView with children below the given position until a child
	 * falls out of the visible area or the end of the adapter is reached.
	 * 
	 * @param pos
	 *            Position to start filling from
	 * @param postion
	 *            true to include the start position itself
	 */
	private void fillBottom(int pos, boolean postion) {
		final int itemCount = getAdapter().getCount();
		// When postion is true the loop visits pos itself first. The bound is itemCount rather
		// than itemCount-1, so that start still runs. For example, with 5 items and pos 4 with
		// postion false, nothing is added.
		int lastPosition = postion ? itemCount : (itemCount - 1);
		
		while (pos < lastPosition) {
			if (!postion) {
				pos++;
			}else{
				// Don't travel twice on this position.
				postion = false;
			}
			
			if (pos >= itemCount || isChildUnvisibleAtBottomEdge(this.getItemPosition(pos), this.getScrollY())) {
				break;
			}
			
			View child = this.makeView(pos,pos==mNextSelectedPosition);

			this.addViewInLayout(child, -1, child.getLayoutParams());
		}
	}

	/**
	 * Fills metroView with children above the given position until a child
	 * falls out of the visible area or the start of the adapter is reached.
	 * 
	 * @param pos
	 *            Position to start filling from
	 * @param postion
	 *            true to include the start position itself
	 * @param fromPos
	 *            true to set the first position to each added position
	 *            instead of decrementing it
	 */
	private void fillTop(int pos, boolean postion, boolean fromPos) {
		// When postion is true the bound of -1 lets position 0 itself be filled. Otherwise the
		// loop stops once it reaches 0.
		final int firstPosition = postion ? -1 : 0;
		
		while (pos > firstPosition ) {
			if (!postion) {
				pos--;
			}else{
				// Don't travel twice on this position.
				postion = false;
			}
			
			if (pos < 0 || isChildUnvisibleAtTopEdge(this.getItemPosition(pos), this.getScrollY())) {
				break;
			}
			
			View child = this
					.makeView(pos, pos == mNextSelectedPosition);

			// Inserting at index 0 keeps the children in adapter order.
			this.addViewInLayout(child, 0, child.getLayoutParams());

			// A view was added in front, so the first position moves up.
			if (!fromPos)
				this.mFirstPosition--;
			else
				this.mFirstPosition = pos;

		}
	}

	private void fillTopAndBottom() {
		int firstPos = this.mFirstPosition;
		int lastPos = this.mFirstPosition + getChildCount() - 1;

		fillTop(firstPos, false, false);
		fillBottom(lastPos, false);
	}

	/**
	 * Called when first layout.
	 */
	private void fillAll() {
		fillBottom(0, true);
	}

	/**
	 * Obtain a populated view from the adapter or metro recycler. Optionally
	 * set the child as selected.
	 * 
	 * @param position
	 *            Adapter position of the view to instantiate
	 * @param isSelected
	 *            True if the new view should be selected
	 * @return Child view
	 */
	protected View makeView(int position, boolean isSelected) {
		View view = obtainView(position, mIsScrap);

		setupChild(view, position,isSelected, mIsScrap[0]);
		return view;
	}

	@Override
	public int getMaxScrollAmount() {
		return Math.max(0, mTotalHeight - getHeight());
	}

	public boolean isScrollYValid(int scrollY) {
		return scrollY >= 0 && scrollY <= getMaxScrollAmount();
	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction,
			Rect previouslyFocusedRect) {

		Log.i("HoriMetroView", "---onFocusChanged---gainFocus=" + gainFocus
				+ "---direction=" + direction+"---preRect="+previouslyFocusedRect);
		
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
	}

	@Override
	protected void calcAndSyncPostionInfo() {
		mCurrentPoint.set(getPaddingLeft(), getPaddingTop());
		mCurWidthSpan = 0;
		mPreItemHeight = 0;

		// All positions are recomputed from the padding origin, because generateItemPosition
		// depends on the running mCurrentPoint and span state.
		mItemPositions.clear();
		// calculate the total height as soon as possible.
		int total = 0;
		final int count = getAdapter().getCount();
		for (int i = 0; i < count; i++) {
			// calculate every item's position
			MetroItemPosition pos = generateItemPosition(i);

			mItemPositions.add(pos);
			total = Math.max(pos.getBottom(), total);
		}

		// The total height is the lowest item bottom plus both paddings. getMaxScrollAmount is
		// derived from it.
		mTotalHeight = total + getPaddingTop() + getPaddingBottom();
	}

	@Override
	protected MetroItemPosition generateItemPosition(int position) {
		MetroItemPosition pos;
		AbsMetroItemModel item = getAdapter().getItem(position);

		AbsMetroItemModel itemZise = item;
		float rowSpan = itemZise.getHeight();
		float colSpan = itemZise.getWidth();
		// Spans are scaled by the length unit and truncated. For example, unit 100 and span 1.5
		// give 150 px.
		int width = (int) (colSpan * mLengthUnit);
		int height = (int) (rowSpan * mLengthUnit);

		pos = new MetroItemPosition();
		pos.setPosition(new Rect(mCurrentPoint.x, mCurrentPoint.y, mCurrentPoint.x
				+ width, mCurrentPoint.y + height)).setAtBottom(false);

		// A row is full once the accumulated spans plus gap ratios reach mMaxWidthRatio. That item
		// is marked at bottom and right-aligned to mRightLine.
		mCurWidthSpan+=colSpan+mHoriGapRatio;
		if (mCurWidthSpan >= mMaxWidthRatio) {
			pos.setAtBottom(true);

			if (pos.getRight() < mRightLine) {
				pos.setRight(mRightLine);
				pos.setLeft(mRightLine - width);
			}

			if (mPreItemHeight > height) {
				// ignore the width span of this item.
				mCurWidthSpan -= colSpan;
				// do not change mCurrentPoint.x,just add Y.
				mCurrentPoint.y = mCurrentPoint.y+height+mItemVerGap;
			} else {
				mCurWidthSpan = 0;
				// Is the last item of this row.So reset mCurrentPoint.
				mCurrentPoint.y = mCurrentPoint.y + mItemVerGap + height;
				// The next row starts at the left padding, as the first one does.
				mCurrentPoint.x = getPaddingLeft();
			}
		} else
			mCurrentPoint.x = mCurrentPoint.x + mItemHorGap + width;
		
		mPreItemHeight = height;

		return pos;
	}

	@Override
	protected void initLengthInfo(int left, int top, int right, int bottom) {
		// The unit is the content width divided by mMaxWidthRatio. For example, 1000 px and a
		// ratio of 4 give 250. The gaps and the right line are derived from this unit.
		mLengthUnit = (int) ((right - left - getPaddingLeft() - getPaddingRight()) / mMaxWidthRatio);
		mItemHorGap = (int) (mLengthUnit * mHoriGapRatio);
		mItemVerGap = (int) (mLengthUnit * mVerGapRatio);
		mRightLine = (int) (mLengthUnit * mMaxWidthRatio);
	}

	@Override
	public void setSelection(int position) {
		setSelectionFromTop(position, 0);
	}
	
	public void setSelectionFromTop(int position, int y) {
        if (mAdapter != null) {
            position= lookForSelectablePosition(position,true);
            if (position >= 0) {
                setNextSelectedPositionInt(position);
            }

            // Remember the position to select after re-layout
            if (position >= 0 && mNeedSync) {
            	mSyncPosition = position;
                mSyncRowId = mAdapter.getItemId(position);
            }
        }
    }

	@Override
	protected int findNextSelectPosition(int direction, int flags) {
		return 0;
	}

	@Override
	protected int nextSelectedPositionForDirection(View selectedView, int direction, int itemPosition) {
		return 0;
	}
}
