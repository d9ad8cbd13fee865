/*
 * Builds the two-link chain once, and every key enters at its head.
 */
package com.ixraren.framework.hotkey;

import android.content.Context;
import android.view.KeyEvent;

/**
 * The hotkey handling chain: first-start and channel-search checks, then the app listeners.
 */
class KeyHandlerImpl {
    static final String TAG = "HotkeyHandler";

    private final KeyHandler mChain;

    KeyHandlerImpl() {
        // AppKeyHandler sees a key only if this first link passes it on.
        mChain = new FirstAndSearchingHandler();
        mChain.setNext(new AppKeyHandler());
    }

    public boolean handleKey(KeyEvent keyEvent, Context context) {
        return mChain.handleKey(keyEvent, context);
    }
}
