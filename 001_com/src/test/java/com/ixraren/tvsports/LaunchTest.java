package com.ixraren.tvsports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixraren.tvsports.activity.StartActivity;
import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.update.tinker.DefaultApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app starts as the manifest says: the Application it names (DefaultApp, handing on to
 * CommonApplication through tinker's loader), then its MAIN/LAUNCHER activity. Prints what is shown;
 * the README's start command runs this test.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void startsFromTheManifestLauncher() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		assertTrue(app instanceof DefaultApp);
		assertSame(app, CommonApplication.mContext.getApplicationContext());

		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertNotNull(launch);
		assertEquals(StartActivity.class.getName(), launch.getComponent().getClassName());

		ActivityController<? extends Activity> controller = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
				.setup();
		Activity shown = controller.get();
		ShadowLooper.idleMainLooper();
		System.out.println("Application: " + app.getClass().getName());
		System.out.println("Activity shown: " + shown.getClass().getName());
		StringBuilder texts = new StringBuilder();
		collectTexts(shown.getWindow().getDecorView(), texts);
		System.out.println("Texts on screen:" + texts);
		assertNotNull(shown.getWindow().getDecorView());
		// the app's foreground count is process-wide: leave it as it was
		controller.pause().stop().destroy();
	}

	private static void collectTexts(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append("\n  ").append(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collectTexts(group.getChildAt(i), out);
			}
		}
	}
}
