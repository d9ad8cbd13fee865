/*
 * Drives the settings screen, opened on its about tab through the "type" extra 13, by key presses
 * only, against the stub server that StubServerOn runs. Results are read from the fragment's
 * views, from Robolectric's queues of started services and activities, and from the stub's request
 * log. The single test must keep its order: wait for the version row, focus and press the upgrade
 * row, take the UpdateService intent and run it by hand, wait for the dialog activity, then move
 * down to the log row and wait for the feedback dialog. A static flag is set before the test and
 * reset after it, together with the upload manager's timestamp.
 */
package com.ixraren.tvsports.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.ixraren.tvsports.common.StubServerOn;
import com.ixraren.stubserver.StubServer;
import com.ixraren.tvsports.R;
import com.ixraren.tvsports.activity.SettingActivity;
import com.ixraren.tvsports.activity.UpdateActivity;
import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.common.Keys;
import com.ixraren.tvsports.common.OpenScreens;
import com.ixraren.tvsports.feedback.PPlogUploadManager;
import com.ixraren.tvsports.update.UpdateService;
import com.ixraren.tvsports.update.VersionInfo;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The setting page's about tab, reached by the keys: its upgrade row shows the server's newer version and starts its
 * download, which completes (the md5 checked) and opens the update dialog; the log upload row
 * packs the logs and puts them where the upload authorization says, and the record's log number shows.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingUpdateTest extends StubServerOn {

    /**
     * Opens the screen; the test still pauses, stops and destroys its own controller at the end.
     */
    @Rule
    public final OpenScreens screens = new OpenScreens();

    @Before
    public void enteredThroughStart() {
        // A static field shared by the whole process, so it is set before every test and set back
        // to -1 in leave().
        CommonApplication.appHearthCheckFlag = 1;
    }

    /** Left as found: the entry flag and the upload throttle's last time. */
    @After
    public void leave() throws Exception {
        CommonApplication.appHearthCheckFlag = -1;
        // The field is private and looked up by name, so renaming it in PPlogUploadManager makes
        // this teardown throw NoSuchFieldException.
        Field last = PPlogUploadManager.class.getDeclaredField("mLastFeedTimestamp");
        last.setAccessible(true);
        last.set(PPlogUploadManager.INSTANCE, 0L);
    }

    /**
     * Polls the condition until it holds or 15 s of wall time pass. Each round sleeps 50 ms so
     * background threads (network, zipping) can move on, then advances the paused main looper by
     * 100 ms so posted and delayed callbacks run. That is at most about 300 rounds, or about 30 s
     * of looper time. On timeout it returns quietly and the assertion that follows reports the
     * failure.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        long until = System.currentTimeMillis() + 15000;
        while (!done.call() && System.currentTimeMillis() < until) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void upgradeRowAndLogUpload() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<SettingActivity> controller = screens.open(SettingActivity.class,
                new Intent(app, SettingActivity.class).putExtra("type", 13));
        SettingFragment about = null;
        // Keeps the last SettingFragment among the activity's fragments; if there is none, about
        // stays null and the next assertion fails.
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            about = f instanceof SettingFragment ? (SettingFragment) f : about;
        }
        assertNotNull(about);
        final View page = about.getView();
        // the server's answer, a newer version, shows the row (gone till then) with the version
        final TextView version = (TextView) page.findViewById(R.id.new_version_code);
        // The row gets its text only once the server's answer arrives on the looper, so reading it
        // at once would see the empty layout value.
        waitFor(() -> version.getText().toString().equals("1.2.0"));
        assertEquals("1.2.0", version.getText().toString());
        View upgrade = page.findViewById(R.id.rl_upgrade_nowversion);
        assertEquals(View.VISIBLE, upgrade.getVisibility());
        // by the keys: from the menu's about row into its tab (the phone row), up to the upgrade row, OK
        Keys.press(controller.get(), KeyEvent.KEYCODE_DPAD_RIGHT);
        Keys.press(controller.get(), KeyEvent.KEYCODE_DPAD_UP);
        Keys.press(controller.get(), KeyEvent.KEYCODE_DPAD_UP);
        assertTrue(upgrade.isFocused());
        Keys.press(controller.get(), KeyEvent.KEYCODE_DPAD_CENTER);
        Intent download = null;
        // Drains the whole started-services queue and keeps the last UpdateService intent, so
        // other services the screen starts are skipped.
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            download = UpdateService.class.getName().equals(started.getComponent().getClassName()) ? started : download;
        }
        assertNotNull("no download started", download);
        assertEquals("1.2.0", ((VersionInfo) download.getParcelableExtra("versionInfo")).getVersion_name());
        // the system runs the service with the intent
        Robolectric.buildIntentService(UpdateService.class, download).create().handleIntent();
        final Intent[] dialog = new Intent[1];
        // A one-element array, because the lambda can only capture effectively final locals; the
        // first activity started ends the wait, and the assertions below check that it is the
        // update dialog.
        waitFor(() -> (dialog[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertNotNull("no update dialog", dialog[0]);
        assertEquals(UpdateActivity.class.getName(), dialog[0].getComponent().getClassName());
        // -1 as default tells a missing extra apart from the expected 0.
        assertEquals(0, dialog[0].getIntExtra("errorReason", -1));

        final File zip = new File(app.getCacheDir(), "tvsports_log.zip");
        for (int down = 0; down < 3; down++) { // the current version and phone rows, then the log upload row
            Keys.press(controller.get(), KeyEvent.KEYCODE_DPAD_DOWN);
        }
        assertTrue(page.findViewById(R.id.rl_upload_log).isFocused());
        Keys.press(controller.get(), KeyEvent.KEYCODE_DPAD_CENTER);
        // The dialog is the signal that the pack-and-upload round finished, so the zip file and
        // the stub's log are checked only after it shows.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue("no log pack", zip.length() > 0);
        boolean uploaded = false;
        for (StubServer.Request r : StubServer.api().logs()) {
            // Any one matching PUT among all logged requests is enough, since |= keeps a true once
            // it is set.
            uploaded |= "PUT".equals(r.method) && "/tvsports/feedback-logs/tvsports_log.zip".equals(r.path);
        }
        assertTrue("nothing uploaded", uploaded);
        TextView logNo = ShadowDialog.getLatestDialog().findViewById(R.id.feedback_id_tv);
        // The text itself is the failure message, so a wrong log number shows in the report.
        assertTrue(logNo.getText().toString(), logNo.getText().toString().startsWith("FB"));
        ShadowDialog.getLatestDialog().dismiss();
        controller.pause().stop().destroy();
    }
}
