/*
 * Hosts the schedule fragment beside a vertical date strip and wires the two together. onCreate
 * picks the starting day, reuses or creates the fragment, and hands one DateTabAdapter to both the
 * strip and the fragment as its callback. The strip then calls onDateFocused, onDateSelected and
 * onDateFocusMoved, which either store the focused date or make the fragment reload. The
 * scheduleFragment field is set only in onCreate, so none of these callbacks may arrive before it.
 */
package com.ixraren.tvsports.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.adapter.DateTabAdapter;
import com.ixraren.tvsports.common.utils.NumberParser;
import com.ixraren.tvsports.fragment.ScheduleFragment;
import com.ixraren.tvsports.model.schedule.DateInfo;

/**
 * The game schedule by day: the schedule page, opened on the day at "position" of the date strip
 * (7 is today; "schedule_position" as text from the router and voice), of the competition
 * "pptv_sports_id" when given. The date strip reports focus and selection here and the page
 * reloads its games.
 */
public class ScheduleActivity extends StatusBarActivity {

    private ScheduleFragment scheduleFragment;
    /**
     * Null until the strip first reports focus through onDateFocused.
     */
    private String focusedDate;
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule);
        // An int "position" extra wins. Otherwise the text "schedule_position" goes through
        // NumberParser with 7 as the fallback, so a launch with neither extra opens on index 7.
        position = getIntent().getIntExtra("position", NumberParser.parseIntOrDefault(getIntent().getStringExtra("schedule_position"), 7));
        scheduleFragment = (ScheduleFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // After recreation the fragment manager has already restored the fragment, so it is reused
        // and keeps its parameter. Only a newly created one receives the competition id.
        if (scheduleFragment == null) {
            scheduleFragment = new ScheduleFragment();
            scheduleFragment.setParam(getIntent().getStringExtra("pptv_sports_id"));
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, scheduleFragment).commit();
        }
        // the date strip: the page lists the games of the date it selects
        RecyclerView dates = (RecyclerView) findViewById(R.id.schedule_date_list);
        dates.setLayoutManager(new LinearLayoutManager(this));
        DateTabAdapter dateAdapter = new DateTabAdapter(this, position, DateInfo.createDateInfoList(), dates,
                (FrameLayout) findViewById(R.id.schedule_focus_container));
        // The adapter is new on every onCreate, so the callback is set again even on a restored
        // fragment.
        scheduleFragment.setCallback(dateAdapter);
        dates.setAdapter(dateAdapter);
        dates.scrollToPosition(position); // the adapter selects the day when its row is bound
    }

    public int getPosition() {
        return position;
    }

    public String getFocusedDate() {
        return focusedDate;
    }

    public void onDateFocused(String date) {
        focusedDate = date;
    }

    public void onDateSelected() {
        scheduleFragment.reloadGames(true);
    }

    /** UP or DOWN moved along the date strip (told on the key's release): the games go to the day focused. */
    public void onDateFocusMoved(boolean isFocusMoveDown) {
        scheduleFragment.reloadGames(true);
    }

    public void refreshDataByDay() {
        scheduleFragment.reload();
    }

    public void refreshKeyDataByDay() {
        scheduleFragment.refreshGameList();
    }
}
