/*
 * Sends three order notices straight to PushUIUtils.showOrderToast, one after another, and reads
 * the views the shadow window manager holds to see what is on screen. Between checks the paused
 * main looper is advanced by 9 s of virtual time, which is when one notice goes and the next
 * queued one comes. The notices come from JSON built in notice(), and the second one carries a
 * long body to check that the body is shown whole.
 */
package com.ixraren.tvsports.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixraren.tvsports.R;
import com.ixraren.tvsports.push.bean.PushJsonMessage;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * Order notices of the push channel (PushMessageController parses the JSON and hands it to
 * PushUIUtils): one notice window at a time, each for 9 s, the ones that come meanwhile after it
 * in order.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushNoticeTest {

    private static PushJsonMessage notice(String title, String body) {
        // Title and body are put into the JSON without escaping, so they must not hold a quote or
        // a backslash, or Gson gets malformed input.
        return new Gson().fromJson("{\"MessageId\":1,\"MessageTitle\":\"" + title + "\",\"MessageBody\":\"" + body
                + "\",\"IconImg\":\"\",\"PopUpType\":1}", PushJsonMessage.class);
    }

    private static List<View> windows(Application app) {
        // Lists the views added to the app's window manager and not yet removed; each shown notice
        // is one entry.
        ShadowWindowManagerImpl wm = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        return wm.getViews();
    }

    private static String title(View window) {
        return ((TextView) window.findViewById(R.id.msg_title)).getText().toString();
    }

    @Test
    public void noticesShowOneAtATimeInTheirOrder() {
        Application app = RuntimeEnvironment.getApplication();
        StringBuilder longBody = new StringBuilder();
        // 60 times the 11-character phrase gives a 660-character body.
        for (int i = 0; i < 60; i++) {
            longBody.append("Order paid ");
        }

        PushUIUtils.showOrderToast(app, notice("Order 1", "Your match pass is ready"));
        PushUIUtils.showOrderToast(app, notice("Order 2", longBody.toString()));
        PushUIUtils.showOrderToast(app, notice("Order 3", "Thanks"));

        // All three calls happened, yet only the first notice has a window; the other two wait.
        assertEquals(1, windows(app).size());
        assertEquals("Order 1", title(windows(app).get(0)));

        // After the first notice's 9 s, its window is gone and the second one's has taken its
        // place, so the count stays 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertEquals(1, windows(app).size());
        assertEquals("Order 2", title(windows(app).get(0)));
        TextView body = (TextView) windows(app).get(0).findViewById(R.id.msg_content);
        assertEquals(longBody.toString(), body.getText().toString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertEquals("Order 3", title(windows(app).get(0)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        // The third notice's time ends with nothing left queued, so no window remains.
        assertEquals(0, windows(app).size());
    }
}
