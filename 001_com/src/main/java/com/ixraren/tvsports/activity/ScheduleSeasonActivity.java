/*
 * Starts and hosts the season schedule. The static starters put the competition, round index,
 * season and source into the intent. onCreate turns the competition and round into
 * CompetitionFragment's parameter and default round. Launches from the router carry the same data
 * under other keys, and onCreate falls back to those.
 */
package com.ixraren.tvsports.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.utils.NumberParser;
import com.ixraren.tvsports.fragment.CompetitionFragment;

/**
 * The season schedule of one competition: the competition page (seasons, formats and rounds)
 * for "competition_id", opened on the round given as "default_index" or "game_round" (else the current one).
 */
public class ScheduleSeasonActivity extends StatusBarActivity {

    /**
     * Passes -1 as the round, the same value onCreate uses when no round is given.
     */
    public static void startSchedule(Context context, String competitionId) {
        startWithSportsId(context, competitionId, -1, null, null);
    }

    public static void startWithSportsId(Context context, String competitionId, int defaultIndex, String seasonId,
                                         String fromInternal) {
        Intent intent = new Intent(context, ScheduleSeasonActivity.class);
        intent.putExtra("competition_id", competitionId);
        intent.putExtra("default_index", defaultIndex);
        intent.putExtra("season_id", seasonId);
        intent.putExtra("from_internal", fromInternal);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_host);
        // A restored activity gets its fragment back from the fragment manager, so a new one is
        // added only on a fresh start.
        if (savedInstanceState == null) {
            CompetitionFragment fragment = new CompetitionFragment();
            // the router passes the competition as "pptv_sports_id"
            String id = getIntent().getStringExtra("competition_id");
            // The parameter takes the form "id=" followed by the competition. For the round below:
            // startWithSportsId always puts "default_index", even -1, so "game_round" is parsed
            // only for intents that come from elsewhere.
            fragment.setParam("id=" + (id != null ? id : getIntent().getStringExtra("pptv_sports_id")));
            // the round: "default_index" from startWithSportsId, "game_round" (text) from the router
            fragment.setDefaultRound(getIntent().getIntExtra("default_index",
                    NumberParser.parseIntOrDefault(getIntent().getStringExtra("game_round"), -1)));
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, fragment).commit();
        }
    }
}
