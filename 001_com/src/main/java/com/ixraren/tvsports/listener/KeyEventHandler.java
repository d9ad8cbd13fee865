/*
 * Optional key hook for pages where both defaults consume nothing. onKeyEvent forwards to
 * onKeyCode, so overriding onKeyCode alone changes both answers.
 */
package com.ixraren.tvsports.listener;

/**
 * A page that handles remote-control keys itself; true means the key was consumed.
 */
public interface KeyEventHandler {
    default boolean onKeyCode(int keyCode) {
        return false;
    }

    default boolean onKeyEvent(int keyCode) {
        return onKeyCode(keyCode);
    }
}
