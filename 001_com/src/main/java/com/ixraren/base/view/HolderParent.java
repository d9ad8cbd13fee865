/*
 * Focus and key routing that HolderGroup's ViewItem uses for nested holders.
 */
package com.ixraren.base.view;

import android.view.KeyEvent;

public interface HolderParent {
    boolean requestFocus();
    boolean dispatchKeyEvent(KeyEvent event);
}
