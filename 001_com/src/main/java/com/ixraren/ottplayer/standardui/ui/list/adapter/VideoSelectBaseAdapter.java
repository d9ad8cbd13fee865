/*
 * Base for list adapters that add two indices to BaseAdapter, a selected row and a currently
 * playing row, each with its own getter and setter.
 */
package com.ixraren.ottplayer.standardui.ui.list.adapter;

import android.widget.BaseAdapter;

public abstract class VideoSelectBaseAdapter extends BaseAdapter {
    private static final String TAG = VideoSelectBaseAdapter.class.getSimpleName();

    // 设置选中项
    public abstract void setSelectPosition(int selectPosition);

    // 获取选中下标
    public abstract int getSelctPosition();

    // 获取当前播放下标
    public abstract int getCurrPlayIndex();

    //设置当前播放下标
    public abstract void setCurrPlayIndex(int currPlayIndex);

}
