/*
 * Text view that shows the time from DateUtils2.getCurrentMillis and refreshes itself on a fixed
 * interval. initAttrs reads the display mode from the TimerView styled attributes and only then
 * builds a TimeUpdater, whose pattern and interval depend on that mode. begin and end start and
 * stop a self-reposting loop on the view's handler. Attach, detach and visibility callbacks call
 * them, so the loop stops when the view is detached or hidden and restarts when it is shown.
 */
package com.ixraren.tvsports.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.utils.DateUtils2;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 动态显示时分秒
 */
public class TimerView extends AppCompatTextView {
    private final Handler handler = new Handler();
    private TimeUpdater updater = null;

    /**
     * 1 shows month, day, hours and minutes every 3 seconds; 2 shows hours, minutes and seconds; 3
     * shows hours and minutes; 0 and any other value show month, day and time with seconds. Every
     * mode except 1 refreshes each second.
     */
    private int displayMode = 0;

    public TimerView(Context context) {
        super(context);
        initAttrs(context, null);
    }

    public TimerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    public TimerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TimerView);

            // Index 0 is the first attribute of the TimerView styleable; when it is absent the
            // mode stays 0.
            displayMode = array.getInt(0, 0);

            array.recycle();
        }

        // Must run after displayMode is read, because TimeUpdater fixes its pattern and interval
        // in its constructor; a later change to displayMode does not reach it.
        updater = new TimeUpdater(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        begin();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        end();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        if (visibility == VISIBLE) {
            begin();
        } else {
            end();
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

        // Stops the loop while the window is hidden and restarts it when the window is shown.
        if (visibility != VISIBLE) {
            end();
        } else {
            begin();
        }
    }

    public void begin() {
        // A call arriving while the superclass constructor is still running would see handler and
        // updater as null, because field initializers run only after super returns; these checks
        // cover that. Clearing the queue first keeps a single loop when begin runs several times,
        // such as on attach followed by a visibility change, and the first tick comes 100 ms
        // later.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);

            if (updater != null) {
                handler.postDelayed(updater, 100L);
            }
        }
    }

    public void end() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    private static class TimeUpdater implements Runnable {
        private final String fullDatePattern = "MM月dd日 HH:mm:ss";
        private final String minuteDatePattern = "MM月dd日 HH:mm";
        private final String hourMinutePattern = "HH:mm";
        private final String hourMinuteSecondPattern = "HH:mm:ss";

        private final WeakReference<TimerView> viewRef;
        private SimpleDateFormat format = new SimpleDateFormat(fullDatePattern);
        private TimerView view;
        private Date date = new Date();
        private long intervalMs = 1000L;

        /**
         * The mode is read once here; if the reference is already empty, the full pattern and
         * 1-second interval from the field initializers stay in effect.
         */
        private TimeUpdater(TimerView view) {
            viewRef = new WeakReference<>(view);

            this.view = viewRef.get();
            if (this.view != null) {
                switch (this.view.displayMode) {
                    case 1: {
                        intervalMs = 3000L;
                        format = new SimpleDateFormat(minuteDatePattern);
                    }
                    break;
                    case 2: {
                        intervalMs = 1000L;
                        format = new SimpleDateFormat(hourMinuteSecondPattern);
                    }
                    break;
                    case 3: {
                        intervalMs = 1000L;
                        format = new SimpleDateFormat(hourMinutePattern);
                    }
                    break;
                    default: {
                        intervalMs = 1000L;
                        format = new SimpleDateFormat(fullDatePattern);
                    }
                    break;
                }
            }
        }

        @Override
        public void run() {
            try {
                view = viewRef.get();
                if (view != null && view.handler != null) {
                    // The next tick is posted before the text is set, so an exception while
                    // formatting still keeps the loop going. The loop ends only when end()
                    // clears the handler or the view is no longer reachable.
                    view.handler.postDelayed(this, intervalMs);

                    // One Date instance is reused for every tick, and only its time is updated.
                    date.setTime(DateUtils2.getCurrentMillis());
                    view.setText(format.format(date));
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }
}
