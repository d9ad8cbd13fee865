/*
 * Sets up a full-screen player screen that plays a built-in test source first, then any URL passed
 * in the launching or a later Intent. onCreate gets the manager singletons and creates the player
 * in init(), inflates the video view, registers the test provider and starts it. It then hands its
 * own launch Intent to onNewIntent, so a URL given at launch and one given later to a running
 * activity take the same path.
 */
package com.ixraren.wallpaperplayer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;

import com.ixraren.player.WallpaperPlayer;
import com.ixraren.player.WallpaperPlayerManager;
import com.ixraren.wallpaperplayer.widget.WallpaperVideoView;
import com.ixraren.wallpaperplayer.test.TestPlayProvider;

/**
 * 嵌入式播放器Activity.
 */
public class EmbeddedPlayerActivity extends Activity {
    private static final String TAG = EmbeddedPlayerActivity.class.getSimpleName();

    public static final String INTENT_URL = "url";

    private WallpaperVideoView mVideoView;
    private WallpaperPlayer mWallpaperPlayer;

    private void init() {
        WallpaperPlayerManagerService.getInstance(this, false);
        WallpaperPlayerManager.getInstance(this);

        mWallpaperPlayer = new WallpaperPlayer(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setTitle(TAG);
        // requestFeature only takes effect before content is added, so it has to run before
        // setContentView below.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        // init() must run before play below, because it is what assigns mWallpaperPlayer.
        init();

        mVideoView = (WallpaperVideoView) View.inflate(this, R.layout.player_videoview, null);
        setContentView(mVideoView);
        new TestPlayProvider.Factory().registerWith("test:///");
        mWallpaperPlayer.play("test:///100/4");

        // Routes the launch Intent through the same handler used for later Intents, so an "url"
        // extra given at launch is played after the test source starts.
        onNewIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Log.d(TAG, "onNewIntent");
        super.onNewIntent(intent);
        if (intent != null) {
            String url = intent.getStringExtra(INTENT_URL);
            Log.d(TAG, "onNewIntent url:" + url);
            // A missing or empty "url" extra leaves the current playback alone.
            if (!TextUtils.isEmpty(url)) {
                mWallpaperPlayer.play(url);
            }
        }
    }
}
