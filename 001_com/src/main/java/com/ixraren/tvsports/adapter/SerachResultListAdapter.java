/*
 * Lists search-result videos in a RecyclerView, one grid_item_video cell per Video, and hands each
 * video to its holder's setData.
 */
package com.ixraren.tvsports.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.model.Video;

import java.util.List;

public class SerachResultListAdapter extends RecyclerView.Adapter<SerachResultListAdapter$VideoItemVH> {
    /**
     * Package-private so the holder's click listener can read the activity and the list directly.
     */
    Activity act;
    List<Video> videos;

    public SerachResultListAdapter(List<Video> videos, Activity activity) {
        this.videos = videos;
        this.act = activity;
    }

    public int getItemCount() {
        // A null list shows no cells.
        return this.videos == null ? 0 : this.videos.size();
    }

    public void onBindViewHolder(SerachResultListAdapter$VideoItemVH holder, int position) {
        holder.setData(this.videos.get(position));
    }

    public SerachResultListAdapter$VideoItemVH onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the RecyclerView adds the view itself.
        return new SerachResultListAdapter$VideoItemVH(this, LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_item_video, parent, false));
    }
}
