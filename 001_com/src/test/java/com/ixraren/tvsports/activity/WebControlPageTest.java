/*
 * Opens the screen-cast activity with a control url, a background image url and a group id, then
 * runs the main looper until the QR code image gets a drawable. It then checks that the code shows
 * while the network-error and no-data layouts stay hidden. The entry flag is set to 1 before the
 * screen opens and put back to -1 once the screen is destroyed.
 */
package com.ixraren.tvsports.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.ixraren.tvsports.common.StubServerOn;
import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.common.OpenScreens;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The screen-cast page, opened with the extras the router's tvsports_webcontrol link hands on. */
@RunWith(RobolectricTestRunner.class)
public class WebControlPageTest extends StubServerOn {

    @Rule
    public final OpenScreens screens = new OpenScreens();

    @Test
    public void showsTheQrCodeAndNoNetworkError() throws Exception {
        CommonApplication.appHearthCheckFlag = 1; // entered through the start screen
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebControlActivity.class)
                .putExtra("url", "http://tv.example/control").putExtra("bg_url", "http://img.example/bg.png").putExtra("group_id", "g1");
        ActivityController<WebControlActivity> c = screens.open(WebControlActivity.class, intent);
        final ImageView qr = (ImageView) c.get().findViewById(R.id.qrcode_image);
        // Polls for up to 20 seconds of wall time. Each round sleeps 50 ms so background work can
        // progress, then advances the paused main looper by 100 ms so the work it posted, such as
        // setting the drawable, runs.
        for (long until = System.currentTimeMillis() + 20000; qr.getDrawable() == null && System.currentTimeMillis() < until; ) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // If the 20 seconds run out, the drawable is still null and this assertion fails instead
        // of the loop waiting forever.
        assertNotNull(qr.getDrawable());
        assertEquals(View.VISIBLE, qr.getVisibility());
        assertEquals(View.GONE, c.get().findViewById(R.id.lay_net_error).getVisibility());
        assertEquals(View.GONE, c.get().findViewById(R.id.lay_no_data).getVisibility());
        // The screen is closed here, before the flag is reset; the rule's close after the test
        // then finds it already destroyed and leaves it as it is.
        c.pause().stop().destroy();
        CommonApplication.appHearthCheckFlag = -1;
    }
}
