/*
 * The base text tip shows white centred text on a mostly opaque dark background. Its size comes
 * from DimenUtils.resetHeight, with a base of 24 in normal style and 36 in full style. The
 * constructor applies normal style, and hide empties the text without changing visibility.
 */
package com.sn.ott.cinema.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.sn.ott.cinema.utils.DimenUtils;

/**
 * A centred line of text over the video, larger in full screen: the base of the cinema's text
 * tips.
 */
public class TipTextView extends TextView implements iVideoTipView {

    public TipTextView(Context context) {
        super(context);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.parseColor("#CC1F2229"));
        // Called here so a new tip has a text size before the video view picks a style.
        normalStyle();
    }

    @Override
    public void normalStyle() {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtils.resetHeight(getContext(), 24));
    }

    @Override
    public void fullStyle() {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtils.resetHeight(getContext(), 36));
    }

    @Override
    public void hide() {
        setText("");
    }
}
