package com.ixraren.tvsports.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixraren.ottplayer.service.PPMainProcessService;
import com.ixraren.ottplayer.utils.P2PEngineUtil;
import com.ixraren.stubserver.StubServer;
import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.common.Keys;
import com.ixraren.tvsports.common.OpenScreens;
import com.ixraren.tvsports.common.utils.SharedPreferencesUtils;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** The detail page opened with a section id, as the router and the schedules open it, against the content server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DetailPageTest {

    @Rule
    public final OpenScreens screens = new OpenScreens();

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    @Before
    public void enteredThroughStart() {
        CommonApplication.appHearthCheckFlag = 1;
        // the player's data service, as the system hands it over
        Application app = RuntimeEnvironment.getApplication();
        Intent service = new Intent(app, PPMainProcessService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(service.getComponent(),
                Robolectric.buildService(PPMainProcessService.class, service).create().get().onBind(service));
    }

    @After
    public void leaveFlag() {
        CommonApplication.appHearthCheckFlag = -1;
        P2PEngineUtil.stopP2PEngine(RuntimeEnvironment.getApplication()); // its binding is process-wide
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        long until = System.currentTimeMillis() + 30000;
        while (!done.call() && System.currentTimeMillis() < until) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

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
        return ReflectionHelpers.getField(c.get().pageFragments.get(0), "entranceResult") != null;
    }

    /** A page left before its entrance copy came: the late answer starts the page's load, which loads nothing (it read no screen: NPE). */
    @Test
    public void entranceCopyAfterThePageWasLeft() throws Exception {
        ActivityController<DetailActivity> c = open("51001");
        waitFor(() -> entranceCame(c));
        DetailFragment page = (DetailFragment) c.get().pageFragments.get(0);
        c.pause().stop().destroy();
        page.loadDetail(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void knownSectionShowsItsMatchAndTabs() throws Exception {
        ActivityController<DetailActivity> c = open("51001");
        final View root = c.get().getWindow().getDecorView();
        waitFor(() -> texts(root).contains("Team B") && texts(root).contains("推荐赛程") && entranceCame(c));
        String shown = texts(root);
        assertTrue(shown, shown.contains("Team A") && shown.contains("Team B"));
        assertTrue(shown, shown.contains("数据") && shown.contains("推荐赛程"));
        assertEquals(View.GONE, c.get().findViewById(R.id.lay_no_data).getVisibility());
        c.pause().stop().destroy();
    }

    /** A match to come (tomorrow's): the row takes the focus, RIGHT reaches subscribe and OK subscribes, OK again cancels. */
    @Test
    public void operationRowTakesTheKeys() throws Exception {
        ActivityController<DetailActivity> c = open("51002");
        try {
            DetailActivity a = c.get();
            waitFor(() -> texts(a.getWindow().getDecorView()).contains("Team F") && a.findViewById(R.id.ll_detail_fullscreen).isFocused());
            Keys.press(a, KeyEvent.KEYCODE_DPAD_RIGHT);
            assertTrue(a.findViewById(R.id.ll_detail_schedule).isFocused());
            Keys.press(a, KeyEvent.KEYCODE_DPAD_CENTER);
            TextView state = (TextView) a.findViewById(R.id.tv_detail_schedule);
            assertEquals(a.getString(R.string.cancel_subscribe), state.getText().toString());
            Keys.press(a, KeyEvent.KEYCODE_DPAD_CENTER);
            assertEquals(a.getString(R.string.subscribe), state.getText().toString());
        } finally {
            c.pause().stop().destroy();
        }
    }

    /** An ended match: its info row takes the focus, RIGHT reaches data and OK turns the page to the data tabs. */
    @Test
    public void endedMatchRowOpensTheData() throws Exception {
        ActivityController<DetailActivity> c = open("52001");
        try {
            DetailActivity a = c.get();
            waitFor(() -> texts(a.getWindow().getDecorView()).contains("Team D")
                    && a.findViewById(R.id.ll_detail_info_football_middle_after_fullscreen).isFocused());
            Keys.press(a, KeyEvent.KEYCODE_DPAD_RIGHT);
            assertTrue(a.findViewById(R.id.ll_detail_info_football_middle_after_data).isFocused());
            Keys.press(a, KeyEvent.KEYCODE_DPAD_CENTER);
            assertEquals(1, a.getViewPager().getCurrentItem());
        } finally {
            c.pause().stop().destroy();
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
        c.pause().stop().destroy();
    }
}
