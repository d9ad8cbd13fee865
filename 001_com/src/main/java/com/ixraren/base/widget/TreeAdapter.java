/*
 * A BaseAdapter whose rows can each expose a nested TreeAdapter.
 */
package com.ixraren.base.widget;

import android.widget.BaseAdapter;

public abstract class TreeAdapter extends BaseAdapter {

    public abstract TreeAdapter getItemAdapter(int position);

}
