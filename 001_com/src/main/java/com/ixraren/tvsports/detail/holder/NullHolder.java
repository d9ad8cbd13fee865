/*
 * Holder that binds no data and releases nothing; its raw BaseRecyclerViewHolder type carries no
 * item type.
 */
package com.ixraren.tvsports.detail.holder;

import android.view.View;

import com.ixraren.tvsports.common.adapter.BaseRecyclerViewHolder;

public class NullHolder extends BaseRecyclerViewHolder {
    public NullHolder(View view) {
        super(view);
    }

    @Override
    public void refreshView(int position) {

    }

    @Override
    public void recycle() {

    }
}
