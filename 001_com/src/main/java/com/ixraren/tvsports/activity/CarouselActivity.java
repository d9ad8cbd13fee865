/*
 * Shows a carousel player above a list of its channels. Choosing a channel starts that channel on
 * the player. Callbacks from the player view fill the channel list, highlight the playing row,
 * show the current and next titles, and switch between the loading and error views. Playback
 * starts in onCreate with the carousel id taken from the intent.
 */
package com.ixraren.tvsports.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.adapter.CarouselAdapter;
import com.ixraren.tvsports.common.PlayVideoPresenter;
import com.ixraren.tvsports.listener.CarouselListener;
import com.ixraren.tvsports.view.CarouselVideoView;

import java.util.List;

/**
 * 轮播入口
 */
public class CarouselActivity extends StatusBarActivity {
    CarouselVideoView mVideoLayout;
    RecyclerView mRecyclerView;
    LinearLayout mVideoViewGuide;
    View mLoadingView;
    View mNetErrorView;
    View mNoDataView;
    /**
     * Index 0 shows the current program title and index 1 the next one, so the list needs at least
     * two views.
     */
    List<TextView> mChannelTitleViews;
    List<View> mTopViews;

    /***
     *
     * @param context
     * @param id carousel id
     */
    public static void start(Context context, String id, String posId) {
        // The carousel id and the caller's position id travel as intent extras and are read back
        // in onCreate.
        Intent intent = new Intent(context, CarouselActivity.class);
        intent.putExtra("from_internal", posId);
        intent.putExtra("carousel_id", id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carousel);
        // The views above the video hide while it plays full screen.
        mVideoLayout.setOtherViews(mTopViews);
        mVideoLayout.setTagView(findViewById(R.id.videoview_tag_title));
        // Links the player's lifecycle to this activity through the presenter.
        setPlayerLifeCycle(new PlayVideoPresenter(mVideoLayout.getVideoView()));
        // the channels of the carousel's category: choosing one plays it
        final CarouselAdapter adapter = new CarouselAdapter(null);
        adapter.setItemListener(new CarouselListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The chosen row's id, turned into a string, becomes the carousel to play.
                mVideoLayout.playCarousel(String.valueOf(adapter.getItem(position).getId()));
            }

            @Override
            public void onItemFocusChange(View view, boolean hasFocus, int position) {
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
        mVideoLayout.setOnCrasoulProgramListLoadListener(adapter::setCarousels);
        // Moves the highlight to the channel the player reports, and then redraws every row.
        mVideoLayout.setOnChannelChangeListener(position -> {
            adapter.setPlayingPosition(position);
            adapter.notifyDataSetChanged();
        });
        mVideoLayout.setOnChannelInfoListener((current, next) -> {
            mChannelTitleViews.get(0).setText(current);
            mChannelTitleViews.get(1).setText(next);
        });
        // Any response hides the loading view. The network-error view shows only when loading
        // failed.
        mVideoLayout.setOnResponseListener(loaded -> {
            mLoadingView.setVisibility(View.GONE);
            mNetErrorView.setVisibility(loaded ? View.GONE : View.VISIBLE);
        });
        String carouselId = getIntent().getStringExtra("carousel_id");
        // A missing or empty id falls back to "0", as in CarouselSingleActivity.
        mVideoLayout.playCarousel(TextUtils.isEmpty(carouselId) ? "0" : carouselId);
    }
}
