/*
 * Runs a single-line marquee for a set number of passes. startScroll schedules run, whose first
 * tick derives a per-tick step from the measured text width, the view width and duration. Each
 * tick, repeated every unitTime ms, first slides the view in from its right edge through
 * translationX, then scrolls the content left. When the text has passed, the content wraps to
 * minus the width and one pass is counted. Posting stops once count reaches maxCount, or on
 * stopScroll or detach, and a size change rescales the current position.
 */
package com.ixraren.ottplayer.standardui.widget;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ixraren.protocols.utils.LogUtils;

public class MarqueeAdTextView extends DTextView implements Runnable {
    private int currentScrollX;//当前滚动的位置
    private boolean isFist;//是否第一次
    private float textWidth = -1;//字符串长度
    private float currentTranslationX;
    private float translationWidth;
    private int duration;
    private int maxCount = 1;
    private int count = 0;
    private int unitTime = 30;


    public MarqueeAdTextView(Context context) {
        super(context);
        init();
    }

    public MarqueeAdTextView(Context context,
                             AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MarqueeAdTextView(Context context,
                             AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    /**
     * 初始化
     */
    public void init() {
        setSingleLine(true);
        setMarqueeRepeatLimit(-1);
    }

    /**
     * 重写setText实现里面查看滚动长度信息
     */
    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        super.setText(text, type);
        MeasureTextWidth();
        setTag(text);
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * 设置长度信息
     */
    private void MeasureTextWidth() {
        Paint paint = getPaint();
        String s = getText().toString();
        if (s == null) {
            s = "";
        }
        // Measured text is capped at the first 39 characters, or 19 when duration is 15 or less
        // and the text is longer than 20, so a 50-character text with duration 10 is measured on
        // its first 19.
        if (s.length() > 40) {
            s = s.substring(0, 39);
        }
        if (duration <= 15 && s.length() > 20) {
            s = s.substring(0, 19);
        }
        textWidth = paint.measureText(s);
    }

    @Override
    public void run() {
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        if (isFist) {
            measureSpeed();
            currentTranslationX = getWidth();
            isFist = false;
            count = 0;
        }
        if (currentTranslationX > 0) {
            currentTranslationX -= translationWidth;
            // Clamping to 0 leaves no offset when the content phase begins.
            if (currentTranslationX < 0) currentTranslationX = 0;
            setTranslationX(currentTranslationX);
        } else {
            // The int position moves by the step rounded up, so a step of 2.3 moves 3 pixels.
            currentScrollX += Math.ceil(translationWidth);
            scrollTo(currentScrollX, 0);
            if (getScrollX() >= textWidth) {
                currentScrollX = -getWidth();
                scrollTo(currentScrollX, 0);
                count++;
            }
        }
        //滚动次数
        if (count < maxCount) {
            postDelayed(this, unitTime);
        }
    }

    private void measureSpeed() {
        MeasureTextWidth();
        // Uses the full text length, not the truncated text that was measured.
        if (getText().length() > 20) {
            if (duration > 15) {
                // A pass covers textWidth plus width pixels, spread over 30000 / unitTime ticks:
                // 1000 ticks of 30 ms, so text 600 wide in a 400 view moves 1 pixel per tick.
                translationWidth = (textWidth + getWidth()) / (30000 / unitTime);
            } else {
                translationWidth = (textWidth + getWidth()) / (15000 / unitTime);
            }
            maxCount = 1;
        } else {
            translationWidth = (textWidth + getWidth()) / (15000 / unitTime);
            if (duration > 15) {
                // Short text with a duration over 15 runs two passes.
                maxCount = 2;
            } else {
                maxCount = 1;
            }
        }

        LogUtils.v("MarqueeAdTextView", "measureSpeed textLength=" + getText().length() + "textWidth=" + textWidth + "Width" + getWidth() + "currentTranslationX=" + currentTranslationX + "Speed=" + translationWidth + "currentScrollX" + currentScrollX + "duration" + duration + "maxCount" + maxCount);

    }

    public void startScroll() {
        if (textWidth < 1) {
            return;
        }
        removeCallbacks(this);
        isFist = true;
        post(this);
    }

    public void stopScroll() {
        removeCallbacks(this);
        setTranslationX(0);
        currentTranslationX = -1;
        currentScrollX = 0;
        setEllipsize(TextUtils.TruncateAt.END);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(this);
        super.onDetachedFromWindow();
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The position scales with the width ratio: growing from 400 to 800 gives 2, so a
        // translation of 100 becomes 200.
        float scale = (float) w / (float) oldw;
        scaleSpeed(scale);
        super.onSizeChanged(w, h, oldw, oldh);
    }

    private void scaleSpeed(float factor) {
        // The step is recomputed for the new width before the position is scaled.
        measureSpeed();
        if (currentTranslationX > 0.0F) {
            currentTranslationX *= factor;
        } else {
            currentScrollX = (int) ((float) currentScrollX * factor);
        }
    }

}
