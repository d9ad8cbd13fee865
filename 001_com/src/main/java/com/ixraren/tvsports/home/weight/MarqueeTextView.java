/*
 * Text view that switches from end ellipsis to marquee scrolling 430 ms after doMarquee(true), and
 * back to end ellipsis on doMarquee(false). The isStart flag records whether the delayed switch
 * has already run. Because isFocused always returns true, the marquee runs without the view
 * holding real focus.
 */
package com.ixraren.tvsports.home.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.ixraren.tvsports.common.utils.AppConfig;

public class MarqueeTextView extends AppCompatTextView {


    private boolean isStart;

    public MarqueeTextView(Context context) {
        super(context);
        init();
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        if (!AppConfig.fadingEdgeEnabled) {
            setHorizontalFadingEdgeEnabled(false);
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }


    public void doMarquee(boolean isStart) {
        if (isStart)
            startMarquee_2();
        else
            stopMarquee_2();
    }

    private void startMarquee_2() {
        // Each call posts another copy of the runnable, so calling it twice queues two switches.
        postDelayed(runnable, 430);
    }

    private void stopMarquee_2() {
        // The pending switch is removed only while it has not run yet; once isStart is true there
        // is nothing left in the queue to remove.
        if (!isStart)
            removeCallbacks(runnable);
        isStart = false;
        setEllipsize(TextUtils.TruncateAt.END);
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            isStart = true;
            setEllipsize(TextUtils.TruncateAt.MARQUEE);
        }
    };

    @Override
    public boolean isFocused() {
        // Always report focus so the marquee keeps scrolling.
        return true;
    }

}
