/*
 * Selection callback passing the position, the typed data list and setType.
 */
package com.ixraren.ottplayer.standardui.ui.interfaces;

import java.util.List;

public interface OnListItemSelectedListener<T> {
    // 这边跟播放器耦合了。。。
    void onItemSelected(int position, List<T> data, int setType);
}
