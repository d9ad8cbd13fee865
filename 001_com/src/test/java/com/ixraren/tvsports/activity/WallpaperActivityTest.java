/*
 * Plays a local file through WallpaperActivity under Robolectric and checks that leaving the
 * screen saves the play position to PlayHistoryManager. An empty file is made playable by giving
 * ShadowMediaPlayer media info for every source, and the surface the player waits for is faked by
 * calling the SurfaceView's callbacks by hand. The player is read from the activity's private
 * field so its position can be polled. After two back presses, the history is polled until the
 * entry appears. The finally block closes the screen and drops its display from the shared player
 * pool even when an assertion fails.
 */
package com.ixraren.tvsports.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.ixraren.tvsports.common.StubServerOn;
import com.ixraren.player.core.PlayPackage;
import com.ixraren.player.core.PlayStatus;
import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.wallpaperplayer.database.PlayHistoryManager;
import com.ixraren.wallpaperplayer.media.MediaProgramPlayerPool;
import com.ixraren.wallpaperplayer.widget.WallpaperVideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

@RunWith(RobolectricTestRunner.class)
public class WallpaperActivityTest extends StubServerOn {

    /** The app was entered through StartActivity, which sets the flag; left as found after. */
    @Before
    public void enteredThroughStart() {
        CommonApplication.appHearthCheckFlag = 1;
    }

    @After
    public void leaveFlag() {
        CommonApplication.appHearthCheckFlag = -1;
    }

    /** A file url given in the extras WallpaperActivity.start fills plays through the media player and is written to the play history. */
    @Test
    public void fileUrlPlaysAndIsWrittenToTheHistory() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File clip = new File(app.getCacheDir(), "match.mp4");
        // An empty file is enough, because the shadow player takes its length from the media info
        // below rather than from the file.
        new FileOutputStream(clip).close();
        // Every source reports a 60 000 ms duration and no preparation delay, so the empty file
        // plays as a one-minute clip.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        String url = "file://" + clip.getPath();
        Intent intent = new Intent(app, WallpaperActivity.class) // as WallpaperActivity.start fills it
                .putExtra(WallpaperActivity.INTENT_URL, url).putExtra("ads", (String) null).putExtra("play_ad", false);
        // setup() takes the activity through create, start, resume and visible.
        ActivityController<WallpaperActivity> c = Robolectric.buildActivity(WallpaperActivity.class, intent).setup();
        try {
            WallpaperVideoView video = (WallpaperVideoView) c.get().findViewById(R.id.videoview);
            ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(video.getSurfaceView()).getFakeSurfaceHolder();
            // Copying the callbacks to an array first means a callback that registers or removes
            // callbacks does not disturb the loop.
            for (SurfaceHolder.Callback cb : holder.getCallbacks().toArray(new SurfaceHolder.Callback[0])) {
                cb.surfaceCreated(holder);
            }
            holder.emitSurfaceChanged(0, 1280, 720); // as a device gives the SurfaceView's surface
            // The player is held only in a private field, so it is read by reflection; renaming
            // mPlayerManager makes the test fail with NoSuchFieldException.
            Field f = WallpaperActivity.class.getDeclaredField("mPlayerManager");
            f.setAccessible(true);
            com.ixraren.player.WallpaperPlayer player = (com.ixraren.player.WallpaperPlayer) f.get(c.get());
            // Waits up to 30 s for the position to move past 0, stepping the looper 100 ms each
            // pass; STARTED is then asserted.
            for (long until = System.currentTimeMillis() + 30000; player.getCurrentPosition() <= 0 && System.currentTimeMillis() < until; ) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            assertEquals(PlayStatus.ProgramState.STARTED, player.getProgramStatus().getState());
            // The position and url are taken before leaving, because the history is looked up by
            // url and must hold at least this position.
            int played = player.getCurrentPosition();
            String playing = player.getUrl();

            c.get().onBackPressed();
            c.get().onBackPressed(); // the second press exits: the player is removed and its place saved
            PlayStatus.ProgramStatus h = null; // read where the player wrote it: its process-wide history
            for (long until = System.currentTimeMillis() + 30000; h == null && System.currentTimeMillis() < until; ) {
                Thread.sleep(100);
                // idle() runs only tasks that are already due, without moving the clock; load
                // returns null until the entry has been written.
                shadowOf(Looper.getMainLooper()).idle();
                h = PlayHistoryManager.getInstance().load(playing, new PlayPackage());
            }
            assertNotNull(h);
            assertTrue(h.getPosition() >= played);
        } finally {
            c.pause().stop().destroy(); // the screen is left closed, as the other tests expect
            // the pool's destroy callback is on the first test's Application: its display is dropped as on a device
            MediaProgramPlayerPool.getInstance().removeDisplay(c.get());
        }
    }
}
