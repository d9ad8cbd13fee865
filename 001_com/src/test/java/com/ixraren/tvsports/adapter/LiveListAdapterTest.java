/*
 * Lays out two lives in a horizontal RecyclerView on an open activity and checks the row geometry
 * the adapter gives them. The widths must be positive and equal, the first row needs a right
 * margin and the last needs none. The looper is idled for a second so the adapter's change and the
 * layout pass both run before the children are read.
 */
package com.ixraren.tvsports.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.ixraren.tvsports.common.OpenScreens;
import com.ixraren.tvsports.common.StubServerOn;
import com.ixraren.tvsports.model.GameDetailBean;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A match's lives side by side in one row, each as wide as the others, the last without a gap. */
@RunWith(RobolectricTestRunner.class)
public class LiveListAdapterTest extends StubServerOn {

    @Rule
    public final OpenScreens screens = new OpenScreens();

    @Test
    public void livesShareTheRow() {
        Activity host = screens.open(Activity.class, null).get();
        LiveListAdapter adapter = new LiveListAdapter(host);
        RecyclerView row = new RecyclerView(host);
        row.setLayoutManager(new LinearLayoutManager(host, LinearLayoutManager.HORIZONTAL, false));
        row.setAdapter(adapter);
        // The list has to be in the activity's window for a layout pass to create any children.
        host.setContentView(row);
        GameDetailBean.Live first = new GameDetailBean.Live();
        first.cid = "1";
        GameDetailBean.Live second = new GameDetailBean.Live();
        second.cid = "2";
        adapter.addItems(Arrays.asList(first, second));
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);

        // Both rows must have been laid out. With only one, getChildAt(1) would be null and the
        // width and margin checks below would throw instead of failing cleanly.
        assertEquals(2, row.getChildCount());
        RecyclerView.LayoutParams left = (RecyclerView.LayoutParams) row.getChildAt(0).getLayoutParams();
        RecyclerView.LayoutParams right = (RecyclerView.LayoutParams) row.getChildAt(1).getLayoutParams();
        assertTrue(left.width > 0);
        assertEquals(left.width, right.width);
        assertTrue(left.rightMargin > 0);
        assertEquals(0, right.rightMargin);
    }
}
