/*
 * Builds the screen by hand: a horizontal LinearLayout holds a 1200×900 TVRecyclerView and a
 * Button to its right. The list uses DetailCompetitionAdapter, a six-span CustomGridLayoutManager
 * and the adapter's span lookup. After loading a title and six competitions, press sends key
 * down/up pairs and focusedPosition reads where focus went. A lose-focus listener records the
 * direction it is given. It stays 0 while the right edge intercepts, and becomes FOCUS_RIGHT once
 * interception is off and focus passes to the button.
 */
package com.ixraren.tvsports.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixraren.tvsports.R;
import com.ixraren.tvsports.adapter.DetailCompetitionAdapter;
import com.ixraren.tvsports.common.OpenScreens;
import com.ixraren.tvsports.common.utils.CustomGridLayoutManager;
import com.ixraren.tvsports.model.AllComptitionBean;
import com.ixraren.tvsports.model.ItemTitle;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * D-pad focus in the TV list, set up as the all-competitions screen sets up its grid (six spans,
 * title over the competitions, edge interception on): keys move focus item by item, the row's
 * edge keeps focus while interception is on and hands it to the next view beside the list when off.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TVRecyclerViewFocusTest {

    @Rule
    public final OpenScreens screens = new OpenScreens();

    private Activity host;
    private TVRecyclerView list;

    /**
     * Sends the full press as a remote does, then idles the main looper so posted focus moves and
     * scrolls have run before the caller reads focus.
     */
    private void press(int keyCode) {
        host.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        host.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Maps the list's focused direct child to its adapter position: 0 is the title and 1 to 6 are
     * the competitions.
     */
    private int focusedPosition() {
        return list.getChildAdapterPosition(list.getFocusedChild());
    }

    @Test
    public void dpadMovesFocusAndTheRowEdgeKeepsOrHandsItOn() {
        // A plain Activity is only the host; its content is set below.
        host = screens.open(Activity.class, null).get();
        LinearLayout root = new LinearLayout(host);
        list = new TVRecyclerView(host, null);
        // LinearLayout is horizontal by default, so the button added next lies to the list's right
        // and is the next focus in that direction.
        root.addView(list, new LinearLayout.LayoutParams(1200, 900));
        Button beside = new Button(host);
        root.addView(beside, new LinearLayout.LayoutParams(200, 800));
        host.setContentView(root);

        DetailCompetitionAdapter adapter = new DetailCompetitionAdapter(host, null);
        // Six spans, as the all-competitions grid uses.
        CustomGridLayoutManager layoutManager = new CustomGridLayoutManager(host, 6, 102, 102);
        // With the adapter's span lookup the title sits on its own row above the competitions, so
        // DOWN from it reaches position 1.
        layoutManager.setSpanSizeLookup(new DetailCompetitionAdapter.CompetitionSpanSizeLookup(adapter));
        list.setLayoutManager(layoutManager);
        list.setAdapter(adapter);
        list.setLeftInterceptFocus(true);
        list.setRightInterceptFocus(true);
        // The array lets the anonymous listener store a value the test reads; 0 means no leave was
        // reported.
        final int[] left = {0};
        list.setLoseFocusListener(new TVRecyclerView.OnLoseFocusListener() {
            @Override
            public void onFocusLeave(int direction) {
                left[0] = direction;
            }
        });
        List<Object> items = new ArrayList<>();
        items.add(new ItemTitle("All competitions", 42, false));
        for (int i = 0; i < 6; i++) {
            // Gson fills only element_title; the bean's other fields keep their defaults.
            items.add(new Gson().fromJson("{\"element_title\":\"League " + i + "\"}",
                    AllComptitionBean.DataBean.ListBlockElementBean.class));
        }
        adapter.replaceItems(items);
        // Idling lets the adapter's layout pass run, so view holders exist when they are looked up
        // by position.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("League 0", ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_com_title)).getText().toString());

        // Focus starts on the title, position 0.
        list.findViewHolderForAdapterPosition(0).itemView.requestFocus();
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(1, focusedPosition());
        // RIGHT then LEFT move one item within the row: 1 to 2, then back to 1.
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(2, focusedPosition());
        press(KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(1, focusedPosition());

        // Position 6 is the last competition, at the row's right edge.
        list.findViewHolderForAdapterPosition(6).itemView.requestFocus();
        // With right interception on, focus stays on 6 and the listener is not called, so left[0]
        // is still 0.
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(6, focusedPosition());
        assertEquals(0, left[0]);

        list.setRightInterceptFocus(false);
        // With interception off, focus leaves the list for the button, and the listener gets
        // FOCUS_RIGHT.
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(beside.isFocused());
        assertEquals(View.FOCUS_RIGHT, left[0]);
    }
}
