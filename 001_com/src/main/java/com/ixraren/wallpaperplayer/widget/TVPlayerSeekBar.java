/*
 * A seek bar that turns D-pad left and right presses into the listener's tracking start and stop
 * calls, so a held key behaves like a touch drag while the parent still moves the progress. Each
 * key event is logged together with the enabled flag.
 */
package com.ixraren.wallpaperplayer.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.SeekBar;

public class TVPlayerSeekBar extends SeekBar {

    private final static String TAG = TVPlayerSeekBar.class.getSimpleName();
    private OnSeekBarChangeListener onSeekBarChangeListener;

    public TVPlayerSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d(TAG, "onKeyDown--->" + event.toString()+this.isEnabled());
        if (this.isEnabled()) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    // Start is sent only for the first event of a held key, not for auto-repeats.
                    if (event.getRepeatCount() == 0 && this.onSeekBarChangeListener != null) {
                        this.onSeekBarChangeListener.onStartTrackingTouch(this);
                    }
                    break;

                default:
                    break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        Log.d(TAG, "onKeyUp--->" + event.toString()+this.isEnabled());
        if (this.isEnabled()) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    // Stop is sent on every release of left or right while the bar is enabled.
                    if (this.onSeekBarChangeListener != null) {
                        this.onSeekBarChangeListener.onStopTrackingTouch(this);
                    }
                    break;
                default:
                    break;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        super.setOnSeekBarChangeListener(listener);
        // Stored locally because SeekBar has no accessor for the listener that the key handlers
        // need.
        this.onSeekBarChangeListener = listener;
    }
}
