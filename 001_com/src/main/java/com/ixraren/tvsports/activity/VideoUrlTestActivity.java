/*
 * Plays the URL from the url intent extra in an auto-fullscreen player placed in the video_content
 * frame, and finishes as soon as the player leaves fullscreen. The player receives the activity's
 * pause, stop and destroy callbacks. It also receives every resume except the first, which
 * directly follows onCreate, where playback was already started.
 */
package com.ixraren.tvsports.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.view.RoundView;
import com.sn.ott.cinema.Cinema;
import com.sn.ott.cinema.hall.CinemaHall;

public class VideoUrlTestActivity extends BaseActivity {

    /** The views its binding (VideoUrlTestActivity_ViewBinding) sets. */
    FrameLayout mCheckTitleLayout, mResultLayout, mResultTipsLayout;
    TextView mCheckTitle, mCountDownS;
    View mYesButton, mNoButton, mCheckBack;
    RoundView mRoundView;

    /**
     * Skips forwarding the resume that follows creation, since playUrl already started playback.
     */
    private boolean firstResume = true;

    private CinemaHall cinemaHall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_stream2);
        String url = getIntent().getStringExtra("url");
        FrameLayout videoContent = (FrameLayout) findViewById(R.id.video_content);
        cinemaHall = Cinema.openHall(this, videoContent);
        cinemaHall.autoFull(true);
        // The url extra is passed as is; a missing extra gives null.
        cinemaHall.playUrl(url, "测试视频");
        cinemaHall.setOnFullListener(new CinemaHall.OnFullListener() {
            @Override
            public void onFull() {
            }

            @Override
            public void onExitFull() {
                // Leaving fullscreen ends the screen, since nothing else is shown.
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (firstResume) {
            firstResume = false;
        } else {
            cinemaHall.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        cinemaHall.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        cinemaHall.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cinemaHall.onDestroy();
    }
}
