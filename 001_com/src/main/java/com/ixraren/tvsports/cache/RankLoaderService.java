/*
 * Loads three kinds of ranking for a competition: score standings, top scorers and top assists.
 * Each kind follows the same path: a public start method packs the competition id into an Intent,
 * a load method checks the id and sends a request, and on success a save method converts the
 * response and replaces that competition's rows in its own database. Everything is static and
 * keeps no state between calls apart from the log tag. Failures end quietly: bad ids, failed
 * requests and empty results all return without touching the database and without notifying any
 * caller.
 */
package com.ixraren.tvsports.cache;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ixraren.tvsports.brand.result.AssistsResult;
import com.ixraren.tvsports.brand.result.IntegralResult;
import com.ixraren.tvsports.brand.result.StrikerResult;
import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.config.AppConstants;
import com.ixraren.tvsports.db.AssistsDatabase;
import com.ixraren.tvsports.db.IntegralDatabase;
import com.ixraren.tvsports.db.StrikerDatabase;
import com.ixraren.tvsports.home.model.AssistsModel;
import com.ixraren.tvsports.home.model.IntegralModel;
import com.ixraren.tvsports.home.model.StrikerModel;
import com.ixraren.tvsports.sender.DefaultCallback;
import com.ixraren.tvsports.sender.ErrorResponseModel;
import com.ixraren.tvsports.sender.TvSportsSenderProvider;
import com.sn.ott.support.utils.It;
import com.sn.ott.support.utils.MathUtils;

import java.util.List;

public class RankLoaderService {

    private static String logTag = RankLoaderService.class.getSimpleName();

    /**
     * The Intent carries the id straight to the loader in the same process. The RankLoaderService
     * extra holds 1 for standings, 3 for scorers and 2 for assists.
     */
    public static final void startIntegralLoad(Context context, String competitionId) {
        Intent ServiceIntent = new Intent(context, RankLoaderService.class);
        ServiceIntent.putExtra("com.ott.RankLoaderService", 1);
        ServiceIntent.putExtra("com.ott.COMPETITION_ID", competitionId);
        loadIntegralData(ServiceIntent);
    }

    public static final void startStrikerLoad(Context context, String competitionId) {
        Intent ServiceIntent = new Intent(context, RankLoaderService.class);
        ServiceIntent.putExtra("com.ott.RankLoaderService", 3);
        ServiceIntent.putExtra("com.ott.COMPETITION_ID", competitionId);
        loadStrikerData(ServiceIntent);
    }

    public static final void startAssistsLoad(Context context, String competitionId) {
        Intent ServiceIntent = new Intent(context, RankLoaderService.class);
        ServiceIntent.putExtra("com.ott.RankLoaderService", 2);
        ServiceIntent.putExtra("com.ott.COMPETITION_ID", competitionId);
        loadAssistsData(ServiceIntent);
    }

    // ================================================LOAD INTEGRA DATA START
    // ==============================================
    private static void loadIntegralData(final Intent intent) {
        Log.e(logTag, "loadIntegralData...");
        String competitionID = intent.getStringExtra("com.ott.COMPETITION_ID");
        // A missing id, or one that converts to 0, stops the load before any request is sent.
        if (It.isEmpty(competitionID)) {
            return;
        }
        int cid = MathUtils.str2Int(competitionID);
        if (cid == 0) {
            return;
        }
        // The Intent is final so the callback can read the competition id again when the response
        // arrives.
        TvSportsSenderProvider.getSender().getScoreTopResult(new DefaultCallback<IntegralResult>() {
            @Override
            public void onSuccess(IntegralResult result) {
                handleResult(result);
            }

            public void handleResult(IntegralResult result) {
                Log.e(logTag, "loadIntegralData...onSuccess");
                saveIntegralResult(result, intent);
            }

            // Failure is passed to the DefaultCallback base only; no state changes and nothing is
            // logged or broadcast.
            @Override
            public void onFail(ErrorResponseModel errorResponseModels) {
                super.onFail(errorResponseModels);
            }
        }, cid, "1.0", "json", AppConstants.platform, "pptv.atv.sports", AppConstants.mutationVersionName, AppConstants.channel);
    }

    /**
     * The same flow as loadIntegralData, but it uses the goal ranking request and ends in
     * saveStrikerResult.
     */
    private static void loadStrikerData(final Intent intent) {
        Log.e(logTag, "loadStrikerData...");
        String competitionID = intent.getStringExtra("com.ott.COMPETITION_ID");
        if (It.isEmpty(competitionID)) {
            return;
        }
        int cid = MathUtils.str2Int(competitionID);
        if (cid == 0) {
            return;
        }
        TvSportsSenderProvider.getSender().getGoalTopResult(new DefaultCallback<StrikerResult>() {
            @Override
            public void onSuccess(StrikerResult result) {
                handleResult(result);
            }

            public void handleResult(StrikerResult result) {
                Log.e(logTag, "loadStrikerData...onSuccess");
                saveStrikerResult(result, intent);
            }

            @Override
            public void onFail(ErrorResponseModel errorResponseModels) {
                super.onFail(errorResponseModels);
            }
        }, cid, "1.0", "json", AppConstants.platform, "pptv.atv.sports", AppConstants.mutationVersionName, AppConstants.channel);
    }

    /**
     * The same flow again, using the assist ranking request and ending in saveAssistsResult.
     */
    private static void loadAssistsData(final Intent intent) {
        Log.e(logTag, "loadAssistsData...");
        String competitionID = intent.getStringExtra("com.ott.COMPETITION_ID");
        if (It.isEmpty(competitionID)) {
            return;
        }
        int cid = MathUtils.str2Int(competitionID);
        if (cid == 0) {
            return;
        }
        TvSportsSenderProvider.getSender().getAssistTopResult(new DefaultCallback<AssistsResult>() {
            @Override
            public void onSuccess(AssistsResult result) {
                handleResult(result);
            }

            public void handleResult(AssistsResult result) {
                Log.e(logTag, "loadAssistsData...onSuccess");
                saveAssistsResult(result, intent);
            }

            @Override
            public void onFail(ErrorResponseModel errorResponseModels) {
                super.onFail(errorResponseModels);
            }
        }, cid, "1.0", "json", AppConstants.platform, "pptv.atv.sports", AppConstants.mutationVersionName, AppConstants.channel);
    }

    /**
     * The id is read again from the Intent rather than from the response. Results are keyed by the
     * id text as the caller passed it, not by the parsed number.
     */
    private static void saveIntegralResult(IntegralResult result, Intent intent) {
        if (result == null || result.data == null || !intent.hasExtra("com.ott.COMPETITION_ID")) {
            return;
        }
        String competitionID = intent.getStringExtra("com.ott.COMPETITION_ID");
        if (It.isEmpty(competitionID)) {
            return;
        }
        // Standings convert from the data section alone, while the scorer and assist models take
        // the whole response.
        List<IntegralModel> models = IntegralModel.from(result.data, competitionID);
        // When the conversion yields nothing, the function returns before the delete, so the
        // previously stored ranking survives.
        if (models == null || models.size() == 0) {
            return;
        }
        IntegralDatabase rankDatabase = new IntegralDatabase(CommonApplication.mContext);
        // Clearing the competition's rows first means the insert replaces the ranking instead of
        // adding to it.
        rankDatabase.delete(competitionID, false);
        int insertResult = rankDatabase.insert(models);
        // Only a positive insert count is logged; a zero count passes without notice.
        if (insertResult > 0) {
            Log.e(logTag, "save IntegralResult...onSuccess");
        }
    }

    private static void saveStrikerResult(StrikerResult result, Intent intent) {
        if (result == null || result.data == null || !intent.hasExtra("com.ott.COMPETITION_ID")) {
            return;
        }
        String competitionID = intent.getStringExtra("com.ott.COMPETITION_ID");
        if (It.isEmpty(competitionID)) {
            return;
        }
        List<StrikerModel> models = StrikerModel.from(result, competitionID);
        if (models == null || models.size() == 0) {
            return;
        }
        StrikerDatabase rankDatabase = new StrikerDatabase(CommonApplication.mContext);
        rankDatabase.delete(competitionID, false);
        int insertResult = rankDatabase.insert(models);
        if (insertResult > 0) {
            Log.e(logTag, "save StrikerResult...onSuccess");
        }
    }

    private static void saveAssistsResult(AssistsResult result, Intent intent) {
        if (result == null || result.data == null || !intent.hasExtra("com.ott.COMPETITION_ID")) {
            return;
        }
        String competitionID = intent.getStringExtra("com.ott.COMPETITION_ID");
        if (It.isEmpty(competitionID)) {
            return;
        }
        List<AssistsModel> models = AssistsModel.from(result, competitionID);
        if (models == null || models.size() == 0) {
            return;
        }
        AssistsDatabase rankDatabase = new AssistsDatabase(CommonApplication.mContext);
        rankDatabase.delete(competitionID, false);
        int insertResult = rankDatabase.insert(models);
        if (insertResult > 0) {
            Log.e(logTag, "save AssistsResult...onSuccess");
        }
    }
}
