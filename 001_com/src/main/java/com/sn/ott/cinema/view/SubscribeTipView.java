/*
 * Shows one of two fixed Chinese messages for a live program outside its time window. setStatus
 * treats ENDED as ended and every other value, not just NOT_STARTED, as not started.
 */
package com.sn.ott.cinema.view;

import android.content.Context;

/**
 * Shown for a live program outside its time: 0 not started yet, 1 ended.
 */
public class SubscribeTipView extends TipTextView {

    public static final int NOT_STARTED = 0;
    public static final int ENDED = 1;

    public SubscribeTipView(Context context) {
        super(context);
    }

    public void setStatus(int status) {
        setText(status == ENDED ? "直播已结束" : "直播尚未开始，请稍后观看");
    }
}
