/*
 * Feeds a list of videos to a list view and leaves all row rendering to the supplied item
 * template, which receives each position, the recycled view and the context. Selection, focus
 * state and the current play index are stored here. They are also pushed into the template before
 * each refresh, so the template draws highlights from its own copies.
 */
package com.ixraren.ottplayer.ui.list.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.ixraren.protocols.databean.epg.bean.ListVideoBean;
import com.ixraren.ottplayer.ui.list.viewobj.BaseListItemData;
import com.ixraren.ottplayer.widget.AsyncImageView;
import com.ixraren.ottplayer.widget.DTextView;

public class VideoImageTitleAdapter extends VideoSelectBaseAdapter {

	private ListVideoBean mData;
	private Context mContext;
	private BaseListItemData mItemData;
	private LayoutInflater mInflater;
	private int selectPosition;
	private int currPlayIndex;

	public VideoImageTitleAdapter(Context context, ListVideoBean data, BaseListItemData itemData) {
		mContext = context;
		mData = data;
		mInflater = LayoutInflater.from(mContext);
		// Sets up the shared image loader only when it is not yet initialized. It uses three
		// threads, serves the newest requests first and keeps one cached size per image in memory.
		// Disk files get MD5-based names. The memory cache is 10 × 1024 × 1024 = 10,485,760 bytes
		// and the disk cache is 100 MB.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(mContext.getApplicationContext()).threadPoolSize(3)
					.denyCacheImageMultipleSizesInMemory().discCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO).memoryCacheSize(10 * 1024 * 1024).diskCacheSize(100 * 1024 * 1024).build();
			ImageLoader.getInstance().init(configuration);
		}
		mItemData = itemData;
	}

	@Override
	public int getCount() {
		// Gives zero rows when either the bean or its list is absent.
		if (mData == null) {
			return 0;
		}
		
		return mData.list != null ? mData.list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mData.list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return mItemData.getView(position, convertView, parent, mContext);
	}

	@Override
	public void setSelectPosition(int position) {
		this.selectPosition = position;
		// The template receives the position before the refresh, so redrawn rows highlight the new
		// selection.
		mItemData.setSelection(position);
		notifyDataSetChanged();
	}

	@Override
	public int getSelctPosition() {
		return selectPosition;
	}

	class ViewHolder{
		public AsyncImageView iv_video;
		public DTextView tv_title;
		public DTextView tv_sub_title;
		public ImageView iv_video_status;
	}

	@Override
	public int getCurrPlayIndex() {
		return currPlayIndex;
	}

	/**
	 * The template is updated before notifyDataSetChanged, so redrawn rows see the new play index.
	 */
	@Override
	public void setCurrPlayIndex(int currPlayIndex) {
		this.currPlayIndex = currPlayIndex;
		mItemData.setCurrPlayIndex(currPlayIndex);
		notifyDataSetChanged();
	}

	public static class VideoImageTitleBean{
		public String videoImageUrl;
		public String videoTitle;
		public String sbuTitle;
	}

	public void setSelected(boolean sele){
		mItemData.setSelected(sele);
		notifyDataSetChanged();
	}

}
