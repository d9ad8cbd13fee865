package com.ixraren.tvsports.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixraren.stubserver.StubServer;
import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.adapter.GameScheduleAdapter2;
import com.ixraren.tvsports.model.schedule.GameItem;

import java.time.Duration;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The schedule by day, opened on today as the schedule table opens it: a strip of the dates
 * around today and the games the content server lists, by day under their date rows.
 */
@RunWith(RobolectricTestRunner.class)
public class ScheduleActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    /** The app was entered through StartActivity, which sets the flag; left as found after. */
    @Before
    public void enteredThroughStart() {
        CommonApplication.appHearthCheckFlag = 1;
    }

    @After
    public void leaveFlag() {
        CommonApplication.appHearthCheckFlag = -1;
    }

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
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScheduleActivity.class).putExtra("position", 7);
        ActivityController<ScheduleActivity> controller = Robolectric.buildActivity(ScheduleActivity.class, intent).setup();
        ScheduleActivity activity = controller.get();
        RecyclerView games = (RecyclerView) activity.findViewById(R.id.lv_games);
        long until = System.currentTimeMillis() + 15000;
        while (games.getAdapter().getItemCount() == 0 && System.currentTimeMillis() < until) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }

        StringBuilder dates = new StringBuilder();
        texts(activity.findViewById(R.id.schedule_date_list), dates);
        assertTrue(dates.toString(), dates.toString().contains("|今天"));
        // yesterday's, today's and tomorrow's game of the stub's schedule, each under its date row
        StringBuilder rows = new StringBuilder();
        for (GameItem item : ((GameScheduleAdapter2) games.getAdapter()).getGameItems()) {
            rows.append(item.type == 1 ? "[date]" : item.homeTeamName + "-" + item.guestTeamName).append(' ');
        }
        assertEquals("[date] Team C-Team D [date] Team A-Team B [date] Team E-Team F ", rows.toString());
        StringBuilder shown = new StringBuilder();
        texts(games, shown);
        assertTrue(shown.toString(), shown.toString().contains("|Team C"));
        controller.pause().stop().destroy();
    }
}
