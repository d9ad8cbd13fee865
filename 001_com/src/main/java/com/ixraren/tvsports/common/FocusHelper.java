/*
 * A singleton that forwards list items' focus and key events to the BounceAnimHelper singleton.
 * Key presses play its key animation, while key up and stopBorderShake reset its press count.
 * Focus gained and focus lost animate the item in or out.
 */
package com.ixraren.tvsports.common;

import android.view.KeyEvent;
import android.view.View;

/**
 * The focus and key-press bounce of list items, under the names the carousel and menu code use:
 * BounceAnimHelper plays them.
 */
public class FocusHelper {
    private static final FocusHelper INSTANCE = new FocusHelper();

    public static FocusHelper getInstance() {
        return INSTANCE;
    }

    /** A key held against an edge: the item bounces in the key's direction (2/4 horizontal). */
    public void dispatchKey(KeyEvent event, int direction, View itemView, View focusView) {
        BounceAnimHelper.getInstance().playKeyAnimation(event, direction, itemView, focusView);
    }

    /**
     * A second name for dispatchKey that plays the same key animation.
     */
    public void startBorderShake(KeyEvent event, int direction, View itemView, View focusView) {
        dispatchKey(event, direction, itemView, focusView);
    }

    public void stopBorderShake() {
        BounceAnimHelper.getInstance().resetPressCount();
    }

    /**
     * Releasing a key resets the press count exactly as stopBorderShake does.
     */
    public void onKeyUp() {
        BounceAnimHelper.getInstance().resetPressCount();
    }

    public void onFocusGained(View view, View focusView) {
        BounceAnimHelper.getInstance().animateFocusIn(view, focusView);
    }

    public void onFocusLost(View view, View focusView) {
        BounceAnimHelper.getInstance().animateFocusOut(view, focusView);
    }
}
