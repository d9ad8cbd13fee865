/*
 * Gets the TimerService through its binder, the way an activity binding it would, and calls its
 * two refresh fetches directly instead of waiting for the timer. Both answers land asynchronously
 * in the service's shared mRefreshData, so the test polls that object for up to 20 s, sleeping for
 * the network threads and advancing the main looper for the posted results. The data comes from
 * the stub content server that StubServerOn runs.
 */
package com.ixraren.tvsports.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.ixraren.tvsports.common.StubServerOn;
import com.ixraren.tvsports.model.schedule.GameItem;
import com.ixraren.tvsports.model.timer.RefreshData;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TimerServiceTest extends StubServerOn {

    /** One refresh, as the timer runs it, fills the home tiles and the week's games from the content server. */
    @Test
    public void refreshFillsTheHomeAndScheduleData() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TimerService.class); // as HomeSportsActivity binds it
        // The binder returned by onBind hands back the service instance the controller created, so
        // its fields can be read.
        TimerService service = ((TimerService.TimerBinder) Robolectric.buildService(TimerService.class, intent).create()
                .get().onBind(intent)).getTimerService();
        service.getHomeRecommendData();
        service.getGameSchedules();
        RefreshData data = service.mRefreshData;
        // Ends once both results are set or the 20 s pass; on timeout the assertions below report
        // which one is missing.
        for (long until = System.currentTimeMillis() + 20000; (data.getHomeInfoResult() == null || data.getGameSchedule() == null)
                && System.currentTimeMillis() < until; ) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertNotNull(data.getHomeInfoResult());
        assertEquals("Team A vs Team B", data.getHomeInfoResult().getData().get(0).getTitle());
        assertEquals(3, data.getHomeInfoResult().getData().size()); // the partner channel's tile left out
        List<String> games = new ArrayList<>();
        for (GameItem g : data.getGameSchedule().getList()) {
            // Joins the three fields with "|" so a whole game can be checked with one contains().
            games.add(g.title + "|" + g.categoryStr + "|" + g.round);
        }
        assertTrue(games.toString(), games.contains("Team A vs Team B|League A|Round 12"));
        // The joined list is the message, so a wrong count shows which games arrived.
        assertEquals(games.toString(), 12, games.size());
    }
}
