/*
 * A percent-based relative layout that reports its window lifecycle to
 * OTTPlayerManager.sendPauseAdDAC, passing its current parent each time: code 1 when it is
 * attached to a window and code 2 when it is detached.
 */
package com.ixraren.ottplayer.standardui.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.ixraren.ottplayer.external.OTTPlayerManager;
import com.ixraren.ottplayer.standardui.widget.PercentRelativeLayout;
import com.ixraren.protocols.utils.LogUtils;

public class PauseAdDacView extends PercentRelativeLayout {
    public PauseAdDacView(Context context) {
        super(context);
    }

    public PauseAdDacView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PauseAdDacView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDetachedFromWindow() {
        // super runs first so the normal detach work finishes before the report is sent.
        super.onDetachedFromWindow();
        LogUtils.d("PauseAdDacView","onDetachedFromWindow");
        OTTPlayerManager.sendPauseAdDAC(getParent(), 2);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogUtils.d("PauseAdDacView","onAttachedToWindow");
        OTTPlayerManager.sendPauseAdDAC(getParent(), 1);
    }
}
