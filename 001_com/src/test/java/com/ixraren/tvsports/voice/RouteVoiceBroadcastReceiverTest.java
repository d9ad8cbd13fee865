/*
 * Two tests for StubServerOn, both waiting through settle. settle polls a condition, sleeping in
 * real time and advancing the paused main looper, for at most 15 seconds. The first test hands a
 * voice intent straight to a new receiver's onReceive and waits for an activity start that carries
 * the id mapped for the spoken competition. The second registers RankProvider, starts the integral
 * load for competition "101" and polls a database loader until rows appear.
 */
package com.ixraren.tvsports.voice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.ixraren.tvsports.common.StubServerOn;
import com.ixraren.tvsports.cache.RankLoaderService;
import com.ixraren.tvsports.db.IntegralDatabase;
import com.ixraren.tvsports.provider.RankProvider;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Voice and rank loads reach the content server: a spoken competition's schedule opens through
 * the live center's id mapping, and a competition's table is stored for the rank provider.
 */
@RunWith(RobolectricTestRunner.class)
public class RouteVoiceBroadcastReceiverTest extends StubServerOn {

    /**
     * settle never fails by itself: it returns when done is true or the deadline passes, and the
     * caller's assert reports a timeout.
     */
    private static void settle(java.util.concurrent.Callable<Boolean> done) throws Exception {
        long until = System.currentTimeMillis() + 15000;
        while (!done.call() && System.currentTimeMillis() < until) {
            Thread.sleep(50);
            // Each pass gives background threads 50 ms of real time, then advances the main looper
            // 100 ms of virtual time so delayed posts run too.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void namedCompetitionOpensItsSchedule() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent voice = new Intent("com.ixraren.action.VOICE_SPORTS_EVENT").putExtra("VOICE_EVENT_TYPE", 0)
                .putExtra("EVENT_DATA_COMPETITION_SCHEDULE_GAME", "National Cup");
        // The receiver is called directly, with no registration. Event type 0 together with the
        // schedule-game extra selects the schedule route for "National Cup".
        new RouteVoiceBroadcastReceiver().onReceive(app, voice);
        final Intent[] started = new Intent[1];
        // getNextStartedActivity consumes the intent it returns, so the condition keeps it in the
        // one-element array for the assert after the loop.
        settle(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals("104", started[0].getStringExtra("pptv_sports_id"));
    }

    @Test
    public void rankTableIsStored() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Registers the provider at the authority built from the package name plus
        // ".provider.rank", so the load's results have a provider to reach.
        Robolectric.setupContentProvider(RankProvider.class, app.getPackageName() + ".provider.rank");
        RankLoaderService.startIntegralLoad(app, "101");
        IntegralDatabase table = new IntegralDatabase(app);
        // Each poll runs loadInBackground synchronously on the test thread and reads a fresh
        // cursor.
        settle(() -> table.createLoader("101").loadInBackground().getCount() > 0);
        // settle stops at any row, so loading again and requiring all four rows catches a table
        // that was only partly stored.
        assertEquals(4, table.createLoader("101").loadInBackground().getCount());
        table.delete("101", false);
    }
}
