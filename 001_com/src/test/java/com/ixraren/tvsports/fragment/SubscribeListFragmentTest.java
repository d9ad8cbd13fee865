/*
 * Opens SettingActivity with type 14 and finds its SubscribeListFragment while a transaction on
 * PptvDatabaseHelper's writable database holds back the reservation read. It then closes the
 * screen, ends the transaction and runs the main looper, so the read's answer arrives after the
 * page is gone. The test passes if nothing throws while that late answer is delivered. A game
 * saved beforehand gives the list a row to read and is deleted at the end.
 */
package com.ixraren.tvsports.fragment;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.ixraren.tvsports.activity.SettingActivity;
import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.common.OpenScreens;
import com.ixraren.tvsports.common.StubServerOn;
import com.ixraren.tvsports.database.GamesDatabaseHelper;
import com.ixraren.tvsports.database.PptvDatabaseHelper;
import com.ixraren.tvsports.model.schedule.GameItem;

import java.time.Duration;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The setting page's reservation tab: left while its list of reserved games is still being read,
 * the late answer is dropped instead of reaching the gone page.
 */
@RunWith(RobolectricTestRunner.class)
public class SubscribeListFragmentTest extends StubServerOn {

    @Rule
    public final OpenScreens screens = new OpenScreens();

    @After
    public void leaveFlag() {
        // The test sets this static flag to 1 itself, and it is reset here even when the test
        // fails.
        CommonApplication.appHearthCheckFlag = -1;
    }

    @Test
    public void leavingWhileTheReservationsLoadDropsTheirAnswer() throws Exception {
        CommonApplication.appHearthCheckFlag = 1;
        Application app = RuntimeEnvironment.getApplication();
        // The game starts one hour (3600000 ms) from now and ends two hours (7200000 ms) after
        // that.
        GameItem game = new GameItem();
        game.id = "901";
        game.startTime = System.currentTimeMillis() + 3600000L;
        game.endTime = game.startTime + 7200000L;
        GamesDatabaseHelper.getInstance(app).saveGameItem(game);

        // the reservations are read on a background thread; it waits here until the page has gone
        SQLiteDatabase db = PptvDatabaseHelper.getInstance(app).getWritableDatabase();
        // No setTransactionSuccessful is called, so ending the transaction rolls it back. Nothing
        // is written inside it, so nothing is lost.
        db.beginTransaction();
        try {
            ActivityController<SettingActivity> setting = screens.open(SettingActivity.class,
                    new Intent(app, SettingActivity.class).putExtra("type", 14));
            SubscribeListFragment list = null;
            // Keeps the last SubscribeListFragment among the fragments. The assertNotNull below
            // shows the reservation tab really opened.
            for (Fragment f : setting.get().getSupportFragmentManager().getFragments()) {
                list = f instanceof SubscribeListFragment ? (SubscribeListFragment) f : list;
            }
            assertNotNull(list);
            // The screen closes while the transaction still holds the read.
            screens.close();
        } finally {
            db.endTransaction();
        }
        // Thirty rounds of 50 ms of real sleep and 100 ms of looper time, about 1.5 s of wall
        // time, let the read finish and its answer be delivered.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Deletes the saved game so the next test starts from the same database content.
        GamesDatabaseHelper.getInstance(app).deleteGame("901", null);
    }
}
