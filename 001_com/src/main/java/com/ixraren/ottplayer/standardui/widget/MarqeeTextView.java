/*
 * Forces a TextView into a single-line, endlessly repeating marquee at construction, and reports
 * itself focused so the scroll never stops.
 */
package com.ixraren.ottplayer.standardui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Single-line text that scrolls (marquee) when it does not fit, whether or not it has focus.
 */
public class MarqeeTextView extends TextView {
    public MarqeeTextView(Context context) {
        super(context);
        init();
    }

    public MarqeeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MarqeeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
    }

    /**
     * TextView only animates a marquee while the view is focused or selected, so answering true
     * here keeps it running without real focus.
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
