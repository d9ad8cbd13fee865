/*
 * Checks three parts of the match detail page. DetailRecyclerAdapter.updateItems must report size
 * changes as inserts and removes, and getSpan must cover the new last row. A schedule row that is
 * bound again must clear its old category title. A click on a RecommendView item must start play
 * with the right extras, and it is reached through the view's private adapter by reflection.
 */
package com.ixraren.tvsports.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.model.GameDetailBean;
import com.ixraren.tvsports.model.schedule.GameItem;
import com.ixraren.tvsports.view.RecommendView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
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
        // The running count starts from the three rows already shown. It equals the new list's
        // size only if every added or dropped row was reported.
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

        // Going from three to five, inserts minus removals must net +2, giving 5. getSpan(4) then
        // asks for the new last row.
        adapter.updateItems(adapter.getItems(), games(5), 0);
        assertEquals(5, told[0]);
        assertNotNull(adapter.getSpan(4));

        // Going down to none, the removals must net -5, leaving 0.
        adapter.updateItems(adapter.getItems(), games(0), 0);
        assertEquals(0, told[0]);
    }

    /** A recommended video of a match's page is played as a video of the match's competition. */
    @Test
    public void aRecommendedVideoPlaysForTheMatchsCompetition() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The static CommonApplication.mContext points at the test application only for this test.
        // It is put back in the finally clause so later tests see the value they had before.
        Context oldContext = CommonApplication.mContext;
        CommonApplication.mContext = app;
        ActivityController<Activity> page = Robolectric.buildActivity(Activity.class).setup();
        try {
            RecommendView recommend = new RecommendView(page.get());
            GameDetailBean.GameInfo game = new GameDetailBean.GameInfo();
            game.competitionId = "10";
            recommend.setGameInfo(game);
            recommend.setData(Collections.singletonList(new Gson().fromJson("{\"channelId\":\"v1\",\"title\":\"Goal\"}", RecommendVideos.ItemsBean.class)));
            Field adapterField = RecommendView.class.getDeclaredField("adapter");
            adapterField.setAccessible(true);
            Object adapter = adapterField.get(recommend);
            // getDeclaredMethod on the adapter's runtime class finds onItemClick whatever its
            // access. setAccessible then lets the test invoke it.
            Method click = adapter.getClass().getDeclaredMethod("onItemClick", View.class, int.class);
            click.setAccessible(true);
            click.invoke(adapter, recommend, 0);
            // The click's Intent is read from the shadow's record of started activities, so
            // nothing is actually launched.
            Intent play = shadowOf(page.get()).getNextStartedActivity();
            // The expected values are v1 from the item's channelId, 10 from the game's
            // competitionId and position 2. They are joined into one string so a single assert
            // reports all three.
            assertEquals("v1 10 2", play.getStringExtra("PLAY_VID") + " " + play.getStringExtra("competition_id")
                    + " " + play.getIntExtra("mark_view_position", 0));
        } finally {
            page.pause().stop().destroy();
            CommonApplication.mContext = oldContext;
        }
    }

    /** A recycled schedule row bound to a game with no category shows no title, not the one of the game before. */
    @Test
    public void aRecycledScheduleRowKeepsNoOldTitle() {
        Application app = RuntimeEnvironment.getApplication();
        List<GameItem> games = games(2);
        for (GameItem game : games) {
            game.homeTeamName = "Team A";
            game.guestTeamName = "Team B";
        }
        games.get(0).categoryStr = "Cup";
        DetailRecyclerAdapter adapter = new DetailRecyclerAdapter(app, null);
        adapter.replaceItems(games);
        // The row takes item 0's view type and is bound twice in a row, as a recycled holder would
        // be.
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(app), adapter.getItemViewType(0));
        TextView title = (TextView) row.itemView.findViewById(R.id.schedule_game_title);
        adapter.onBindViewHolder(row, 0);
        assertEquals("Cup", title.getText().toString());
        adapter.onBindViewHolder(row, 1);
        assertEquals("", title.getText().toString());
    }
}
