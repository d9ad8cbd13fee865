/*
 * Callback fired when a list row gains focus, passing its data and views.
 */
package com.ixraren.ottplayer.ui.Interface;

import android.view.View;

import java.util.List;

public interface OnListItemFocusedListener<M, V extends View> {

    void onItemFocused(int position, M selectedData, List<V> grids);
}
