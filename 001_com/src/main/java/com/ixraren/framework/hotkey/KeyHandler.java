/*
 * Links of a key-handling chain; each link consumes a key or passes it on through dispatch.
 */
package com.ixraren.framework.hotkey;

import android.content.Context;
import android.view.KeyEvent;

/**
 * One link of the hotkey handling chain: handles a key or dispatches it to the next link.
 */
abstract class KeyHandler {
    private KeyHandler mNext;

    public KeyHandler setNext(KeyHandler next) {
        // Returns the new link, not this, so a.setNext(b).setNext(c) links a, b and c in that
        // order.
        mNext = next;
        return next;
    }

    /**
     * @return true when the key is consumed
     */
    public abstract boolean handleKey(KeyEvent keyEvent, Context context);

    /**
     * Passes the key to the next link; false at the end of the chain.
     */
    protected boolean dispatch(KeyEvent keyEvent, Context context) {
        return mNext != null && mNext.handleKey(keyEvent, context);
    }
}
