/*
 * One method receives an integer key code; implementers decide all the handling.
 */
package com.ixraren.tvsports.interfaces;

/**
 * A page that handles remote-control keys itself; true means the key was consumed.
 */
public interface KeyEventHandler {
    boolean handleKey(int keycode);
}
