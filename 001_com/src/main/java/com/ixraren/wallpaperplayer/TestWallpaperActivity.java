/*
 * Inflates the test layout, hands its TestLayout to a TestBed, and lets the TestBed play at once
 * when the starting intent carries EXTRA_PLAY. playNewWindow starts another instance of this same
 * activity with those extras. The layout is paused and resumed along with the activity.
 */
package com.ixraren.wallpaperplayer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ixraren.wallpaperplayer.test.TestBed;
import com.ixraren.wallpaperplayer.test.TestLayout;

/**
 * The player's test screen: a video window with the TestBed menu. Started with EXTRA_PLAY it
 * plays that source (with the spots of EXTRA_SPOTS) at once.
 */
public class TestWallpaperActivity extends Activity {
    /**
     * Source handed to TestBed.play; without it the window opens with nothing playing.
     */
    public static final String EXTRA_PLAY = "play";
    /**
     * Passed through to TestBed.play as is; null when the intent has none.
     */
    public static final String EXTRA_SPOTS = "spots";

    private TestLayout mTestLayout;
    private TestBed mTestBed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.player_test_wallpaper);
        mTestLayout = (TestLayout) findViewById(R.id.player_test_layout);
        mTestBed = new TestBed(this, mTestLayout);
        String play = getIntent().getStringExtra(EXTRA_PLAY);
        if (play != null) {
            mTestBed.play(play, getIntent().getStringExtra(EXTRA_SPOTS));
        }
    }

    /** Plays any in a new test window, beside this one. */
    public void playNewWindow(String any, String spots) {
        Intent intent = new Intent(this, TestWallpaperActivity.class);
        intent.putExtra(EXTRA_PLAY, any);
        intent.putExtra(EXTRA_SPOTS, spots);
        // NEW_DOCUMENT together with MULTIPLE_TASK opens a new task on every call, so each call
        // adds a window instead of bringing back an existing one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        startActivity(intent);
    }

    @Override
    protected void onPause() {
        // The layout is paused before the activity's own pause and resumed after the activity's
        // resume, so it runs only while the activity is in the foreground.
        mTestLayout.pause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mTestLayout.resume();
    }
}
