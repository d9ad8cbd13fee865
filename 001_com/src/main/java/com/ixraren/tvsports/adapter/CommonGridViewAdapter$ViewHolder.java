/*
 * Caches the image view, two text views and item layout found in one inflated grid cell, so a
 * reused cell skips the lookups.
 */
package com.ixraren.tvsports.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class CommonGridViewAdapter$ViewHolder {
    ImageView infoImg;
    TextView leftTv;
    LinearLayout playItemTv;
    TextView rightTv;
    final CommonGridViewAdapter adapter;

    CommonGridViewAdapter$ViewHolder(CommonGridViewAdapter adapter) {
        this.adapter = adapter;
    }
}
