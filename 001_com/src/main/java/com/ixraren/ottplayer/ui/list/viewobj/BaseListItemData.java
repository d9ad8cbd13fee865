/*
 * Base for list row providers: subclasses report a row count and build row views, while shared
 * state holds a selected position, a now-playing position and a focus flag that subclasses read
 * when styling rows.
 */
package com.ixraren.ottplayer.ui.list.viewobj;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseListItemData {

	protected int mSelection;
	protected int currPlayIndex;
	
	public int getSelection() {
		return mSelection;
	}

	public void setSelection(int mSelection) {
		this.mSelection = mSelection;
	}
	
	public int getCurrPlayIndex() {
		return currPlayIndex;
	}

	public void setCurrPlayIndex(int mCurrSelection) {
		this.currPlayIndex = mCurrSelection;
	}
	
	/**
	 * Kept apart from mSelection, so a subclass can require both the index match and this flag
	 * before highlighting.
	 */
	private boolean selected = false;

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean sel) {
		selected = sel;
	}
	
	public abstract int getCount();
	public abstract View getView(Context context);
	public abstract View getView(int position, View convertView, ViewGroup parent, Context context);
}
