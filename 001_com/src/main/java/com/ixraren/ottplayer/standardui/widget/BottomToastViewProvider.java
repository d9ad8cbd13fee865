/*
 * Inflates four toast layouts once and hands the same View objects to every caller until a view
 * from another context asks. getInstance compares contexts by identity and rebuilds on a mismatch,
 * which discards the old views and any views set through the setters.
 */
package com.ixraren.ottplayer.standardui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.ixraren.ottplayer.standardui.R;

/**
 * Lazily created singleton holding inflated bottom toast views, shared by callers in the same context.
 */
public class BottomToastViewProvider {

    private static BottomToastViewProvider mBottomToastViewProvider;
    private View historyToast;
    private View bufferToast;
    private View keyToast;
    private View switchToast;

    private Context mContext;

    /**
     * The context of the view passed is kept and used to inflate; a later call with a view from a
     * different context creates a new instance.
     */
    private BottomToastViewProvider(View view) {
        this.mContext = view.getContext();
        initToastView();
    }

    public static BottomToastViewProvider getInstance(View view) {
        if (null == mBottomToastViewProvider || mBottomToastViewProvider.mContext != view.getContext()) {
            mBottomToastViewProvider = new BottomToastViewProvider(view);
        }

        return mBottomToastViewProvider;
    }

    private void initToastView() {
        // Inflated with a null root, so layout_ attributes on each layout's root element are not
        // applied until the view is added to a parent.
        this.historyToast = LayoutInflater.from(mContext).inflate(R.layout.ottplayer_toast_lastplay, null);
        this.bufferToast = LayoutInflater.from(mContext).inflate(R.layout.ottplayer_toast_stucking, null);
        this.keyToast = LayoutInflater.from(mContext).inflate(R.layout.ottplayer_key_toast_view, null);
        this.switchToast = LayoutInflater.from(mContext).inflate(R.layout.ottplayer_toast_switch_quality, null);
    }

    public View getHistoryToast() {
        return historyToast;
    }

    /**
     * The setters change the shared instance, so every caller holding it sees the replacement.
     */
    public void setHistoryToast(View historyToast) {
        this.historyToast = historyToast;
    }

    public View getBufferToast() {
        return bufferToast;
    }

    public void setBufferToast(View bufferToast) {
        this.bufferToast = bufferToast;
    }

    public View getKeyToast() {
        return keyToast;
    }

    public void setKeyToast(View keyToast) {
        this.keyToast = keyToast;
    }

    public View getSwitchToast() {
        return switchToast;
    }

    public void setSwitchToast(View switchToast) {
        this.switchToast = switchToast;
    }
}
