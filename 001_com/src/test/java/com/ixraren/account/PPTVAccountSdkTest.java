/*
 * Runs an account login under Robolectric, where no sign-in service exists, and checks that the
 * callback answers exactly once, with an error.
 */
package com.ixraren.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.ixraren.account.datacontract.IDataLoaderCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PPTVAccountSdkTest {

	/** With no sign-in service here, a login is refused through the callback, never answered as signed in. */
	@Test
	public void loginIsRefusedWithoutTheSignInService() {
		final List<String> results = new ArrayList<String>();
		// Each callback only records what it saw, so the asserts can check how many answers came
		// and of which kind.
		PPTVAccountSdk.loginWithPPTVAccount(new IDataLoaderCallback<String>() {
			@Override
			public void onLoadSuccess(String s) {
				results.add("success " + s);
			}

			@Override
			public void onLoadError(int code, String msg) {
				results.add("error " + code);
			}
		}, "user", "secret", "1", "tv", "app", "127.0.0.1", "1", "tv", new HashMap<String, String>());
		// Runs whatever was posted to the main looper, so a callback delivered there is recorded
		// before the asserts.
		shadowOf(Looper.getMainLooper()).idle();
		// Exactly one entry, so neither both callbacks nor a repeated one fired.
		assertEquals(1, results.size());
		assertTrue(results.get(0), results.get(0).startsWith("error "));
	}
}
