/*
 * Starts a competition detail screen with the competition id and the caller's position id as
 * extras, and its back callback does nothing.
 */
package com.ixraren.tvsports.activity;

import android.content.Context;
import android.content.Intent;

import com.ixraren.tvsports.widget.HomeRecyclerView;

public class CompetitionDetailActivity extends StatusBarActivity implements HomeRecyclerView.BackListener {
    @Override
    public void onBack() {

    }

    /**
     * @param context
     * @param competitionId 賽事id
     */
    public static void start(Context context, String competitionId, String posId) {
        Intent intent = new Intent(context, CompetitionDetailActivity.class);
        intent.putExtra("TRANSMIT_MODE", "android.intent.action.COMPETITION_PPTV_OUTIN");
        // The id uses the pptv_competition_id key, not the pptv_sports_id key that
        // CompetitionActivity reads.
        intent.putExtra("pptv_competition_id", competitionId);
        intent.putExtra("from_internal", posId);
        context.startActivity(intent);
    }
}
