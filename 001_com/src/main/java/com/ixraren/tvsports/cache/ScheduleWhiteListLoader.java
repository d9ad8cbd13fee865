/*
 * Loads the list of VIP match schedules, limited to a white list of competition ids. The white
 * list is fetched once and kept as a comma-joined string in AppCache; later runs reuse the stored
 * string and skip that request. Progress is shared through the static loadState, and failures also
 * notify observers of ScheduleProvider.vipScheduleUri. Calls run in order: loadWhiteList, then
 * loadAllSchedules.
 */
package com.ixraren.tvsports.cache;

import android.content.Context;
import android.text.TextUtils;

import com.ixraren.tvsports.brand.result.VipScheduleResult;
import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.common.utils.AppCache;
import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.config.AppConstants;
import com.ixraren.tvsports.model.schedule.WhiteListInfo;
import com.ixraren.tvsports.provider.ScheduleProvider;
import com.ixraren.tvsports.sender.DefaultCallback;
import com.ixraren.tvsports.sender.ErrorResponseModel;
import com.ixraren.tvsports.sender.TvSportsSenderProvider;

public class ScheduleWhiteListLoader {

    private static String logTag = ScheduleWhiteListLoader.class.getSimpleName();

    /**
     * 0 before any run, 1 while loading, 2 after a failure and 3 once the schedule request
     * succeeds.
     */
    public static int loadState = 0;


    /**
     * The context argument is not used; all work goes through CommonApplication.mContext.
     */
    public static final void start(Context context) {
        loadWhiteList();
    }

    private static void loadWhiteList() {
        // Marked as loading before the request, so readers see 1 until a callback sets 2 or 3.
        loadState = 1;
        AppLogger.logVerbose("getCompetitionWhiteList:" + AppCache.getChannelKey());
        // A stored channel key means the white list was fetched before, so that request is
        // skipped.
        if (TextUtils.isEmpty(AppCache.getChannelKey())) {
            TvSportsSenderProvider.getSender().sendGetScheduleWhiteList(new DefaultCallback<WhiteListInfo>() {

                @Override
                public void onSuccess(WhiteListInfo info) {
                    handleResult(info);
                }

                public void handleResult(WhiteListInfo info) {
                    // Joins the competition ids and removes the trailing comma. For ids 12 and 34,
                    // the builder holds "12,34," and ends as "12,34".
                    if (info != null && info.getData().size() > 0) {
                        StringBuilder builder = new StringBuilder();
                        for (WhiteListInfo.DataBean b : info.getData()) {
                            builder.append(b.getCompetition_id()).append(",");
                        }
                        if (!TextUtils.isEmpty(builder)) {
                            builder.deleteCharAt(builder.lastIndexOf(","));
                        }
                        String WhiteCompetitionIDs = builder.toString();
                        AppLogger.logVerbose(logTag, "WhiteCompetitionIDs:" + WhiteCompetitionIDs);
                        AppCache.setChannelKey(WhiteCompetitionIDs);
                        //获取所有赛程
                        loadAllSchedules(WhiteCompetitionIDs);
                    } else {
                        // An empty white list is not cached, so the next start asks for it again,
                        // and schedules are still requested with an empty filter.
                        loadAllSchedules("");
                    }
                }

                @Override
                public void onFail(ErrorResponseModel errorResponseModels) {
                    // A failed white-list request ends the run without loading schedules. The URI
                    // change lets observers react to state 2.
                    loadState = 2;
                    CommonApplication.mContext.getContentResolver().notifyChange(ScheduleProvider.vipScheduleUri, null);
                }
            }, AppConstants.getTokenSecret(), AppConstants.mutationVersionName);
        } else {
            //获取所有赛程
            loadAllSchedules(AppCache.getChannelKey());
        }
    }

    private static void loadAllSchedules(String whiteCompetitionIDs) {
        AppLogger.logVerbose("getAllGameSchedules:" + whiteCompetitionIDs);
        // Passes the id filter along with two fixed numeric arguments.
        TvSportsSenderProvider.getSender().getVipSchedule(new DefaultCallback<VipScheduleResult>() {
                                                              @Override
                                                              public void onSuccess(VipScheduleResult result) {
                                                                  handleResult(result);
                                                              }

                                                              public void handleResult(VipScheduleResult result) {
                                                                  super.onSuccess(result);
                                                                  // Success changes only the state here. In this file,
                                                                  // notifyChange is called only on failure.
                                                                  loadState = 3;
                                                              }

                                                              @Override
                                                              public void onFail(ErrorResponseModel errorResponseModels) {
                                                                  super.onFail(errorResponseModels);
                                                                  loadState = 2;
                                                                  CommonApplication.mContext.getContentResolver().notifyChange(ScheduleProvider.vipScheduleUri, null);
                                                              }
                                                          },
                whiteCompetitionIDs,
                0,
                6);
    }
}
