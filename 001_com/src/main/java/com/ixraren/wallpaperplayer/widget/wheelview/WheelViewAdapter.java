/*
 * Wraps a TreeAdapter and surrounds its items with mPaddingHead blank rows before them and
 * mPaddingTail after. getBasePosition maps a padded position to a base index, or -1 on padding.
 * getRealPosition maps the other way. Padding rows borrow the base adapter's item 0 for their
 * view, item and type, but they are hidden and disabled.
 */
package com.ixraren.wallpaperplayer.widget.wheelview;

import android.view.View;
import android.view.ViewGroup;

import com.ixraren.base.widget.TreeAdapter;

public class WheelViewAdapter extends TreeAdapter {
	private TreeAdapter mBase;
	private int mPaddingHead = 0;
	private int mPaddingTail = 0;

	public WheelViewAdapter(TreeAdapter base) {
		mBase = base;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#areAllItemsEnabled()
	 */
	@Override
	public boolean areAllItemsEnabled() {
		// Padding rows are disabled, so not every row is enabled.
		return false;
	}

	TreeAdapter getBaseAdatper() {
		return mBase;
	}

	int getBaseCount() {
		return mBase.getCount();
	}

	/**
	 * With 2 head rows, 5 items and 3 tail rows: position 1 gives -1, 4 gives 2, 8 gives -1 as
	 * tail padding, and 10 throws. Negative positions give -1.
	 */
	int getBasePosition(int position) {
		int index = -1;
		if (position >= mPaddingHead) {
			int offset = position - mPaddingHead;
			if (offset < mBase.getCount()) {
				index = offset;
			} else {
				int tail = offset - mBase.getCount();
				if (tail >= mPaddingTail)
					throw new IndexOutOfBoundsException("index: " + tail
							+ " size: " + mPaddingHead + "+" + mBase.getCount()
							+ "+" + mPaddingTail);
			}
		}
		return index;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		return mPaddingHead + mBase.getCount() + mPaddingTail;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
		int base = getBasePosition(position);
		// Padding rows stand in with the base adapter's first item.
		if(base < 0) return mBase.getItem(0);
		return mBase.getItem(base);
	}

	@Override
	public WheelViewAdapter getItemAdapter(int position) {
		TreeAdapter adapter = mBase.getItemAdapter(position);
		// The child wrapper starts with no padding on either side.
		return adapter == null ? null : new WheelViewAdapter(adapter);
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		int base = getBasePosition(position);
		// Padding rows get the id -1.
		if(base < 0) return -1;
		return mBase.getItemId(base);
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItemViewType(int)
	 */
	@Override
	public int getItemViewType(int position) {
		int base = getBasePosition(position);
		// WheelList.setAdapter compares this value at row 0, where a padding row reports item 0's
		// type.
		return base < 0 ? mBase.getItemViewType(0) : mBase.getItemViewType(base);
	}

	int getRealPosition(int position) {
		// For example, data index 3 with 2 head rows gives 5. Negative indices are not checked.
		if (position >= mBase.getCount())
			return -1;//last
		return mPaddingHead + position;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int base = getBasePosition(position);
		View view;
		try {
			// Padding rows build item 0's view and then hide it. INVISIBLE keeps the row's space,
			// so padding rows have item 0's height.
			view = mBase.getView(base < 0 ? 0 : base, convertView,
				parent);
		} catch (IndexOutOfBoundsException e) {
			// Rethrows with the padded layout sizes added to the message.
			throw new IndexOutOfBoundsException("position: " + base + " size: "
					+ mPaddingHead + "+" + mBase.getCount() + "+" + mPaddingTail + "\n" + e);
		}
		if (base < 0) {
			view.setVisibility(View.INVISIBLE);
		} else {
			// A recycled view may have been hidden while used as padding, so real rows are set
			// visible again.
			view.setVisibility(View.VISIBLE);
		}
		return view;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#isEnabled(int)
	 */
	@Override
	public boolean isEnabled(int position) {
		return getBasePosition(position) >= 0;
	}

	public void setBaseAdapter(TreeAdapter adapter) {
		mBase = adapter;
		// Notifies observers so the list recounts and redraws its rows.
		notifyDataSetChanged();
	}

	void setPaddingSize(int head, int tail) {
		mPaddingHead = head;
		mPaddingTail = tail;
		// Changing the padding shifts every position, so observers are notified to rebuild.
		notifyDataSetChanged();
	}

}
