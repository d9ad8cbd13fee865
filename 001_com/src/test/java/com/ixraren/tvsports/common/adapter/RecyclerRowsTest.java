/*
 * Checks shared adapter base classes after the list changes. A click after a removal must reach
 * the item now at that position, and removeItems must drop several rows at once. A NullHolder
 * rebound with new data must still be found in a HashSet. textRows builds an anonymous
 * BaseRecyclerAdapter of TextView rows on an open activity, adds a, b and c, and idles until they
 * are laid out.
 */
package com.ixraren.tvsports.common.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixraren.tvsports.common.OpenScreens;
import com.ixraren.tvsports.detail.holder.NullHolder;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The list rows of the app's adapters, after the list changes under them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecyclerRowsTest {

    @Rule
    public final OpenScreens screens = new OpenScreens();

    /** Text rows a, b, c shown in a list on the host; a click on a row adds its item to clicked. */
    private static RecyclerView textRows(Activity host, final StringBuilder clicked) {
        BaseRecyclerAdapter<String, AdapterViewHolder> adapter = new BaseRecyclerAdapter<String, AdapterViewHolder>(host) {
            @Override
            public AdapterViewHolder createHolder(ViewGroup parent, int viewType) {
                return new AdapterViewHolder<String>(new TextView(parent.getContext())) {
                    @Override
                    public void bindView(String item, int position) {
                        ((TextView) itemView).setText(item);
                    }

                    @Override
                    public void recycle() {
                    }
                };
            }

            @Override
            protected void onItemClick(android.view.View view, int position) {
                // getItem uses the position the adapter passes in. What is appended therefore
                // shows whether that position is current or stale from an earlier bind.
                clicked.append(getItem(position));
            }
        };
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(adapter);
        host.setContentView(list);
        adapter.addItems(Arrays.asList("a", "b", "c"));
        // A second of idle time lets the insert notification and the layout pass run, so three
        // rows exist when the list is returned.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        return list;
    }

    @Test
    public void aRowClickedAfterARemovalReportsItsNewPosition() {
        final StringBuilder clicked = new StringBuilder();
        RecyclerView list = textRows(screens.open(Activity.class, null).get(), clicked);
        ((BaseRecyclerAdapter<?, ?>) list.getAdapter()).removeItemAt(0);
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        // After a is removed, b's row moves from position 1 to 0. A stale bind-time position of 1
        // would name c instead of b.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("b", clicked.toString());
    }

    @Test
    public void aReboundHolderIsStillFoundInASet() {
        Activity host = screens.open(Activity.class, null).get();
        NullHolder holder = new NullHolder(new TextView(host));
        holder.setData("first", 0);
        Set<RecyclerView.ViewHolder> shown = new HashSet<>();
        shown.add(holder);
        holder.setData("second", 0);
        // remove finds the holder only if its hashCode and equals did not change with setData, so
        // set membership must not depend on the bound data.
        assertTrue(shown.remove(holder));
    }

    @Test
    public void rowsRemovedTogetherLeaveTheList() {
        RecyclerView list = textRows(screens.open(Activity.class, null).get(), new StringBuilder());
        ((BaseRecyclerAdapter<String, ?>) list.getAdapter()).removeItems(Arrays.asList("a", "b"));
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        // Only c's row may remain once a and b are removed in a single call.
        assertEquals(1, list.getChildCount());
        assertEquals("c", ((TextView) list.getChildAt(0)).getText().toString());
    }
}
