/*
 * Wraps a TreeAdapter and adds mPaddingHead rows before and mPaddingTail rows after its rows;
 * padding rows reuse base row 0 for item, type and view but are invisible, disabled and have id
 * -1. getBasePosition and getRealPosition convert between the two numberings. Base changes reach
 * this adapter's observers through mDataSetObserver, and getItemAdapter wraps the base's nested
 * adapter, keeping the last one so a later change can point it at the current nested adapter.
 */
package com.ixraren.base.widget.wheelview;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import com.ixraren.base.debug.Dumpable;
import com.ixraren.base.debug.Dumpper;
import com.ixraren.base.debug.Log;
import com.ixraren.base.widget.TreeAdapter;

public class WheelViewAdapter extends TreeAdapter implements Dumpable {
	private static final String TAG = "WheelViewAdapter";
	
    private DataSetObserver mDataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            notifyDataSetInvalidated();
        }
    };

	private TreeAdapter mBase;
	private int mPaddingHead = 0;
	private int mPaddingTail = 0;
	/**
	 * Only the most recent child from getItemAdapter and its index are kept.
	 */
	private WheelViewAdapter mLastChild;
	private int mLastIndex;

	public WheelViewAdapter(TreeAdapter adapter) {
		mBase = adapter;
		mBase.registerDataSetObserver(mDataSetObserver);
	}

	public void notifyDataSetChanged() {
		Log.d(TAG, mBase.getClass().getSimpleName()+" notifyDataSetChanged");
		super.notifyDataSetChanged();
		if(mLastChild != null){
			// Re-fetches the nested adapter at the remembered index while it is still in range, so
			// the child follows the current data.
			if(mLastIndex < mBase.getCount()){
				TreeAdapter base = mBase.getItemAdapter(mLastIndex);
				if(base != null){
					mLastChild.setBase(base);
				}
			}
		}
	}
	
	public void notifyDataSetInvalidated() {
		super.notifyDataSetInvalidated();
		if(mLastChild != null){
			mLastChild.notifyDataSetInvalidated();
		}
	}

	void setPaddingSize(int paddingHead, int paddingTail){
		mPaddingHead = paddingHead;
		mPaddingTail = paddingTail;
		notifyDataSetChanged();
	}
	
	void setBase(TreeAdapter adapter){
		if(mBase != null)
			mBase.unregisterDataSetObserver(mDataSetObserver); 
		
		mBase = adapter;
		if(mBase != null)
			mBase.registerDataSetObserver(mDataSetObserver);
		notifyDataSetChanged();
	}

	TreeAdapter getBase(){
		return mBase;
	}
	
	int getBaseCount(){
		return mBase.getCount();
	}

	/**
	 * With head 10, base count 5 and tail 10: 3 gives -1, 12 gives 2, 16 gives -1, and 25 falls
	 * past all three ranges and throws.
	 */
	int getBasePosition(int position) {
		int ret = -1;
		if(position < mPaddingHead){
			ret = -1;
		}else if((position -= mPaddingHead) < mBase.getCount()){
			ret = position;
		}else if((position -= mBase.getCount()) < mPaddingTail){
			ret = -1;
		}else{
			throw new IndexOutOfBoundsException("index: "+
					position+" size: "+mPaddingHead+"+"+mBase.getCount()+"+"+mPaddingTail);
		}
		return ret;
	}

	int getRealPosition(int basePosition) {
		int ret = basePosition;
		if(ret < mBase.getCount()){
			ret += mPaddingHead;
		}else {
			ret = -1;
		}
		return ret;
	}
	
	@Override
	public int getCount() {
		// For the numbers above, 10 + 5 + 10 = 25.
		return mPaddingHead+mBase.getCount()+mPaddingTail;
	}

	@Override
	public Object getItem(int position) {
		int pos = getBasePosition(position);
		if(pos < 0){
			return mBase.getItem(0);
		}else{
			return mBase.getItem(pos);
		}
	}

	@Override
	public int getItemViewType(int position) {
		int pos = getBasePosition(position);
		if(pos < 0){
			return mBase.getItemViewType(0);
		} else{
			return mBase.getItemViewType(pos);
		}
	}

	@Override
	public long getItemId(int position) {
		int pos = getBasePosition(position);
		if(pos < 0){
			return -1;
		} else{
			return mBase.getItemId(pos);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int pos = getBasePosition(position);
		
		View view;
		try {
		    // Visibility is set on both branches because convertView may have been recycled from
		    // the other kind of row.
		    view = mBase.getView(pos < 0 ? 0 : pos, convertView, parent);
        } catch (IndexOutOfBoundsException e) {
            throw new IndexOutOfBoundsException("position: "+
                    pos+" size: "+mPaddingHead+"+"+mBase.getCount()+"+"+mPaddingTail
                    + "\n" + e);
        }
		
		if(pos < 0){
			view.setVisibility(View.INVISIBLE);
		} else{
			view.setVisibility(View.VISIBLE);
		}
		return view;
	}	

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return getBasePosition(position) >= 0;
	}

	@Override
	public WheelViewAdapter getItemAdapter(int position) {
		Log.d(TAG, mBase.getClass().getSimpleName()+" getItemAdapter "+position);
		mLastIndex = position;
		TreeAdapter adapter = mBase.getItemAdapter(position);
		// Each call wraps the base's nested adapter in a new WheelViewAdapter, which registers its
		// own observer on that adapter.
		mLastChild = adapter == null ? null : new WheelViewAdapter(adapter);
		return mLastChild; 
	}

	@Override
	public void dump(Dumpper d) {
		d.dump("mBase", mBase);
		d.dump("mLastChild", mLastChild);
		d.dump("mLastIndex", mLastIndex);
		d.dump("mPaddingHead", mPaddingHead);
		d.dump("mPaddingTail", mPaddingTail);
	}
}
