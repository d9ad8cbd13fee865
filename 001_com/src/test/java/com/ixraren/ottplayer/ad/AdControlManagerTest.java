/*
 * Tests two ad paths. AdControlManager must turn a destroy message into a destroyed notice for its
 * observers. AdCacheMgr must send a not-hit statistic over HTTP without leaving a looper thread
 * behind. A LocalHttp instance records the request the test waits for.
 */
package com.ixraren.ottplayer.ad;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.ixraren.ottplayer.ad.cache.AdCacheMgr;
import com.ixraren.protocols.Msg;
import com.ixraren.protocols.MsgCode;
import com.ixraren.protocols.msgmodle.IObserver;
import com.ixraren.protocols.msgmodle.Observable;
import com.ixraren.protocols.storage.AdPosition;
import com.zalnera.android.network.LocalHttp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdControlManagerTest {

    /** The player destroys the ads of a preroll: the destroyed notice names the preroll. */
    @Test
    public void theDestroyedNoticeNamesThePositionDestroyed() {
        AdControlManager ads = new AdControlManager();
        // Sets the position field directly; the notice is expected to carry this value.
        ads.adPosition = AdPosition.VAST_PREROLL_AD;
        // An array, so the anonymous observer can write to it; the starting string stays if no
        // notice came.
        final Object[] told = {"nothing"};
        ads.addObserver(new IObserver<Msg>() {
            @Override
            public void update(Observable observable, Msg msg) {
                if (msg.msgCode == MsgCode.AD_DESTROYED) {
                    told[0] = msg.obj;
                }
            }
        });
        Msg destroy = new Msg();
        destroy.msgCode = MsgCode.AD_DESTORY;
        ads.update(null, destroy);
        assertEquals(AdPosition.VAST_PREROLL_AD, told[0]);
    }

    /** A not-hit count is sent from a thread of its own, which ends once it has sent it. */
    @Test
    public void aNotHitCountLeavesNoThreadRunning() throws Exception {
        // Snapshot of the live threads, so only threads started by the send are checked later.
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        try (LocalHttp http = new LocalHttp()) {
            AdCacheMgr.getsInstance(RuntimeEnvironment.getApplication()).sendNotHitStatistics("http://cdn.example/a.mp4", "2", "a1", "p1", "vv1", "1");
            // Waits for one matching GET; its arrival shows the sending thread ran.
            assertEquals(1, http.await("GET ads.data.ott-partner.example/err/", 1).size());
            List<Thread> left = new ArrayList<>();
            // Polls every 20 ms for up to five seconds, giving the sending thread time to quit
            // before the threads left are counted.
            for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(20)) {
                left.clear();
                for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
                    // A new thread whose stack is inside Looper.loop is still running a message
                    // loop.
                    if (!before.contains(t.getKey()) && Arrays.toString(t.getValue()).contains("android.os.Looper.loop")) {
                        left.add(t.getKey());
                    }
                }
                if (left.isEmpty()) {
                    break;
                }
            }
            assertEquals("threads left looping", 0, left.size());
        }
    }
}
