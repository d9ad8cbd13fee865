/*
 * Callback contract for a carousel list: item clicks, and items gaining or losing focus, each
 * reported with the item's position.
 */
package com.ixraren.tvsports.listener;

import android.view.View;

/**
 * Clicks and focus changes of the carousel list's items.
 */
public interface CarouselListener {
    void onItemClick(View view, int position);

    void onItemFocusChange(View view, boolean hasFocus, int position);
}
