/*
 * Single-method callback that passes an int key value to onKeyDown and gets a boolean back.
 */
package com.ixraren.tvsports.listener;

public interface OnFragmentKeyListener {
    boolean onKeyDown(int i);
}
