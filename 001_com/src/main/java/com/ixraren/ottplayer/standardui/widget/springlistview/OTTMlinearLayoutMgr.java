package com.ixraren.ottplayer.standardui.widget.springlistview;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixraren.protocols.utils.LogUtils;
import com.ixraren.protocols.utils.SizeUtil;
import com.ixraren.tvsports.activity.home.OTTFixedFocusRecyclerView;

/**
 * Linear layout manager of the OTT carousel lists: scrolls the focused child to a fixed vertical
 * offset (as SNMlinearLayoutMgr does for the SN lists).
 */
public class OTTMlinearLayoutMgr extends LinearLayoutManager {
	public int FIXPOS = 3;
	public final static int FIXED_UP = 480;
	private int fixedY = -1;
	/**
	 * Design offset of 480 scaled by screen width; with a scale of 1.5 this is 720 px.
	 */
	public int fixedUp=(int) (FIXED_UP * SizeUtil.screenWidthScale);
	public int focusDirection;
	public OTTFixedFocusRecyclerView.onFocusSearchFaildListener listener;
	public OTTMlinearLayoutMgr(OTTFixedFocusRecyclerView parent,Context context) {
		super(context);
		this.parent = parent;
	}

	public OTTMlinearLayoutMgr(OTTFixedFocusRecyclerView parent, Context context, int orientation,
							  boolean reverseLayout) {
		super(context, orientation, reverseLayout);
		this.parent = parent;
	}

	public OTTMlinearLayoutMgr(OTTFixedFocusRecyclerView parent,Context context, AttributeSet attrs, int defStyleAttr,
							  int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		this.parent = parent;
	}

	private ViewGroup parent;
	private boolean scrollSmoothly=true;

	@Override
	public View onInterceptFocusSearch(View focused, int direction) {
		View view=super.onInterceptFocusSearch(focused, direction);
		focusDirection=direction;
		LogUtils.d("FOCUS--","onFocusSearchFailed:"+(view==null?"null":view.getClass().getSimpleName()));
		return view;
	}


	// Scrolls so that the requested child sits at a fixed vertical offset.
	@Override
	public boolean requestChildRectangleOnScreen(RecyclerView parent, View child,
												 Rect rect, boolean immediate, boolean focusedChildVisible) {
		int h=0;
		// The offset is set only once at least FIXPOS+1 children exist; until then fixedY stays
		// -1, so h = child.y + 1.
		if(fixedY<0&&getChildAt(FIXPOS)!=null){
			fixedY=(int) (FIXED_UP * SizeUtil.screenWidthScale);
		}
		// Positive h scrolls down, which moves the child up until its top sits at fixedY.
		h=(int) child.getY()-fixedY;

		if(immediate|| !scrollSmoothly) {
			parent.scrollBy(child.getWidth(),h);
		}else{
			parent.smoothScrollBy(child.getWidth(), h);
		}
		return true;

	}

	@Override
	public boolean onRequestChildFocus(RecyclerView parent, RecyclerView.State state,
									   View child, View focused) {
		boolean ret= super.onRequestChildFocus(parent, state, child, focused);
		LogUtils.d("OTTFixedFocusRecyclerView","onRequestChildFocus--"+ret);
		return ret;
	}

	@Override
	public @Nullable View onFocusSearchFailed(View focused, int direction, RecyclerView.Recycler recycler, RecyclerView.State
			state) {
		View view=super.onFocusSearchFailed(focused, direction, recycler, state);
		// Returning the current view keeps focus in place instead of letting it leave the list.
		return view==null?focused:view;

	}

	@Override
	public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
		try {
			// An IndexOutOfBoundsException during layout is reported and swallowed, so that layout
			// pass leaves the children as they are.
			super.onLayoutChildren(recycler, state);
		} catch (IndexOutOfBoundsException e) {
			ThrowableExtension.printStackTrace(e);
		}

	}


}
