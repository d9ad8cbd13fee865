/*
 * Starts the home activity against the stub server and waits, on wall time, for two logs to reach
 * its sink: the start-up bip log on /UserAction/1.html and, once the screen has gone to the
 * background, a statistics event on /log/upload. received polls the server's log list while the
 * app's worker threads send, so the test does not need to drive the looper. The activity is
 * destroyed at the end, whether or not it was already stopped.
 */
package com.ixraren.tvsports.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.ixraren.tvsports.common.StubServerOn;
import com.ixraren.stubserver.StubServer;
import com.ixraren.tvsports.analytics.SAHelper;
import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.service.TimerService;
import com.mivaro.ottstatistics.tools.PreferenceStore;
import com.zalnera.tvbip.keylog.BipKeyLogUtil;

import java.util.List;
import java.util.function.Predicate;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemProperties;

/** Opening the home screen sends its start-up bip log and a statistics event to the log servers. */
@RunWith(RobolectricTestRunner.class)
public class HomeSportsActivityLogsTest extends StubServerOn {

    /** The app was entered through StartActivity, which sets the flag; left as found after. */
    @Before
    public void enteredThroughStart() {
        CommonApplication.appHearthCheckFlag = 1;
    }

    @After
    public void leaveFlag() {
        CommonApplication.appHearthCheckFlag = -1;
    }

    /** The first log the sink took that matches, waiting for it while the app runs. */
    private static StubServer.Request received(Predicate<StubServer.Request> wanted) throws Exception {
        // Scans every log from the start on each round, so a log that arrived before the call is
        // still found; after 30 s it returns null, and the caller's assertNotNull reports how many
        // logs arrived.
        for (long until = System.currentTimeMillis() + 30000; System.currentTimeMillis() < until; ) {
            for (StubServer.Request r : StubServer.api().logs()) {
                if (wanted.test(r)) {
                    return r;
                }
            }
            Thread.sleep(100); // the logs go out on the app's worker threads
        }
        return null;
    }

    @Test
    public void openingTheHomeScreenSendsItsBipLogAndAStatisticsEvent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowSystemProperties.override("ro.build.date.utc", "1700000000"); // seconds, as a device's build gives it
        Intent timer = new Intent(app, TimerService.class); // the service the screen binds, as the system hands it over
        shadowOf(app).setComponentNameAndServiceForBindService(timer.getComponent(),
                Robolectric.buildService(TimerService.class, timer).create().get().onBind(timer));
        // setup runs create, start, post-create, resume and visible, so the screen is in the
        // foreground before any log is awaited.
        ActivityController<HomeSportsActivity> c = Robolectric.buildActivity(HomeSportsActivity.class,
                new Intent(app, HomeSportsActivity.class)).setup();
        // Tracks whether pause and stop have already run, so the finally block never runs them
        // twice.
        boolean background = false;
        try {
            StubServer.Request startup = received(r -> r.path.equals("/UserAction/1.html"));
            assertNotNull(StubServer.api().logs().size() + " logs", startup);
            // The ver parameter must equal the package's versionName, and pid must equal the
            // device id the bip library reports.
            assertEquals(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName, startup.param("ver"));
            assertEquals(BipKeyLogUtil.getDeviceID(), startup.param("pid"));

            // the statistics SDK has its log address from the config route, then the app goes to the background
            for (long until = System.currentTimeMillis() + 30000; PreferenceStore.getInstance(app).readValue("ott_prdUrl").isEmpty()
                    && System.currentTimeMillis() < until; ) {
                Thread.sleep(100);
            }
            c.pause().stop(); // the app goes to the background
            background = true;
            StubServer.Request event = received(r -> r.path.equals("/log/upload"));
            assertNotNull(StubServer.api().logs().size() + " logs", event);
            // The sys parameter is parsed as JSON, and its i key must hold the app key; biz is
            // checked only for starting as a JSON array.
            JSONObject sys = new JSONObject(event.param("sys"));
            assertEquals(SAHelper.APP_KEY, sys.getString("i"));
            assertTrue(event.param("biz"), event.param("biz").startsWith("["));
        } finally {
            (background ? c : c.pause().stop()).destroy(); // the screen is left closed, as the other tests expect
        }
    }
}
