/*
 * Sends a start-up and an exit key log through the BipKeyLogManager singleton and reads each
 * request's query back with Uri. setStartTime must run first, since both logs carry that start as
 * st, and the exit log derives its duration from it.
 */
package com.zalnera.tvbip.keylog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;
import android.os.Build;

import com.zalnera.android.network.LocalHttp;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The start-up and exit key logs the app sends (HomeSportsActivity, through BipKeyLogHelper): one
 * GET each to the key-log server, the log's fields as the query.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BipKeyLogManagerTest {

    @Test
    public void startupAndExitLogsAreSentWithTheirFields() throws Exception {
        try (LocalHttp http = new LocalHttp()) {
            BipKeyLogManager.INSTANCE.setStartTime();
            long start = BipKeyLogManager.INSTANCE.getStartTime();
            BipKeyLogManager.INSTANCE.sendKeyLog(new BipKeyLogStartup());
            // Start-up logs go to UserAction/1.html; the exit log, sent under the name "Exit",
            // goes to Exit/2.html.
            List<LocalHttp.Hit> startup = http.await("GET kl.data.example/UserAction/1.html?", 1);
            assertEquals(1, startup.size());
            Uri log = Uri.parse("http://" + startup.get(0).target.substring(4));
            assertEquals(String.valueOf(start), log.getQueryParameter("st"));
            assertEquals("1.0", log.getQueryParameter("ver"));
            assertEquals(Build.DISPLAY, log.getQueryParameter("osv"));
            String pid = log.getQueryParameter("pid");
            assertFalse(pid.isEmpty());
            // pid is the device id and must be non-empty; the exit log repeats the same value.
            assertEquals(pid, BipKeyLogUtil.getDeviceID());

            BipKeyLogManager.INSTANCE.sendKeyLog("Exit", new BipKeyLogExit());
            List<LocalHttp.Hit> exit = http.await("GET kl.data.example/Exit/2.html?", 1);
            assertEquals(1, exit.size());
            log = Uri.parse("http://" + exit.get(0).target.substring(4));
            assertEquals(String.valueOf(start), log.getQueryParameter("st"));
            long end = Long.parseLong(log.getQueryParameter("et"));
            assertTrue(end >= start);
            // dr is whole seconds by integer division, so et - st = 2500 ms gives "2".
            assertEquals(String.valueOf((end - start) / 1000), log.getQueryParameter("dr"));
            assertEquals(pid, log.getQueryParameter("pid"));
        }
    }
}
