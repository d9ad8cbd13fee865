/*
 * Keeps schedule rows in BrandScheduleDatabase fresh for a semicolon-separated list of competition
 * ids. start stops earlier work, stores the ids and posts MESSAGE_START after 5 seconds. The
 * handler then creates one CompetitionLoader per non-empty id, each of which fetches its schedules
 * and replaces that id's rows. MESSAGE_RELOAD repeats this every minute while ids remain. pause
 * removes pending messages, resume posts a reload after 10 seconds, and stop drops loaders and
 * messages but keeps COMPETITION_IDS.
 */
package com.ixraren.tvsports.brand.loader;

import android.os.Handler;
import android.os.Message;

import com.ixraren.tvsports.brand.db.BrandScheduleDatabase;
import com.ixraren.tvsports.brand.model.BrandSchedulesModel;
import com.ixraren.tvsports.brand.result.BlockScheduleResult;
import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.common.utils.NetworkUtils2;
import com.ixraren.tvsports.sender.DefaultCallback;
import com.ixraren.tvsports.sender.ErrorResponseModel;
import com.ixraren.tvsports.sender.TvSportsSenderProvider;
import com.sn.ott.support.utils.It;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CompetitionLoadManager {

    /**
     * Loads one competition id; isLoading lets callbacks drop results that arrive after stop.
     */
    static class CompetitionLoader {
        private String competitionId;
        private boolean isLoading;

        CompetitionLoader(String id) {
            competitionId = id;
        }

        void start() {
            if (It.isEmpty(competitionId)) {
                return;
            }

            isLoading = true;
            // "-1" selects the recommend endpoint, which takes no id; any other id uses the
            // per-competition endpoint.
            if ("-1".equals(competitionId)) {
                loadRecommendScheduleData();
            } else {
                loadSpecificScheduleData();
            }
        }

        void stop() {
            // Clearing both fields makes in-flight callbacks discard their data.
            isLoading = false;
            competitionId = null;
        }

        private void loadRecommendScheduleData() {
            if (!It.isEmpty(competitionId)) {
                // When offline nothing is requested; isLoading stays true and the next reload
                // tries again.
                if (!NetworkUtils2.isNetworkAvailable(CommonApplication.mContext)) {
                    return;
                }

                TvSportsSenderProvider.getSender().getHomeRecommendSchedule(new DefaultCallback<BlockScheduleResult>() {
                    @Override
                    public void onSuccess(BlockScheduleResult data) {
                        if (isLoading) {
                            saveData(data);
                        }
                    }

                    @Override
                    public void onFail(ErrorResponseModel data) {
                        super.onFail(data);
                    }
                });
            }
        }

        private void loadSpecificScheduleData() {
            if (!It.isEmpty(competitionId)) {
                if (!NetworkUtils2.isNetworkAvailable(CommonApplication.mContext)) {
                    return;
                }

                TvSportsSenderProvider.getSender().getSchedules(new DefaultCallback<BlockScheduleResult>() {
                    @Override
                    public void onSuccess(BlockScheduleResult data) {
                        if (isLoading) {
                            saveData(data);
                        }
                    }

                    @Override
                    public void onFail(ErrorResponseModel data) {
                    }
                }, competitionId);
            }
        }


        private void saveData(BlockScheduleResult data) {
            // Rows are tagged with competitionId, and only that id's rows are replaced; an empty
            // result keeps the old rows.
            List<BrandSchedulesModel> list = BrandSchedulesModel.from(data, competitionId);
            if (It.isNotEmpty(list)) {
                BrandScheduleDatabase db = new BrandScheduleDatabase(CommonApplication.mContext);
                db.deleteByCompetitionId(competitionId,false);
                db.bulkInsert(list);
            }
        }
    }

    private static final String TAG = "CompetitionLoadManager";
    private static final int MESSAGE_START = 1000;
    private static final int MESSAGE_RELOAD = 1001;
    /**
     * 60,000 ms between reloads.
     */
    private static final long time = 60 * 1000;//每分钟刷新一次

    private ArrayList<CompetitionLoader> loaders = new ArrayList<>();
    private CompetitionLoadHandler mHandler = new CompetitionLoadHandler(this);

    private String COMPETITION_IDS;

    public void start(String competitionIds) {
        // Earlier loaders and pending messages are dropped before the new ids are taken.
        stop();
        if (It.isEmpty(competitionIds)) {
            COMPETITION_IDS = "";
            return;
        }

        COMPETITION_IDS = competitionIds;
        mHandler.sendEmptyMessageDelayed(MESSAGE_START, 5 * 1000);
    }

    private void reload() {
        // Existing loaders restart in place. Without loaders but with stored ids (after stop), new
        // loaders are created.
        if (!It.isEmpty(loaders)) {
            for (CompetitionLoader loader : loaders) {
                if (loader != null) {
                    loader.start();
                }
            }

            // Removing all messages first leaves a single pending reload.
            mHandler.removeCallbacksAndMessages(null);
            mHandler.sendEmptyMessageDelayed(MESSAGE_RELOAD, time);
        } else if (It.isNotEmpty(COMPETITION_IDS)) {
            startLoader();
        }
    }

    private void startLoader() {
        // "a;;b" yields two loaders, because empty pieces are skipped.
        String[] ids = COMPETITION_IDS.split(";");
        for (String mId : ids) {
            if (It.isNotEmpty(mId)) {
                CompetitionLoader loader = new CompetitionLoader(mId);
                loader.start();
                loaders.add(loader);
            }
        }

        mHandler.removeCallbacksAndMessages(null);
        mHandler.sendEmptyMessageDelayed(MESSAGE_RELOAD, time);
    }

    public void stop() {
        mHandler.removeCallbacksAndMessages(null);
        if (!It.isEmpty(loaders)) {
            for (CompetitionLoader loader : loaders) {
                if (loader != null) {
                    loader.stop();
                }
            }
            loaders.clear();
        }
    }

    public void pause() {
        mHandler.removeCallbacksAndMessages(null);
    }

    public void resume() {
        // If stop cleared the loaders but ids remain, this reload rebuilds them through
        // startLoader.
        mHandler.sendEmptyMessageDelayed(MESSAGE_RELOAD, 10 * 1000);
    }

    private static class CompetitionLoadHandler extends Handler {
        private WeakReference<CompetitionLoadManager> reference;

        public CompetitionLoadHandler(CompetitionLoadManager manager) {
            reference = new WeakReference<>(manager);
        }

        @Override
        public void dispatchMessage(Message msg) {
            // The manager is held weakly, so the handler does not keep it alive; messages arriving
            // after it is collected are ignored.
            super.dispatchMessage(msg);

            CompetitionLoadManager manager = reference.get();
            if (manager != null) {
                if (msg.what == MESSAGE_START) {
                    manager.startLoader();
                } else if (msg.what == MESSAGE_RELOAD && It.isNotEmpty(manager.COMPETITION_IDS)) {
                    manager.reload();
                }
            }
        }
    }
}
