/*
 * Opens screens through the OpenScreens rule and checks what their layouts produce. Each
 * StatusBarActivity must have its status bar fragment added, with the fragment's view parented to
 * statusbar_container. The agreement WebView must have a zero-alpha background and load the
 * bundled asset page. The login screen's tabs must swap which fragment is hidden. Each screen is
 * closed before the next check, and appHearthCheckFlag is 1 during each test and -1 after it.
 */
package com.ixraren.tvsports.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;

import com.ixraren.tvsports.common.StubServerOn;
import com.ixraren.player.WallpaperContext;
import com.ixraren.tvsports.R;
import com.ixraren.tvsports.activity.usercenter.LoginActivity;
import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.common.OpenScreens;
import com.ixraren.tvsports.sony.ExemptActivity;
import com.ixraren.wallpaperplayer.media.MediaProgramPlayerPool;

import java.io.InputStream;
import java.util.Scanner;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Screens open on their layouts: the status-bar screens hang the status bar in their container,
 * the agreement screen shows its page on a cleared WebView background, and the login tabs switch
 * between the QR code and the password form.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest extends StubServerOn {

    @Rule
    public final OpenScreens screens = new OpenScreens();

    @Before
    public void enteredThroughStart() {
        CommonApplication.appHearthCheckFlag = 1;
    }

    @After
    public void leaveFlag() {
        CommonApplication.appHearthCheckFlag = -1;
    }

    /**
     * setClass overwrites the intent's target, so callers pass only the extras.
     */
    private <T extends Activity> ActivityController<T> open(Class<T> screen, Intent intent) {
        return screens.open(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen));
    }

    @Test
    public void statusBarScreensHangTheStatusBarInTheirContainer() {
        // Kept in step with the screens array below: the intent at index i carries the extras that
        // screen i reads.
        Intent[] intents = {
                new Intent(), new Intent().putExtra("competition_id", 1), new Intent(),
                new Intent().putExtra("special_id", "1"), new Intent().putExtra("special_id", "1"), new Intent(),
                new Intent().putExtra("url", "http://www.example.com"), new Intent().putExtra("group_id", "1")};
        Class<?>[] screens = {
                AllCompetitionActivity.class, CompetitionTopListActivity.class, TeamAndPlayerActivity.class,
                TopicActivity.class, ComplexTopicActivity.class, DiyActivity.class,
                QRCodeShowActivity.class, WebControlActivity.class};
        for (int i = 0; i < screens.length; i++) {
            // asSubclass fails the test at once if a listed class is not a StatusBarActivity.
            ActivityController<? extends StatusBarActivity> controller =
                    open(screens[i].asSubclass(StatusBarActivity.class), intents[i]);
            StatusBarActivity activity = controller.get();
            assertTrue(screens[i].getSimpleName(), activity.getStatusBar().isAdded());
            // assertSame checks identity, so the fragment's root view must sit directly in the
            // container, not deeper in it.
            assertSame(screens[i].getSimpleName(), activity.findViewById(R.id.statusbar_container),
                    activity.getStatusBar().getView().getParent());
            controller.pause().stop().destroy();
            if (WallpaperContext.getInstance() != null) { // TeamAndPlayerActivity's video view joined the player pool, whose
                // destroy callback is on the first test's Application: the display is dropped as it does on a device
                MediaProgramPlayerPool.getInstance().removeDisplay(activity);
            }
        }
    }

    @Test
    public void agreementPageLoadsOnAClearedBackground() throws Exception {
        ActivityController<ExemptActivity> controller = open(ExemptActivity.class, new Intent());
        WebView page = (WebView) controller.get().findViewById(R.id.user_agreement_text);
        // An alpha of 0 means the WebView's background draws nothing, leaving the page over
        // whatever lies behind it.
        assertEquals(0, page.getBackground().getAlpha());
        // The shadow records the last URL given to the WebView; this checks which page was
        // requested, not its rendering.
        assertEquals("file:///android_asset/agreement/user_agreement.html", shadowOf(page).getLastLoadedUrl());
        try (InputStream in = controller.get().getAssets().open("agreement/user_agreement.html")) {
            // The \A delimiter makes next() return the whole stream as a single token.
            String html = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            assertTrue(html.contains("function lightText()") && html.contains("function darkText()"));
        }
        controller.pause().stop().destroy();
    }

    @Test
    public void passwordTabShowsTheLoginForm() {
        // the window has focus, as on a device: the tabs ignore focus changes without it
        ActivityController<LoginActivity> controller = open(LoginActivity.class, new Intent()).windowFocusChanged(true);
        LoginActivity activity = controller.get();
        Fragment qr = activity.getSupportFragmentManager().findFragmentByTag("qr");
        Fragment login = activity.getSupportFragmentManager().findFragmentByTag("login");
        assertTrue(login.isHidden());

        // Focus alone switches to the password tab, with no click; idling the looper runs the
        // posted fragment change before the checks.
        activity.passwordTitle.requestFocus();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(login.isHidden());
        assertTrue(qr.isHidden());

        // The QR tab switches on a click, and the third-party title is visible once the QR tab is
        // shown.
        activity.qrTitle.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(qr.isHidden());
        assertTrue(login.isHidden());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.login_title_third_party).getVisibility());
        controller.pause().stop().destroy();
    }
}
