/*
 * Lets a child binder take focus and key events itself; BinderGroup calls these instead of the
 * child view's own methods.
 */
package com.ixraren.base.view;

import android.view.KeyEvent;

public interface BinderParent {

    public abstract boolean requestFocus();

    public abstract boolean dispatchKeyEvent(KeyEvent evt);

}
