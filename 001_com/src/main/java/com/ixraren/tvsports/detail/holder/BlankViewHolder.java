/*
 * Holder for an empty row: it calls setFocusListenerEnabled(false) once when built, and binding or
 * recycling it does nothing.
 */
package com.ixraren.tvsports.detail.holder;

import android.view.View;

import com.ixraren.tvsports.common.adapter.AdapterViewHolder;

public class BlankViewHolder extends AdapterViewHolder {

    public BlankViewHolder(View itemView) {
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
