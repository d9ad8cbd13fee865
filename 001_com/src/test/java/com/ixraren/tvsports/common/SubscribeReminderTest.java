/*
 * Builds two games from JSON, subscribes one, subscribes and then unsubscribes the other, and
 * stores the second again without a reminder. It advances the main looper's clock past the start
 * times and checks that exactly one notification appears, the first game's. AsyncTask work goes to
 * a paused executor, so the test decides when it runs. The finally block unsubscribes both games
 * and clears SubscribeNotifyManager's singleton.
 */
package com.ixraren.tvsports.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.google.gson.Gson;
import com.ixraren.tvsports.common.utils.AppCache;
import com.ixraren.tvsports.database.GamesDatabaseHelper;
import com.ixraren.tvsports.model.GameDetailBean;
import com.ixraren.tvsports.model.schedule.GameItem;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Subscribing a match on its detail page, through the calls DetailFragment.toggleSubscribe makes
 * in its order: the game is stored and its reminder armed for the start (server time), whose
 * firing shows the reminder notification once; unsubscribing cancels the reminder.
 */
@RunWith(RobolectricTestRunner.class)
public class SubscribeReminderTest extends StubServerOn {

    private static final Gson GSON = new Gson();

    /**
     * Minimal GameInfo JSON: one live section whose id is the game id plus "1" (7001 gives 70011),
     * and the home and guest team names, which form the reminder's text.
     */
    private static GameDetailBean.GameInfo game(String id, String home, String guest) {
        return GSON.fromJson("{\"id\":\"" + id + "\",\"type\":\"2\",\"title\":\"" + home + " - " + guest
                + "\",\"lives\":[{\"sectionId\":\"" + id + "1\",\"endTime\":\"2099-01-01 00:00:00\"}],"
                + "\"teamInfo\":{\"home\":{\"teamName\":\"" + home + "\"},\"guest\":{\"teamName\":\"" + guest + "\"}}}",
                GameDetailBean.GameInfo.class);
    }

    /**
     * A start time as a string of epoch millis in server time: local now plus AppCache's time pad
     * plus the offset, so 60000 means one minute after the test starts.
     */
    private static GameDetailBean.MatchData startsIn(long ms) {
        GameDetailBean.MatchData data = new GameDetailBean.MatchData();
        data.startTimestamp = String.valueOf(System.currentTimeMillis() + AppCache.getTimePad() + ms);
        return data;
    }

    /** toggleSubscribe: unsubscribe and cancel when subscribed, else store and arm the reminder. */
    private static void toggle(Context ctx, GameDetailBean.GameInfo gameInfo, GameDetailBean.MatchData matchData) {
        // The game id plus every section id, without duplicates; both the subscription check and
        // the unsubscribe take this list.
        Set<String> ids = new HashSet<>(gameInfo.getSectionList());
        ids.add(gameInfo.id);
        GamesDatabaseHelper games = GamesDatabaseHelper.getInstance(ctx);
        if (games.isSubscribed(gameInfo.id, new ArrayList<>(ids))) {
            games.unsubscribe(gameInfo.id, new ArrayList<>(ids));
            SubscribeNotifyManager.getInstance(ctx).cancelNotification(gameInfo.id);
        } else {
            GameItem item = GameItem.fromGameDetail(gameInfo, matchData);
            games.subscribe(item);
            SubscribeNotifyManager.getInstance(ctx).scheduleNotification(item);
        }
    }

    @Test
    public void subscribingArmsTheReminderAndUnsubscribingCancelsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowNotificationManager notices = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // Installed before the first toggle, so any AsyncTask the manager starts waits in the
        // executor until runAll.
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        GameDetailBean.GameInfo match = game("7001", "Team A", "Team B");
        GameDetailBean.GameInfo dropped = game("7002", "Team C", "Team D");
        try {
            toggle(app, match, startsIn(60000));
            background.runAll();  // the manager's first use also arms the games already stored
            toggle(app, dropped, startsIn(90000));
            // This toggle finds the game subscribed, so it unsubscribes it and cancels its
            // reminder; matchData is not used on this path.
            toggle(app, dropped, null);
            // stored again without a reminder of its own: only the cancelled one could show it
            GamesDatabaseHelper.getInstance(app).subscribe(GameItem.fromGameDetail(dropped, startsIn(90000)));

            // 55 seconds is before the first game's 60-second start, so no reminder can have fired
            // yet.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(55));
            assertEquals(0, notices.size());
            // Another 60 seconds brings the clock to 115, past both starts. Only the first game's
            // reminder, armed and never cancelled, shows.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
            List<Notification> shown = notices.getAllNotifications();
            assertEquals(1, shown.size());
            assertEquals("Team A VS Team B", shown.get(0).extras.getString(Notification.EXTRA_TEXT));
            List<String> matchIds = match.getSectionList();
            matchIds.add(match.id);
            // After the reminder fired, the first game no longer counts as subscribed.
            assertFalse(GamesDatabaseHelper.getInstance(app).isSubscribed(match.id, matchIds));
            // The re-stored second game is still subscribed; here it is checked with a null list
            // of ids.
            assertTrue(GamesDatabaseHelper.getInstance(app).isSubscribed(dropped.id, null));
        } finally {
            // Runs even when an assertion fails, so the shared database keeps neither game for
            // later tests.
            GamesDatabaseHelper.getInstance(app).unsubscribe(match.id, null);
            GamesDatabaseHelper.getInstance(app).unsubscribe(dropped.id, null);
            // Clearing the static instance lets a later test start with a new manager.
            Field instance = SubscribeNotifyManager.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }
}
