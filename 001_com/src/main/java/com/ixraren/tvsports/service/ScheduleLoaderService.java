/*
 * Loads match schedules for a home block, either the recommended schedule or one specific
 * schedule. Each result is stored as a BlockSchedulesModel both in a static in-memory map and in
 * ScheduleDatabase. startBlockLoad (code 1) sends only a block id, while startScheduleLoad (code
 * 2) also sends a schedule id. onHandleIntent dispatches on the code, and the load method sends
 * the request. Both success callbacks funnel into saveScheduleData, which reads the ids back from
 * the intent.
 */
package com.ixraren.tvsports.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.v4.util.ArrayMap;
import android.util.Log;

import com.ixraren.tvsports.db.BlockDatabase;
import com.ixraren.tvsports.db.ScheduleDatabase;
import com.ixraren.tvsports.home.model.BlockModel;
import com.ixraren.tvsports.home.model.BlockScheduleProfile;
import com.ixraren.tvsports.home.model.BlockSchedulesModel;
import com.ixraren.tvsports.brand.result.BlockScheduleResult;
import com.ixraren.tvsports.sender.ApiSender;
import com.ixraren.tvsports.sender.ErrorResponseModel;
import com.ixraren.tvsports.sender.ResponseCallback;
import com.sn.ott.support.utils.It;

public class ScheduleLoaderService extends IntentService {

    private static String TAG = ScheduleLoaderService.class.getSimpleName();

    /**
     * Shared across the process and keyed by schedule id; each successful save replaces the entry
     * for that id, so it holds the most recently saved model per id.
     */
    public static final ArrayMap<String, BlockSchedulesModel> schedulesById = new ArrayMap<>();
    public static int loadCount = 0;
    private ArrayMap<String, Integer> scheduleCounts = new ArrayMap<>();

    public ScheduleLoaderService() {
        super(TAG);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null ||
                !intent.hasExtra("com.ott.ScheduleLoaderService")) {
            return;
        }

        // Code 1 comes from startBlockLoad and 2 from startScheduleLoad; other codes are ignored.
        switch (intent.getIntExtra("com.ott.ScheduleLoaderService", 0)) {
            case 1:
                loadRecommendScheduleData(intent);
                break;
            case 2:
                loadSpecificScheduleData(intent);
                break;
            default:
                break;
        }
    }

    public static final void startBlockLoad(Context context, String blockId) {
        Intent intent = new Intent(context, ScheduleLoaderService.class);
        intent.putExtra("com.ott.ScheduleLoaderService", 1);
        intent.putExtra("com.ott.BLOCK_ID", blockId);
        context.startService(intent);
    }

    public static final void startScheduleLoad(Context context, String blockId, String schedule) {
        Intent intent = new Intent(context, ScheduleLoaderService.class);
        intent.putExtra("com.ott.ScheduleLoaderService", 2);
        intent.putExtra("com.ott.BLOCK_ID", blockId);
        intent.putExtra("com.ott.SCHEDULE_ID", schedule);
        context.startService(intent);
    }

    private void loadRecommendScheduleData(final Intent intent) {
        Log.e(TAG, "loadRecommendScheduleData...");
        ApiSender.getInstance().getHomeRecommendSchedule(new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                handleRecommendResult((BlockScheduleResult) result);
            }

            public void handleRecommendResult(BlockScheduleResult result) {
                super.onSuccess(result);
                saveScheduleData(result, intent);
                Log.e(TAG, "loadRecommendScheduleData...success");
            }

            @Override
            public void onFail(ErrorResponseModel e) {
                super.onFail(e);
                Log.e(TAG, "loadRecommendScheduleData...fail" + e.getMessage());
            }
        });
    }

    private void loadSpecificScheduleData(final Intent intent) {
        Log.e(TAG, "loadSpecificScheduleData...");
        // Only the specific path needs a schedule id; without one, no request is sent.
        String id = intent.getStringExtra("com.ott.SCHEDULE_ID");
        if (It.isEmpty(id)) {
            return;
        }

        ApiSender.getInstance().getSchedules(new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                handleSpecificResult((BlockScheduleResult) result);
            }

            public void handleSpecificResult(BlockScheduleResult result) {
                saveScheduleData(result, intent);
                Log.e(TAG, "loadSpecificScheduleData...success");
            }

            @Override
            public void onFail(ErrorResponseModel e) {
                // Unlike the recommend path, a failure here is only logged.
                Log.e(TAG, "loadSpecificScheduleData...fail" + e.getMessage());
            }

        }, id);
    }

    private void saveScheduleData(BlockScheduleResult result, Intent intent) {
        if (result != null && result.data != null) {
            // The recommend path never sets the schedule id extra, so it falls back to "99" below.
            // For example, startBlockLoad(ctx, "12") stores its model under id "99" with block id
            // "12", and a later recommend load overwrites that same entry.
            String block_id = intent.getStringExtra("com.ott.BLOCK_ID");
            String schedule_id = intent.getStringExtra("com.ott.SCHEDULE_ID");
            if (It.isEmpty(schedule_id)) {
                schedule_id = "99";
            }

            BlockDatabase blockDatabase = new BlockDatabase(getApplicationContext());
            // The stored block supplies the category id; if the block is not found, setCategoryId
            // is skipped.
            BlockModel blockModel = blockDatabase.query(block_id);
            BlockSchedulesModel schedulesModel = new BlockSchedulesModel();
            // Records when this schedule was saved, using the current wall-clock time in
            // milliseconds.
            schedulesModel.setTime(System.currentTimeMillis());
            schedulesModel.setId(schedule_id);
            schedulesModel.setBlockId(block_id);
            if (blockModel != null) {
                schedulesModel.setCategoryId(blockModel.getCategoryId());
            }
            // The count comes from result.data.matchNum, and the profiles are built from the whole
            // result.
            schedulesModel.setCount(result.data.matchNum);
            schedulesModel.setScheduleProfiles(BlockScheduleProfile.fromBlockScheduleResult(result));
            schedulesById.put(schedule_id, schedulesModel);

            // Insert only when no existing row was updated
            ScheduleDatabase database = new ScheduleDatabase(getApplicationContext());
            if (database.update(schedulesModel) == 0) {
                database.insert(schedulesModel);
            }
        }
    }
}
