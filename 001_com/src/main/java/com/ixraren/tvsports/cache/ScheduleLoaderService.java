/*
 * Fetches match schedules for home-page blocks and keeps each result in two places: a shared
 * in-memory map keyed by schedule id and the schedule database. One start method loads the
 * recommended schedule and the other loads one named schedule. Both create a fresh instance, send
 * a request and, on success, go through saveScheduleResult. That method looks up the block in the
 * block database so it can tag the schedule with the block's category.
 */
package com.ixraren.tvsports.cache;

import android.content.Context;
import android.content.Intent;
import android.support.v4.util.ArrayMap;
import android.util.Log;

import com.ixraren.tvsports.brand.result.BlockScheduleResult;
import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.common.utils.NetworkUtils2;
import com.ixraren.tvsports.db.BlockDatabase;
import com.ixraren.tvsports.db.ScheduleDatabase;
import com.ixraren.tvsports.home.model.BlockModel;
import com.ixraren.tvsports.home.model.BlockScheduleProfile;
import com.ixraren.tvsports.home.model.BlockSchedulesModel;
import com.ixraren.tvsports.sender.DefaultCallback;
import com.ixraren.tvsports.sender.ErrorResponseModel;
import com.ixraren.tvsports.sender.TvSportsSenderProvider;
import com.sn.ott.support.utils.It;

import java.util.List;

public class ScheduleLoaderService {

    private static String logTag = ScheduleLoaderService.class.getSimpleName();

    /**
     * Shared by every caller in the process. This file writes to it only while holding cacheLock,
     * and a newer load replaces the entry for the same schedule id.
     */
    public static final ArrayMap<String, BlockSchedulesModel> scheduleCache = new ArrayMap<>();
    private static final Object cacheLock = new Object();

    private ArrayMap<String, Integer> scheduleCounts = new ArrayMap<>();
    public static int scheduleLoadCount = 0;

    /**
     * No schedule id is given here, so saveScheduleResult stores the result under the placeholder
     * id "-99".
     */
    public static final void startRecommendSchedule(Context context, String blockId) {
        Intent ServiceIntent = new Intent(context, ScheduleLoaderService.class);
        ServiceIntent.putExtra("com.ott.ScheduleLoaderService", 1);
        ServiceIntent.putExtra("com.ott.BLOCK_ID", blockId);
        ScheduleLoaderService service = new ScheduleLoaderService();
        service.loadRecommendScheduleData(ServiceIntent);
    }

    public static final void startSpecificSchedule(Context context, String blockId, String scheduleId) {
        Intent ServiceIntent = new Intent(context, ScheduleLoaderService.class);
        ServiceIntent.putExtra("com.ott.ScheduleLoaderService", 2);
        ServiceIntent.putExtra("com.ott.BLOCK_ID", blockId);
        ServiceIntent.putExtra("com.ott.SCHEDULE_ID", scheduleId);
        ScheduleLoaderService service = new ScheduleLoaderService();
        service.loadSpecificScheduleData(ServiceIntent);
    }

    // ================================================LOAD RECOMMEND DATA START
    // ==============================================
    private void loadRecommendScheduleData(final Intent intent) {
        Log.e(logTag, "loadRecommendScheduleData...");
        // Unlike the specific-schedule load, this request runs without checking the network first.
        TvSportsSenderProvider.getSender().getHomeRecommendSchedule(new DefaultCallback<BlockScheduleResult>() {
            @Override
            public void onSuccess(BlockScheduleResult result) {
                handleResult(result);
            }

            public void handleResult(BlockScheduleResult result) {
                // The base success handler runs first, then the result is cached and saved.
                super.onSuccess(result);
                saveScheduleResult(result, intent);
                Log.e(logTag, "loadRecommendScheduleData...success");
            }

            @Override
            public void onFail(ErrorResponseModel errorResponseModel) {
                super.onFail(errorResponseModel);
                Log.e(logTag, "loadRecommendScheduleData...fail" + errorResponseModel.getMessage());
            }
        });
    }

    private void loadSpecificScheduleData(final Intent intent) {
        Log.e(logTag, "loadSpecificScheduleData...");
        final String scheduleID = intent.getStringExtra("com.ott.SCHEDULE_ID");
        // With an empty id or no network, nothing is requested and no callback runs, so the cache
        // and database stay as they were.
        if (!It.isEmpty(scheduleID) && NetworkUtils2.isNetworkAvailable(CommonApplication.mContext)) {
            TvSportsSenderProvider.getSender().getSchedules(new DefaultCallback<BlockScheduleResult>() {
                @Override
                public void onSuccess(BlockScheduleResult result) {
                    handleResult(result);
                }

                public void handleResult(BlockScheduleResult result) {
                    saveScheduleResult(result, intent);
                    Log.e(logTag, "loadSpecificScheduleData...success");
                }

                @Override
                public void onFail(ErrorResponseModel errorResponseModel) {
                    Log.e(logTag, "loadSpecificScheduleData...fail" + errorResponseModel.getMessage());
                }
            }, scheduleID);
        }
    }

    /**
     * Responses without a data section are dropped, and nothing is cached or stored.
     */
    private void saveScheduleResult(BlockScheduleResult result, Intent intent) {
        if (result == null || result.data == null) {
            return;
        }
        String blockId = intent.getStringExtra("com.ott.BLOCK_ID");
        String scheduleId = intent.getStringExtra("com.ott.SCHEDULE_ID");
        // The recommended schedule has no id, so it always shares the "-99" key, and each
        // recommended load overwrites the previous one.
        if (It.isEmpty(scheduleId)) {
            scheduleId = "-99";
        }

        BlockDatabase database = new BlockDatabase(CommonApplication.mContext);
        // If the block is not in the database, the schedule is still saved but has no category id.
        BlockModel block = database.query(blockId);

        BlockSchedulesModel model = new BlockSchedulesModel();
        model.setTime(System.currentTimeMillis());
        model.setId(scheduleId);
        model.setBlockId(blockId);
        if (block != null) {
            model.setCategoryId(block.getCategoryId());
        }
        // The match count comes from the response totals; the profiles are built from the same
        // response.
        model.setCount(result.data.matchNum);
        List<BlockScheduleProfile> profileList = BlockScheduleProfile.fromBlockScheduleResult(result);
        model.setScheduleProfiles(profileList);
        synchronized (cacheLock) {
            scheduleCache.put(scheduleId, model);
        }

        ScheduleDatabase scheduleDatabase = new ScheduleDatabase(CommonApplication.mContext);
        int insertResult = scheduleDatabase.insert(model);
        // An insert count of 0 is taken as "row already present", so the model is written again
        // with update. Repeating a load refreshes the row instead of failing.
        if (insertResult == 0) {
            scheduleDatabase.update(model);
        }
    }
	/* ================================================LOAD RECOMMEND DATA END
     * ==============================================
	 */
}
