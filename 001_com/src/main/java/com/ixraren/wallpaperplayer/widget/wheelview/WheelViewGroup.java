/*
 * Shows a tree of items as a horizontal row of WheelList columns: each column lists one level, and
 * the item selected in a column decides which adapter fills the next column. setAdapter wraps the
 * TreeAdapter and calls expandTree, which reuses columns from a pool, rebuilds every level from a
 * given one down, and trims mSelectItemPath to the number of columns built. A selection in a
 * column goes through updateNextLevelTreeView, which rewrites the path and rebuilds the columns to
 * its right, while updateChecked draws mCheckItemPath as checks. Selectors and divider heights
 * must be set before columns are first created, because allocWheelList applies them only to new
 * columns.
 */
package com.ixraren.wallpaperplayer.widget.wheelview;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ixraren.base.widget.TreeAdapter;
import com.ixraren.base.widget.TreeView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WheelViewGroup extends LinearLayout implements AdapterView.OnItemClickListener,
		AdapterView.OnItemSelectedListener, TreeView<TreeAdapter> {

	private static final String TAG = WheelViewGroup.class.getSimpleName();

	private WheelViewAdapter mAdapter;
	/**
	 * Path of the checked item, one index per level from the root; a column shows its check only
	 * while every column before it has the checked index selected.
	 */
	private int[] mCheckItemPath;
	private int[] mDividerHeights;
	/**
	 * Fraction of the group's height where the columns are lined up in onLayout; on a 1000px-high
	 * group this gives y = 382.
	 */
	private float mFixedRate = 0.382f;
	private View mFocused;
	private TreeView.OnItemClickListener mOnItemClickListener;
	private TreeView.OnItemSelectedListener mOnItemSelectedListener;
	/**
	 * Index selected in each column from the root; after expandTree its length equals the number
	 * of columns.
	 */
	private int[] mSelectItemPath;
	private Drawable[] mSelectorDrawables;
	private int[] mSelectorResIds;
	/**
	 * Detached columns kept for reuse; freeWheelList adds to the front and allocWheelList takes
	 * the first match.
	 */
	private List<WheelList> mWheelListPool = new ArrayList<WheelList>();

	public WheelViewGroup(Context context) {
		super(context);
		init();
	}

	public WheelViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public WheelViewGroup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * 从缓存池中分配WheelList
	 */
	private WheelList allocWheelList(WheelViewAdapter wheelAdapter) {
		// 查找滚轮列表缓冲池中是否有对应布局类型WheelList
		for (WheelList wheelList : mWheelListPool) {
			// Columns are matched by the view type of their adapter's first row, so a reused
			// column keeps the selector and divider set for that type; returning right after the
			// remove keeps the for-each from iterating a changed list.
			if (wheelList.getAdapter().getItemViewType(0) == wheelAdapter.getItemViewType(0)) {
				mWheelListPool.remove(wheelList);
				return wheelList;
			}
		}

		WheelList wheelList = new WheelList(mContext);
		wheelList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		setWheelListSelectorAndDivider(wheelList, wheelAdapter);
		wheelList.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		wheelList.setOnItemClickListener(this);
		wheelList.setOnItemSelectedListener(this);
		wheelList.setFixedSelectionFromTop(2, 2);
		return wheelList;
	}

	/**
	 * 更新滚轮控件
	 * 
	 * @param level
	 *            层级，0表示根树，1表示第二层树，类推
	 * @param adapter
	 *            滚轮树
	 * */
	private void expandTree(int level, WheelViewAdapter adapter) {

		// Read before the columns are removed, because removing the focused column drops focus; it
		// is used at the end to give focus back.
		boolean hasFocus = hasFocus();
		// Columns at this level and to its right are pooled from the rightmost one, then all
		// detached in one call.
		for (int i = getChildCount() - 1; i >= level; --i) {
			WheelList wheelList = (WheelList) getChildAt(i);
			freeWheelList(wheelList);
		}
		removeViews(level, getChildCount() - level);

		// Each pass builds one column and moves to the child adapter of its selected item,
		// stopping at a null or empty adapter; path [1,3] where item 1 has 5 children and child 3
		// has no adapter builds two columns.
		while (adapter != null && adapter.getBaseCount() > 0) {
			// A level beyond the known path starts on its first item.
			if (mSelectItemPath.length <= level) {
				mSelectItemPath = Arrays.copyOf(mSelectItemPath, level + 1);
				mSelectItemPath[level] = 0;
			}

			Log.d(TAG, "expandTree " + Arrays.toString(Arrays.copyOf(mSelectItemPath, level + 1)));

			int selectIndex = mSelectItemPath[level];
			// An out-of-range index, such as 7 in a level of 5 items, is reset to 0 instead of
			// failing.
			if (selectIndex >= adapter.getBaseCount()) {
				Log.e(TAG, "expandTree, invalid select index: " + Arrays.toString(Arrays.copyOf(mSelectItemPath, level + 1)));
				mSelectItemPath[level] = 0;
				selectIndex = 0;
			}

			WheelList wheelList = allocWheelList(adapter);
			setUpWheelView(wheelList, adapter, selectIndex);
			adapter = adapter.getItemAdapter(selectIndex);
			++level;
		}

		// Drops indices deeper than the last column built, so the path matches the columns.
		mSelectItemPath = Arrays.copyOf(mSelectItemPath, level);
		Log.d(TAG, "expandTree new path: " + Arrays.toString(mSelectItemPath));
		updateChecked();

		// The group had focus but its focused column was freed, so focus is sent again through the
		// requestFocus override, which picks the first column.
		if (hasFocus && mFocused == null) {
			requestFocus();
		}
	}

	// 释放WheelList，如果有focus也释放
	private void freeWheelList(WheelList wheelList) {
		if (wheelList == mFocused) {
			mFocused = null;
		}
		// Clears the check before pooling so a reused column shows no old check.
		wheelList.setItemChecked(wheelList.getCheckedItemPosition2(), false); // clear
																				// check
		mWheelListPool.add(0, wheelList);
	}

	private void init() {
		setOrientation(LinearLayout.HORIZONTAL);
		mSelectItemPath = new int[0];
		mCheckItemPath = new int[0];
		setWillNotDraw(true);
		setFocusable(true);
	}

	private void setUpWheelView(WheelList wheel, WheelViewAdapter adapter, int selectIndex) {
		addView(wheel);
		wheel.setAdapter(adapter);
		wheel.setSelection(selectIndex);
	}

	// 设置滚轮列表控件的Selector和Divider
	private void setWheelListSelectorAndDivider(WheelList wheelList, WheelViewAdapter wheelAdapter) {
		int type = wheelAdapter.getItemViewType(0);
		try {
			if (mSelectorDrawables != null) {
				wheelList.setSelector(mSelectorDrawables[type].getConstantState().newDrawable(getContext().getResources()));
			} else if (mSelectorResIds != null) {
				wheelList.setSelector(mSelectorResIds[type]);
			}

			if (mDividerHeights != null) {
				wheelList.setTransparentDividerHeight(mDividerHeights[type]);
			}
		} catch (Exception e) {
		}
	}

	// 根据被选择的child更新勾选
	private void updateChecked() {
		// Stays true while the check path reaches this level and every earlier column selects the
		// checked index; with check [2,4] and select [2,1,0], column 0 checks 2, column 1 checks
		// 4, and column 2 has its check cleared.
		boolean flag = true;
		for (int i = 0; i < getChildCount(); ++i) {
			if (mCheckItemPath.length <= i) {
				flag = false;
			}

			WheelList wheelList = (WheelList) getChildAt(i);
			if (flag) {
				wheelList.setItemChecked(mCheckItemPath[i], flag);
			} else {
				wheelList.setItemChecked(wheelList.getCheckedItemPosition2(), flag);
			}

			// Indexing mSelectItemPath by column relies on expandTree keeping the path as long as
			// the column count.
			if (flag && mSelectItemPath[i] != mCheckItemPath[i]) {
				flag = false;
			}
		}
	}

	// 根据被选择的child更新下一级树滚轮
	private synchronized void updateNextLevelTreeView(WheelList wheelList) {
		int level = indexOfChild(wheelList);
		int position = wheelList.getSelectedItemPosition2();
		// Selecting the item already recorded does nothing, so the levels to the right are only
		// rebuilt on a real change.
		if (position != mSelectItemPath[level]) {
			mSelectItemPath = Arrays.copyOf(mSelectItemPath, level + 1);
			mSelectItemPath[level] = position;
			expandTree(level + 1, wheelList.getAdapter().getItemAdapter(position));
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean done = false;
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			int keyCode = event.getKeyCode();
			// Left and right key-downs are consumed even at the first or last column, so they move
			// focus only between columns; other keys go to the default handling.
			if ((keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)) {
				int index = indexOfChild(getFocusedChild());
				int newIndex = index;
				if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
					if (index > 0) { // 判断是否超过左边上限
						--newIndex;
					}
				} else {
					if (index + 1 < getChildCount()) { // 判断是否超过右边上限
						++newIndex;
					}
				}

				if (newIndex != index) {
					View view = getChildAt(newIndex);
					view.requestFocus();
				}
				done = true;
			}
		}

		if (!done) {
			done = super.dispatchKeyEvent(event);
		}

		return done;
	}

	@Override
	public TreeAdapter getAdapter() {
		// Returns the TreeAdapter given to setAdapter, not its wrapper.
		return mAdapter == null ? null : mAdapter.getBaseAdatper();
	}

	@SuppressWarnings("unchecked")
	@Override
	public int[] getCheckedItemPosition() {
		// Returns the group's own array, so changing it changes the checked path.
		return mCheckItemPath;
	}

	@SuppressWarnings("unchecked")
	@Override
	public int[] getSelectItemPosition() {
		return mSelectItemPath;
	}

	@Override
	public void onItemClick(AdapterView<?> wheelList, View view, int index, long id) {
		Log.d(TAG, "onItemClick " + index);
		int iPosition = indexOfChild(wheelList);
		if (mOnItemClickListener != null) {
			// The reported path runs from the root to the clicked column.
			int[] path = Arrays.copyOf(mSelectItemPath, iPosition + 1);
			Log.d(TAG, "onItemClick " + Arrays.toString(path));
			mOnItemClickListener.onItemClick(this, view, path, id);
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		Log.d(TAG, "onItemSelected " + position);
		// The next levels are rebuilt before the listener runs, so the path it receives is already
		// updated.
		updateNextLevelTreeView((WheelList) parent);
		int iPosition = indexOfChild(parent);
		if (mOnItemSelectedListener != null) {
			int[] path = Arrays.copyOf(mSelectItemPath, iPosition + 1);
			Log.d(TAG, "onItemSelected " + Arrays.toString(path));
			mOnItemSelectedListener.onItemSelected(this, view, path, id);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		int y = (int) (getHeight() * mFixedRate);
		for (int i = 0; i < getChildCount(); ++i) {
			WheelList wheelList = (WheelList) getChildAt(i);
			// Each column is moved vertically so its fixed top sits at y; with y = 382 and a fixed
			// top of 120 the column starts at 262.
			wheelList.layout(wheelList.getLeft(), y - wheelList.getFixedTop(), wheelList.getRight(), y - wheelList.getFixedTop()
					+ wheelList.getHeight());
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		Log.d(TAG, "onNothingSelected");
	}

	@Override
	public void requestChildFocus(View child, View focused) {
		super.requestChildFocus(child, focused);
		// Moving focus to another column is reported as a selection of that column's selected
		// item.
		if (mFocused != child) {
			mFocused = child;
			Log.d(TAG, "requestChildFocus: focused at " + indexOfChild(mFocused));
			WheelList wheelList = (WheelList) child;
			View view = wheelList.getSelectedView();
			int position = indexOfChild(wheelList);
			if (mOnItemSelectedListener != null) {
				int[] path = Arrays.copyOf(mSelectItemPath, position + 1);
				Log.d(TAG, "requestChildFocus " + Arrays.toString(path));
				mOnItemSelectedListener.onItemSelected(this, view, path, wheelList.getSelectedItemId());
			}
		}
	}

	@Override
	public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
		// Focus returns to the last focused column while it is still attached, otherwise to the
		// first column.
		if (mFocused != null && indexOfChild(mFocused) >= 0) {
			Log.d(TAG, "requestFocus: use old focused " + indexOfChild(mFocused));
			return mFocused.requestFocus(direction, previouslyFocusedRect);
		} else if (getChildCount() > 0) {
			return getChildAt(0).requestFocus(direction, previouslyFocusedRect);
		}

		return super.requestFocus(direction, previouslyFocusedRect);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void setAdapter(TreeAdapter adapter) {
		Log.d(TAG, "setAdapter");
		// A null adapter makes expandTree remove all columns and empty the select path.
		mAdapter = adapter == null ? null : new WheelViewAdapter(adapter);
		expandTree(0, mAdapter);
	}

	@Override
	public void setDividerHeight(int[] heights) {
		mDividerHeights = heights;
	}

	@Override
	public void setItemChecked(int[] position, boolean flag) {
		Log.d(TAG, "setItemChecked position=" + Arrays.toString(position));
		if (position == null) {
			position = new int[0];
		}

		if (flag) {
			// Copied so later changes to the caller's array don't alter the checks.
			mCheckItemPath = Arrays.copyOf(position, position.length);
			updateChecked();
		} else if (Arrays.equals(mCheckItemPath, position)) {
			mCheckItemPath = new int[0];
			updateChecked();
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void setOnItemClickListener(TreeView.OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void setOnItemLongClickListener(TreeView.OnItemLongClickListener listener) {
	}

	@SuppressWarnings("unchecked")
	@Override
	public void setOnItemSelectedListener(TreeView.OnItemSelectedListener listener) {
		mOnItemSelectedListener = listener;
	}

	@Override
	public void setSelection(int[] position) {
		Log.d(TAG, "setSelection position=" + Arrays.toString(position));
		if (position == null) {
			position = new int[0];
		}

		if (mAdapter != null) {
			// Finds the first level where the new path differs, selects it in that column and
			// rebuilds the levels after it; from [1,2,0] to [1,4] column 1 moves to 4 and levels
			// from 2 are rebuilt. If the paths agree on their common length nothing changes.
			for (int i = 0; i < mSelectItemPath.length && i < position.length; ++i) {
				if (mSelectItemPath[i] != position[i]) {
					// The caller's array is kept as it is, and expandTree then trims or extends
					// it.
					mSelectItemPath = position;
					WheelList wheelList = (WheelList) getChildAt(i);
					wheelList.setSelection(mSelectItemPath[i]);
					WheelViewAdapter wheelViewAdapter = wheelList.getAdapter().getItemAdapter(mSelectItemPath[i]);
					expandTree(i + 1, wheelViewAdapter);
					break;
				}
			}
		} else {
			// With no adapter the path is only stored, and the next setAdapter starts from it.
			mSelectItemPath = position;
		}
	}

	@Override
	public void setSelector(int[] selectorResIds) {
		mSelectorResIds = selectorResIds;
	}

	@Override
	public void setSelector(Drawable[] selectorDrawables) {
		mSelectorDrawables = selectorDrawables;
	}

	// 更新某项数据，此接口只在选择未被改变的情况下使有效
	@Override
	public void updateItem(int[] position) {
		Log.d(TAG, "updateItem position=" + Arrays.toString(position));
		// Acts only when the given path is a prefix of the current select path; the column at its
		// last level is reselected and every level after it rebuilt so its children are reloaded.
		if (position == null || position.length == 0 || mAdapter == null || mSelectItemPath.length < position.length) {
			return;
		}

		for (int i = 0; i < position.length; ++i) {
			if (mSelectItemPath[i] != position[i]) {
				return;
			}
		}

		int i = position.length - 1;
		WheelList wheelList = (WheelList) getChildAt(i);
		wheelList.setSelection(mSelectItemPath[i]);
		WheelViewAdapter wheelViewAdapter = wheelList.getAdapter().getItemAdapter(mSelectItemPath[i]);
		expandTree(i + 1, wheelViewAdapter);
	}

}
