/*
 * Text view that makes itself focusable and clickable. On release of the centre or enter key, it
 * calls the registered listener and consumes the event.
 */
package com.ixraren.tvsports.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.TextView;

/**
 * Focusable text button for remote controls: the centre or enter key calls the
 * OnEnterPressedListener.
 */
public class TvButton extends TextView {

    public interface OnEnterPressedListener {
        void onEnterPressed(TvButton button);
    }

    private OnEnterPressedListener onEnterPressedListener;

    public TvButton(Context context) {
        this(context, null);
    }

    public TvButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TvButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFocusable(true);
        setClickable(true);
    }

    public void setOnEnterPressedListener(OnEnterPressedListener listener) {
        onEnterPressedListener = listener;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Only key-up is handled, so one press gives one callback. Without a listener, or for
        // other keys, the event falls through to super.onKeyUp.
        if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)
                && onEnterPressedListener != null) {
            onEnterPressedListener.onEnterPressed(this);
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
}
