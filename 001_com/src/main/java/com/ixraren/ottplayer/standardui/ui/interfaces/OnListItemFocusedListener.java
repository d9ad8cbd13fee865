/*
 * Generic focus callback giving a group index, an item model of type M and a list of views of type
 * V.
 */
package com.ixraren.ottplayer.standardui.ui.interfaces;

import android.view.View;

import java.util.List;

/**
 * 下方列表聚焦时的数据回调。
 *
 * @param <M>
 * @param <V>
 */
public interface OnListItemFocusedListener<M, V extends View> {
    void onItemFocused(int groupIndex, M itemBean, List<V> viewList);
}
