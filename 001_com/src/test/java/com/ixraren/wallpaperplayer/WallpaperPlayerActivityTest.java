/*
 * Drives the wallpaper player activity end to end under Robolectric. It opens the activity on an
 * empty local clip and fakes the surface a device would hand the video view, so that the view's
 * player can start. It then waits until the playback position moves and tears the activity down.
 * Finally it polls the process-wide play history until a record for the clip's url appears. The
 * shadow media player reports a fixed duration for every source, which is what lets an empty file
 * count as playable.
 */
package com.ixraren.wallpaperplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.ixraren.player.core.PlayPackage;
import com.ixraren.player.core.PlayStatus;
import com.ixraren.player.widget.WallpaperVideoView;
import com.ixraren.tvsports.common.OpenScreens;
import com.ixraren.wallpaperplayer.database.PlayHistoryManager;
import com.ixraren.wallpaperplayer.media.MediaProgramPlayerPool;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WallpaperPlayerActivityTest {

    @Rule
    public final OpenScreens screens = new OpenScreens();

    /** A file url given in the "url" extra plays through the media player and is written to the play history. */
    @Test
    public void fileUrlPlaysAndIsWrittenToTheHistory() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File clip = new File(app.getCacheDir(), "clip.mp4");
        // An empty file is enough because ShadowMediaPlayer takes its media info from the provider
        // set next, not from the file contents.
        new FileOutputStream(clip).close();
        // Every source gets a 60000 ms duration and no preparation delay, so prepare completes at
        // once and the position can move past 0.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        String url = "file://" + clip.getPath();
        Intent intent = new Intent(app, WallpaperPlayerActivity.class).putExtra(WallpaperPlayerActivity.INTENT_URL, url);
        ActivityController<WallpaperPlayerActivity> c = screens.open(WallpaperPlayerActivity.class, intent);
        WallpaperVideoView video = (WallpaperVideoView) c.get().findViewById(R.id.view_video);
        SurfaceView surface = video.getSurfaceView();
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        // The callbacks are copied to an array first, so a callback that adds or removes callbacks
        // during surfaceCreated cannot disturb the loop.
        for (SurfaceHolder.Callback cb : holder.getCallbacks().toArray(new SurfaceHolder.Callback[0])) {
            cb.surfaceCreated(holder);
        }
        holder.emitSurfaceChanged(0, 784, 441); // as a device gives the SurfaceView's surface
        com.ixraren.player.WallpaperPlayer player = video.getPlayer();
        // Polls for up to 30 seconds of real time. Each pass sleeps for work on other threads,
        // then advances the paused main looper by 100 ms so that posted messages run. The loop
        // stops as soon as the position is above 0.
        for (long until = System.currentTimeMillis() + 30000; player.getCurrentPosition() <= 0 && System.currentTimeMillis() < until; ) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(PlayStatus.ProgramState.STARTED, player.getProgramStatus().getState());
        // Kept so that the saved history position can be compared with a position the player is
        // known to have reached.
        int played = player.getCurrentPosition();

        c.pause().stop().destroy(); // the player is removed and its place saved
        // the pool's destroy callback is on the first test's Application: its display is dropped as on a device
        MediaProgramPlayerPool.getInstance().removeDisplay(c.get());
        PlayStatus.ProgramStatus h = null; // read where the player wrote it: its process-wide history
        // The history is written after teardown rather than during destroy, so this loop idles the
        // main looper and retries the load until a record exists or 30 seconds pass.
        for (long until = System.currentTimeMillis() + 30000; h == null && System.currentTimeMillis() < until; ) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            h = PlayHistoryManager.getInstance().load(url, new PlayPackage());
        }
        assertNotNull(h);
        // The check uses at least rather than equal, which allows for playback moving on between
        // the read above and the save.
        assertTrue(h.getPosition() >= played);
    }
}
