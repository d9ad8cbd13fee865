/*
 * Supplies constructors that match SNMlinearLayoutMgr's overloads but are typed for
 * OTTFixedFocusRecyclerView, delegating all layout and scrolling to the parent class.
 */
package com.ixraren.ottplayer.standardui.widget.springlistview;

import android.content.Context;
import android.util.AttributeSet;

import com.ixraren.tvsports.activity.home.OTTFixedFocusRecyclerView;

/**
 * Linear layout manager of the OTT carousel lists: scrolls the focused child to a fixed vertical
 * offset, as SNMlinearLayoutMgr does for the SN lists; only the view and listener types differ
 * (SNMlinearLayoutMgr keeps its parent view without reading it, so none is handed on).
 */
public class OTTMlinearLayoutMgr extends SNMlinearLayoutMgr {
	/**
	 * Focus-search failure listener typed for the OTT view; it is public and set by direct
	 * assignment, with no setter.
	 */
	public OTTFixedFocusRecyclerView.onFocusSearchFaildListener listener;
	/**
	 * Callers must still pass the view, but any value, null included, gives the same manager.
	 */
	public OTTMlinearLayoutMgr(OTTFixedFocusRecyclerView parent,Context context) {
		super(null, context);
	}

	public OTTMlinearLayoutMgr(OTTFixedFocusRecyclerView parent, Context context, int orientation,
							  boolean reverseLayout) {
		super(null, context, orientation, reverseLayout);
	}

	public OTTMlinearLayoutMgr(OTTFixedFocusRecyclerView parent,Context context, AttributeSet attrs, int defStyleAttr,
							  int defStyleRes) {
		super(null, context, attrs, defStyleAttr, defStyleRes);
	}
}
