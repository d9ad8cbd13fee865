/*
 * Animates home items to 1.1 times their size over 200 ms on focus, and back to normal size on
 * blur. Null views are ignored.
 */
package com.ixraren.tvsports.activity.home;

import android.view.View;

/**
 * The focus look of home items: a focused item is drawn a little larger and above its
 * neighbours.
 */
public final class FocusHelper {
    private static final float FOCUS_SCALE = 1.1f;
    private static final long DURATION_MS = 200;

    private FocusHelper() {
    }

    public static void showFocus(View view) {
        if (view == null) {
            return;
        }
        // Raised first so its enlarged edges draw over its siblings. hideFocus does not lower it
        // again.
        view.bringToFront();
        view.animate().scaleX(FOCUS_SCALE).scaleY(FOCUS_SCALE).setDuration(DURATION_MS).start();
    }

    public static void hideFocus(View view) {
        if (view == null) {
            return;
        }
        view.animate().scaleX(1f).scaleY(1f).setDuration(DURATION_MS).start();
    }
}
