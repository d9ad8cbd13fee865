package com.ixraren.ottplayer.ui.Interface;

import android.view.View;
import android.view.ViewGroup;

import com.ixraren.ottplayer.widget.springlistview.CheckedSettingItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Contract for the playback settings panel, which covers scale, bitrate, play order and engine.
 */
public interface IPlaySetting {
	void attach(ViewGroup root);
	void disattach(ViewGroup root);
	/** 获取当前view */
	View getView();
	/** 设置当前选中的选项
	 * @param scaleFlag 播放比例
	 * @param ftFlag 当前码率
	 * @param orderFlag 顺播 or 列播
	 * @param engineList 内核列表
	 * @param formats 下拉列表 */
	void setData(int scaleFlag, int ftFlag, int orderFlag, int engineFlag,List engineList, List formats, List orders);
	/**
	 * Receives the user's choices from the settings panel.
	 */
	void setCallback(SettingSelectListener cb);
	/** 刷新子列表的数据
	 * @param subName 子属性名称 
	 * @param subIndex 子属性位置*/
	void notifySubDataChanged(int subName,int subIndex);
	
	/** 追加自定义的菜单列表
	 * @param userDefineMenuList 自定义的列表 */
	void appendUserDefineMenuList(LinkedHashMap<String, ArrayList<CheckedSettingItem>> userDefineMenuList,OnMultiListItemClickListener multiItemClickListener);
}
