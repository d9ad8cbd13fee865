/*
 * TextView that shows the current time in mFormat and refreshes it once per second while attached
 * to a window. The format keeps its default unless the first attribute of the CommonDigitalClock
 * styleable supplies one. Attaching creates a Runnable that renders the time and reposts itself on
 * a Handler; detaching sets mTickerStopped, so the next run returns without posting again.
 */
package com.ixraren.tvsports.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.SystemClock;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ixraren.tvsports.R;

import java.util.Calendar;

public class CommonDigitalClock extends TextView {
    boolean mTickerStopped = false;
    Calendar mCalendar;
    String mFormat = "k:mm:ss";
    Handler mHandler;
    Runnable mTicker;

    public CommonDigitalClock(Context context) {
        super(context);
        initClock(context);
    }

    public CommonDigitalClock(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFromAttributes(context, attrs);
        initClock(context);
    }

    private void initClock(Context context) {
        context.getResources();

        if (mCalendar == null) {
            mCalendar = Calendar.getInstance();
        }
    }

    private void initFromAttributes(Context context, AttributeSet attrs) {
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CommonDigitalClock);
        // Index 0 is the first attribute in the styleable; when it is absent the result is null
        // and the default format stays.
        CharSequence newFormat = a.getString(0);
        if (newFormat != null) {
            mFormat = newFormat.toString();
        }
        // The TypedArray must be recycled after reading.
        a.recycle();
    }

    @Override
    protected void onAttachedToWindow() {
        // Cleared so a view that is attached again starts ticking again.
        mTickerStopped = false;
        super.onAttachedToWindow();
        mHandler = new Handler();
        mTicker = new Runnable() {
            public void run() {
                if (mTickerStopped) return;
                mCalendar.setTimeInMillis(System.currentTimeMillis());
                setText(DateFormat.format(mFormat, mCalendar));
                invalidate();
                long now = SystemClock.uptimeMillis();
                // Rounds up to the next whole second of uptime: now = 12345 gives 12345 + 655 =
                // 13000, and exactly 13000 gives 14000, so a tick never reposts for the same
                // instant.
                long next = now + (1000 - now % 1000);
                mHandler.postAtTime(mTicker, next);
            }
        };
        // The first tick runs at once, so the text is right straight away rather than up to a
        // second later.
        mTicker.run();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mTickerStopped = true;
    }
}
