/*
 * Adapter that hands its row count, row views and selection state to a BaseListItemData, so that
 * item object decides what the list shows. The count-based constructor fills a list of ten-wide
 * range labels, while getCount and getView both go to mListItem.
 */
package com.ixraren.ottplayer.standardui.ui.list.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixraren.ottplayer.standardui.ui.list.viewobj.BaseListItemData;

import java.util.ArrayList;
import java.util.List;

public class WordIndexAdapter extends VideoSelectBaseAdapter {
    private static final String TAG = WordIndexAdapter.class.getSimpleName();
    private List<String> data;
    private int mTextSize;
    private Context mContext;
    private int mCount;
    private BaseListItemData mListItem;

    public WordIndexAdapter(Context context, int count, BaseListItemData listData) {
        data = new ArrayList<>();
        mContext = context;
        // Rounds up to whole groups of ten. For count 25: 25 / 10 = 2, and the remainder 5 adds
        // one more, so there are 3 groups.
        mCount = count / 10;
        mCount = count % 10 == 0 ? mCount : mCount + 1;
        for (int i = 0; i < mCount; i++) {
            String item;
            int start = i * 10 + 1;
            int end = (i + 1) * 10;
            // A full group gets "start-end". The last group is cut at count, so 25 gives "1-10",
            // "11-20", "21-25". A count of 0 makes no groups.
            if (end <= count) {
                item = new String(start + "-" + end);
                data.add(item);
            }
            if (end > count) {
                item = new String(start + "-" + count);
                data.add(item);
            }
        }
        mListItem = listData;
    }

    public WordIndexAdapter(Context context, List<String> data2, BaseListItemData listData) {
        // Uses a default text size of 36.
        this(context, data2, 36, listData);

    }

    public WordIndexAdapter(Context context, List<String> data2, int textSize, BaseListItemData listData) {
        mContext = context;
        data = data2;
        mTextSize = textSize;
        mListItem = listData;
    }

    @Override
    public int getCount() {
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
        return mListItem.getView(position, convertView, parent, mContext);
    }

    private int selectPosition;

    @Override
    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
        // Stores the selection in the list item so its getView can style that row, then redraws
        // the rows.
        mListItem.setSelection(selectPosition);
        notifyDataSetChanged();
    }

    @Override
    public int getSelctPosition() {
        return selectPosition;
    }

    @Override
    public int getCurrPlayIndex() {
        // Always reports 0, and setCurrPlayIndex below stores nothing.
        return 0;
    }

    @Override
    public void setCurrPlayIndex(int position) {

    }

    public void setSelected(boolean b) {
        mListItem.setSelected(b);
        notifyDataSetChanged();
    }
}
