/*
 * Downloads three kinds of per-competition ranking tables, integral (score), striker (goal) and
 * assists, and stores each in its own database. A start helper puts an action code (1, 2 or 3) and
 * the competition id, as a string, into the intent. onHandleIntent dispatches on the code, the
 * matching load method checks the id and sends the request, and its callback passes the typed
 * result to the matching save method. The same intent travels through all three steps because the
 * save methods read the competition id from it again. Intents are processed one at a time on the
 * IntentService worker thread.
 */
package com.ixraren.tvsports.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ixraren.tvsports.config.AppConfig2;
import com.ixraren.tvsports.db.AssistsDatabase;
import com.ixraren.tvsports.db.IntegralDatabase;
import com.ixraren.tvsports.db.StrikerDatabase;
import com.ixraren.tvsports.home.model.AssistsModel;
import com.ixraren.tvsports.home.model.IntegralModel;
import com.ixraren.tvsports.home.model.StrikerModel;
import com.ixraren.tvsports.home.result.AssistsResult;
import com.ixraren.tvsports.home.result.IntegralResult;
import com.ixraren.tvsports.home.result.StrikerResult;
import com.ixraren.tvsports.sender.ApiSender;
import com.ixraren.tvsports.sender.ErrorResponseModel;
import com.ixraren.tvsports.sender.ResponseCallback;
import com.sn.ott.support.utils.It;
import com.sn.ott.support.utils.MathUtils;

import java.util.List;

public class RankLoaderService extends IntentService {

    private static String TAG = RankLoaderService.class.getSimpleName();

    public RankLoaderService() {
        super(TAG);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null ||
                !intent.hasExtra("com.ott.RankLoaderService")) {
            return;
        }

        // Code 1 comes from startIntegralLoad, 2 from startStrikerLoad and 3 from
        // startAssistsLoad; a missing extra has returned above, and any other code is ignored.
        switch (intent.getIntExtra("com.ott.RankLoaderService", 0)) {
            case 1:
                loadIntegralData(intent);
                break;
            case 2:
                loadStrikerData(intent);
                break;
            case 3:
                loadAssistsData(intent);
                break;
            default:
                break;
        }
    }

    /**
     * The id is stored as a string and is checked and parsed only when the intent is handled, not
     * here.
     */
    public static final void startIntegralLoad(Context context, String competiionId) {
        Intent intent = new Intent(context, RankLoaderService.class);
        intent.putExtra("com.ott.RankLoaderService", 1);
        intent.putExtra("com.ott.COMPETITION_ID", competiionId);
        context.startService(intent);
    }

    public static final void startStrikerLoad(Context context, String competitionId) {
        Intent intent = new Intent(context, RankLoaderService.class);
        intent.putExtra("com.ott.RankLoaderService", 2);
        intent.putExtra("com.ott.COMPETITION_ID", competitionId);
        context.startService(intent);
    }

    public static final void startAssistsLoad(Context context, String competitionId) {
        Intent intent = new Intent(context, RankLoaderService.class);
        intent.putExtra("com.ott.RankLoaderService", 3);
        intent.putExtra("com.ott.COMPETITION_ID", competitionId);
        context.startService(intent);
    }

    private void loadIntegralData(final Intent intent) {
        Log.e(TAG, "loadIntegralData...");
        String competitionId = intent.getStringExtra("com.ott.COMPETITION_ID");
        if (It.isEmpty(competitionId)) {
            return;
        }

        // The API takes a numeric id; a parsed value of 0 is treated as invalid and no request is
        // sent.
        int competitionIdInt = MathUtils.str2Int(competitionId);
        if (competitionIdInt == 0) {
            return;
        }

        // The callback is followed by the numeric competition id, fixed request values, and app
        // identifiers taken from AppConfig2.
        ApiSender.getInstance().getScoreTopResult(new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                // The result is cast without a check, so a response of another type would throw
                // ClassCastException inside the callback.
                handleIntegralResult((IntegralResult) result);
            }

            public void handleIntegralResult(IntegralResult result) {
                Log.e(TAG, "loadIntegralData...onSuccess");
                saveIntegralData(result, intent);
            }

            @Override
            public void onFail(ErrorResponseModel e) {
                super.onFail(e);
            }

        }, competitionIdInt,
                "1.0",
                "json",
                AppConfig2.appVersion,
                "pptv.atv.sports",
                AppConfig2.appPlatform,
                AppConfig2.channelCode);
    }

    private void loadStrikerData(final Intent intent) {
        Log.e(TAG, "loadStrikerData...");
        String competitionId = intent.getStringExtra("com.ott.COMPETITION_ID");
        if (It.isEmpty(competitionId)) {
            return;
        }

        // Same check as the integral load: an empty id or one that parses to 0 stops before any
        // request.
        int competitionIdInt = MathUtils.str2Int(competitionId);
        if (competitionIdInt == 0) {
            return;
        }

        ApiSender.getInstance().getGoalTopResult(new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                handleStrikerResult((StrikerResult) result);
            }

            public void handleStrikerResult(StrikerResult result) {
                Log.e(TAG, "loadStrikerData...onSuccess");
                saveStrikerData(result, intent);
            }

            @Override
            public void onFail(ErrorResponseModel e) {
                super.onFail(e);
            }

        }, competitionIdInt,
                "1.0",
                "json",
                AppConfig2.appVersion,
                "pptv.atv.sports",
                AppConfig2.appPlatform,
                AppConfig2.channelCode);
    }

    private void loadAssistsData(final Intent intent) {
        Log.e(TAG, "loadAssistsData...");
        String competitionId = intent.getStringExtra("com.ott.COMPETITION_ID");
        if (It.isEmpty(competitionId)) {
            return;
        }

        // Same check again; the three load methods differ only in the API call and the save method
        // they reach.
        int competitionIdInt = MathUtils.str2Int(competitionId);
        if (competitionIdInt == 0) {
            return;
        }

        ApiSender.getInstance().getAssistTopResult(new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                handleAssistsResult((AssistsResult) result);
            }

            public void handleAssistsResult(AssistsResult result) {
                Log.e(TAG, "loadAssistsData...onSuccess");
                saveAssistsData(result, intent);
            }

            @Override
            public void onFail(ErrorResponseModel e) {
                super.onFail(e);
            }

        }, competitionIdInt,
                "1.0",
                "json",
                AppConfig2.appVersion,
                "pptv.atv.sports",
                AppConfig2.appPlatform,
                AppConfig2.channelCode);
    }

    /**
     * Saving needs both a result carrying data and the competition id extra. The id is read from
     * the intent again because the callback carries only the result.
     */
    private void saveIntegralData(IntegralResult result, Intent intent) {
        if (result != null && result.data != null && intent.hasExtra("com.ott.COMPETITION_ID")) {
            String competition_id = intent.getStringExtra("com.ott.COMPETITION_ID");
            if (It.isEmpty(competition_id)) {
                return;
            }

            // Unlike the striker and assists paths, only result.data is passed to the model
            // builder, without the competition id, yet the clear below still deletes by that id.
            List<IntegralModel> modelList = IntegralModel.from(result.data);
            IntegralDatabase database = new IntegralDatabase(getApplicationContext());
            // Only rows for this competition are cleared before inserting, so other competitions'
            // rankings stay stored. For example, a load for id "8" replaces competition 8's table
            // and leaves competition 5's rows untouched.
            database.clear(competition_id, false);
            database.insertAll(modelList);
        }
    }

    private void saveStrikerData(StrikerResult result, Intent intent) {
        if (result != null && result.data != null && intent.hasExtra("com.ott.COMPETITION_ID")) {
            String competition_id = intent.getStringExtra("com.ott.COMPETITION_ID");
            if (It.isEmpty(competition_id)) {
                return;
            }

            // Here the builder gets the whole result plus the competition id, not just
            // result.data.
            List<StrikerModel> modelList = StrikerModel.from(result, competition_id);
            StrikerDatabase database = new StrikerDatabase(getApplicationContext());
            database.clear(competition_id, false);
            database.insertAll(modelList);
        }
    }

    private void saveAssistsData(AssistsResult result, Intent intent) {
        if (result != null && result.data != null && intent.hasExtra("com.ott.COMPETITION_ID")) {
            String competition_id = intent.getStringExtra("com.ott.COMPETITION_ID");
            if (It.isEmpty(competition_id)) {
                return;
            }

            // Same clear-then-insert replacement as the other two, scoped to one competition id in
            // AssistsDatabase.
            List<AssistsModel> modelList = AssistsModel.from(result, competition_id);
            AssistsDatabase database = new AssistsDatabase(getApplicationContext());
            database.clear(competition_id, false);
            database.insertAll(modelList);
        }
    }
}
