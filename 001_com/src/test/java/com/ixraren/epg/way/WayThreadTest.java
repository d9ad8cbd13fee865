package com.ixraren.epg.way;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WayThreadTest {

	/** Statistics kept at the app's end stay stored while the way server can't be reached. */
	@Test
	public void failedUploadKeepsTheStatistics() {
		Application app = RuntimeEnvironment.getApplication();
		WayHepler.followSeriesOnce();
		WayHepler.followSeriesOnce();
		WayHepler.doWayEnd(app);
		String key = WayPreference.getUserList(app).iterator().next() + WayThread.SEEK_NUM;

		new WayThread(app).run(); // what doWayStart runs; no way server is here

		assertEquals(2, WayPreference.getPreference(app).getInt(key, 0));
	}
}
