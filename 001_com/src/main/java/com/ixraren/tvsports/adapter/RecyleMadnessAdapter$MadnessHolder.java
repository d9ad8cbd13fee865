/*
 * Holds the views of one carousel cell: a background frame and two stacked images, one for the
 * focused state and one for the unfocused state. The adapter's focus listener shows one image and
 * hides the other.
 */
package com.ixraren.tvsports.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.view.AsyncImageView;

public class RecyleMadnessAdapter$MadnessHolder extends RecyclerView.ViewHolder {
    FrameLayout bg;
    AsyncImageView hasFocusImg;
    AsyncImageView noFocusImg;
    final RecyleMadnessAdapter adapter;
    public View mView;

    /**
     * All lookups run once here, against the inflated item_reysle_homepager view passed in by the
     * adapter.
     */
    public RecyleMadnessAdapter$MadnessHolder(RecyleMadnessAdapter recyleMadnessAdapter, View itemView, int type) {
        super(itemView);
        this.adapter = recyleMadnessAdapter;
        this.mView = itemView;
        this.noFocusImg = (AsyncImageView) this.mView.findViewById(R.id.home_img_nofocus_item_news);
        this.bg = (FrameLayout) this.mView.findViewById(R.id.home_bg_nofocus_item_news);
        this.hasFocusImg = (AsyncImageView) this.mView.findViewById(R.id.home_img_hasfocus_item_news);
    }
}
