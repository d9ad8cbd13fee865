/*
 * Drives the password sign-in form of LoginActivity, opened with purchase extras, by calling
 * LoginFragment.onClick on its login button and running the main looper. A static health-check
 * flag is set to 1 before each test and put back to -1 after it. The first test lets the real
 * sender reach the server behind StubServerOn and waits for that server's refusal message. The
 * second swaps the TvSportsSender held in ProxyFactory's static cache for a proxy that answers the
 * login call with an empty success. It forwards every other call to the real sender and puts the
 * real one back in a finally block.
 */
package com.ixraren.tvsports.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ixraren.tvsports.common.StubServerOn;
import com.ixraren.tvsports.R;
import com.ixraren.tvsports.activity.usercenter.LoginActivity;
import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.common.OpenScreens;
import com.ixraren.tvsports.common.UserInfoManager;
import com.ixraren.tvsports.sender.BaseCallback;
import com.ixraren.tvsports.sender.ProxyFactory;
import com.ixraren.tvsports.sender.TvSportsSender;
import com.ixraren.tvsports.sender.TvSportsSenderProvider;
import com.ixraren.tvsports.view.EditTextUC3;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Date;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Signing in with an account and password from the login screen the purchase opens: the sign-in
 * service is a stand-in that refuses, so the screen shows its message and nobody is signed in.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginFragmentTest extends StubServerOn {

    /**
     * The rule opens the screens. Each test still pauses, stops and destroys its own controller at
     * the end.
     */
    @Rule
    public final OpenScreens screens = new OpenScreens();

    /** The app was entered through StartActivity, which sets the flag; left as found after. */
    @Before
    public void enteredThroughStart() {
        // The field is static and outlives a single test, so it is set here, before any test opens
        // a screen.
        CommonApplication.appHearthCheckFlag = 1;
    }

    @After
    public void leaveFlag() {
        // Runs whether the test passed or failed, so no later test sees the value 1 left behind.
        CommonApplication.appHearthCheckFlag = -1;
    }

    /** The login screen as the purchase opens it, on the password form, reached from its tab. */
    private ActivityController<LoginActivity> openPasswordForm() {
        // Both extras are strings, and from_internal is present but empty.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .putExtra("where_from", "purchase").putExtra("from_internal", "");
        // The window is reported as focused before the password tab is asked for focus.
        ActivityController<LoginActivity> controller = screens.open(LoginActivity.class, intent)
                .windowFocusChanged(true);
        controller.get().passwordTitle.requestFocus();
        // Idling runs the work the focus change posted, so the fragment exists by the time the
        // caller looks it up by tag.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    @Test
    public void signInIsRefused() throws Exception {
        ActivityController<LoginActivity> controller = openPasswordForm();
        // The fragment is found by the tag login. If no fragment has that tag, login is null and
        // getView below throws.
        LoginFragment login = (LoginFragment) controller.get().getSupportFragmentManager().findFragmentByTag("login");
        View page = login.getView();
        // an empty account is caught before any request
        assertFalse(login.isHidden());
        // This click comes with both fields empty, and the assertion reads the error line with no
        // looper idle in between, so the empty-account check has to happen inside onClick itself.
        login.onClick(login.loginButton);
        assertEquals(controller.get().getString(R.string.account_username_empty),
                ((TextView) page.findViewById(R.id.login_error_msg2)).getText().toString());
        ((EditTextUC3) page.findViewById(R.id.login_account)).setTextEnd("user1");
        ((EditTextUC3) page.findViewById(R.id.login_password)).setTextEnd("secret1");
        // The same error line later shows the server's answer.
        TextView error = (TextView) page.findViewById(R.id.login_error_msg2);
        login.onClick(login.loginButton);
        // Polls for up to 15 s. The real sleep lets the request progress off the main thread, and
        // each 100 ms of looper time delivers any callback it posted.
        long until = System.currentTimeMillis() + 15000;
        while (!error.getText().toString().equals("sign-in is not available") && System.currentTimeMillis() < until) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Repeating the condition as an assertion makes a timeout fail with the expected and the
        // actual text both shown.
        assertEquals("sign-in is not available", error.getText().toString());
        // A refused sign-in must leave UserInfoManager reporting that no one is signed in.
        assertFalse(UserInfoManager.getInstance().isLoggedIn());
        controller.pause().stop().destroy();
    }

    /** A sign-in answer with no account in it (an empty reply) ends the wait: the form is usable again. */
    @Test
    public void anEmptySignInAnswerEndsTheWait() throws Exception {
        // The real sender is kept for two reasons: the proxy forwards every other call to it, and
        // the finally block puts it back.
        final TvSportsSender real = TvSportsSenderProvider.getSender();
        // The private static map is reached by reflection, and its entry under TvSportsSender's
        // class name is replaced.
        Field cacheField = ProxyFactory.class.getDeclaredField("cache");
        cacheField.setAccessible(true);
        @SuppressWarnings("unchecked")
        Map<String, Object> cache = (Map<String, Object>) cacheField.get(null);
        cache.put(TvSportsSender.class.getName(), Proxy.newProxyInstance(TvSportsSender.class.getClassLoader(),
                new Class[]{TvSportsSender.class}, (proxy, method, args) -> {
                    // This branch answers any method whose name ends in LoginResult, taking its
                    // first argument as the callback. The callback gets an empty string as data,
                    // the current time as server date, and a results array of two nulls.
                    if (method.getName().endsWith("LoginResult")) {
                        // as the sender does: the answer reaches the callback on the main thread
                        new Handler(Looper.getMainLooper()).post(() -> ((BaseCallback) args[0]).onSuccess("", new Date(), new Object[2]));
                        return null;
                    }
                    // Every other call is invoked unchanged on the real sender.
                    return method.invoke(real, args);
                }));
        try {
            ActivityController<LoginActivity> controller = openPasswordForm();
            LoginFragment login = (LoginFragment) controller.get().getSupportFragmentManager().findFragmentByTag("login");
            View page = login.getView();
            ((EditTextUC3) page.findViewById(R.id.login_account)).setTextEnd("user1");
            ((EditTextUC3) page.findViewById(R.id.login_password)).setTextEnd("secret1");
            login.onClick(login.loginButton);
            // One idle is enough because the posted answer never leaves the main thread, so no
            // polling is needed.
            shadowOf(Looper.getMainLooper()).idle();
            // With dialog_view gone and the button clickable again, the fragment has left its
            // waiting state.
            assertEquals(View.GONE, page.findViewById(R.id.dialog_view).getVisibility());
            assertTrue(login.loginButton.isClickable());
            controller.pause().stop().destroy();
        } finally {
            // Restoring in finally keeps a failed assertion from leaving the proxy in the static
            // cache for other tests.
            cache.put(TvSportsSender.class.getName(), real);
        }
    }
}
