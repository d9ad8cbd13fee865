/*
 * Marquee text view that always reports itself as focused, so its scrolling runs without ever
 * receiving real focus.
 */
package com.ixraren.tvsports.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 自动滚动的TextView
 */
public class AutoMarqueeTextView extends MarqueeTextView {

    public AutoMarqueeTextView(Context context) {
        super(context);
    }

    public AutoMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoMarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // 如果控件不能获得焦点，跑马灯会不滚动.覆盖控件的isFocused方法使控件始终返回true
    // 可解决跑马灯不能滚动的问题
    @Override
    public boolean isFocused() {
        return true;
    }
}
