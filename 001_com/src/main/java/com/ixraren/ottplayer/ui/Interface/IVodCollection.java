package com.ixraren.ottplayer.ui.Interface;

import android.view.View;
import android.view.ViewGroup;

import com.ixraren.ottplayer.util.VideoUtil;

import java.util.List;

/**
 * A video collection view whose data is a generic list interpreted according to the given video
 * type.
 */
public interface IVodCollection {

	void attach(ViewGroup root);
	void disattach(ViewGroup root);
	/** 获取当前View */
	View getView();
	/**
	 * 设置更新数据
	 * @param data CarsoulColloctionPlayListBean  List<VideoBean>  ListVideoBean
	 * @param type LIVE VOD CAR
	 */
	<T> void setData(List<T> data, VideoUtil.VideoType type ,String title);
	/** 设置列表点击回调 */
	void setCallback(OnListItemSelectedListener callback);
	/** 设置当前正在播放的id,用于更新UI */
	void setCurrentVid(String vid);
	/** 左右切换频道 */
	void onTitleChanged(String title);
}
