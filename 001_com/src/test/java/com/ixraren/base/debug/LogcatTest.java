/*
 * Checks that stop returns on a Logcat that was paused before it was started. Stop runs on a
 * helper thread, so a hang fails the test instead of blocking it.
 */
package com.ixraren.base.debug;

import static org.junit.Assert.assertFalse;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LogcatTest {

	/** A log started paused, as WallpaperContext starts its mediaserver log, stops and returns. */
	@Test
	public void stopEndsAPausedLog() throws Exception {
		final Logcat logcat = new Logcat();
		logcat.pause();
		logcat.start();
		Thread stopper = new Thread(new Runnable() {
			@Override
			public void run() {
				logcat.stop();
			}
		});
		// Daemon, so a stop that never returns cannot keep the JVM alive once the five-second wait
		// gives up.
		stopper.setDaemon(true);
		stopper.start();
		stopper.join(5000);
		assertFalse("stop never returned", stopper.isAlive());
	}
}
