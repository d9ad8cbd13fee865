/*
 * Checks on Robolectric's main looper that a title bar dropping its handler work does not drop a
 * Runnable posted by another view. The bar and a clock TextView share one screen. The clock posts,
 * the bar unregisters, and draining the looper must still run the clock's task.
 */
package com.ixraren.ottplayer.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixraren.tvsports.common.OpenScreens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StandardPlayerTitleBarTest {

    @Rule
    public final OpenScreens screens = new OpenScreens();

    /** The player stops (StandBaseVideoView): the title bar's work goes, another view's posted work still runs. */
    @Test
    public void unregisteringTheBarLeavesOtherViewsWork() {
        Activity host = screens.open(Activity.class, null).get();
        FrameLayout screen = new FrameLayout(host);
        StandardPlayerTitleBar bar = new StandardPlayerTitleBar(host);
        TextView clock = new TextView(host);
        screen.addView(bar);
        screen.addView(clock);
        host.setContentView(screen);
        // Drains the work queued by setContentView before the test posts, so the only pending task
        // is the clock's.
        shadowOf(Looper.getMainLooper()).idle();

        // A one-element array lets the anonymous Runnable set a flag that the test method can
        // read, since captured locals must be effectively final.
        final boolean[] ran = {false};
        clock.post(new Runnable() {
            @Override
            public void run() {
                ran[0] = true;
            }
        });
        bar.unregisterTitleBarHandler();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ran[0]);
    }
}
