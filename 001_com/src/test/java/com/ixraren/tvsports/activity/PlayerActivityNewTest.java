/*
 * Runs the full-screen player and the carousel screens under Robolectric against the server that
 * StubServerOn provides, and records every source a ShadowMediaPlayer is given so that the tests
 * can check which source came first and which came next. The @Before method hands bindService the
 * binder of a PPService that really went through onCreate. It also makes the media info provider
 * report a length for each URL. The @After method closes the screens first and then shuts down
 * Cinema and the P2P engine, which outlive any one screen. Each test asks a plain host screen to
 * start the player or carousel, opens the intent that start recorded, and polls with settleUntil,
 * which keeps creating window surfaces and advancing the main looper until a condition holds.
 */
package com.ixraren.tvsports.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.SurfaceView;

import com.ixraren.tvsports.common.StubServerOn;
import com.ixraren.ottplayer.service.PPService;
import com.ixraren.ottplayer.utils.P2PEngineUtil;
import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.common.DeviceSurfaces;
import com.ixraren.tvsports.common.Keys;
import com.ixraren.tvsports.common.OpenScreens;
import com.ixraren.tvsports.common.utils.PlayerBuilder;
import com.ixraren.tvsports.common.utils.TVSportsUtils;
import com.ixraren.tvsports.provider.CarouselProvider;
import com.ixraren.tvsports.service.CarouselLoaderService;
import com.ixraren.wallpaperplayer.media.MediaProgramPlayerPool;
import com.sn.ott.cinema.Cinema;

import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/**
 * The full-screen player, opened as the app opens it: the pre-roll ad the player SDK's ad server
 * gives, then the url the streaming engine gets from the play server for the program's id, given
 * to MediaPlayer; OK pauses and resumes, Back leaves. The device's parts are given as a device
 * gives them: the P2P service's binder, the surfaces' callbacks and the media's length (the ad's
 * file is as long as its VAST says).
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerActivityNewTest extends StubServerOn {

    /**
     * The pre-roll's source. The info provider gives it 5000 ms and every other source 600000 ms,
     * so the ad ends while the program keeps playing for the rest of a test. openAndPlay asserts
     * that this is the first source played.
     */
    private static final String AD_MEDIA = "http://media.ads.example/stub/preroll-1.mp4";

    @Rule
    public final OpenScreens screens = new OpenScreens();

    /**
     * Filled inside the media info provider and read by the polling lambdas, so a copy-on-write
     * list lets each read iterate a snapshot while players append. Order is preparation order:
     * index 0 is the ad and index 1 the program.
     */
    private final List<String> played = new CopyOnWriteArrayList<>();
    /**
     * Holds every SurfaceView that DeviceSurfaces.create has been given across all polls. Because
     * it is a set, a view passed in again by a later poll is kept once. closeWallpaperVideo walks
     * it to drop each holder from the pool.
     */
    private final Set<SurfaceView> created = new HashSet<>();

    @Before
    public void device() {
        // Set before any screen opens and put back to -1 in leave, so this static starts every
        // test with the same value.
        CommonApplication.appHearthCheckFlag = 1;
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent(app, PPService.class);
        // From now on, a bindService for PPService connects at once to the binder of a PPService
        // built with create(). The player's binding therefore receives a binder from a service
        // that went through onCreate.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, PPService.class),
                Robolectric.buildService(PPService.class, bind).create().get().onBind(bind));
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            // The source URL is read from the DataSource's private dataSource field.
            // String.valueOf turns a null field into the text "null" instead of throwing.
            String url = String.valueOf((Object) ReflectionHelpers.getField(source, "dataSource"));
            played.add(url);
            // The second MediaInfo argument is the preparation delay, so prepare completes with no
            // wait. For example, AD_MEDIA gives 5000 ms and the program's URL gives 600000 ms.
            return new ShadowMediaPlayer.MediaInfo(AD_MEDIA.equals(url) ? 5000 : 600000, 0);
        });
    }

    @After
    public void leave() {
        screens.close(); // the screens go before the player's process-wide parts
        // Both calls act on process-wide state, so the next test's player does not inherit this
        // test's session or engine.
        Cinema.onDestroy();
        P2PEngineUtil.stopP2PEngine(RuntimeEnvironment.getApplication());
        CommonApplication.appHearthCheckFlag = -1;
    }

    /** Closes a screen the wallpaper player drew on: its process-wide pool keeps a display for each holder. */
    private void closeWallpaperVideo(ActivityController<?> c) {
        DeviceSurfaces.create(c.get().getWindow().getDecorView(), created); // every holder the screen gave the pool, also one attached after the test's last wait
        c.pause().stop().destroy();
        // Reaches into the pool singleton's private mDisplays map and removes every holder the
        // test ever created. Without this, the singleton would keep entries for destroyed windows
        // into the next test.
        created.forEach(v -> ReflectionHelpers.<Map<?, ?>>getField(MediaProgramPlayerPool.getInstance(), "mDisplays").remove(v.getHolder()));
    }

    /** The surfaces of the window are created, as a device's window creates them once attached. */
    private void settleUntil(ActivityController<?> c, java.util.function.BooleanSupplier done) throws Exception {
        // Ceiling of 90 s. The loop returns when done is true or time is up, and it never fails by
        // itself: callers assert afterwards, so a timeout shows as an assertion message that
        // carries the played list.
        long until = System.currentTimeMillis() + 90000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < until) {
            DeviceSurfaces.create(c.get().getWindow().getDecorView(), created);
            // The real sleep lets background work advance. idleFor then moves the paused main
            // looper's clock 100 ms ahead and runs every message that falls due in that time.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** The screen the app opens from. */
    private final android.app.Activity from = screens.open(android.app.Activity.class, null).get();

    private ActivityController<PlayerActivityNew> openAndPlay(String urlPrefix) throws Exception {
        // The caller must already have asked the host screen to start the player, because this
        // takes the first intent off the host's recorded starts.
        Intent intent = shadowOf(from).getNextStartedActivity();
        ActivityController<PlayerActivityNew> c = screens.open(PlayerActivityNew.class, intent);
        settleUntil(c, () -> played.size() > 1);
        assertEquals(AD_MEDIA, played.get(0));
        assertTrue(played.toString(), played.get(1).startsWith(urlPrefix));
        // The second wait is for Cinema's current MediaPlayInfo to carry the program's URL, which
        // means the player has moved past the ad and now reports the program as its media.
        settleUntil(c, () -> Cinema.getCinemaStaff().getMediaPlayInfo() != null
                && played.get(1).equals(Cinema.getCinemaStaff().getMediaPlayInfo().url));
        assertEquals(played.get(1), Cinema.getCinemaStaff().getMediaPlayInfo().url);
        return c;
    }

    @Test
    public void onDemandPlaysTheAdThenTheServersUrlAndOkPausesAndResumes() throws Exception {
        // Starts the player from the host with program id "3002". The expected prefix holds that
        // id, so the URL must come from the server's answer for this id.
        TVSportsUtils.playVideo(from, "3002");
        ActivityController<PlayerActivityNew> c = openAndPlay("http://vod.play.example/3002_");

        // OK is sent as a down and then an up event. The state change goes through the looper, so
        // the test waits for isPaused before asserting, and waits for isPlaying the same way after
        // the second press.
        c.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        c.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        settleUntil(c, () -> Cinema.getCinemaStaff().isPaused());
        assertTrue(Cinema.getCinemaStaff().isPaused());
        c.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        c.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        settleUntil(c, () -> Cinema.getCinemaStaff().isPlaying());
        assertTrue(Cinema.getCinemaStaff().isPlaying());

        // Back only marks the screen as finishing. The controller is then driven to destroy so the
        // screen's teardown runs before the @After method.
        c.get().onBackPressed();
        assertTrue(c.get().isFinishing());
        c.pause().stop().destroy();
    }

    @Test
    public void livePlaysTheServersStreamOfItsSection() throws Exception {
        // Live play is given both a play id and a section id. The expected prefix holds sec9001,
        // so the stream URL is looked up by section, not by play id.
        PlayerBuilder.create(from).setPlayId("ch9001").setSectionId("sec9001").setNotVip(true)
                .playLive();
        openAndPlay("http://live.play.example/sec9001_").pause().stop().destroy();
    }

    /** The carousel screen plays its channel's current program and lists its category's channels; the keys choose another. */
    @Test
    public void carouselScreenListsItsChannelsAndPlaysTheOneChosen() throws Exception {
        CarouselActivity.start(from, "601", "1");
        ActivityController<CarouselActivity> c = screens.open(CarouselActivity.class,
                shadowOf(from).getNextStartedActivity());
        CarouselActivity a = c.get();
        // Waits both for a first played source and for the list to lay out two channel rows,
        // because the title assertions read the views of those rows.
        settleUntil(c, () -> !played.isEmpty() && a.mRecyclerView.getChildCount() == 2);
        assertTrue(played.toString(), played.get(0).startsWith("http://vod.play.example/910"));
        assertEquals("Football 24h", a.mChannelTitleViews.get(0).getText().toString());
        assertEquals("Basketball 24h", a.mChannelTitleViews.get(1).getText().toString());
        // right from the video to the list, down to the second channel, OK plays it
        for (int key : new int[]{KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER}) {
            Keys.press(a, key);
        }
        // Searches the whole played list, because it still holds the first channel's sources ahead
        // of the chosen channel's.
        settleUntil(c, () -> played.stream().anyMatch(url -> url.startsWith("http://vod.play.example/920")));
        assertTrue(played.toString(), played.stream().anyMatch(url -> url.startsWith("http://vod.play.example/920")));
        assertEquals("Basketball 24h", a.mChannelTitleViews.get(0).getText().toString());
        // The carousel draws through the wallpaper player's pool, so it is closed with
        // closeWallpaperVideo rather than a plain destroy.
        closeWallpaperVideo(c);
        // a carousel the server doesn't know: the screen shows its error text
        CarouselActivity.start(from, "699", "1");
        ActivityController<CarouselActivity> unknown = screens.open(CarouselActivity.class, shadowOf(from).getNextStartedActivity());
        // Carousel "699" gets no program, so the test waits for the error view instead of for a
        // played source.
        settleUntil(unknown, () -> unknown.get().mNetErrorView.isShown());
        assertTrue("no error text", unknown.get().mNetErrorView.isShown() && ((android.widget.TextView) unknown.get().mNetErrorView).getText().length() > 0);
        closeWallpaperVideo(unknown);
    }

    @Test
    public void carouselSingleScreenPlaysTheCurrentProgram() throws Exception {
        TVSportsUtils.loopPlayVideo(from, "601", "Channel 601");
        ActivityController<CarouselSingleActivity> c = screens.open(CarouselSingleActivity.class,
                shadowOf(from).getNextStartedActivity());
        settleUntil(c, () -> !played.isEmpty());
        assertTrue(played.toString(), played.get(0).startsWith("http://vod.play.example/910"));
        closeWallpaperVideo(c);
    }

    @Test
    public void carouselChannelPlaysItsCurrentProgram() throws Exception {
        // Registers CarouselProvider under the package name plus ".provider.carousel", so the
        // screen's and the loader's queries on that authority reach it.
        Robolectric.setupContentProvider(CarouselProvider.class, from.getPackageName() + ".provider.carousel");
        Intent intent = new Intent(from, CarouselSingleActivityNew.class).putExtra("carousel_id", "601");
        ActivityController<CarouselSingleActivityNew> c = screens.open(CarouselSingleActivityNew.class, intent);
        // Robolectric only records started services. The recorded intents are taken off in order
        // until the CarouselLoaderService one is found.
        Intent load = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (!load.getComponent().getClassName().equals(CarouselLoaderService.class.getName())) {
            load = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        // Creates the loader and delivers its start command with flags 0 and startId 1, doing by
        // hand what the system would do with the recorded intent.
        Robolectric.buildService(CarouselLoaderService.class, load).create().startCommand(0, 1);
        settleUntil(c, () -> !played.isEmpty());
        assertTrue(played.toString(), played.get(0).startsWith("http://vod.play.example/910"));
        c.pause().stop().destroy();
    }
}
