/*
 * Opens DetailActivity by section id through the OpenScreens rule, then polls, sleeping and
 * advancing the main looper, until the page's data has arrived; after that it checks texts, focus
 * moves, playback and the error view. Setup marks the app as entered through its start screen and
 * hands bindService the binder of a locally created player data service. Teardown resets the flag
 * and stops the P2P engine. Each test destroys its own activity, most of them in a finally block,
 * and the live test also ends the process-wide player.
 */
package com.ixraren.tvsports.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixraren.tvsports.common.StubServerOn;
import com.ixraren.ottplayer.service.PPMainProcessService;
import com.ixraren.ottplayer.utils.P2PEngineUtil;
import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.common.DeviceSurfaces;
import com.ixraren.tvsports.common.Keys;
import com.ixraren.tvsports.common.OpenScreens;
import com.ixraren.tvsports.common.utils.SharedPreferencesUtils;
import com.sn.ott.cinema.Cinema;
import com.sn.ott.cinema.view.LiveParasiticView;

import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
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

/** The detail page opened with a section id, as the router and the schedules open it, against the content server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DetailPageTest extends StubServerOn {

    @Rule
    public final OpenScreens screens = new OpenScreens();

    @Before
    public void enteredThroughStart() {
        // Set to 1 as the start screen sets it, and put back to -1 after each test.
        CommonApplication.appHearthCheckFlag = 1;
        // the player's data service, as the system hands it over
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric does not run service binding by itself, so the binder of a created service
        // is registered for this component and handed to the app's bindService call.
        Intent service = new Intent(app, PPMainProcessService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(service.getComponent(),
                Robolectric.buildService(PPMainProcessService.class, service).create().get().onBind(service));
    }

    @After
    public void leaveFlag() {
        CommonApplication.appHearthCheckFlag = -1;
        P2PEngineUtil.stopP2PEngine(RuntimeEnvironment.getApplication()); // its binding is process-wide
    }

    /**
     * Polls for up to 30 seconds; each round sleeps 50 ms for background threads, then advances
     * the main looper 100 ms so posted and delayed work runs. On timeout it returns quietly,
     * leaving the asserts that follow to fail on the real state.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        long until = System.currentTimeMillis() + 30000;
        while (!done.call() && System.currentTimeMillis() < until) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * Joins the texts of shown TextViews under a view in tree order, each prefixed by a bar, so
     * asserts can match exact sequences such as a title followed by two scores.
     */
    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView && view.isShown()) {
            out.append('|').append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    private ActivityController<DetailActivity> open(String sectionId) {
        Application app = RuntimeEnvironment.getApplication();
        return screens.open(DetailActivity.class, new Intent(app, DetailActivity.class).putExtra("section_id", sectionId));
    }

    /** The page's entrance copy came: its answer starts the page's own load (DetailFragment.loadDetail). */
    private static boolean entranceCame(ActivityController<DetailActivity> c) {
        // Reads the first page fragment's private field by reflection; non-null means the entrance
        // answer has been stored.
        return ReflectionHelpers.getField(c.get().pageFragments.get(0), "entranceResult") != null;
    }

    /** A page left before its entrance copy came: the late answer starts the page's load, which loads nothing (it read no screen: NPE). */
    @Test
    public void entranceCopyAfterThePageWasLeft() throws Exception {
        ActivityController<DetailActivity> c = open("51001");
        waitFor(() -> entranceCame(c));
        DetailFragment page = (DetailFragment) c.get().pageFragments.get(0);
        // The activity is taken down first, and loadDetail is then called with null as a late
        // answer would arrive; the test passes if nothing throws.
        c.pause().stop().destroy();
        page.loadDetail(null);
        // Half a second of looper time lets whatever the load posts run against the destroyed
        // page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void knownSectionShowsItsMatchAndTabs() throws Exception {
        ActivityController<DetailActivity> c = open("51001");
        final View root = c.get().getWindow().getDecorView();
        // Waits for the away team, a tab title, the away rank and the entrance answer together, so
        // every part asserted below is in place.
        waitFor(() -> texts(root).contains("Team B") && texts(root).contains("推荐赛程") && texts(root).contains("NO.5") && entranceCame(c));
        String shown = texts(root);
        assertTrue(shown, shown.contains("Team A") && shown.contains("Team B"));
        // a match to come: each team's rank under it, from the data (detail.json)
        assertEquals("|League A NO.2", texts(root.findViewById(R.id.tv_detail_info_football_home_team_history_score)));
        assertEquals("|League A NO.5", texts(root.findViewById(R.id.tv_detail_info_football_guest_team_history_score)));
        assertTrue(shown, shown.contains("数据") && shown.contains("推荐赛程"));
        // The no-data view stays hidden once the match has loaded.
        assertEquals(View.GONE, c.get().findViewById(R.id.lay_no_data).getVisibility());
        c.pause().stop().destroy();
    }

    /**
     * A match to come (tomorrow's), its info its pre-match part: the row takes the focus; OK on full screen and BACK leave the
     * focus on the small window, from which RIGHT reaches the row again; RIGHT reaches subscribe and OK subscribes, OK again cancels.
     */
    @Test
    public void operationRowTakesTheKeys() throws Exception {
        ActivityController<DetailActivity> c = open("51002");
        try {
            DetailActivity a = c.get();
            // Focus on the full screen button shows that the operation row took the first focus
            // after loading.
            waitFor(() -> texts(a.getWindow().getDecorView()).contains("Team F") && a.findViewById(R.id.ll_detail_fullscreen).isFocused());
            // the match's info shows its pre-match part only: no final score, no live stats
            assertFalse(a.findViewById(R.id.tv_detail_info_football_score_after_left).isShown() || a.findViewById(R.id.tv_detail_info_football_now_one_title).isShown());
            View small = a.findViewById(R.id.home_content);
            // OK on the full screen button hides the small window, which the wait below detects.
            Keys.press(a, KeyEvent.KEYCODE_DPAD_CENTER);
            waitFor(() -> small.getVisibility() == View.INVISIBLE);
            Keys.press(a, KeyEvent.KEYCODE_BACK);
            waitFor(small::isFocused);
            assertTrue(small.isFocused());
            Keys.press(a, KeyEvent.KEYCODE_DPAD_RIGHT);
            assertTrue(a.findViewById(R.id.ll_detail_fullscreen).isFocused());
            Keys.press(a, KeyEvent.KEYCODE_DPAD_RIGHT);
            assertTrue(a.findViewById(R.id.ll_detail_schedule).isFocused());
            // OK on subscribe turns the label to the cancel text, and a second OK turns it back;
            // the label is the only subscription state checked.
            Keys.press(a, KeyEvent.KEYCODE_DPAD_CENTER);
            TextView state = (TextView) a.findViewById(R.id.tv_detail_schedule);
            assertEquals(a.getString(R.string.cancel_subscribe), state.getText().toString());
            Keys.press(a, KeyEvent.KEYCODE_DPAD_CENTER);
            assertEquals(a.getString(R.string.subscribe), state.getText().toString());
        } finally {
            // Destroyed in finally, so a failed assert does not leave the activity and its player
            // running into later tests.
            c.pause().stop().destroy();
        }
    }

    /** An ended match, its info its after-match part: its info row takes the focus, RIGHT reaches data and OK turns the page to the data tabs. */
    @Test
    public void endedMatchRowOpensTheData() throws Exception {
        ActivityController<DetailActivity> c = open("52001");
        try {
            DetailActivity a = c.get();
            // The focused after-match full screen button shows that the ended-match layout was
            // chosen and took the focus.
            waitFor(() -> texts(a.getWindow().getDecorView()).contains("Team D")
                    && a.findViewById(R.id.ll_detail_info_football_middle_after_fullscreen).isFocused());
            // its after-match part only: no kick-off time or vs, no live stats
            assertFalse(a.findViewById(R.id.ll_detail_info_football_time_before).isShown() || a.findViewById(R.id.tv_detail_info_football_now_one_title).isShown());
            Keys.press(a, KeyEvent.KEYCODE_DPAD_RIGHT);
            assertTrue(a.findViewById(R.id.ll_detail_info_football_middle_after_data).isFocused());
            Keys.press(a, KeyEvent.KEYCODE_DPAD_CENTER);
            // Pager item 1 is the data tabs, so OK on the data button switched the page.
            assertEquals(1, a.getViewPager().getCurrentItem());
        } finally {
            c.pause().stop().destroy();
        }
    }

    /** The live logo cover over the video, once its image came. */
    private static LiveParasiticView liveCover(View view) {
        if (view instanceof LiveParasiticView && view.isShown() && ((LiveParasiticView) view).getDrawable() != null) {
            return (LiveParasiticView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            LiveParasiticView found = liveCover(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * A live match: the page plays its channel's stream, after the pre-roll ad, with its program's logo cover over the video,
     * and shows the live stats its score refresh brings.
     */
    @Test
    public void liveMatchPlaysItsChannelWithItsCover() throws Exception {
        List<String> played = new CopyOnWriteArrayList<>();
        // Records every data source the shadow player receives, in order. Ad-host urls get a 5000
        // ms length and everything else 600000 ms, so the ad finishes and the next source can
        // start.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            // The data source is read from the shadow's field by reflection and turned into text.
            String url = String.valueOf((Object) ReflectionHelpers.getField(source, "dataSource"));
            played.add(url);
            return new ShadowMediaPlayer.MediaInfo(url.startsWith("http://media.ads.example/") ? 5000 : 600000, 0);
        });
        ActivityController<DetailActivity> c = open("53002");
        try {
            View root = c.get().getWindow().getDecorView();
            Set<SurfaceView> surfaces = new HashSet<>();
            Callable<String> statsRowOne = () -> texts(root.findViewById(R.id.tv_detail_info_football_now_one_title))
                    + texts(root.findViewById(R.id.tv_detail_info_football_now_one_score_left))
                    + texts(root.findViewById(R.id.tv_detail_info_football_now_one_score_right));
            waitFor(() -> {
                // Repeated on every poll, so surface views that appear only after loading are
                // covered too; the set is shared across the calls.
                DeviceSurfaces.create(root, surfaces); // as a device's window makes them once attached
                // Waits for a second played source after the ad, the cover, the entrance answer
                // and the first stats row all at once.
                return played.size() > 1 && liveCover(root) != null && entranceCame(c) && statsRowOne.call().equals("|Shots|7|4");
            });
            // Index 1 is the source played after the pre-roll, and it must be this channel's
            // stream.
            assertTrue(played.toString(), played.size() > 1 && played.get(1).startsWith("http://live.play.example/ch3002_"));
            // The player's current media info must name the same url the shadow played.
            assertEquals(played.get(1), Cinema.getCinemaStaff().getMediaPlayInfo().url);
            assertTrue("no live cover", liveCover(root) != null);
            assertEquals("|Shots|7|4", statsRowOne.call());
        } finally {
            c.pause().stop().destroy();
            Cinema.onDestroy(); // the player is process-wide
        }
    }

    @Test
    public void unknownSectionShowsTheErrorView() throws Exception {
        // the page falls back to the in-play match it cached under its launch's sdspmatch id (none here) in the
        // process-wide preferences: an earlier open's cache is dropped, as a fresh install has none
        SharedPreferencesUtils.getInstance(RuntimeEnvironment.getApplication()).remove(null + "competitionItemBean");
        ActivityController<DetailActivity> c = open("59999");
        final View noData = c.get().findViewById(R.id.lay_no_data);
        // the error view may come first from the reload the start's network broadcast makes
        waitFor(() -> noData.getVisibility() == View.VISIBLE && entranceCame(c));
        assertEquals(View.VISIBLE, noData.getVisibility());
        // The error view is itself a TextView and must carry a non-empty message.
        assertTrue("no text shown", noData.isShown() && ((TextView) noData).getText().length() > 0);
        c.pause().stop().destroy();
    }
}
