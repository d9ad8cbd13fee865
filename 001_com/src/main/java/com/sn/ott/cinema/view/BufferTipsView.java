/*
 * Shows a fixed loading text on a transparent background; hide does nothing, so the view stays as
 * it is.
 */
package com.sn.ott.cinema.view;

import android.content.Context;

/**
 * Shown while the player buffers.
 */
public class BufferTipsView extends TipTextView {

    public BufferTipsView(Context context) {
        super(context);
        setText("加载中...");
        setBackgroundColor(0);
    }

    @Override
    public void hide() {
    }
}
