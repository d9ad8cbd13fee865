/*
 * Checks how PlayTaskBox routes a task's switches, status changes and events to its listeners. It
 * also checks how the box builds a task's play package and how a spots task reports a run.
 * Recorder listeners turn each callback into one string, so a whole sequence can be compared at
 * once. Each listener is added with a bound provider, a looper and flags. The tests show which
 * provider each flag ties a listener to and when delivery waits for the given looper.
 * ReleaseCounting replaces release with a counter, so a FREE status can be observed.
 */
package com.ixraren.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.ixraren.base.factory.FactoryManager;
import com.ixraren.player.core.PlayPackage;
import com.ixraren.player.core.PlayProgram;
import com.ixraren.player.core.PlayStatus;
import com.ixraren.player.provider.PlayProvider;
import com.ixraren.player.provider.SinglePlayProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayTaskBoxTest {

    /** Writes what a listener hears as "name:what:provider[:detail]". */
    private static class Recorder implements IPlayListener {
        /**
         * A synchronized list, so entries added from a looper or from another thread are kept.
         */
        final List<String> log = Collections.synchronizedList(new ArrayList<String>());
        final String name;

        Recorder(String name) {
            this.name = name;
        }

        @Override
        public void onTaskSwitch(PlayProvider provider, ITaskPlayer player) {
            log.add(name + ":switch:" + provider.getUrl());
        }

        @Override
        public void onStatusChange(PlayProvider provider, PlayStatus status) {
            PlayStatus.ProgramStatus ps = status.getProgramStatus();
            // A status entry adds "/" and the program state only when a program status is present.
            // Package-only statuses end at the package state.
            log.add(name + ":status:" + provider.getUrl() + ":" + status.getPackageState()
                    + (ps == null ? "" : "/" + ps.getState()));
        }

        @Override
        public void onEvent(PlayProvider provider, int code, int extra) {
            // Event entries keep the code and drop extra.
            log.add(name + ":event:" + provider.getUrl() + ":" + code);
        }
    }

    private static PlayStatus status(PlayStatus.PackageState state) {
        PlayStatus status = new PlayStatus();
        status.setPackageState(state);
        return status;
    }

    private static class ReleaseCounting extends SinglePlayProvider {
        int released;

        ReleaseCounting(String url) {
            super(url);
        }

        @Override
        public void release() {
            // Counts without calling super, so release does nothing else.
            released++;
        }
    }

    /**
     * Each listener hears the provider it is bound to, the current one, or the first one it saw;
     * a task's FREE status releases its provider and drops the listeners bound to it.
     */
    @Test
    public void statusGoesToTheListenersOfItsProviderAndFreeReleasesIt() throws Exception {
        PlayTaskBox box = new PlayTaskBox(RuntimeEnvironment.getApplication());
        ReleaseCounting p1 = new ReleaseCounting("http://media.example/one.mp4");
        ReleaseCounting p2 = new ReleaseCounting("http://media.example/two.mp4");
        IPlayTask task1 = box.create(p1, null);
        IPlayTask task2 = box.create(p2, null);
        Recorder bound = new Recorder("bound");
        Recorder current = new Recorder("current");
        Recorder first = new Recorder("first");
        Recorder all = new Recorder("all");
        // bound is tied to p1 with no flags, current follows whichever provider is current, and
        // first stays with the first provider it sees. all has neither a provider nor flags.
        box.addPlayListener(bound, p1, null, 0);
        box.addPlayListener(current, null, null, PlayTaskBox.FLAG_CURRENT_PROVIDER);
        box.addPlayListener(first, null, null, PlayTaskBox.FLAG_FIRST_PROVIDER);
        box.addPlayListener(all, null, null, 0);

        // Switching to p1 makes it current and gives first its provider, while bound logs no
        // switch entries at all.
        box.notifyTaskSwitch(p1, null);
        task1.onStatusChange(status(PlayStatus.PackageState.PLAYING));
        box.notifyTaskSwitch(p2, null);
        task2.onStatusChange(status(PlayStatus.PackageState.PLAYING));
        // Event code 7 goes to listeners following p2, and first, still on p1, does not log it.
        task2.onEvent(7, 0);
        // A default PlayStatus reports FREE, as the logs show. It releases p1 once and drops bound
        // and first, the two listeners tied to p1.
        task1.onStatusChange(new PlayStatus());
        assertEquals(1, p1.released);
        assertEquals(0, p2.released);
        // Sent through the box after the FREE: bound and first are gone and current follows p2, so
        // only all logs it.
        box.invokeOnStatusChange(p1, status(PlayStatus.PackageState.STOPPED));

        assertEquals(Arrays.asList("bound:status:http://media.example/one.mp4:PLAYING",
                "bound:status:http://media.example/one.mp4:FREE"), bound.log);
        assertEquals(Arrays.asList("current:switch:http://media.example/one.mp4",
                "current:status:http://media.example/one.mp4:PLAYING",
                "current:switch:http://media.example/two.mp4",
                "current:status:http://media.example/two.mp4:PLAYING",
                "current:event:http://media.example/two.mp4:7"), current.log);
        assertEquals(Arrays.asList("first:switch:http://media.example/one.mp4",
                "first:status:http://media.example/one.mp4:PLAYING",
                "first:status:http://media.example/one.mp4:FREE"), first.log);
        // all ends with this STOPPED, being the only listener left that still hears p1.
        assertEquals(5, all.log.size());
        assertEquals("all:status:http://media.example/one.mp4:STOPPED", all.log.get(4));
    }

    /** A listener that joins late with FLAG_NEED_OLD_STATE is told the current task and status on its looper. */
    @Test
    public void lateListenerIsToldTheCurrentStateOnItsLooper() throws Exception {
        PlayTaskBox box = new PlayTaskBox(RuntimeEnvironment.getApplication());
        ReleaseCounting p1 = new ReleaseCounting("http://media.example/one.mp4");
        IPlayTask task1 = box.create(p1, null);
        box.notifyTaskSwitch(p1, null);
        // The switch and the PAUSED status happen before the late listener exists, so it can learn
        // them only from the replay.
        task1.onStatusChange(status(PlayStatus.PackageState.PAUSED));

        Recorder late = new Recorder("late");
        // Because a looper is given, delivery is posted to it, and nothing is logged until the
        // main looper idles.
        box.addPlayListener(late, null, Looper.getMainLooper(),
                PlayTaskBox.FLAG_NEED_OLD_STATE | PlayTaskBox.FLAG_CURRENT_PROVIDER);
        assertTrue(late.log.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        // The replay sends the current switch first, then the last status.
        assertEquals(Arrays.asList("late:switch:http://media.example/one.mp4",
                "late:status:http://media.example/one.mp4:PAUSED"), late.log);
    }

    /**
     * A task's package layers the provider's package, the box's settings (the spots task among
     * them) and the task's own; a spots task reports its run to its listeners, state by state.
     */
    @Test
    public void spotsTaskReachesTheBoxTasksAndReportsItsRun() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FactoryManager.getInstance(app); // as WallpaperContext does at start
        File ad = new File(app.getCacheDir(), "spot.mp4");
        // An empty file, so the spots task is given a path that exists locally.
        new FileOutputStream(ad).close();
        PlayTaskBox box = new PlayTaskBox(app);
        final PlaySpotsTask spots = new PlaySpotsTask(app);
        Recorder spotsListener = new Recorder("spots");
        // The listener is added before set, so the whole run is logged.
        spots.addPlayListener(spotsListener, null, null, 0);
        spots.set(ad.getAbsolutePath());
        // The box holds the spots task plus RANDOM visit method and FULL zoom.
        box.setSpotsTask(spots);
        box.setPlayerConfig(PlayPackage.PROP_VISIT_METHOD, PlayPackage.VisitMethod.RANDOM);
        box.setPlayerConfig(PlayPackage.PROP_ZOOM_MODE, PlayPackage.ZoomMode.FULL);
        PlayPackage taskConfig = new PlayPackage();
        // The task's own WIDE zoom later wins over the box's FULL.
        taskConfig.setProp(PlayPackage.PROP_ZOOM_MODE, PlayPackage.ZoomMode.WIDE);

        PlayPackage pack = box.create(new SinglePlayProvider("http://media.example/show.mp4"), taskConfig)
                .getBasePackage();
        // The layers show in the package: the program url comes from the provider, the visit
        // method from the box, and the zoom from the task config over the box. The spots entry is
        // the very binder of the spots task.
        assertEquals("http://media.example/show.mp4", pack.getProgram(0).getProp(PlayProgram.PROP_PLAY_URL));
        assertEquals(PlayPackage.VisitMethod.RANDOM, pack.getProp(PlayPackage.PROP_VISIT_METHOD));
        assertEquals(PlayPackage.ZoomMode.WIDE, pack.getProp(PlayPackage.PROP_ZOOM_MODE));
        assertSame(spots.getTask().asBinder(), pack.getProp(PlayPackage.PROP_SPOTS_TASK));

        // A one-element array lets the anonymous Runnable write the count, and join makes that
        // write visible to the test thread.
        final int[] count = new int[1];
        Thread player = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // These calls run on a separate thread, not on the test thread.
                    count[0] = spots.getProgramCount();
                    spots.getProgram(0);
                } catch (Exception e) {
                    // Wrapped so that a failure ends the thread, which leaves the count at 0 and
                    // makes the assertion below fail.
                    throw new RuntimeException(e);
                }
            }
        });
        player.start();
        player.join();
        // Across the run the log shows the package going STARTING then PLAYING, and the program
        // going IDLE through STARTED, then COMPLETED and STOPPED. The package then reaches STOPPED
        // and finally FREE.
        spots.notifyStart();
        spots.notifyStop(true);
        spots.release();

        // The spots task reports one program for the one path it was set.
        assertEquals(1, count[0]);
        String url = ad.getAbsolutePath();
        String p = "spots:status:" + url + ":";
        assertEquals(Arrays.asList(p + "STARTING", p + "PLAYING",
                p + "PLAYING/IDLE", p + "PLAYING/INITIALIZING", p + "PLAYING/INITIALIZED",
                p + "PLAYING/PREPARING", p + "PLAYING/PREPARED", p + "PLAYING/STARTED",
                p + "PLAYING/COMPLETED", p + "PLAYING/STOPPED", p + "STOPPED", p + "FREE"), spotsListener.log);
    }
}
