/*
 * Plays a single carousel full screen in a PlayVideoView, with the screen kept on while the
 * activity is shown. The id comes from the intent, and a missing id falls back to "0". Results
 * from activities started by the player are passed back to the player view.
 */
package com.ixraren.tvsports.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.common.PlayVideoPresenter;
import com.ixraren.tvsports.common.utils.NetworkUtils2;
import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.view.PlayVideoView;

import java.io.FileDescriptor;
import java.io.PrintWriter;

public class CarouselSingleActivity extends BaseActivity {
    private String carouselId;
    private PlayVideoView playerView;

    /**
     * Starts the activity only when the network is up. When offline, nothing happens and the
     * caller gets no signal.
     */
    public static void start(Context context, String id, String posId) {
        if (NetworkUtils2.isNetworkAvailable(CommonApplication.mContext)) {
            Intent intent = new Intent(context, CarouselSingleActivity.class);
            intent.putExtra("from_internal", posId);
            intent.putExtra("carousel_id", id);
            context.startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = LayoutInflater.from(this);
        View mainView = inflater.inflate(R.layout.activity_player, null, false);
        setContentView(mainView);
        // Keeps the display from sleeping during playback.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        if (!NetworkUtils2.isNetworkAvailable(this)) {
            setTheme(R.style.DefaultTheme);
        }

        Intent intent = getIntent();
        playerView = (PlayVideoView) findViewById(R.id.standard_player_view);

        // The presenter ties the player to this activity's lifecycle.
        setPlayerLifeCycle(new PlayVideoPresenter(playerView));

        loadCarouselId();
    }

    /**
     * A missing or empty id falls back to "0"; the player view plays that carousel.
     */
    private void loadCarouselId() {
        carouselId = getIntent().getStringExtra("carousel_id");
        if (TextUtils.isEmpty(carouselId)) {
            carouselId = "0";
        }
        logPlayId(carouselId);
        playerView.playCarousel(carouselId);
    }

    /**
     * Writes the id to the verbose log before playback.
     */
    public void logPlayId(String playId) {
        AppLogger.logVerbose("playId -> " + playId);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        // A dump with no arguments uses the default output. A dump with any arguments prints
        // nothing.
        if (args.length == 0) {
            super.dump(prefix, fd, writer, args);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The view is null until onCreate has run, so results arriving earlier are not forwarded.
        if (playerView != null) {
            playerView.playerActivityResult(requestCode, resultCode, data);
        }
    }
}
