package com.ixraren.ottplayer.ui.Interface;

/**
 * Callback for lists with several levels of selection.
 */
public interface OnMultiListItemClickListener {
	/**
	 * 多项选择,长视频选中某一集
	 * @param index 各级选择列表中选中项的索引
	 */
	void onItemSelected(int[] index);
	
	/**
	 *  获取焦点改变
	 *  @param index1 多项选择的切换某一个选择模块的索引
	 *  @param index2 多项选择某一个选择模块中的具体选项(视频)
	 */
	void onItemFocus(int index1, int index2);
}
