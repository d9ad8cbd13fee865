package com.ixraren.tvsports.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.support.v7.widget.RecyclerView;

import com.ixraren.tvsports.model.schedule.GameItem;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A later delivery of the detail list (DetailListFragment.onDataReady) with more or fewer rows than
 * shown: the list is told how many rows it now has, and the grid positions follow.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DetailRecyclerAdapterTest {

    private static List<GameItem> games(int n) {
        List<GameItem> list = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            list.add(new GameItem());
        }
        return list;
    }

    @Test
    public void aDeliveryOfAnotherSizeIsReportedAsSuch() {
        final DetailRecyclerAdapter adapter = new DetailRecyclerAdapter(RuntimeEnvironment.getApplication(), null);
        adapter.replaceItems(games(3));
        final int[] told = {adapter.getItemCount()};
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                told[0] += itemCount;
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                told[0] -= itemCount;
            }
        });

        adapter.updateItems(adapter.getItems(), games(5), 0);
        assertEquals(5, told[0]);
        assertNotNull(adapter.getSpan(4));

        adapter.updateItems(adapter.getItems(), games(0), 0);
        assertEquals(0, told[0]);
    }
}
