package com.ixraren.tvsports.activity;

import android.os.Bundle;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.fragment.ScheduleFragment;

/**
 * The schedule of one competition ("pptv_sports_id"), at a round when "game_round" is given;
 * opened by voice control.
 */
public class ScheduleSpecificActivity extends StatusBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screens_fragment_host);
        if (savedInstanceState == null) {
            ScheduleFragment fragment = new ScheduleFragment();
            fragment.setParam(getIntent().getStringExtra("pptv_sports_id"));
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.screens_fragment_container, fragment).commit();
        }
    }
}
