/*
 * Sends a key's down event to the activity and, when nothing consumed it and the key is an arrow,
 * moves the focus to the view that focusSearch finds in that direction. It then sends the up event
 * and runs the main looper's pending work, so whatever the key or focus change posted has run when
 * press returns.
 */
package com.ixraren.tvsports.common;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

/**
 * A remote's key as a device's window takes it: the screen first, then an arrow that no view took moves the focus
 * (with nothing focused yet, the window's default view takes it first).
 */
public final class Keys {

    private Keys() {
    }

    public static void press(Activity screen, int keyCode) {
        View focus = screen.getWindow().getDecorView().findFocus();
        if (focus == null) { // nothing focused yet: the first key focuses the window's default view, as ViewRootImpl does
            screen.getWindow().getDecorView().restoreDefaultFocus();
            focus = screen.getWindow().getDecorView().findFocus();
        }
        // Maps the four arrows to focus directions. Any other key gives 0, which skips the focus
        // move, so such keys reach the screen only through dispatch.
        int direction = keyCode == KeyEvent.KEYCODE_DPAD_UP ? View.FOCUS_UP : keyCode == KeyEvent.KEYCODE_DPAD_DOWN ? View.FOCUS_DOWN
                : keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? View.FOCUS_LEFT : keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ? View.FOCUS_RIGHT : 0;
        // The focus was read before dispatch, so the search starts from the view focused when the
        // key arrived, even if a handler moved the focus and then returned false.
        if (!screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode)) && direction != 0 && focus != null) {
            View next = focus.focusSearch(direction);
            if (next != null) {
                next.requestFocus(direction);
            }
        }
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
