package com.ixraren.medialib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.ixraren.player.core.PlayStatus;
import com.ixraren.player.provider.PlayProviderFactory;
import com.ixraren.stubserver.StubServer;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MainActivityTest {

	/**
	 * The screen shows its controls, registers the pptv:/// provider of its plugin and hands the
	 * intent's url to the wallpaper player; a video the EPG doesn't know ends the package in ERROR.
	 */
	@Test
	public void intentUrlIsPlayedThroughThePptvProvider() throws Exception {
		StubServer.start();
		MainActivity screen = null;
		try {
			String url = "pptv:///vid/9999?provider.title=Derby";
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
					.putExtra(MainActivity.INTENT_URL, url);
			screen = Robolectric.buildActivity(MainActivity.class, intent).setup().get();

			assertEquals(View.VISIBLE, screen.mEdtxt.getVisibility());
			assertTrue(screen.mEdtxt.isFocused());
			assertTrue(PlayProviderFactory.getByUrl(url) instanceof PptvPlayProvider.Factory);
			assertEquals("pptv:///vid/9999", screen.player.getUrl());

			long end = System.currentTimeMillis() + 15000;
			PlayStatus status = screen.player.getStatus();
			while (status.getPackageState() != PlayStatus.PackageState.ERROR && System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(50);
				status = screen.player.getStatus();
			}
			assertEquals(PlayStatus.PackageState.ERROR, status.getPackageState());
		} finally {
			if (screen != null) {
				screen.player.remove(); // the screen never removes it; the wallpaper player's pool is process-wide
			}
			StubServer.stop();
		}
	}
}
