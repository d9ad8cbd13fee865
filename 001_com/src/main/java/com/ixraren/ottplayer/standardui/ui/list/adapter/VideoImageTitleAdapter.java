/*
 * Adapter that hands all row building to a BaseListItemData, over the list held in a
 * ListVideoBean. It keeps the selected and currently playing indices itself and mirrors each
 * change into the item data before requesting a redraw. A selected flag is mirrored the same way,
 * so the item data's getView draws with the same state. The image loader is initialized with the
 * application context when the adapter is built.
 */
package com.ixraren.ottplayer.standardui.ui.list.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixraren.ottplayer.standardui.ui.list.viewobj.BaseListItemData;
import com.ixraren.ottplayer.standardui.utils.CommonUIUtil;
import com.ixraren.ottplayer.standardui.widget.AsyncImageView;
import com.ixraren.ottplayer.standardui.widget.DTextView;
import com.ixraren.protocols.databean.epg.bean.ListVideoBean;

public class VideoImageTitleAdapter extends VideoSelectBaseAdapter {
    private Context mContext;
    private ListVideoBean mData;
    private LayoutInflater mInflater;
    private BaseListItemData mItemData;
    private int selectPosition;
    private int currPlayIndex;

    public static class VideoImageTitleBean {
        public String videoImageUrl; //图片地址
        public String sbuTitle; // 本期最新标题
        public String videoTitle; // 剧集标题
    }

    public VideoImageTitleAdapter(Context context, ListVideoBean mData, BaseListItemData itemData) {
        // Initializes the shared image loader with the application context, not the passed
        // context, before any row can be built.
        CommonUIUtil.getInstance().initImageLoader(context.getApplicationContext());
        this.mContext = context;
        this.mData = mData;
        this.mInflater = LayoutInflater.from(mContext);
        this.mItemData = itemData;
    }

    @Override
    public int getCount() {

        // Returns zero when the bean or its list is null, so the list shows no rows instead of
        // failing.
        return mData != null && mData.list != null ? mData.list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Requires mData and its list to be non-null, unlike getCount.
        return mData.list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycling and binding are left entirely to mItemData, which receives the position,
        // convertView and parent.
        return mItemData.getView(position, convertView, parent, mContext);
    }

    @Override
    public void setSelectPosition(int position) {
        // The item data is updated before the redraw, so rows rebuilt after notifyDataSetChanged
        // draw the new selection.
        this.selectPosition = position;
        mItemData.setSelection(position);
        notifyDataSetChanged();
    }

    @Override
    public int getSelctPosition() {
        return selectPosition;
    }

    @Override
    public int getCurrPlayIndex() {
        return currPlayIndex;
    }

    @Override
    public void setCurrPlayIndex(int currPlayIndex) {
        this.currPlayIndex = currPlayIndex;
        // Mirrors the play index into the item data before the redraw, for the same reason as
        // setSelectPosition.
        mItemData.setCurrPlayIndex(currPlayIndex);
        notifyDataSetChanged();
    }

    /**
     * Passes only the flag to the item data; both indices stay unchanged.
     */
    public void setSelected(boolean isSelected) {
        mItemData.setSelected(isSelected);
        notifyDataSetChanged();
    }

    class ViewHolder {
        public AsyncImageView iv_video;
        public DTextView tv_title;
        public DTextView tv_sub_title;
        public ImageView iv_video_status;
    }
}
