/*
 * Shows one competition's page by hosting a CompetitionFragment built from the id in the intent.
 * The id is published in a static field on create and on every resume, so whichever page comes
 * back to the front sets it again. scheduleBlockLoad stores the schedule block and match, then
 * after a delay detaches and reattaches the fragment so that it rebuilds its views. A pending
 * reload is removed on destroy.
 */
package com.ixraren.tvsports.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.fragment.CompetitionFragment;

/**
 * The page of one competition ("pptv_competition_id"). The id of the competition on screen is
 * kept in {@link #currentCompetitionId} for the block loader, which stores that competition's
 * blocks.
 */
public class CompetitionDetailActivityNew extends StatusBarActivity {

    /**
     * The field is static and shared by all instances. The last page created or resumed wins, so
     * with two pages stacked it follows the one in front.
     */
    public static String currentCompetitionId;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String scheduleBlockId;
    private String scheduleMatchId;

    public static void start(Context context, String competitionId, String fromInternal) {
        Intent intent = new Intent(context, CompetitionDetailActivityNew.class);
        intent.putExtra("TRANSMIT_MODE", "android.intent.action.COMPETITION_PPTV_OUTIN");
        intent.putExtra("pptv_competition_id", competitionId);
        intent.putExtra("from_internal", fromInternal);
        // A non-Activity context has no task to start into, so Android requires NEW_TASK there.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentCompetitionId = getIntent().getStringExtra("pptv_competition_id");
        setContentView(R.layout.activity_fragment_host);
        // This runs only on a fresh start. After recreation, the fragment manager restores the
        // fragment itself, and adding another would stack two.
        if (savedInstanceState == null) {
            CompetitionFragment fragment = new CompetitionFragment();
            fragment.setParam("id=" + currentCompetitionId);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, fragment).commit();
        }
    }

    /**
     * Reloads the schedule of the page after delaySeconds, for the schedule block that was bound
     * (its block and match).
     */
    public void scheduleBlockLoad(String blockId, String matchId, long delaySeconds) {
        scheduleBlockId = blockId;
        scheduleMatchId = matchId;
        // Removing first means repeated calls leave only one pending reload, timed from the last
        // call. A delaySeconds of 0 reloads on the next pass of the main loop.
        handler.removeCallbacks(reloadSchedule);
        handler.postDelayed(reloadSchedule, delaySeconds * 1000);
    }

    public String getScheduleBlockId() {
        return scheduleBlockId;
    }

    public String getScheduleMatchId() {
        return scheduleMatchId;
    }

    private final Runnable reloadSchedule = new Runnable() {
        @Override
        public void run() {
            Fragment page = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            if (page != null && !isFinishing()) {
                // Detaching and attaching in one transaction makes the fragment destroy and
                // recreate its view. commitAllowingStateLoss lets this run even after state was
                // saved, which a delayed callback can't rule out.
                getSupportFragmentManager().beginTransaction().detach(page).attach(page).commitAllowingStateLoss();
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        currentCompetitionId = getIntent().getStringExtra("pptv_competition_id");
    }

    @Override
    protected void onDestroy() {
        // Stops a pending reload from touching the fragment manager once the activity is being
        // destroyed.
        handler.removeCallbacks(reloadSchedule);
        super.onDestroy();
    }
}
