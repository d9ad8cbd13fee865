/*
 * Test activity that plays a URL in a WallpaperVideoView and attaches a spots task built from the
 * "ads" extra. The activity and onNewIntent take the URL from the "url" extra or else from the
 * intent data. The URL scheme picks an optional test UI that is added next to the video view. The
 * view first takes a fixed small rectangle after layout. Enter or D-pad center switches it to full
 * size, and Back returns it to small or closes the activity. The activity is registered with the
 * Console, so dump arguments run as console commands.
 */
package com.ixraren.wallpaperplayer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.ixraren.base.debug.Console;
import com.ixraren.base.debug.Dumpable;
import com.ixraren.base.debug.Dumpper;
import com.ixraren.base.debug.Log;
import com.ixraren.base.view.Binder;
import com.ixraren.base.view.ViewUtils;
import com.ixraren.player.PlaySpotsTask;
import com.ixraren.player.WallpaperPlayer;
import com.ixraren.player.view.TestUIFactory;
import com.ixraren.player.view.TestUIInfo;
import com.ixraren.player.widget.WallpaperVideoView;

import java.io.FileDescriptor;
import java.io.PrintWriter;

public class WallpaperPlayerActivity extends Activity implements Dumpable {

    public static final String INTENT_URL = "url";
    public static final String INTENT_ADS = "ads";

    private static final String TAG = WallpaperPlayerActivity.class.getSimpleName();

    private WallpaperVideoView mVideoView;
    private View mTestView;
    private TestUIInfo mTestInfo;
    private WallpaperPlayer mWallpaperPlayer;
    private PlaySpotsTask mPlaySpotsTask;

    private boolean mFull;
    private Rect mSmallRect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallpaper_player);
        mVideoView = (WallpaperVideoView) findViewById(R.id.view_video);
        // The fixed rectangle 100,100–884,541 (784×441) is applied only on the first layout pass.
        // After that mSmallRect is non-null, so later layouts leave the position unchanged.
        mVideoView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (mSmallRect == null) {
                    mSmallRect = new Rect(100, 100, 884, 541);
                    ViewUtils.setPosition(mVideoView, mSmallRect);
                    mFull = false;
                }
            }
        });

        Console.getInstance().registerModule("play_activity", this);

        mTestInfo = new TestUIInfo();
        mTestInfo.mActivity = this;
        // The player comes from the video view and is shared with the test UI info. The spots task
        // must be set on it before onNewIntent calls play.
        mWallpaperPlayer = mVideoView.getPlayer();
        mTestInfo.mPlayer = mWallpaperPlayer;
        mPlaySpotsTask = new PlaySpotsTask(this);
        mWallpaperPlayer.setSpotsTask(mPlaySpotsTask);
        mTestInfo.mSpots = mPlaySpotsTask;

        Intent intent = getIntent();
        if (intent != null) {
            onNewIntent(intent);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        String url = intent.getStringExtra(INTENT_URL);
        if (TextUtils.isEmpty(url)) {
            // The extra takes priority. A missing or empty extra falls back to the intent's data
            // URI string, and an empty result skips everything below.
            url = intent.getDataString();
        }
        Log.d(TAG, "onCreate url:" + url);
        if (!TextUtils.isEmpty(url)) {
            String ads = intent.getStringExtra(INTENT_ADS);
            Log.d(TAG, "onCreate ads:" + ads);
            mPlaySpotsTask.set(ads);

            // The URL scheme selects the test UI factory
            String uif = url.replaceAll("://.*", "");
            Log.d(TAG, "onCreate uif:" + uif);
            if (!TextUtils.isEmpty(uif)) {
                TestUIFactory f = TestUIFactory.get(uif);
                if (f != null) {
                    // The factory's main binder builds the test view inside the video view's
                    // parent. That view then takes focus so it receives key events.
                    Binder b = f.create(TestUIFactory.KEY_MAIN);
                    ViewGroup group = (ViewGroup) mVideoView.getParent();
                    mTestView = b.getView(mTestInfo, null, group);
                    group.addView(mTestView);
                    mTestView.requestFocus();
                }
            }
            mWallpaperPlayer.play(url);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Before the first layout mSmallRect is still null, so onResume does nothing. After it,
        // resuming always returns the view to the small rectangle.
        if (mSmallRect != null) {
            ViewUtils.setPosition(mVideoView, mSmallRect);
            mFull = false;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        try {
            return super.dispatchKeyEvent(event);
        } catch (Exception e) {
            Log.w(TAG, "dispatchKeyEvent", e);
        }
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is always consumed. From full size it restores the small rectangle. From small size
        // it finishes the activity.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (mFull) {
                ViewUtils.setPosition(mVideoView, mSmallRect);
                mFull = false;
            } else {
                finish();
            }
            return true;
        } else if ((event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER || event.getKeyCode() == KeyEvent.KEYCODE_ENTER) && !mFull) {
            ViewUtils.setPosition(mVideoView, null);
            mFull = true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, "onDestroy");
        super.onDestroy();
        // The player is removed after the activity's own teardown.
        mWallpaperPlayer.remove();
    }

    @Override
    public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        // With no arguments the standard activity dump runs. Any arguments are executed as a
        // Console command instead.
        if (args.length == 0) {
            super.dump(prefix, fd, writer, args);
        } else {
            Console.getInstance().execute(fd, args);
        }
    }

    @Override
    public void dump(Dumpper d) {
        d.dump("mVideoView", mVideoView);
        d.dump("mTestView", mTestView);
        d.dump("mTestInfo", mTestInfo);
        d.dump("mWallpaperPlayer", mWallpaperPlayer);
        d.dump("mPlaySpotsTask", mPlaySpotsTask);
        d.dump("mFull", mFull);
        d.dump("mSmallRect", mSmallRect);
    }
}
