/*
 * Runs VstPlayActivity with org.apache.http instrumented, so the HostHttpRoutes shadow can apply
 * to those classes. The first test polls until the page gives its VideoView a path, then checks
 * the source URL, the two menu channels and the hidden error view. The second walks the page
 * through stop and return. Both reset the static ServerTime.INSTANCE at the end so the next test
 * syncs its own clock.
 */
package com.ixraren.tvsports.vst;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.VideoView;

import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.common.StubServerOn;
import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.HostHttpRoutes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * The VST live page: after its time sync it downloads the channel list (a gzipped SQLite file),
 * shows the channels its vst_list names and plays the first one's best source.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "org.apache.http", shadows = HostHttpRoutes.class)
public class VstPlayActivityTest extends StubServerOn {

    @Test
    public void channelListShowsAndItsFirstChannelPlays() throws Exception {
        ActivityController<VstPlayActivity> c = Robolectric.buildActivity(VstPlayActivity.class).setup();
        try {
            VideoView video = c.get().findViewById(R.id.videoView);
            long until = System.currentTimeMillis() + 30000;
            // getVideoPath stays null until the page calls setVideoPath. Each pass sleeps in real
            // time for the download threads and idles the main looper for their posts, for up to
            // 30 seconds.
            while (shadowOf(video).getVideoPath() == null && System.currentTimeMillis() < until) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // The path is the source chosen for the first channel of the downloaded list.
            assertEquals("http://live.play.example/vst701_hd.m3u8", shadowOf(video).getVideoPath());
            // Two entries: only the channels vst_list names, not every row of the file.
            assertEquals(2, ((RecyclerView) c.get().findViewById(R.id.recycler_menu)).getAdapter().getItemCount());
            assertEquals(View.GONE, c.get().findViewById(R.id.error_view).getVisibility());
        } finally {
            // Walks the lifecycle down in order, so destroy follows pause and stop as on a device.
            c.pause().stop().destroy();
            ReflectionHelpers.setStaticField(ServerTime.class, "INSTANCE", null); // the process-wide clock, synced here
        }
    }

    /** Left for another app and come back to: the page resumes, its menu and tip timers started again. */
    @Test
    public void returningAfterStopResumes() {
        CommonApplication.appHearthCheckFlag = 1; // entered through StartActivity, as the app is
        ActivityController<VstPlayActivity> c = Robolectric.buildActivity(VstPlayActivity.class).setup();
        try {
            // restart, start and resume is the path Android takes when the user comes back to a
            // stopped activity; the page must not finish on it.
            c.pause().stop().restart().start().resume();
            assertFalse(c.get().isFinishing());
        } finally {
            c.pause().stop().destroy();
            ReflectionHelpers.setStaticField(ServerTime.class, "INSTANCE", null);
            // Puts the static flag back to -1 so other tests see their usual value.
            CommonApplication.appHearthCheckFlag = -1;
        }
    }
}
