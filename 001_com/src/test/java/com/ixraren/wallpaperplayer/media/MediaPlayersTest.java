/*
 * Four tests of the wallpaper player's media classes. The first registers DftMediaPlayer and
 * ImgMediaPlayer factories with MediaPlayerFactory and checks which engine find returns for an
 * engine name, address and mime type, including a forced engine given in headers. The second
 * checks the positions DftMediaPlayer reports for a time-shifted live source. The third plays an
 * image through ImgMediaPlayer from a local HttpServer. The last checks MediaPlayInfo's repeating
 * timers.
 */
package com.ixraren.wallpaperplayer.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;

import com.ixraren.base.factory.FactoryManager;
import com.ixraren.player.media.IMediaPlayerFactory;
import com.ixraren.player.media.MediaPlayerFactory;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * A plain Application replaces the app's own, so no app start-up code runs first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MediaPlayersTest {

    /** The engine named in the headers plays what it can; otherwise the best-probing engine does. */
    @Test
    public void findChoosesTheNamedEngineOrTheBestProbe() {
        // Called for its effect only. The returned manager is not kept.
        FactoryManager.getInstance(RuntimeEnvironment.getApplication()); // as WallpaperContext does
        // as MediaProgramPlayerPool registers them
        MediaPlayerFactory.register("default", new DftMediaPlayer.Factory());
        MediaPlayerFactory.register("@image", new ImgMediaPlayer.Factory());

        // A named engine that can play the address is the one returned.
        assertTrue(MediaPlayerFactory.find("default", "http://media.example/a.mp4", "video/mp4") instanceof DftMediaPlayer.Factory);
        // With no name, the image factory wins the probe for a png.
        assertTrue(MediaPlayerFactory.find(null, "http://media.example/p.png", "image/png") instanceof ImgMediaPlayer.Factory);
        // Naming default does not win over a better probe: a png still goes to the image factory.
        assertTrue(MediaPlayerFactory.find("default", "http://media.example/p.png", "image/png") instanceof ImgMediaPlayer.Factory);
        // Naming @image for a local mp4 with no mime type falls back to the default engine.
        assertTrue(MediaPlayerFactory.find("@image", "/sdcard/a.mp4", null) instanceof DftMediaPlayer.Factory);
        IMediaPlayerFactory page = MediaPlayerFactory.find(null, "http://media.example/page", "text/html");
        // The assertion only says which engines this is not, since registrations from other tests
        // stay in the static registry.
        assertFalse(page instanceof DftMediaPlayer.Factory || page instanceof ImgMediaPlayer.Factory); // engines other tests registered stay

        Map<String, String> forced = new TreeMap<>();
        forced.put("Content-Type", "image/png");
        forced.put("X-ENGINE", "default");
        forced.put("X-FORCE-ENGINE", "true");
        // With X-FORCE-ENGINE true and X-ENGINE default, the image engine is not chosen for the
        // png and find returns null.
        assertNull(MediaPlayerFactory.find("http://media.example/p.png", forced));
    }

    /** A time-shifted live source reports positions from the live start its headers give. */
    @Test
    public void shiftLivePositionIsOffsetByItsHeaders() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Every source the shadow player opens reports a 600000 ms duration and a preparation
        // delay of 0.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        DftMediaPlayer player = new DftMediaPlayer();
        Map<String, String> headers = new HashMap<>();
        headers.put("X-MODE", "SHIFT_LIVE");
        // The live current header minus the live start header is 3000 ms. With the shadow at 1000
        // ms the reported position is 1000 + 3000 = 4000.
        headers.put("X-LIVE_TIME", "1700000002000");
        headers.put("X-LIVE_CURRENT", "1700000005000");
        headers.put("X-URL", "http://media.example/ch1");
        player.setDataSource(app, Uri.parse("http://media.example/ch1.m3u8"), headers);
        // setDataSource removes X-URL from the caller's own map, so the map reused below no longer
        // has it.
        assertFalse(headers.containsKey("X-URL"));
        player.prepare();
        shadowOf(player).setCurrentPosition(1000);
        assertEquals(4000, player.getCurrentPosition());

        // With X-SEEK_TO at 60000 the offset becomes 60000 in place of the 3000 ms difference, so
        // 1000 gives 61000, not 64000.
        headers.put("X-SEEK_TO", "60000");
        // reset returns the player to its idle state so a new data source can be set.
        player.reset();
        player.setDataSource(app, Uri.parse("http://media.example/ch1.m3u8"), headers);
        player.prepare();
        shadowOf(player).setCurrentPosition(1000);
        assertEquals(61000, player.getCurrentPosition());

        player.reset();
        // With no headers there is no offset, and the shadow's 1000 ms passes straight through.
        player.setDataSource(app, Uri.parse("http://media.example/vod.mp4"), new HashMap<String, String>());
        player.prepare();
        shadowOf(player).setCurrentPosition(1000);
        assertEquals(1000, player.getCurrentPosition());
    }

    /** An image is fetched, shown, held for its duration (not while paused), then completes; a missing one fails. */
    @Test
    public void imagePlaysForItsDurationThenCompletes() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // Encodes a 4x3 image as png in memory to serve as the picture.
        ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", png);
        // Port 0 lets the system choose a free port, which is read back to build the base address.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = png.toByteArray();
            boolean found = exchange.getRequestURI().getPath().equals("/pics/goal.png");
            // Only the path /pics/goal.png gets the image. Any other path gets 404, and a length
            // of -1 tells HttpServer there is no body.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                if (found) {
                    out.write(body);
                }
            }
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        Application app = RuntimeEnvironment.getApplication();
        // A synchronized list is used because the listeners may run off the test thread.
        final List<String> events = java.util.Collections.synchronizedList(new ArrayList<String>());
        // Counts 2: one for the good player being prepared and one for the broken player's error.
        final CountDownLatch prepared = new CountDownLatch(2);
        try {
            ImgMediaPlayer player = new ImgMediaPlayer();
            ImageView view = new ImageView(app);
            player.setDisplay(view);
            player.setOnPreparedListener(mp -> prepared.countDown());
            player.setOnInfoListener((mp, what, extra) -> events.add("info " + what));
            player.setOnCompletionListener(mp -> events.add("completed"));
            // The image is held for 3000 ms of playback.
            player.setDuration(3000);
            player.setDataSource(app, Uri.parse(base + "/pics/goal.png"));
            player.prepareAsync();

            ImgMediaPlayer broken = new ImgMediaPlayer();
            broken.setOnErrorListener((mp, what, extra) -> {
                events.add("error " + extra);
                // The error also counts down, so the await does not wait for a prepare that will
                // never come.
                prepared.countDown();
                return true;
            });
            broken.setDataSource(app, Uri.parse(base + "/pics/gone.png"));
            broken.prepareAsync();
            assertTrue(prepared.await(10, TimeUnit.SECONDS));
            // Width 4 comes from the decoded 4x3 image.
            assertEquals(4, player.getVideoWidth());

            player.start();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
            assertNotNull(view.getDrawable());
            // Position follows looper time: 1000 ms of idling gives position 1000.
            assertEquals(1000, player.getCurrentPosition());
            player.pause();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
            // Five seconds paused leave the position at 1000 and do not complete the image.
            assertEquals(1000, player.getCurrentPosition());
            assertFalse(events.contains("completed"));
            player.start();
            // 1000 ms played before the pause plus 2000 ms now reach the 3000 ms duration, so
            // completion fires.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
            // Expected order: the broken player's error, then the good player's rendering-start
            // info, then its completion.
            assertEquals("[error 100005, info " + MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START + ", completed]", events.toString());
        } finally {
            server.stop(0);
        }
    }

    /**
     * Repeating timers fire as playback passes them, the one at the start too, and not again at
     * the next time update.
     */
    @Test
    public void aRepeatingTimerFiresOnceAsPlaybackPassesIt() {
        MediaPlayInfo play = new MediaPlayInfo(null, null, null);
        final List<Integer> fired = new ArrayList<>();
        MediaPlayInfo.OnTimerListener listener = new MediaPlayInfo.OnTimerListener() {
            @Override
            public void onTimer(int event, int time, int position) {
                fired.add(position);
            }
        };
        // Timers at 0 and 1000 ms, both with 0 as second argument and the same listener.
        play.addTimer(0, 0, listener);
        play.addTimer(1000, 0, listener);
        // One update at 1000 fires both timers, the one at 0 included, since playback has passed
        // both.
        play.onTime(MediaPlayInfo.TIME_EVENT_PLAY_OVER, 1000);
        play.onTime(MediaPlayInfo.TIME_EVENT_PLAY_OVER, 2000);
        // The first entry is 0 even though playback was at 1000, so the listener gets each timer's
        // own time. The update at 2000 adds nothing.
        assertEquals("[0, 1000]", fired.toString());
    }
}
