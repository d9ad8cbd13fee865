/*
 * Fetches the VIP game schedule for a list of white-listed competitions and replaces the stored
 * VIP schedules with it, publishing progress through a static load state. startVipLoad sends code
 * 1. loadCompetitionWhiteList either reuses the comma-separated competition ids cached in
 * preferences or first requests the white list and caches it. loadAllGameSchedules then requests
 * the schedule, and saveVipSchedules writes it. A failure of either request sets state 2 and
 * notifies observers of the VIP schedule URI.
 */
package com.ixraren.tvsports.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.common.utils.LogHelper;
import com.ixraren.tvsports.common.utils.PreferenceUtil2;
import com.ixraren.tvsports.config.AppConfig2;
import com.ixraren.tvsports.db.VipScheduleDatabase;
import com.ixraren.tvsports.home.model.VipScheduleModel;
import com.ixraren.tvsports.brand.result.VipScheduleResult;
import com.ixraren.tvsports.model.schedule.AllGameScheduleUtil;
import com.ixraren.tvsports.model.schedule.GameScheduleUtil;
import com.ixraren.tvsports.model.schedule.WhiteListInfo;
import com.ixraren.tvsports.provider.ScheduleProvider;
import com.ixraren.tvsports.sender.ApiSender;
import com.ixraren.tvsports.sender.ErrorResponseModel;
import com.ixraren.tvsports.sender.ResponseCallback;

import java.util.List;

/**
 * Vip赛程服务
 */
public class VipScheduleLoaderService extends IntentService {

    private static String TAG = VipScheduleLoaderService.class.getSimpleName();
    /**
     * Starts at 0, becomes 1 when a load starts, 2 when either request fails and 3 when the
     * schedule request succeeds. It is written only through setLoadState so that both copies hold
     * the same value.
     */
    public static int loadState = 0;

    /** Also kept in LocalVipScheduleLoader.loadState, which the home block reads. */
    private static void setLoadState(int state) {
        loadState = state;
        com.ixraren.tvsports.cache.LocalVipScheduleLoader.loadState = state;
    }
    private GameScheduleUtil gameSchedule;
    private AllGameScheduleUtil allGameSchedule;

    private boolean showEplPrograms;

    public VipScheduleLoaderService() {
        super(TAG);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The singletons and the flag are captured once per service instance, before any intent is
        // handled.
        gameSchedule = GameScheduleUtil.getInstance();
        allGameSchedule = AllGameScheduleUtil.getInstance();
        showEplPrograms = CommonApplication.isShowEPLPrograms();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null ||
                !intent.hasExtra("com.ott.VipScheduleLoaderService")) {
            return;
        }

        switch (intent.getIntExtra("com.ott.VipScheduleLoaderService", 0)) {
            case 1:
                loadCompetitionWhiteList();
                break;
            default:
                break;
        }
    }

    public static final void startVipLoad(Context context) {
        Intent intent = new Intent(context, VipScheduleLoaderService.class);
        intent.putExtra("com.ott.VipScheduleLoaderService", 1);
        context.startService(intent);
    }

    private void loadCompetitionWhiteList() {
        setLoadState(1);
        LogHelper.log("getCompetitionWhiteList:" + PreferenceUtil2.getWhiteCompetitionIds());
        // The white list is requested only while no ids are cached; once ids are saved, later
        // loads skip that request and reuse the preference value.
        if (TextUtils.isEmpty(PreferenceUtil2.getWhiteCompetitionIds())) {
            ApiSender.getInstance().sendGetScheduleWhiteList(new ResponseCallback() {
                @Override
                public void onSuccess(Object result) {
                    handleWhiteList((WhiteListInfo) result);
                }

                public void handleWhiteList(WhiteListInfo mInfo) {
                    // Ids are joined with commas and the trailing comma is removed. For example,
                    // competitions 5 and 8 first give "5,8," and then "5,8".
                    if (mInfo != null && mInfo.getData().size() > 0) {
                        StringBuilder WhiteCompetitionIDs = new StringBuilder();
                        List<WhiteListInfo.DataBean> data = mInfo.getData();
                        for (WhiteListInfo.DataBean dataBean : data) {
                            WhiteCompetitionIDs.append(dataBean.getCompetition_id()).append(",");
                        }
                        if (!TextUtils.isEmpty(WhiteCompetitionIDs)) {
                            WhiteCompetitionIDs.deleteCharAt(WhiteCompetitionIDs.lastIndexOf(","));
                        }
                        String whiteCompetitionIDs = WhiteCompetitionIDs.toString();
                        LogHelper.log(TAG, "WhiteCompetitionIDs:" + whiteCompetitionIDs);
                        // The ids are cached before the schedule request, so they persist even if
                        // that request fails.
                        PreferenceUtil2.saveWhiteCompetitionIds(whiteCompetitionIDs);
                        loadAllGameSchedules(whiteCompetitionIDs);
                    } else {
                        // An empty white list still loads the schedule, with an empty id string.
                        // Nothing is cached in that case, so the next load requests the white list
                        // again.
                        loadAllGameSchedules("");
                    }
                }

                @Override
                public void onFail(ErrorResponseModel e) {
                    setLoadState(2);
                    // Observers of vipScheduleUri are told a change occurred, so they can pick up
                    // the failure state.
                    getContentResolver().notifyChange(ScheduleProvider.vipScheduleUri, null);
                }

            }, AppConfig2.getVersionCode(), AppConfig2.appPlatform);
        } else {
            loadAllGameSchedules(PreferenceUtil2.getWhiteCompetitionIds());
        }
    }

    private void loadAllGameSchedules(final String competitionIds) {
        LogHelper.log("getAllGameSchedules:" + competitionIds);
        // The competition id string is passed as given; the two numeric arguments are fixed.
        ApiSender.getInstance().getVipSchedule(new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                handleVipResult((VipScheduleResult) result);
            }

            public void handleVipResult(VipScheduleResult result) {
                super.onSuccess(result);
                // The state becomes 3 before the rows are written below.
                setLoadState(3);
                saveVipSchedules(result);
            }

            @Override
            public void onFail(ErrorResponseModel e) {
                super.onFail(e);
                setLoadState(2);
                getContentResolver().notifyChange(ScheduleProvider.vipScheduleUri, null);
            }
        }, competitionIds, 0, 6);
    }

    private void saveVipSchedules(VipScheduleResult result) {
        if (result != null) {
            List<VipScheduleModel> vipSchedules = VipScheduleModel.fromGameInfo(result);

            VipScheduleDatabase vipDatabase = new VipScheduleDatabase(getApplicationContext());
            // The whole table is cleared before inserting, so schedules from an earlier load do
            // not survive; a null result skips both steps and keeps the old rows.
            vipDatabase.clear(false);
            vipDatabase.insertAll(vipSchedules);
        }
    }

}
