/*
 * Callback reporting the chosen position together with the whole backing data list.
 */
package com.ixraren.ottplayer.ui.Interface;

import java.util.List;

public interface OnListItemSelectedListener<T> {

    void onItemSelected(int position, List<T> datas);
}
