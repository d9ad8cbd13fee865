/*
 * Defines a carousel channel panel that is attached to or detached from a parent ViewGroup, fed
 * program data with a start index, and reports picks through a multi-level click callback.
 */
package com.ixraren.ottplayer.ui.Interface;

import android.view.View;
import android.view.ViewGroup;

import com.ixraren.ottplayer.data.bean.CarsoulProgramListBean;

import java.util.List;

public interface ICourselCollection {
	void attach(ViewGroup root);
	void disattach(ViewGroup root);
	/** 获取当前View */
	View getView();
	/** 设置列表数据 */
	void setData(List<CarsoulProgramListBean.DataBean> channel, int index);
	/** 设置列表点击回调 */
	void setCallback(OnMultiListItemClickListener callback);
	/** 左右切换回调 */
	void onTitleChanged(String vid);
}
