/*
 * Callback for item clicks and focus changes, each given the view and its position.
 */
package com.ixraren.tvsports.listener;

import android.view.View;

public interface OnRVItemListener {
    void onItemClick(View v, int postion);

    void onItemFocusChange(View v, boolean hasFocus, int postion);
}
