/*
 * Listener that HotkeyManager offers each hotkey to, in registration order.
 */
package com.ixraren.framework.hotkey;

import android.view.KeyEvent;

/**
 * Told of hotkeys; returns true to consume one.
 */
public interface OnHotkeyListener {
    boolean handleKeyEvent(KeyEvent event);
}
