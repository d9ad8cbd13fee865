/*
 * Offers each key to the app-level hotkey listeners through HotkeyManager and returns true when
 * one of them consumes it. Otherwise the original event goes on to dispatch.
 */
package com.ixraren.framework.hotkey;

import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;

class AppKeyHandler extends KeyHandler {

    private static final String TAG = KeyHandlerImpl.TAG;

    @Override
    public boolean handleKey(KeyEvent keyEvent, Context context) {
        Log.i(TAG, "Enter AppHotkeyHandler");
        boolean isConsumed = false;
        int keyCode = keyEvent.getKeyCode();
        // Listeners get a copy, so changes they make never reach the event passed to dispatch.
        KeyEvent event = new KeyEvent(keyEvent);
        isConsumed = HotkeyManager.getInstance(context).notifyHotkeyListener(event);
        if (isConsumed) {
            Log.i(TAG, "AppHotkeyHandler intercept key, keyCode:" + keyCode);
            return true;
        } else {
            return dispatch(keyEvent, context);
        }
    }
}
