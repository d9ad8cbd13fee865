/*
 * Defines the contract shared by the player's list adapters: a BaseAdapter that also records a
 * highlighted row and the index of the item currently playing, so callers can drive any of these
 * lists the same way.
 */
package com.ixraren.ottplayer.ui.list.adapter;

import android.widget.BaseAdapter;

public abstract class VideoSelectBaseAdapter extends BaseAdapter {
	private static final String TAG = VideoSelectBaseAdapter.class.getSimpleName();


	/**
	 * 设置选择的位置
	 * @param position
	 */
	public abstract void setSelectPosition(int position);

	/**
	 * 获得选中position
	 * @return
	 */
	public abstract int getSelctPosition();

	/**
	 * 获得当前正在播放的index
	 * @return
	 */
	public abstract int getCurrPlayIndex();

	/**
	 * 设置当前播放index
	 * @param currPlayIndex
	 */
	public abstract void setCurrPlayIndex(int currPlayIndex);
}
