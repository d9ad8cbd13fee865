/*
 * Plays one carousel full screen through a CarouselCinemaHall, skipping ads, and closes when full
 * screen is left. If the program database already has a current program for the id, play starts at
 * once. Otherwise a cursor loader over the database runs, and play starts on the first non-empty
 * result. Key, back, resume, stop and destroy events are handed to the cinema hall.
 */
package com.ixraren.tvsports.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.cinema.BuyVipJumpAction;
import com.ixraren.tvsports.common.utils.NetworkUtils2;
import com.ixraren.tvsports.view.PlayVideoView;
import com.sn.ott.cinema.db.ProgramDatabase;
import com.sn.ott.cinema.hall.CarouselCinemaHall;
import com.sn.ott.cinema.hall.CinemaHall;

import java.io.FileDescriptor;
import java.io.PrintWriter;

public class CarouselSingleActivityNew extends BaseActivity implements LoaderManager.LoaderCallbacks {
    private String carouselId;
    private PlayVideoView playerView;
    private CarouselCinemaHall cinemaHall;

    /**
     * True only while a loader is waiting for data. It is cleared on the first non-empty result so
     * later reloads do not restart playback.
     */
    private boolean waitingForData; // whether to wait for carousel data
    /**
     * onCreate already starts play, so the resume right after it is not forwarded. Later resumes
     * are.
     */
    private boolean skipFirstResume = true;

    @Override
    public void onLoadFinished(@NonNull Loader loader, Object data) {
        // The loader is declared without a type, so the result is cast to the Cursor that
        // onCreateLoader's loader returns.
        onCursorLoaded(loader, (Cursor) data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = LayoutInflater.from(this);
        View mainView = inflater.inflate(R.layout.activity_player, null, false);
        setContentView(mainView);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        if (!NetworkUtils2.isNetworkAvailable(this)) {
            setTheme(R.style.DefaultTheme);
        }

        Intent intent = getIntent();
        boolean playAd = intent.getBooleanExtra("PLAY_AD", true);
        playerView = (PlayVideoView) findViewById(R.id.standard_player_view);

        cinemaHall = new CarouselCinemaHall(this, playerView);
        cinemaHall.setJumpAction(new BuyVipJumpAction(this, "carousel"));
        carouselId = getIntent().getStringExtra("carousel_id");
        if (TextUtils.isEmpty(carouselId)) {
            carouselId = "0";
        }

        cinemaHall.setOnFullListener(new CinemaHall.OnFullListener() {
            @Override
            public void onFull() {
            }

            @Override
            public void onExitFull() {
                // Leaving full screen ends the activity, since there is no other layout to fall
                // back to.
                finish();
            }
        });
        cinemaHall.setSkipAd(true);
        cinemaHall.autoFull(true);
        // A null current program for this id means the database holds nothing to play yet.
        if (new ProgramDatabase(CarouselSingleActivityNew.this).queryCurrentProgram(carouselId) != null) {
            cinemaHall.playCarousel(carouselId);
        } else {
            // no program stored yet: play once the program data has been loaded
            waitingForData = true;
            // Loader id 0 with no arguments; onCreateLoader ignores both.
            LoaderManager.getInstance(this).initLoader(0, null, CarouselSingleActivityNew.this);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The cinema hall gets first claim on every key, and unclaimed keys take the normal path.
        if (cinemaHall.dispatchKeyEvent(event)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (skipFirstResume) {
            skipFirstResume = false;
        } else {
            cinemaHall.onResume();
        }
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

    @Override
    public void onBackPressed() {
        // Back closes the activity only when the cinema hall does not consume it.
        if (!cinemaHall.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        // A dump with arguments prints nothing; only a plain dump uses the default output.
        if (args.length == 0) {
            super.dump(prefix, fd, writer, args);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
        // The loader reads the same program database that onCreate checked.
        return new ProgramDatabase(this).getCursorLoader();
    }

    public void onCursorLoaded(@NonNull Loader<Cursor> loader, Cursor data) {
        // Example: a first result with 0 rows keeps waiting. A later result with 3 rows clears the
        // flag and plays, and any result after that is ignored.
        if (waitingForData && data.getCount() > 0) {
            waitingForData = false;
            cinemaHall.playCarousel(carouselId);
        }
    }

    @Override
    public void onLoaderReset(@NonNull Loader loader) {

    }
}
