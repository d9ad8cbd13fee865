/*
 * Receives taps and long presses on a carousel cell, with its layout position.
 */
package com.ixraren.tvsports.adapter;

import android.view.View;

public interface RecyleMadnessAdapter$OnItemClickLitener {
    void onItemClick(View view, int i);

    void onItemLongClick(View view, int i);
}
