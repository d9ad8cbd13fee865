/*
 * Holder for a spacer item that ignores its data: construction calls
 * setFocusListenerEnabled(false), and bind and recycle do nothing.
 */
package com.ixraren.tvsports.detail.holder;

import android.view.View;

import com.ixraren.tvsports.common.adapter.AdapterViewHolder;

public class SpacerViewHolder extends AdapterViewHolder {

    public SpacerViewHolder(View itemView) {
        super(itemView);
        setFocusListenerEnabled(false);
    }

    @Override
    public void bindView(Object data, int position) {
    }

    @Override
    public void recycle() {
    }
}
