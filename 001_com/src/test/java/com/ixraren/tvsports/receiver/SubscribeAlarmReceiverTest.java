/*
 * Schedules reminder alarms for two games through SubscribeAlarmReceiver.setAlarm, subscribes both
 * in GamesDatabaseHelper, then unsubscribes one, and fires the alarms' PendingIntents by hand. The
 * broadcasts run when the main looper idles, and their effect is read from ShadowToast and from
 * the database's subscribed state. The time pad in CacheUtil is static, so it is saved first and
 * set back in finally, and the subscribed game's row is removed there too.
 */
package com.ixraren.tvsports.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;

import com.ixraren.tvsports.common.utils.CacheUtil;
import com.ixraren.tvsports.database.GamesDatabaseHelper;
import com.ixraren.tvsports.model.schedule.GameItem;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The reminder of a subscribed match: the alarm set for its start (server time) reaches the
 * manifest's SubscribeAlarmReceiver, which shows the reminder once and marks the game reminded;
 * a game unsubscribed meanwhile gets none.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SubscribeAlarmReceiverTest {

    private static GameItem game(String id, String home, String guest, String start) {
        GameItem g = new GameItem();
        g.id = id;
        g.homeTeamName = home;
        g.guestTeamName = guest;
        g.startTimeStr = start;
        g.title = home + " - " + guest;
        return g;
    }

    @Test
    public void subscribedMatchIsRemindedOnceAtItsStart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        GamesDatabaseHelper games = GamesDatabaseHelper.getInstance(app);
        // Saved so the finally block can restore it for later tests in the same process.
        long pad = CacheUtil.getTimePad();
        CacheUtil.setTimePad(60000);  // the server's clock is a minute ahead
        try {
            GameItem match = game("g-alarm-1", "Team A", "Team B", "2030-05-01 20:00:00");
            GameItem dropped = game("g-alarm-2", "Team C", "Team D", "2030-05-02 20:00:00");
            SubscribeAlarmReceiver.setAlarm(app, match);
            games.subscribe(match);
            SubscribeAlarmReceiver.setAlarm(app, dropped);
            games.subscribe(dropped);
            // Unsubscribing does not cancel the alarm (two are still scheduled below), so the
            // receiver itself must skip a game that is no longer subscribed.
            games.unsubscribe(dropped.id, null);

            assertEquals(2, alarms.getScheduledAlarms().size());
            // Index 0 is taken to be the first game's alarm, in the order the alarms were set.
            ShadowAlarmManager.ScheduledAlarm first = alarms.getScheduledAlarms().get(0);
            // The date is parsed in the default time zone, just as the trigger time is. For
            // "2030-05-01 20:00:00" with the server a minute ahead, the alarm must be set for
            // 19:59:00 on the device's clock, which is start - 60000.
            long start = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(match.startTimeStr).getTime();
            assertEquals(start - 60000, first.triggerAtTime);
            assertEquals(AlarmManager.RTC_WAKEUP, first.type);

            // send() only queues the broadcast; idling the main looper delivers it to the
            // receiver.
            first.operation.send();
            ShadowLooper.idleMainLooper();
            // The expected text puts the home and guest names, joined by VS, into the reminder's
            // fixed wording.
            assertEquals("您预约的《Team A VS Team B》即将开始", ShadowToast.getTextOfLatestToast());
            // The reminded game no longer counts as subscribed, which is what keeps a second
            // firing silent.
            assertFalse(games.isSubScribed(match.id));

            // fired again (or for the game no longer subscribed): no reminder
            ShadowToast.reset();
            first.operation.send();
            alarms.getScheduledAlarms().get(1).operation.send();
            ShadowLooper.idleMainLooper();
            assertNull(ShadowToast.getLatestToast());
            // Both checks are needed: no latest toast, and a count of zero.
            assertTrue(ShadowToast.shownToastCount() == 0);
        } finally {
            CacheUtil.setTimePad(pad);
            // Only the first game needs removing here; the second was already unsubscribed in the
            // test.
            games.unsubscribe("g-alarm-1", null);
        }
    }
}
