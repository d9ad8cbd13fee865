/*
 * Drives one push message end to end: the message JSON goes into the "msg" extra of
 * TransparentActivity, opened through the OpenScreens rule. The main looper is then pumped until
 * the pop-up card appears in fl_mask. The test checks the card's title and body, presses the
 * centre key to confirm, and reads the started intent's action and extras. Finally it advances the
 * paused looper two seconds so the pop-up's close can run, then destroys the controller itself.
 */
package com.ixraren.tvsports.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.activity.TransparentActivity;
import com.ixraren.tvsports.common.OpenScreens;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * A pop-up push message (PushMessageController starts TransparentActivity with the JSON in "msg";
 * its PushLayout queues it, and the layout's worker hands it to the main thread to show a card).
 * Confirm opens the page the message names with its parameters and closes the pop-up.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushLayoutTest {

    @Rule
    public final OpenScreens screens = new OpenScreens();

    @Test
    public void pushedMessageShowsAndConfirmOpensItsPage() throws Exception {
        // The title and body feed the card's two text views. The icon is given as
        // R.drawable.icon's id, concatenated in as a number. ActionURI and ActionPara become the
        // started intent's action and string extras, as the asserts after the key press check.
        String json = "{\"MessageId\":42,\"MessageTitle\":\"Derby tonight\",\"MessageBody\":\"Kick-off 20:00\","
                + "\"DisplayType\":1,\"useLocalIconRes\":true,\"localIconRes\":" + R.drawable.icon + ","
                + "\"ActionURI\":\"android.intent.action.PPTV_DETAIL_PAGE\","
                + "\"ActionPara\":{\"section_id\":\"77\",\"special_id\":\"5\"}}";
        // The intent carries only the "msg" extra; the controller supplies the activity class.
        Intent intent = new Intent().putExtra("msg", json);
        ActivityController<TransparentActivity> controller = screens.open(TransparentActivity.class, intent);
        TransparentActivity activity = controller.get();
        ViewGroup cards = (ViewGroup) activity.findViewById(R.id.fl_mask);

        // the layout's worker thread takes the queued message and posts it to the main thread
        long until = System.currentTimeMillis() + 5000;
        // The worker runs on a real thread, so each pass sleeps in real time and then idles
        // Robolectric's paused main looper to run what the worker posted. After five seconds the
        // loop gives up, and the assert below fails with a count of 0.
        while (cards.getChildCount() == 0 && System.currentTimeMillis() < until) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One queued message gives exactly one card child.
        assertEquals(1, cards.getChildCount());
        ViewGroup card = (ViewGroup) cards.getChildAt(0);
        assertEquals("Derby tonight", ((TextView) card.findViewById(R.id.btn_title)).getText().toString());
        assertEquals("Kick-off 20:00", ((TextView) card.findViewById(R.id.tv_message)).getText().toString());

        // Only the ACTION_DOWN of DPAD_CENTER is sent, so the confirm must act on the down event
        // alone.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        // getNextStartedActivity returns null if nothing was started, and the next line would then
        // throw.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.intent.action.PPTV_DETAIL_PAGE", opened.getAction());
        assertEquals("77", opened.getStringExtra("section_id"));
        assertEquals("5", opened.getStringExtra("special_id"));
        // Besides ActionPara's two keys, the started intent gets from_internal "0" and the
        // from_push_message marker, neither of which is in the message JSON.
        assertEquals("0", opened.getStringExtra("from_internal"));
        assertEquals("from_push_message", opened.getStringExtra("from_push_message"));

        // Advancing the looper's clock two seconds runs the tasks posted with delays in that
        // window; only after that must the activity be finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(activity.isFinishing());
        controller.destroy();
    }
}
