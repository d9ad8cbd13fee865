package com.ixraren.player.widget;

import com.ixraren.base.widget.TreeAdapter;

import android.graphics.drawable.Drawable;

/**
 * Tree-shaped list view whose positions are int arrays, one index per nesting level, rather than a
 * single int.
 */
public interface TreeView<T extends TreeAdapter> {
	
	/**
	 * 设置记录是否被选中
	 * @param position 记录节点位置
	 * @param value 是否被选中
	 */
	public void setItemChecked(int[] position, boolean value);
	
	/**
	 * 获取已经被选中的记录节点的位置
	 * @return int[index]
	 */
	public int[] getCheckedItemPosition();
	
	/**
	 * 设置分割条的高度
	 * @param height 分割条的高度
	 */
	public void setDividerHeight(int[] height);
	
	/**
	 * 获取已经被选中记录的节点位置
	 * @return int[index]
	 */
	public int[] getSelectItemPosition();
	
	/**
	 * 获取该TreeView的适配器
	 * @return TreeAdapter
	 */
	public T getAdapter();
	
	/**
	 * 绑定适配器到TreeView上
	 * @param adapter 适配器
	 */
	public void setAdapter(T adapter);
	
	/**
	 * 更新Item节点
	 * @param position 节点位置
	 */
	public void updateItem(int[] position);
	
    /**
     * 为一个给定的项设置选中状态
     * @param position 给定的项的位置
     */
    public void setSelection(int[] position);

    /**
     * 为TreeView设置选中样式
     */
    public void setSelector(int[] position);

    /**
     * 为TreeView设置选中样式
     * @param drawable 选中样式
     */
    public void setSelector(Drawable[] drawable);
    
    /**
     * 设置监听单击某一项的监听器
     * @param l 单击某一项的监听器
     */
    public void setOnItemClickListener(TreeView$OnItemClickListener l);

    /**
     * 设置监听长按某一项的监听器
     * @param l 长按某一项的监听器
     */
    public void setOnItemLongClickListener(TreeView$OnItemLongClickListener l);

    /**
     * 设置选中某一项的监听器
     * @param l 选中某一项的监听器
     */
    public void setOnItemSelectedListener(TreeView$OnItemSelectedListener l);
}
