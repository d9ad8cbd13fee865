/*
 * A ListView that pads its rows with blank rows above and below through a WheelViewAdapter, holds
 * the selected row at a fixed offset from the top, and sizes itself to exactly head + tail + 1
 * rows. Callers use base positions, which the methods ending in 2 convert to and from list
 * positions. Row height and the fixed offset are cleared by setAdapter and found again at the next
 * measure, which also reapplies a selection requested earlier.
 */
package com.ixraren.base.widget.wheelview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.ixraren.base.debug.Dumpable;
import com.ixraren.base.debug.Dumpper;
import com.ixraren.base.debug.Log;
import com.ixraren.base.view.ViewUtils;

public class WheelList extends ListView implements Dumpable{
	private final static String TAG = WheelList.class.getSimpleName();
	
	private WheelViewAdapter mAdapter;
	
	/**
	 * Counts of padding rows before and after the base rows; mFixedTop is the pixel offset of the
	 * selected row from the list top, -1 until measured.
	 */
	private int mFixedHead = 10;
	private int mFixedTail = 10;
	private int mFixedTop = -1;

	private int mItemHeigth;

	/**
	 * Last base position passed to setSelection2; mPendingOnSelect is the posted listener call,
	 * cancelled when replaced, on setAdapter and on detach.
	 */
	private int mSelection = -1;
	private Runnable mPendingOnSelect;

	private static Drawable sDividerDrawable;

	public WheelList(Context context){
		super(context);
		init();
	}
	
	public WheelList(Context context, AttributeSet attrs){
		super(context, attrs);
		init();
	}
	
	public WheelList(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		init();
	}
	
	private void init(){
		setVerticalScrollBarEnabled(false);
		setScrollingCacheEnabled(false);
		setCacheColorHint(0);
		setFadingEdgeLength(0);
		setOverScrollMode(OVER_SCROLL_NEVER);
		
		setDividerHeight(0);
	}
	
	/** Adjust the selection to the (fixedHead+1)th item
	 * @param fixedHead
	 * @param fixedTail
	 */
	void setFixedSelectionFromTop(int fixedHead, int fixedTail){
		// Reaches the adapter only when setAdapter next passes these counts on, and the sizing at
		// the next measure.
		mFixedHead = fixedHead;
		mFixedTail = fixedTail;
	}
	
	/**
	 * Overloads rather than overrides ListView.setAdapter, so the reset below runs only for calls
	 * typed with WheelViewAdapter.
	 */
	public void setAdapter(WheelViewAdapter adapter) {
	    Log.d(TAG, "setAdapter");
		mAdapter = adapter;
		if(mAdapter != null)
		    mAdapter.setPaddingSize(mFixedHead, mFixedTail);
		mFixedTop = -1;
		mItemHeigth = 0;
		
		// Drop any pending selection callback
		mSelection = -1;
		if(mPendingOnSelect != null){
			ViewUtils.cancel(mPendingOnSelect);
		}
		mPendingOnSelect = null;
		
		super.setAdapter(mAdapter);
	}

	@Override
	protected void onDetachedFromWindow() {
	    Log.d(TAG, "onDetachedFromWindow");
		super.onDetachedFromWindow();
		if(mPendingOnSelect != null){
			ViewUtils.cancel(mPendingOnSelect);
		}
		mPendingOnSelect = null;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = 0;

		int mode = MeasureSpec.getMode(widthMeasureSpec);
		boolean measureItem = mItemHeigth == 0 ? true : false;
		// Measures row 0 with no limits, which needs an adapter to be set. With 40px rows, no
		// divider and 10 head rows, mFixedTop is (40 + 0) * 10 = 400.
		if (mItemHeigth == 0 || mode != MeasureSpec.UNSPECIFIED) {
			View item = mAdapter.getView(0, null, this);
			item.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec
					.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			w = item.getMeasuredWidth();
			mItemHeigth = item.getMeasuredHeight();
			mFixedTop =  (mItemHeigth+getDividerHeight()) * mFixedHead;
			
			Log.d(TAG, "onMeasure mFixedHead="+mFixedHead+", mItemHeigth="+mItemHeigth);
			// Only on the first measurement after a reset, since until now setSelection2 had no
			// mFixedTop to use.
			if (measureItem && mSelection >= 0){
				setSelection2(mSelection);
			}
		}

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// The height shows exactly head + tail + 1 rows. For example, with a 40px item and 10+10
		// padding, the height is 40*20+40 = 840. An exact width from the parent is kept; an at-most
		// width takes the first item's.
		setMeasuredDimension(mode == MeasureSpec.AT_MOST ? w : getMeasuredWidth(),
				(mItemHeigth+getDividerHeight()) * (mFixedHead+mFixedTail) + mItemHeigth);
	}

	int getFixedTop(){
		// Vertical center of the selected slot: 400 + 40 / 2 = 420 for the numbers above.
		return mFixedTop + mItemHeigth/2;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean ret = super.dispatchKeyEvent(event);
		// Up and down key presses are always reported handled so they go no further; when the list
		// moved, the new selection is scrolled back to the fixed offset.
		if(event.getAction() == KeyEvent.ACTION_DOWN && 
				(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP)){
			if(ret){
				smoothScrollToPositionFromTop(super.getSelectedItemPosition(), mFixedTop);
			}
			ret = true;
		}
		return ret;
	}

	@Override
	public WheelViewAdapter getAdapter() {
		return mAdapter;
	}
	
	int getSelectedItemPosition2(){
		int pos = super.getSelectedItemPosition();
		pos = mAdapter.getBasePosition(pos);
		if(pos < 0){
		    Log.e(TAG,"getSelectedItemPosition2 index out of range " + super.getSelectedItemPosition());
		}
		return pos;
	}
	
	public void setSelection2(final int position) {
	    Log.d(TAG, "setSelection2 "+position);
		mSelection = position;
		// position is a base index; getRealPosition adds the head padding, or gives -1 past the
		// base count.
		final int selection = mAdapter.getRealPosition(position);
		if(isInTouchMode()){
			smoothScrollToPositionFromTop(selection, mFixedTop);
			if(mPendingOnSelect != null){
				ViewUtils.cancel(mPendingOnSelect);
			}
			// Posted so the listener runs after this call returns; the view passed may be null
			// when the row is not among the attached children.
			mPendingOnSelect = new Runnable() {
				@Override
				public void run() {
					getOnItemSelectedListener().onItemSelected(WheelList.this,
							getChildAt(selection - getFirstVisiblePosition()), selection, 0);
				}
			};
			ViewUtils.post(mPendingOnSelect);
		}else{
			// mFixedTop stays -1 until the first measure, so plain setSelection is used then.
			if(mFixedTop >= 0){
				setSelectionFromTop(selection, mFixedTop);
			}else{
				setSelection(selection);
			}
		}
	}

	public void setItemChecked2(int position, boolean checked) {
		super.setItemChecked(mAdapter.getRealPosition(position), checked);
	}

	public int getCheckedItemPosition2() {
		return mAdapter.getBasePosition(super.getCheckedItemPosition());
	}

	/**
	 * One transparent drawable is shared by all instances; the height still counts toward
	 * mFixedTop.
	 */
	public void setTransparentDividerHeight(int height) {
		if(sDividerDrawable == null){
			sDividerDrawable = new ColorDrawable(Color.TRANSPARENT);
		}
		
		setDivider(sDividerDrawable);
		this.setDividerHeight(height);
	}
	
	@Override
	public void dump(Dumpper d) {
		d.dump("mAdpater", mAdapter);
		d.dump("mFixedHead", mFixedHead);
		d.dump("mFixedTail", mFixedTail);
		d.dump("mFixedTop", mFixedTop);
		d.dump("mItemHeigth", mItemHeigth);
	}
}
