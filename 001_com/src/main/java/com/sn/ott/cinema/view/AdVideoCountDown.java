/*
 * A white text label on translucent black, sized from the screen height and pinned to the
 * top-right corner of its parent FrameLayout.
 */
package com.sn.ott.cinema.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sn.ott.cinema.utils.DimenUtils;

/**
 * The pre-roll ad's countdown, top right.
 */
public class AdVideoCountDown extends TextView {

    public AdVideoCountDown(Context context) {
        super(context);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.parseColor("#99000000"));
        setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtils.resetHeight(context, 24));
        // Example: on a 1080-high screen p is 10, giving 20 side padding, 10 top and bottom
        // padding, and 30 margins from the top and right.
        int p = DimenUtils.resetHeight(context, 10);
        setPadding(p * 2, p, p * 2, p);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        lp.topMargin = p * 3;
        lp.rightMargin = p * 3;
        setLayoutParams(lp);
    }
}
