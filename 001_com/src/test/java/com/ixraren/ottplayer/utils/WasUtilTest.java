/*
 * Checks that one WasUtil reused for a second DRM play stops the proxy its first play started.
 * After each makeUrl call the test reads the static playlistProxy field by reflection. It then
 * asks the first proxy for a URL and expects an ErrorCodeException. The finally clause calls stop,
 * so no proxy is left running after the test.
 */
package com.ixraren.ottplayer.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Application;

import com.intertrust.wasabi.ErrorCodeException;
import com.intertrust.wasabi.media.PlaylistProxy;
import com.ixraren.protocols.iplayer.MediaPlayInfo;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WasUtilTest {

    /** A second DRM play (RemoteDataHelper keeps one WasUtil) stops the proxy the first one started. */
    @Test
    public void aSecondPlayStopsTheFirstPlaysProxy() throws Exception {
        WasUtil drm = new WasUtil();
        Field proxy = WasUtil.class.getDeclaredField("playlistProxy");
        proxy.setAccessible(true);
        MediaPlayInfo play = new MediaPlayInfo();
        play.url = "http://video.media.example/drm.mpd";
        try {
            assertEquals(play.url, drm.makeUrl(RuntimeEnvironment.getApplication(), play, null));
            // The field is static, hence get(null). This keeps hold of the first play's proxy
            // before the second makeUrl call can replace it.
            PlaylistProxy first = (PlaylistProxy) proxy.get(null);
            assertEquals(play.url, drm.makeUrl(RuntimeEnvironment.getApplication(), play, null));
            try {
                first.makeUrl(play.url, PlaylistProxy.MediaSourceType.DASH, new PlaylistProxy.MediaSourceParams());
                fail("the first play's proxy still runs");
            } catch (ErrorCodeException stopped) {
                // stopped, as the stand-in's proxy refuses once stopped
            }
        } finally {
            drm.stop();
        }
    }
}
