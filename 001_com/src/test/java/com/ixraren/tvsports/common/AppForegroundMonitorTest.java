/*
 * Drives plain activities through start, stop and restart and records the monitor's start and end
 * callbacks in order. It checks that two opaque activities give one start, that the end comes only
 * when both have stopped, that a translucent activity alone changes nothing, and that restarting
 * an opaque one starts the app again.
 */
package com.ixraren.tvsports.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The app's foreground monitor (registered by the application, listened to by the log timer): the
 * app starts with its first visible activity and ends when the last one stops; translucent
 * activities don't count.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppForegroundMonitorTest {

    @Rule
    public final OpenScreens screens = new OpenScreens();

    /**
     * Each controller is handed to the rule, so it is closed after the test. The theme is set
     * before create, so the window made at create takes it.
     */
    private ActivityController<Activity> activity(int theme) {
        ActivityController<Activity> c = screens.closedAfter(Robolectric.buildActivity(Activity.class));
        c.get().setTheme(theme);
        return c;
    }

    @Test
    public void appStartsAndEndsWithItsOpaqueActivities() throws Exception {
        final List<String> events = new ArrayList<String>();
        AppForegroundMonitor monitor = AppForegroundMonitor.getInstance();
        // the monitor is process-wide: other tests' activities may still count as started
        java.lang.reflect.Field count = AppForegroundMonitor.class.getDeclaredField("activityCount");
        count.setAccessible(true);
        int before = count.getInt(monitor);
        // Zeroed so that the first opaque start counts as the app's start; a count left over from
        // an earlier test would hide it.
        count.setInt(monitor, 0);
        try {
            run(monitor, events);
        } finally {
            screens.close(); // closed before the count is put back
            // Restored only after the close, so the stops the close sends are counted against this
            // test's zero.
            count.setInt(monitor, before);
        }
    }

    private void run(AppForegroundMonitor monitor, final List<String> events) {
        monitor.register(RuntimeEnvironment.getApplication());
        monitor.addStartListener(new AppForegroundMonitor.AppStartListener() {
            @Override
            public void onAppStart() {
                events.add("start");
            }
        });
        monitor.addStopListener(new AppForegroundMonitor.AppEndListener() {
            @Override
            public void onAppEnd() {
                events.add("end");
            }
        });

        ActivityController<Activity> home = activity(android.R.style.Theme_DeviceDefault).create().start();
        ActivityController<Activity> detail = activity(android.R.style.Theme_DeviceDefault).create().start();
        ActivityController<Activity> dialog = activity(android.R.style.Theme_Translucent).create().start();
        // The translucent activity started too, yet only one event was recorded: the first opaque
        // start.
        assertTrue(monitor.isInForeground());
        assertEquals(1, events.size());

        // One opaque activity is still started, so there is no end yet.
        home.stop();
        assertEquals(1, events.size());
        detail.stop();
        assertEquals(2, events.size());
        assertEquals("end", events.get(1));
        assertFalse(monitor.isInForeground());

        // a translucent activity alone neither starts nor ends the app
        dialog.stop();
        // The translucent activity goes through stop and restart while no opaque one is started.
        dialog.restart();
        assertFalse(monitor.isInForeground());
        assertEquals(2, events.size());

        // Restarting the stopped opaque activity brings the third event, a start.
        detail.restart();
        assertEquals("start", events.get(2));
        assertTrue(monitor.isInForeground());
    }
}
