/*
 * Checks which change notifications four list adapters send when their data grows, shrinks or is
 * rebound. watch records each inserted, changed or removed range as "kind start+count;", so one
 * assertEquals pins the exact calls and their order. many builds n rows with each class's
 * no-argument constructor, so row contents play no part unless a test sets a field.
 */
package com.ixraren.tvsports.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.ixraren.tvsports.model.schedule.GameItem;
import com.ixraren.tvsports.model.special.NormalTopicItem;
import com.ixraren.tvsports.model.special.SpecialDetailItem;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The special and topic lists load a further page: the rows it adds are reported to the list as
 * inserted where they stand (after the special list's header), so the list shows them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoadMoreAdaptersTest {

    private static <T> List<T> many(int n, Class<T> kind) throws Exception {
        List<T> list = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            list.add(kind.getDeclaredConstructor().newInstance());
        }
        return list;
    }

    /**
     * Only these three callbacks are recorded. A plain notifyDataSetChanged goes to onChanged,
     * which is not overridden, so it would leave the string empty and fail the assertions.
     */
    private static StringBuilder watch(RecyclerView.Adapter<?> adapter) {
        final StringBuilder seen = new StringBuilder();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                seen.append("inserted ").append(positionStart).append('+').append(itemCount).append(';');
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                seen.append("changed ").append(positionStart).append('+').append(itemCount).append(';');
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                seen.append("removed ").append(positionStart).append('+').append(itemCount).append(';');
            }
        });
        return seen;
    }

    @Test
    public void aFurtherPageIsInsertedAfterTheRowsShown() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SpecialDetailListAdapter special = new SpecialDetailListAdapter(app, many(3, SpecialDetailItem.class), null);
        StringBuilder seen = watch(special);
        special.refreshSpecialList(many(5, SpecialDetailItem.class));
        // The three shown rows sit at positions 1 to 3 behind the header, so the two extra rows go
        // in at 4.
        assertEquals("inserted 4+2;", seen.toString());

        TopicListAdapter topic = new TopicListAdapter(app, many(3, SpecialDetailItem.class));
        seen = watch(topic);
        topic.refreshListData(many(5, SpecialDetailItem.class));
        // This list has no header. Its three rows are at 0 to 2, so the two extra rows go in at 3.
        assertEquals("inserted 3+2;", seen.toString());
    }

    @Test
    public void aTopicsVideosAreInsertedAfterItsHeader() throws Exception {
        SpecialTopicAdapter topic = new SpecialTopicAdapter(RuntimeEnvironment.getApplication(), new ArrayList<NormalTopicItem.Video>());
        StringBuilder seen = watch(topic);
        topic.setVideos(many(3, NormalTopicItem.Video.class));
        // The header holds position 0, so the three videos start at position 1.
        assertEquals("inserted 1+3;", seen.toString());
    }

    @Test
    public void aScheduleOfAnotherSizeIsReportedAsSuch() throws Exception {
        ScheduleAdapter3 schedule = new ScheduleAdapter3(RuntimeEnvironment.getApplication(), many(2, GameItem.class), null);
        StringBuilder seen = watch(schedule);
        schedule.refreshWithScroll(many(5, GameItem.class), 1, true);
        // Going from two games to five, position 1 is reported as changed and three rows are
        // inserted from 2, so the list counts 2 + 3 = 5.
        assertEquals("changed 1+1;inserted 2+3;", seen.toString());
        // Clears the log so the second refresh is judged only on its own calls.
        seen.setLength(0);
        schedule.refreshWithScroll(many(3, GameItem.class), 1, false);
        // Going from five back to three, rows 0 to 2 are reported as changed and the two beyond
        // them, from 3, as removed, so the list counts 5 - 2 = 3.
        assertEquals("changed 0+3;removed 3+2;", seen.toString());
    }

    /** A recycled row bound to a game with no category shows none, not the label of the game before. */
    @Test
    public void aRecycledRowKeepsNoOldCategory() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<GameItem> games = many(2, GameItem.class);
        games.get(0).categoryStr = "Cup";
        ScheduleAdapter3 schedule = new ScheduleAdapter3(app, games, null);
        RecyclerView list = new RecyclerView(app);
        list.setLayoutManager(new LinearLayoutManager(app));
        // The holder is created and bound directly, with no layout pass, so the same holder can be
        // bound twice, as a recycled row would be.
        ScheduleAdapter3.GameViewHolder row = (ScheduleAdapter3.GameViewHolder) schedule.onCreateViewHolder(list, 0);
        schedule.onBindViewHolder(row, 0);
        assertEquals("Cup", row.categoryText.getText().toString());
        schedule.onBindViewHolder(row, 1);
        assertEquals("", row.categoryText.getText().toString());
    }
}
