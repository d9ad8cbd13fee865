/*
 * Checks ScheduleActivity and its ScheduleAllActivity and ScheduleSpecificActivity forms, reading
 * the date strip's texts and the GameScheduleAdapter2 rows. Rows are GameItems whose type marks a
 * date row (1), a no-games row (2) or a game. The strip has fourteen days, and the schedule opens
 * on index 7, today. Before each test the SizeUtil singleton is swapped to null, so each screen
 * measures its own display, and afterwards the previous value is put back. Tests wait by polling
 * the adapter's item count or the list's child count while advancing the main looper.
 */
package com.ixraren.tvsports.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixraren.tvsports.common.StubServerOn;
import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.common.Keys;
import com.ixraren.tvsports.common.OpenScreens;
import com.ixraren.tvsports.common.utils.SizeUtil;
import com.ixraren.tvsports.adapter.DateTabAdapter;
import com.ixraren.tvsports.adapter.GameScheduleAdapter2;
import com.ixraren.tvsports.detail.DetailActivity;
import com.ixraren.tvsports.detail.VideoInfo;
import com.ixraren.tvsports.model.schedule.GameItem;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The schedule by day, opened on today as the schedule table opens it: a strip of the dates
 * around today and the games the content server lists, by day under their date rows.
 */
@RunWith(RobolectricTestRunner.class)
public class ScheduleActivityTest extends StubServerOn {

    @Rule
    public final OpenScreens screens = new OpenScreens();

    /** SizeUtil's scale, read from the first screen a process opens: each test here reads its own screen's. */
    private Object sizesFound;

    /** The app was entered through StartActivity, which sets the flag; left as found after, as SizeUtil's scale. */
    @Before
    public void enteredThroughStart() throws Exception {
        CommonApplication.appHearthCheckFlag = 1;
        // Clears the singleton and keeps the value it held, for leaveFlag to restore.
        sizesFound = swapSizes(null);
    }

    @After
    public void leaveFlag() throws Exception {
        CommonApplication.appHearthCheckFlag = -1;
        swapSizes(sizesFound);
    }

    /**
     * Reads and replaces SizeUtil's private static instance field, returning the value it held.
     * For example, if it held A, swapSizes(null) returns A, and swapSizes(A) later puts it back.
     */
    private static Object swapSizes(Object sizes) throws Exception {
        Field instance = SizeUtil.class.getDeclaredField("instance");
        instance.setAccessible(true);
        Object found = instance.get(null);
        instance.set(null, sizes);
        return found;
    }

    /**
     * Appends "|" and the text for each TextView, and descends into children whenever the view is
     * a group, so text inside nested layouts is collected in tree order.
     */
    private static void texts(View view, StringBuilder out) {
        if (view instanceof TextView) {
            out.append('|').append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void showsTheDatesAndTheServersGamesByDay() throws Exception {
        // Position 7 is today's index in the fourteen-day strip, with six days before it and six
        // after.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScheduleActivity.class).putExtra("position", 7);
        ActivityController<ScheduleActivity> controller = screens.open(ScheduleActivity.class, intent);
        ScheduleActivity activity = controller.get();
        RecyclerView games = (RecyclerView) activity.findViewById(R.id.lv_games);
        long until = System.currentTimeMillis() + 15000;
        // Waits for adapter items, not laid-out children, because only the data is compared here.
        while (games.getAdapter().getItemCount() == 0 && System.currentTimeMillis() < until) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }

        StringBuilder dates = new StringBuilder();
        texts(activity.findViewById(R.id.schedule_date_list), dates);
        assertTrue(dates.toString(), dates.toString().contains("|今天"));
        // yesterday's, today's and tomorrow's game of the stub's schedule, each under its date row;
        // the other days of the strip with their placeholder row
        StringBuilder rows = new StringBuilder();
        for (GameItem item : ((GameScheduleAdapter2) games.getAdapter()).getGameItems()) {
            // Turns each row into one token: "[date]" for type 1, "[none]" for type 2, and
            // "home-guest" for anything else.
            rows.append(item.type == 1 ? "[date]" : item.type == 2 ? "[none]" : item.homeTeamName + "-" + item.guestTeamName).append(' ');
        }
        String empty = "[date] [none] ";
        // Reading the expected string by strip index: days 0 to 5 are a date row and a none row
        // each. Days 6, 7 and 8 (yesterday, today and tomorrow) are a date row and two games each.
        // Days 9 to 13 are a date row and a none row each again.
        assertEquals(empty.repeat(6) + "[date] Team C-Team D Team H-Team G [date] Team F-Team E Team A-Team B [date] Team B-Team A Team E-Team F " + empty.repeat(5), rows.toString());
        StringBuilder shown = new StringBuilder();
        texts(games, shown);
        assertTrue(shown.toString(), shown.toString().contains("|Team C"));
        controller.pause().stop().destroy();
    }

    /**
     * Opens the screen, waits for rows, and returns the strip's selected date as yyyyMMdd followed
     * by " home-guest" for each game row (type 0) in list order. Date rows and none rows are left
     * out. The screen is destroyed before returning.
     */
    private <T extends ScheduleActivity> String games(Class<T> screen, Intent intent) throws Exception {
        ActivityController<T> controller = screens.open(screen, intent);
        RecyclerView games = (RecyclerView) controller.get().findViewById(R.id.lv_games);
        long until = System.currentTimeMillis() + 15000;
        while (games.getAdapter().getItemCount() == 0 && System.currentTimeMillis() < until) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        StringBuilder rows = new StringBuilder(((DateTabAdapter) ((RecyclerView) controller.get().findViewById(R.id.schedule_date_list)).getAdapter()).getSelectedDate());
        for (GameItem item : ((GameScheduleAdapter2) games.getAdapter()).getGameItems()) {
            if (item.type == 0) {
                rows.append(' ').append(item.homeTeamName).append('-').append(item.guestTeamName);
            }
        }
        controller.pause().stop().destroy();
        return rows.toString();
    }

    /**
     * The router's and voice's schedule: the date strip on the day at "schedule_position" (text), the white list's games;
     * a day below the strip's first rows too (10, three days on: the strip scrolls to it).
     */
    @Test
    public void allSchedulesOpenOnTheirPosition() throws Exception {
        String tomorrow = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date(System.currentTimeMillis() + 86400000L));
        String games = " Team C-Team D Team H-Team G Team F-Team E Team A-Team B Team B-Team A Team E-Team F";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScheduleAllActivity.class).putExtra("from_internal", "1");
        // "8" is one past today's index 7, so the strip selects tomorrow. The games part is still
        // every day's games, because the list holds the whole strip and not only the selected day.
        assertEquals(tomorrow + games, games(ScheduleAllActivity.class, intent.putExtra("schedule_position", "8")));
        String inThreeDays = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date(System.currentTimeMillis() + 3 * 86400000L));
        // putExtra replaces the earlier "8" on the same intent. "10" is three past today, so
        // tomorrow plus two more days.
        assertEquals(inThreeDays + games, games(ScheduleAllActivity.class, intent.putExtra("schedule_position", "10")));
    }

    /** The voice's schedule of one competition (pptv_sports_id): only its games; an unknown one none. */
    @Test
    public void specificScheduleListsItsCompetitionOnly() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScheduleSpecificActivity.class)
                .putExtra("pptv_sports_id", "104").putExtra("game_round", 2).putExtra("from_internal", "1");
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        assertEquals(today + " Team A-Team C Team E-Team G Team A-Team E Team C-Team G", games(ScheduleSpecificActivity.class, intent));
        // The same intent with an id the server has no games for yields the date alone, which
        // shows the list then holds no game rows.
        assertEquals(today, games(ScheduleSpecificActivity.class, intent.putExtra("pptv_sports_id", "999")));
    }

    /** The game of the list's row that holds the focus, null when the focus is outside the list. */
    private static GameItem focusedGame(ScheduleActivity activity) {
        RecyclerView games = (RecyclerView) activity.findViewById(R.id.lv_games);
        // findContainingItemView returns null when the focused view is not inside a row of the
        // list, which gives the null result.
        View row = games.findContainingItemView(activity.getWindow().getDecorView().findFocus());
        // getChildLayoutPosition converts the focused row into its index in the adapter's item
        // list.
        return row == null ? null : ((GameScheduleAdapter2) games.getAdapter()).getGameItems().get(games.getChildLayoutPosition(row));
    }

    /**
     * By the keys alone, on a TV's screen (at the default small one the list's 36 px overlap of its rows stacks
     * them): the first focus is the day the schedule opens on (today), DOWN moves along the dates to tomorrow,
     * RIGHT goes into the games and DOWN along them to tomorrow's game at 20:05, whose detail page OK opens; DOWN
     * and UP go on through the days with no games, one "no games" row each.
     */
    @Test
    @Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
    public void keysMoveAlongTheDatesIntoTheGames() throws Exception {
        ActivityController<ScheduleAllActivity> controller = screens.open(ScheduleAllActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ScheduleAllActivity.class).putExtra("from_internal", "1"));
        ScheduleAllActivity activity = controller.get();
        RecyclerView games = (RecyclerView) activity.findViewById(R.id.lv_games);
        long until = System.currentTimeMillis() + 15000;
        // Waits for laid-out children rather than items, because the key presses below need
        // focusable rows on screen.
        while (games.getChildCount() == 0 && System.currentTimeMillis() < until) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        StringBuilder day = new StringBuilder();
        texts(activity.getWindow().getDecorView().findFocus(), day);
        assertEquals("|今天", day.toString());

        Keys.press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        Date tomorrow = new Date(System.currentTimeMillis() + 86400000L);
        day.setLength(0);
        texts(activity.getWindow().getDecorView().findFocus(), day);
        assertEquals("|" + new SimpleDateFormat("MM月dd日", Locale.US).format(tomorrow), day.toString());
        // DOWN both moves the focus to tomorrow's label and makes it the strip's selected date,
        // which is the date the list scrolls to.
        assertEquals(new SimpleDateFormat("yyyyMMdd", Locale.US).format(tomorrow), ((DateTabAdapter) ((RecyclerView)
                activity.findViewById(R.id.schedule_date_list)).getAdapter()).getSelectedDate());

        Keys.press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue("focus not in the games", focusedGame(activity) != null);
        // Presses DOWN at most 10 times, stopping once the focused game's home team is Team E.
        // Tomorrow's games are B-A and then E-F, so one press is expected.
        for (int i = 0; i < 10 && !"Team E".equals(focusedGame(activity).homeTeamName); i++) {
            Keys.press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        }
        GameItem game = focusedGame(activity);
        assertEquals("Team E-Team F", game.homeTeamName + "-" + game.guestTeamName);
        Keys.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        // OK starts DetailActivity with a VideoInfo whose sectionId is the focused game's.
        assertEquals(game.sectionId, ((VideoInfo) detail.getParcelableExtra("video_info")).sectionId);
        // on through the five days after it with no games and back: one DOWN or UP a day, to its "no games" row
        List<GameItem> rows = ((GameScheduleAdapter2) games.getAdapter()).getGameItems();
        for (int step = 1; step <= 9; step++) {
            Keys.press(activity, step <= 5 ? KeyEvent.KEYCODE_DPAD_DOWN : KeyEvent.KEYCODE_DPAD_UP);
            // The expected row lies 2 × min(step, 10 − step) rows after the game, because each
            // later day adds a date row and a no-games row. Steps 1 to 5 go down (+2 … +10) and
            // steps 6 to 9 come back up (+8 … +2). assertSame requires the very same GameItem
            // object.
            assertSame(rows.get(rows.indexOf(game) + 2 * Math.min(step, 10 - step)), focusedGame(activity));
        }
        controller.pause().stop().destroy();
    }
}
