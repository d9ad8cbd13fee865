/*
 * Adapts a list of index labels, such as episode ranges, to a list view. Both the row count and
 * the row views are delegated to the supplied item template. Selection and focus state are
 * forwarded to that template before each refresh.
 */
package com.ixraren.ottplayer.ui.list.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixraren.ottplayer.ui.list.viewobj.BaseListItemData;

import java.util.ArrayList;
import java.util.List;

public class WordIndexAdapter extends VideoSelectBaseAdapter {
	private static final String TAG = WordIndexAdapter.class.getSimpleName();
	
	private Context mContext;
	private List<String> data = new ArrayList<>();
	private int selectPosition;
	private int mTextSize;

	private int mCount;//分组数，每组10集
	private BaseListItemData mListItem;
	
	public WordIndexAdapter(Context context, List<String> data, BaseListItemData listItem) {
		// Defaults the text size to 36.
		this(context, data, 36, listItem);
	}

	public WordIndexAdapter(Context context, int countEpis, BaseListItemData listItem) {
		this.mContext = context;
		// Groups episodes in tens and rounds up. For example, 25 episodes give 3 groups labeled
		// 1-10, 11-20 and 21-25, 20 episodes give exactly 2 groups, and 0 give none.
		this.mCount = countEpis/10;
		if(countEpis%10 != 0){
			mCount = mCount + 1;
		}
		for(int i =0;i<mCount;i++){
			int startEpisodes = i*10+1;
			int endEpisodes = (i+1)*10;
			if(endEpisodes<=countEpis){
				String showString = new String(startEpisodes+"-"+endEpisodes);
				data.add(showString);
			}
			if(endEpisodes>countEpis){
				String showString = new String(startEpisodes+"-"+countEpis);
				data.add(showString);
			}

		}

		mListItem = listItem;
	}

	public WordIndexAdapter(Context context, List<String> data, int textSize, BaseListItemData listItem) {
		this.mContext = context;
		this.data = data;
		mTextSize = textSize;
		mListItem = listItem;
	}

	@Override
	public int getCount() {

		// The count comes from the template, not from the label list built in the constructors.
		return mListItem.getCount();
	}

	@Override
    public Object getItem(int position) {
        return position;
    }

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = mListItem.getView(position, convertView, parent, mContext);
		
		return view;
	}

	@Override
	public void setSelectPosition(int position) {
		this.selectPosition = position;
		// The template gets the position before the refresh, so it draws the highlight on the new
		// row.
		mListItem.setSelection(position);
		notifyDataSetChanged();
	}

	@Override
	public int getSelctPosition() {
		return selectPosition;
	}


	@Override
	public int getCurrPlayIndex() {
		// Play index is not tracked: reads return 0 and writes are ignored.
		return 0;
	}

	@Override
	public void setCurrPlayIndex(int currPlayIndex) {

	}

	public void setSelected(boolean sele){
		mListItem.setSelected(sele);
		notifyDataSetChanged();
	}
}
