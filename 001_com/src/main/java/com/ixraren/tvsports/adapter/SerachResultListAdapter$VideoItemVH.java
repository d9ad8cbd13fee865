/*
 * Binds one search-result video cell, showing a title and a cover image. Listeners are attached
 * once in the constructor rather than on each bind. Because of that, they look up the cell's data
 * through getLayoutPosition when the event happens. A click plays the video at that position in
 * the owning adapter's list, using the adapter's activity.
 */
package com.ixraren.tvsports.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.utils.TVSportsUtils;
import com.ixraren.tvsports.model.Video;
import com.ixraren.tvsports.view.AsyncImageView;

public class SerachResultListAdapter$VideoItemVH extends RecyclerView.ViewHolder {
    final SerachResultListAdapter adapter;
    private AsyncImageView coverImg;
    private TextView titleTv;

    class ItemFocusListener implements View.OnFocusChangeListener {
        ItemFocusListener() {
        }

        public void onFocusChange(View v, boolean hasFocus) {
            // Mirroring focus into the selected state lets selected-state drawables highlight the
            // focused cell.
            v.setSelected(hasFocus);
            Log.d("TAG", hasFocus + "--item has focus");
        }
    }

    class ItemClickListener implements View.OnClickListener {
        ItemClickListener() {
        }

        public void onClick(View v) {
            Log.d("TAG", "--onclick" + SerachResultListAdapter$VideoItemVH.this.getLayoutPosition());
            // Only the video's id is passed to TVSportsUtils.playVideo, together with the
            // adapter's activity.
            TVSportsUtils.playVideo(SerachResultListAdapter$VideoItemVH.this.adapter.act, SerachResultListAdapter$VideoItemVH.this.adapter.videos.get(SerachResultListAdapter$VideoItemVH.this.getLayoutPosition()).id);
        }
    }

    public SerachResultListAdapter$VideoItemVH(SerachResultListAdapter serachResultListAdapter, View itemView) {
        super(itemView);
        this.adapter = serachResultListAdapter;
        this.titleTv = (TextView) itemView.findViewById(R.id.textView_item_title);
        this.coverImg = (AsyncImageView) itemView.findViewById(R.id.infolayout_img_item);
        itemView.setOnFocusChangeListener(new ItemFocusListener());
        itemView.setOnClickListener(new ItemClickListener());
    }

    void setData(Video video) {
        this.titleTv.setText(video.title);
        // A null or empty shotPic clears the image; otherwise every "cp120" in the URL becomes
        // "cp308".
        if (TextUtils.isEmpty(video.shotPic)) {
            this.coverImg.setImageUrl(null);
        } else {
            this.coverImg.setImageUrl(video.shotPic.replace("cp120", "cp308"));
        }
    }
}
