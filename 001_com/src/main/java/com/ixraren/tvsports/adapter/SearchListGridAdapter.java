/*
 * A grid adapter over a list of Video. getCount sizes the grid, and getView fills a
 * grid_item_search cell with the title and cover, reusing recycled cells.
 */
package com.ixraren.tvsports.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.model.Video;
import com.ixraren.tvsports.view.AsyncImageView;

import java.util.List;

/**
 * Grid adapter of the search results: each cell shows a video's cover and title. The list is
 * the caller's own, so the caller's changes show after notifyDataSetChanged.
 */
public class SearchListGridAdapter extends BaseAdapter {

    private final List<Video> videos;

    public SearchListGridAdapter(List<Video> videos) {
        this.videos = videos;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getItem and getView, which index the list directly, are
        // never reached for it.
        return videos == null ? 0 : videos.size();
    }

    @Override
    public Video getItem(int position) {
        return videos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflated only when no recycled cell is offered. A reused cell has its views looked up
        // again and overwritten.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_item_search, parent, false);
        }
        Video video = videos.get(position);
        TextView titleView = (TextView) convertView.findViewById(R.id.title);
        AsyncImageView coverView = (AsyncImageView) convertView.findViewById(R.id.infolayout_img_item);
        // The title is set as is. For the cover, an empty or null shotPic gives a null address,
        // and replace swaps every "cp120"; for example, ".../cp120/a.jpg" becomes
        // ".../cp308/a.jpg".
        titleView.setText(video.title);
        // Same cover rule as the search result list: the "cp120" size is swapped for "cp308".
        coverView.setImageUrl(TextUtils.isEmpty(video.shotPic) ? null : video.shotPic.replace("cp120", "cp308"));
        return convertView;
    }
}
