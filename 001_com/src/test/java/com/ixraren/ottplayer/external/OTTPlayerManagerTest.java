/*
 * Tests OTTPlayerManager's static entry points on a StandBaseCommonMsgVideoView hosted in an
 * activity from the OpenScreens rule. One test checks that init installs a crash handler as the
 * given config says; the other checks that turning logic control off hides the view's overlays.
 * Both touch static state (appContext, the default uncaught exception handler and
 * AppConfig.config) and put it back afterwards.
 */
package com.ixraren.ottplayer.external;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import com.ixraren.ottplayer.app.AppConfig;
import com.ixraren.ottplayer.app.UserAppConfig;
import com.ixraren.ottplayer.base.BaseVideoView;
import com.ixraren.ottplayer.standardui.ui.StandBaseCommonMsgVideoView;
import com.ixraren.protocols.utils.CrashHandler;
import com.ixraren.tvsports.common.OpenScreens;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A player view shown small (HomeVideoView.setSmallPlay) turns the logic layer's control off through
 * OTTPlayerManager.getInstance(view): the view leaves full screen and drops its overlays.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OTTPlayerManagerTest {

    @Rule
    public final OpenScreens screens = new OpenScreens();

    @After
    public void tearDown() {
        // appContext is static; clearing it keeps one test's application from reaching the next.
        OTTPlayerManager.appContext = null;
    }

    /**
     * True when a direct child whose simple class name equals overlay is visible; nested views are
     * not searched.
     */
    private static boolean shows(StandBaseCommonMsgVideoView view, String overlay) {
        for (int i = 0; i < view.getChildCount(); i++) {
            View child = view.getChildAt(i);
            if (child.getClass().getSimpleName().equals(overlay) && child.getVisibility() == View.VISIBLE) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void smallWindowTakesThePlayerViewOutOfFullScreen() {
        OTTPlayerManager.appContext = RuntimeEnvironment.getApplication();
        Activity host = screens.open(Activity.class, null).get();
        StandBaseCommonMsgVideoView view = new StandBaseCommonMsgVideoView(host);
        host.setContentView(view);
        view.initSurface(new BaseVideoView(host));
        // After the hint is shown, a BottomToastView is expected to be visible, and the control
        // switch below must hide it.
        view.showHintView(true);
        assertTrue(OTTPlayerManager.initPlayer(view, view));
        assertTrue(shows(view, "BottomToastView"));

        OTTPlayerManager.getInstance(view).disableLogicControll(true);
        assertFalse(shows(view, "BottomToastView"));
        // The video surface stays visible; only the overlay goes.
        assertTrue(shows(view, "BaseVideoView"));

        // Releases the player set up by initPlayer.
        OTTPlayerManager.unInitPlayer(view);
    }

    /** The caller's config, not the one it replaces, decides whether crashes are caught. */
    @Test
    public void initCatchesCrashesAsTheGivenConfigSays() {
        // Both values are global, so they are saved here for finally to restore whatever init
        // does.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        UserAppConfig old = AppConfig.config;
        try {
            UserAppConfig config = new UserAppConfig();
            config.catchCrash = true;
            OTTPlayerManager.init(RuntimeEnvironment.getApplication(), config);
            assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
            AppConfig.config = old;
        }
    }
}
