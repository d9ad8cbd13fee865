/*
 * Opens LoginActivity the way a purchase does, reaches the password form, and tries to sign in
 * twice. The first try, with empty fields, is rejected by the fragment itself with a message. The
 * second, with an account and password, is refused, and the test waits for that refusal text by
 * polling the main looper. Before the test a flag marks entry through the start screen; the test
 * ends by checking that no user is signed in and destroying the activity.
 */
package com.ixraren.tvsports.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ixraren.tvsports.common.StubServerOn;
import com.ixraren.tvsports.R;
import com.ixraren.tvsports.activity.usercenter.LoginActivity;
import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.common.OpenScreens;
import com.ixraren.tvsports.common.UserInfoManager;
import com.ixraren.tvsports.view.EditTextUC3;

import java.time.Duration;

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

    @Rule
    public final OpenScreens screens = new OpenScreens();

    /** The app was entered through StartActivity, which sets the flag; left as found after. */
    @Before
    public void enteredThroughStart() {
        CommonApplication.appHearthCheckFlag = 1;
    }

    @After
    public void leaveFlag() {
        CommonApplication.appHearthCheckFlag = -1;
    }

    @Test
    public void signInIsRefused() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .putExtra("where_from", "purchase").putExtra("from_internal", "");
        // Giving the window focus, as a device does once the screen shows, lets the focus requests
        // below take effect.
        ActivityController<LoginActivity> controller = screens.open(LoginActivity.class, intent)
                .windowFocusChanged(true);
        // The fragment is found by its tag in the support fragment manager.
        LoginFragment login = (LoginFragment) controller.get().getSupportFragmentManager().findFragmentByTag("login");
        View page = login.getView();
        // the password form is reached from its tab, and an empty account is caught before any request
        controller.get().passwordTitle.requestFocus();
        // Idling the looper runs the work the tab's focus change posts, which brings the login
        // form into view.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(login.isHidden());
        // The click handler is called directly with the button as its view, instead of through a
        // key press.
        login.onClick(login.loginButton);
        assertEquals(controller.get().getString(R.string.account_username_empty),
                ((TextView) page.findViewById(R.id.login_error_msg2)).getText().toString());
        ((EditTextUC3) page.findViewById(R.id.login_account)).setTextEnd("user1");
        ((EditTextUC3) page.findViewById(R.id.login_password)).setTextEnd("secret1");
        TextView error = (TextView) page.findViewById(R.id.login_error_msg2);
        login.onClick(login.loginButton);
        // Polls for up to 15 seconds, sleeping for background work and advancing the looper 100 ms
        // per round, until the refusal text appears or time runs out.
        long until = System.currentTimeMillis() + 15000;
        while (!error.getText().toString().equals("sign-in is not available") && System.currentTimeMillis() < until) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals("sign-in is not available", error.getText().toString());
        // After the refusal, the user manager still has no signed-in user.
        assertFalse(UserInfoManager.getInstance().isLoggedIn());
        controller.pause().stop().destroy();
    }
}
