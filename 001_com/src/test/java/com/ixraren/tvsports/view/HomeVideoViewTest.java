/*
 * Two tests of HomeVideoView on a plain activity. The first places the small window, switches to
 * full screen, and uses back presses to return, checking layout params, title visibility, the page
 * behind, and the focus-clean callback. The second plays a match block whose start and end are
 * minutes from now and advances the main looper past each one, reading the player's play type and
 * id. The player needs the stub server, a static context in OTTPlayerManager, and a bound
 * PPMainProcessService; the finally block undoes all three.
 */
package com.ixraren.tvsports.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixraren.ottplayer.external.OTTPlayerManager;
import com.ixraren.ottplayer.service.PPMainProcessService;
import com.ixraren.ottplayer.utils.P2PEngineUtil;
import com.ixraren.stubserver.StubServer;
import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.OpenScreens;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The home page's video window as its fragment sets it up (small window over the page, the page
 * hidden while it plays full screen): full screen fills the content and hides the title; back
 * twice returns it to its small place and clears the page's focus. A match block plays the
 * page's station until the match starts, the match (its time range) while it is on, and the
 * station again after it ends.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HomeVideoViewTest {

    @Rule
    public final OpenScreens screens = new OpenScreens();

    @Test
    public void fullScreenAndBackTwiceToTheSmallWindow() {
        Activity host = screens.open(Activity.class, null).get();
        FrameLayout content = new FrameLayout(host);
        View page = new View(host);
        content.addView(page);
        host.setContentView(content);
        HomeVideoView video = new HomeVideoView(host);
        // The small window's place must be set before the view is added, since the params read
        // after addView are the ones full screen must later restore.
        video.setSmallPlay(100, 80, 642, 206);
        final int[] focusCleaned = {0};
        video.setOnFocusCleanListener(new HomeVideoView.OnFocusCleanListener() {
            @Override
            public void focusClean() {
                focusCleaned[0]++;
            }
        });
        video.setTopView(page);
        video.showTitle();
        content.addView(video);
        // Captured now, in the small state, to compare field by field after the return.
        FrameLayout.LayoutParams small = (FrameLayout.LayoutParams) video.getLayoutParams();
        View title = video.findViewById(R.id.title_layout);
        assertTrue(title.isShown());
        // Reset after setup so the count covers only the return from full screen.
        focusCleaned[0] = 0;

        video.setFullPlay();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(video.isFullScreen());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, video.getLayoutParams().width);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, video.getLayoutParams().height);
        assertFalse(title.isShown());
        // The page set with setTopView is hidden while the video fills the screen.
        assertEquals(View.INVISIBLE, page.getVisibility());
        assertTrue(video.playerView.isFocused());

        // Only up events are sent; the first back leaves full screen on, and the second one
        // returns to the small window.
        host.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(video.isFullScreen());
        host.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(video.isFullScreen());
        FrameLayout.LayoutParams back = (FrameLayout.LayoutParams) video.getLayoutParams();
        assertEquals(small.width, back.width);
        assertEquals(small.height, back.height);
        assertEquals(small.leftMargin, back.leftMargin);
        assertEquals(small.topMargin, back.topMargin);
        assertTrue(title.isShown());
        assertEquals(View.VISIBLE, page.getVisibility());
        assertEquals(1, focusCleaned[0]);
        // The back presses are used by the video view, so the activity is not finished.
        assertFalse(host.isFinishing());
    }
    /**
     * Formats without seconds, the way the home page's block gives times. minutes * 60000L is long
     * arithmetic, so large minutes do not overflow int. Because seconds are dropped,
     * minutesFromNow(2) lies between 1 and 2 minutes ahead and minutesFromNow(4) between 3 and 4.
     */
    private static String minutesFromNow(int minutes) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
                .format(new Date(System.currentTimeMillis() + minutes * 60000L));
    }

    @Test
    public void matchBlockPlaysTheStationUntilItsStartAndAfterItsEnd() throws Exception {
        // Stopped in finally, together with the other process-wide state this test sets.
        StubServer.start();
        // the player SDK's context, as OTTPlayerManager.init sets it
        OTTPlayerManager.appContext = RuntimeEnvironment.getApplication();
        // the player's data service, as the system hands it over (the small window plays the channel)
        Intent service = new Intent(RuntimeEnvironment.getApplication(), PPMainProcessService.class);
        // Robolectric does not bind services by itself, so the service's binder is registered for
        // its component and the player's bindService call gets it.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(service.getComponent(),
                Robolectric.buildService(PPMainProcessService.class, service).create().get().onBind(service));
        try {
            Activity host = screens.open(Activity.class, null).get();
            FrameLayout content = new FrameLayout(host);
            host.setContentView(content);
            HomeVideoView video = new HomeVideoView(host);
            content.addView(video);
            video.setSmallPlay(100, 80, 642, 206);
            // as the home page builds it from its small-window block: times without seconds, raw type 1 (live)
            video.play(new HomeVideoView.PlayParams.Builder()
                    .setDefaultCourseId(300156)
                    .setStartTime(minutesFromNow(2))
                    .setEndTime(minutesFromNow(4))
                    .setPlayType(1)
                    .setPlayId(1007)
                    .setTitle("Derby")
                    .build());
            // Before the start, the block plays the default course id as a carousel, shown as its
            // string "300156".
            assertEquals(PlayVideoView.PLAY_TYPE_CAROUSEL, video.playerView.playType);
            assertEquals("300156", video.playerView.getPlayId());

            // Three minutes on, the clock is past the start (at most 2 minutes ahead) and not past
            // the end (at least 3 ahead), so the live play id 1007 plays.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
            assertEquals(PlayVideoView.PLAY_TYPE_LIVE, video.playerView.playType);
            assertEquals("1007", video.playerView.getPlayId());

            // Six minutes in all passes the end (at most 4 minutes ahead), so the carousel of the
            // default course comes back.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
            assertEquals(PlayVideoView.PLAY_TYPE_CAROUSEL, video.playerView.playType);
            assertEquals("300156", video.playerView.getPlayId());
            video.destroy();
            // the player SDK fetches the programmes on its own threads: let them reach the stub server
            Thread.sleep(2000);
        } finally {
            OTTPlayerManager.appContext = null;
            P2PEngineUtil.stopP2PEngine(RuntimeEnvironment.getApplication()); // its binding is process-wide
            StubServer.stop();
        }
    }
}
